package app.web2;

import android.content.DialogInterface;

/** Closes a prompt without answering it. */
public final class RegistrationDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;

    public RegistrationDialogListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
