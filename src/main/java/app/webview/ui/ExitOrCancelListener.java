/*
 * Dialog button handler keyed by action: 1 cancels the dialog, while 0 and every other value end
 * the process with System.exit(0), so case 0 and the default case act the same.
 */
package app.webview.ui;

import android.content.DialogInterface;

public final class ExitOrCancelListener implements DialogInterface.OnClickListener {
    /**
     * 弹窗按钮的点击处理：1 关闭弹窗，其他退出APP
     */
    public final int action;

    public ExitOrCancelListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which) {
        switch (this.action) {
            case 0:
                System.exit(0);
                break;
            case 1:
                dialog.cancel();
                break;
            default:
                System.exit(0);
        }
    }
}
