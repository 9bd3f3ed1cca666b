/*
 * Runnable that checks a remote XML file for a different app build. Unless force is set, it
 * returns early when the stored date string equals today's date. It then downloads url, reads
 * VersionCode, MustUpdate, VersionMemo and DownloadUrl, and compares VersionCode with the
 * installed versionCode as strings. On a mismatch it prepares a Looper on the current thread and
 * shows a dialog that cannot be cancelled, whose buttons use ConfirmClickListener. It must run on
 * a thread without a Looper, because Looper.prepare throws otherwise.
 */
package app.webview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import udsy.jwh3.g82s.R;

/**
 * 版本检查核心工具类
 * 功能：通过线程获取网站版本信息，确认版本号是否与本地版本号一致，不一样时显示新版本提示弹窗
 */
public final class VersionChecker implements Runnable {
    /**
     * When true, the once-per-day check against the stored date is skipped.
     */
    public final boolean force;
    public final Activity activity;
    public final String url;

    public VersionChecker(Activity activity, String url, boolean force) {
        this.force = force;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        /**
         * 通过线程获取线上版本信息，提示用户版本更新有关内容
         * 非强制检测时，今天已检测过则不再检测
         */
        String writeDate;
        Activity context = activity;
        if (!force) { // 非强制检测时才看本地记录
            SharedPreferences sharedPreferences = context.getSharedPreferences("CheckVersionFlag", Context.MODE_PRIVATE); // 获取本地版本检测记录
            String readDate = sharedPreferences.getString("hasChecked", "");
            // DateFormat.getDateInstance uses the default locale and style, so a stored date only
            // matches if it was written in the same format.
            writeDate = DateFormat.getDateInstance().format(new Date());
            if (readDate.equals(writeDate)) { // 今天已经检测过了
                return;
            }
        }
        /**
         * 远程获取版本信息
         */
        // 1. 获取XML配置
        String content = "";
        // Any failure in this block, such as a malformed URL or an error status that makes
        // getInputStream throw, lands in the empty catch and leaves content empty, so the check
        // ends quietly.
        try {
            String versionUrl = url;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); // 创建一个内存缓冲区，用来把网络数据一块块累积起来
            // 2. 从线上读取xml更新检测配置
            try (InputStream is = ((HttpURLConnection) new URL(versionUrl).openConnection()).getInputStream()) { // 手机和服务器"握手"建立下载通道，读完或失败都关闭
                byte[] buffer = new byte[1024]; // 缓存空间
                int len;
                while ((len = is.read(buffer)) != -1) { // 每次从网络最多读 1024 字节到 buffer
                    outputStream.write(buffer, 0, len); // len = 实际读到的有效字节数
                    // 3. 读取失败直接抛异常走catch，内容保持为空
                }
            }
            // 4. 将内容转为字符串，并去掉开头的BOM
            String log = outputStream.toString();
            // The bytes are decoded with the platform default charset, UTF-8 on Android, which
            // keeps a byte-order mark as the character U+FEFF in front of the XML.
            if (log.startsWith("\uFEFF")) {
                log = log.substring(1);
            }
            content = log;
        } catch (Exception ignored) {
        }
        // This plain substring test ends the check without parsing when the reply lacks
        // "VersionCode", for example when it is empty.
        if (content.contains("VersionCode")) { // 内容里有版本号才解析
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // If the parser does not support this feature, the exception is ignored and
                // parsing goes on without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // 禁止DOCTYPE，防止外部实体注入
            } catch (ParserConfigurationException ignored) {
            }
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(content)); // 把加载好的content字符串交给is
                Document document = db.parse(is); // 解析xml结构为可编辑的结构
                // 下面是从XML中提取重要信息
                String versionCode = document.getElementsByTagName("VersionCode").item(0).getTextContent().trim();
                // Lowercased so that "True" or "TRUE" also make the cancel button exit the app
                // through ConfirmClickListener.
                String mustUpdate = document.getElementsByTagName("MustUpdate").item(0).getTextContent().toLowerCase().trim();
                String versionMemo = document.getElementsByTagName("VersionMemo").item(0).getTextContent().trim();
                String downloadUrl = document.getElementsByTagName("DownloadUrl").item(0).getTextContent().trim();
                // 5. 获取当前安装的版本号，取不到时按 0 处理
                String localVersionCode = "0";
                try {
                    // The int versionCode becomes a string, so 12 becomes "12". The remote value
                    // is only trimmed, so "012" still differs from "12", and any difference,
                    // whether older or newer, shows the dialog.
                    localVersionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
                } catch (Exception ignored) {
                }
                if (!localVersionCode.equals(versionCode)) { // 版本不一致
                    // The dialog is created on this thread, so its messages and button clicks are
                    // handled by the Looper prepared here.
                    Looper.prepare(); // 准备消息队列
                    AlertDialog.Builder builder = new AlertDialog.Builder(context); // new 弹窗工厂 负责设置 title、message、按钮、监听器等“蓝图”数据。
                    AlertDialog mWebAlert = builder.create(); // 工厂根据“蓝图”造出真正的 AlertDialog。拿到的 mWebAlert 就是可以 .show() 的弹窗实例
                    mWebAlert.setTitle("新版本检测"); // ← 显示弹窗标题
                    mWebAlert.setMessage("发现新版本，本次更新的主要内容为：" + versionMemo); // ← 弹出框的内容
                    mWebAlert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.y2i2),
                            new ConfirmClickListener(this, downloadUrl, 0)); // ← 按钮1
                    mWebAlert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.przc),
                            new ConfirmClickListener(this, mustUpdate, 1)); // ← 按钮2
                    mWebAlert.setCancelable(false); // ← 设置为false，即按手机的“返回”键不能关闭弹窗
                    mWebAlert.setOnKeyListener(new SearchKeyBlocker());
                    mWebAlert.show();
                    // Looper.loop does not return until the Looper quits, which keeps this thread
                    // alive to serve the dialog.
                    Looper.loop();
                }
            } catch (Exception e) {
                // Parse errors and missing tags are printed, and the check ends without a dialog.
                e.printStackTrace();
            }
        }
    }
}
