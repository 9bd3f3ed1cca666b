/*
 * Resolves a pending JavaScript dialog result when a dialog button is pressed, so the page's
 * script can continue. Modes 0 and 2 cancel it, 1 and any other mode confirm it, and a null result
 * is ignored.
 */
package app.web2;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class DialogResultListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;
    public DialogResultListener(JsResult bridge, int type) {
        mode = type;
        result = bridge;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: if (result != null) result.cancel(); break;
            case 1: if (result != null) result.confirm(); break;
            case 2: if (result != null) result.cancel(); break;
            default: if (result != null) result.confirm(); break;
        }
    }
}
