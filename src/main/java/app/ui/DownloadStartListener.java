package app.ui;

import tasks.TaskQueue;
import jobs.DownloadTask;
import udsy.jwh3.g82s.MainActivity;

/** Hands started downloads to the task queue. */
public final class DownloadStartListener implements android.webkit.DownloadListener {

    public final MainActivity owner;

    public DownloadStartListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL reaches the task. User agent, disposition, MIME type and length are
        // dropped.
        TaskQueue.instance().submit(new DownloadTask(this, 10, url));
    }
}
