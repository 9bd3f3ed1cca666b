package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import common.AppState;
import typeface.CallbackTask;

/**
 * Mode 0 only dismisses the dialog; other modes copy the holder's text first.
 * `holder` is only consulted for modes other than 0.
 */
public final class ClipboardDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final CallbackTask holder;

    public ClipboardDialogListener(CallbackTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                // Requires a non-null holder whose `second` is a String and whose `first` is a
                // Context, otherwise the casts fail.
                String copyStr = (String) holder.second;
                AppState.copyToClipboard((Context) holder.first, copyStr);
                dialog.dismiss();
                break;
        }
    }
}
