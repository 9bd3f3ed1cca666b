/*
 * Handles both buttons of the update dialog that VersionChecker builds. Mode 0 passes the download
 * URL to MainActivity.handleDownloadUrl. Any other mode compares text, the lowercased MustUpdate
 * value, with "true" and ends the process when they match.
 */
package app.webview.ui;

import android.content.DialogInterface;

import udsy.jwh3.g82s.MainActivity;

/**
 * 版本更新弹窗中两个按钮的点击事件
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    // 0 = 下载按钮（text 为下载链接），其他 = 取消按钮（text 为 MustUpdate 的值）
    public final int mode;
    public final VersionChecker host;
    public final String text;

    public ConfirmClickListener(VersionChecker host, String text, int mode) {
        this.mode = mode;
        this.host = host;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                ((MainActivity)host.activity).handleDownloadUrl(host.activity, text);
                return;
            }

            default: {
                if (text.equals("true")) { // 强制更新时，取消即退出APP
                    System.exit(0);
                }
            }
        }
    }
}
