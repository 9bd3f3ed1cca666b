package jobs;

import app.ui.DownloadStartListener;
import udsy.jwh3.g82s.MainActivity;

/** A download the page started: asks on the UI thread whether to download or copy its link. */
public final class DownloadTask implements Runnable {
    public final DownloadStartListener listener;
    public final int kind;
    public final String url;

    public DownloadTask(DownloadStartListener listener, int kind, String url) {
        this.listener = listener;
        this.kind = kind;
        this.url = url;
    }

    @Override
    public void run() {
        MainActivity activity = listener.owner;
        activity.runOnUiThread(() -> activity.handleDownloadUrl(activity, url));
    }
}
