package download;

import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.web.JsResultHolder;
import app.web.TbsDownloader;
import database.DownloadDatabase;
import model.DownloadModel;

/**
 * The running file download: fetches a URL into a folder, reports to its listener on the main
 * thread and records its state in the download store; Destory stops it.
 */
public final class TbsDownloadSession {
    public static final DownloadDatabase store = new JsResultHolder(6);
    public static volatile boolean stopped;

    public static void Destory() {
        stopped = true;
        if (TbsDownloader.apkDownloader != null) {
            TbsDownloader.apkDownloader.pauseDownload();
        }
    }

    /** Fetches the URL on the calling thread; a refused request or a broken read throws. */
    public static void run(String url, File folder, TbsDownloader listener) throws IOException {
        stopped = false;
        Handler main = new Handler(Looper.getMainLooper());
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.savePath = folder.getPath();
        task.savePathIsDirectory = true;
        task.fileName = URLUtil.guessFileName(url, null, null);
        DownloadModel model = new DownloadModel();
        model.id = url.hashCode();
        store.updateModel(model);
        main.post(listener::onStart);
        long current = 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            task.setResponseCode(connection.getResponseCode());
            if (task.responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + task.responseCode);
            }
            task.setTotalLength(connection.getContentLengthLong());
            folder.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, task.fileName))) {
                byte[] buffer = new byte[8192];
                long second = System.currentTimeMillis();
                long secondStart = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopped) {
                        store.updatePause(model.id, current);
                        main.post(listener::onStop);
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    if (System.currentTimeMillis() - second >= 1000) {
                        task.info.stats.downloadCount = (current - secondStart) / 1024;
                        second = System.currentTimeMillis();
                        secondStart = current;
                        report(main, listener, task, current);
                    }
                }
            }
            report(main, listener, task, current);
            task.finish(1);
            store.updateCompleted(model.id);
            main.post(() -> listener.onDownloadComplete(task));
        } catch (IOException e) {
            task.finish(0);
            store.updateError(model.id, current, e);
            main.post(listener::onDownloadFailed);
            throw e;
        } finally {
            connection.disconnect();
        }
    }

    private static void report(Handler main, TbsDownloader listener, DownloadTask task, long current) {
        main.post(() -> listener.onDownloadProgress(task, (int) current, (int) task.totalLength));
    }
}
