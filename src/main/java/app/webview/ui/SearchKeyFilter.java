/*
 * Dialog key listener that consumes KEYCODE_SEARCH, so the search key does nothing while the
 * dialog is open, and passes every other key on.
 */
package app.webview.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchKeyFilter implements DialogInterface.OnKeyListener {
    /**
     * 屏蔽搜索键功能的按钮监听器
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return false;
        }
    }
}
