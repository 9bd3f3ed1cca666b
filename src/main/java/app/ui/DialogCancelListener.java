package app.ui;

public final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // Cancel, rather than dismiss, so that any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
