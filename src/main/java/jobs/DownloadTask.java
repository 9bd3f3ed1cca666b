package jobs;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;

import app.ui.DownloadListener2;
import app.ui.DownloadStartListener;
import download.TbsDownloadSession;
import holder.ActivityHolder;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.R;

/** A download the page started: fetches the file with its progress in the download bar. */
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
        activity.runOnUiThread(() -> {
            activity.addButton.setEnabled(false);
            activity.pauseButton.setEnabled(true);
            activity.downloadView.setVisibility(View.VISIBLE);
        });
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try {
            TbsDownloadSession.run(url, folder != null ? folder : activity.getFilesDir(),
                    new DownloadListener2(new ActivityHolder(activity)));
        } catch (IOException e) {
            String message = activity.getString(R.string.save_failed) + " " + e.getMessage();
            activity.runOnUiThread(() -> {
                activity.downloadInfoLabel.setText(message);
                activity.addButton.setEnabled(true);
                activity.pauseButton.setEnabled(false);
            });
        }
    }
}
