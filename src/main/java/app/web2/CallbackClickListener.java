package app.web2;

import android.content.DialogInterface;

import app.web.JsResultHolder;

/** Answers a page's alert (modes 0, 1) or confirm (modes 2, 3): odd modes confirm, even modes cancel. */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final JsResultHolder result;
    public final int mode;

    public CallbackClickListener(JsResultHolder result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode % 2 == 1) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
