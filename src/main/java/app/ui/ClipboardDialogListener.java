package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import common.AppState;
import holders.ClipboardHolder;

/**
 * Mode 0 only dismisses the dialog; other modes copy the holder's text first.
 * `holder` is only consulted for modes other than 0.
 */
public final class ClipboardDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ClipboardHolder holder;

    public ClipboardDialogListener(ClipboardHolder holder, int mode) {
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
                // Requires a non-null holder whose `text` is a String and whose `context` is a
                // Context, otherwise the casts fail.
                String copyStr = (String) holder.text;
                AppState.copyToClipboard((Context) holder.context, copyStr);
                dialog.dismiss();
                break;
        }
    }
}
