package app.ui;

import android.content.DialogInterface;

import udsy.jwh3.g82s.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public CancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.clearFileCallbacks();
    }
}
