package app.ui;

import android.view.View;

import app.core.DebugLog;
import udsy.jwh3.g82s.MainActivity;

/** Work posted by the page and download code: 11 resets the download bar when a download ends; 7 logs the session start. */
public final class PostedWork implements Runnable {
    public final int kind;
    public final Object owner;

    public PostedWork(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 11) {
            MainActivity activity = (MainActivity) ((DownloadListener2) owner).holder.activity;
            activity.addButton.setEnabled(true);
            activity.pauseButton.setEnabled(false);
            activity.downloadView.setVisibility(View.GONE);
        } else {
            DebugLog.info("Session", "started");
        }
    }
}
