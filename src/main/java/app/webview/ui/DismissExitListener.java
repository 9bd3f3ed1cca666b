/*
 * Dialog button handler that always closes the dialog and, when built with false, then ends the
 * whole process with System.exit(0).
 */
package app.webview.ui;

import android.content.DialogInterface;

public final class DismissExitListener implements DialogInterface.OnClickListener {
    // 是否只关闭弹窗：true只关闭不退出，false关闭后退出APP
    public final boolean dismissOnly;

    public DismissExitListener(boolean dismissOnly) {
        this.dismissOnly = dismissOnly;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // 关闭弹窗
        if (!dismissOnly) { // 如果是"关闭+退出"模式（dismissOnly=false）
            System.exit(0); //立即结束App整个进程
        }
    }
}
