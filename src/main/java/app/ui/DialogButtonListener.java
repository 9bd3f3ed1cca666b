package app.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click handler for the MessageDialog buttons.
 * mode 0 = cancel button, other modes = confirm/sure button.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int mode;
    public final MessageDialog dialog;

    public DialogButtonListener(MessageDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                try {
                    // The listener gets the dialog and which = 0. If it throws, the dialog is still
                    // dismissed and the error is shown.
                    DialogInterface.OnClickListener cancelListener = dialog.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, 0);
                    }
                    dialog.dismiss();
                } catch (Exception ex) {
                    dialog.dismiss();
                    MessageDialog.showErrorDialog(dialog.context, ex.getLocalizedMessage());
                }
                break;
            default:
                try {
                    // Same order as cancel: the listener runs first, then the dialog is dismissed.
                    DialogInterface.OnClickListener sureListener = dialog.sureListener;
                    if (sureListener != null) {
                        sureListener.onClick(dialog, 0);
                    }
                    dialog.dismiss();
                } catch (Exception ex) {
                    dialog.dismiss();
                    MessageDialog.showErrorDialog(dialog.context, ex.getLocalizedMessage());
                }
                break;
        }
    }
}
