package app.web;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import common.HashUtil;
import common.TbsNetworkUtils;

import download.DownloadTask;

/**
 * The X5 core download's connection and state. TbsDownloadHandler runs the loop; this opens each
 * request, steps through the backup URLs, checks the finished file and hands it to the installer.
 */
public final class TbsApkDownloader {
    public final Context context;
    public final File tbsDir;
    public final DownloadTask session = new DownloadTask();
    public String url;
    public String location;
    public String lastUrl;
    public String[] backupUrls;
    public int backupIndex;
    public HttpURLConnection connection;
    public long contentLength = -1L;
    public boolean canceled;
    public boolean finished;
    public boolean started;
    public boolean rangeUnsupported;
    public int retryTimes;
    public int redirectCount;
    public int maxRetries = 5;
    public int timeout = 20000;
    public int lastError;

    public TbsApkDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tbsDir = TbsInstaller.tbsDir(this.context);
    }

    public void prepareConnection(String requestUrl) throws Exception {
        release();
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
    }

    /** Asks for the body as it is stored, so that a resumed range matches the file. */
    public void updateRequest() {
        connection.setRequestProperty("Accept-Encoding", "identity");
    }

    /** No rate limit: the time the next read starts. */
    public long throttle(long start, long read) {
        return System.currentTimeMillis();
    }

    /** Counts one more try, waiting the given seconds (at most five) first. */
    public void waitRetry(long seconds) {
        retryTimes++;
        if (seconds > 0) {
            try {
                Thread.sleep(Math.min(seconds, 5L) * 1000L);
            } catch (InterruptedException e) {
                canceled = true;
            }
        }
    }

    /** Moves on to the next backup URL from the start; false when none is left. */
    public boolean hasBackupUrl() {
        if (backupUrls == null || backupIndex >= backupUrls.length) {
            return false;
        }
        url = backupUrls[backupIndex++];
        location = null;
        retryTimes = 0;
        redirectCount = 0;
        contentLength = -1L;
        rangeUnsupported = false;
        new File(tbsDir, "x5.tbs.temp").delete();
        return true;
    }

    /**
     * Checks the finished temp file against the size and MD5 the config gives and moves it to
     * x5.tbs; a file that fails the check is deleted and false is returned.
     */
    public boolean switchToBackupUrl(boolean backupDownload) {
        File temp = new File(tbsDir, "x5.tbs.temp");
        SharedPreferences preferences = TbsDownloadConfig.getInstance(context).preferences;
        long size = preferences.getLong("tbs_apkfilesize", 0L);
        String md5 = preferences.getString("tbs_apk_md5", null);
        boolean valid = temp.isFile() && temp.length() > 0 && (size == 0L || temp.length() == size)
                && (md5 == null || md5.equalsIgnoreCase(md5(temp)));
        if (!valid) {
            temp.delete();
            return false;
        }
        File apk = new File(tbsDir, "x5.tbs");
        apk.delete();
        return temp.renameTo(apk);
    }

    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            return HashUtil.toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /** Installs the checked package as the version the config names. */
    public void onDownloadSuccess() {
        int version = TbsDownloadConfig.getInstance(context).preferences.getInt("tbs_download_version", 0);
        TbsInstaller.installCore(context, new File(tbsDir, "x5.tbs").getPath(), version);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        if (!finished) {
            new File(tbsDir, "x5.tbs.temp").delete();
        }
    }

    public void pauseDownload() {
        canceled = true;
    }

    public void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    public void reportError(int code, String message, boolean report) {
        lastError = code;
        if (report) {
            TbsDownloadState.reporter.reportCode(code);
        }
        app.core.DebugLog.info("TbsDownload", "error " + code + " " + message);
    }

    public boolean isNetworkAvailable() {
        return TbsNetworkUtils.getNetworkType(context) != TbsNetworkUtils.NETWORK_NONE;
    }

    public boolean isWifiAvailable() {
        return TbsNetworkUtils.getNetworkType(context) == TbsNetworkUtils.NETWORK_WIFI;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    public static String getErrorMessage(Throwable throwable) {
        return throwable == null ? "" : throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
