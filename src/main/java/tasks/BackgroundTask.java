package tasks;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.web.TbsInstallStorage;
import common.AppState;
import common.HashUtil;
import common.TbsNetworkUtils;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.R;
import storage.FileSaver;

/** An image menu choice, run off the UI thread: 0 saves the image, 1 copies its link, 2 opens it in the browser. */
public final class BackgroundTask implements Runnable {
    public final String url;
    public final Activity activity;
    public final int choice;
    public final int kind;

    public BackgroundTask(String url, Activity activity, int choice, int kind) {
        this.url = url;
        this.activity = activity;
        this.choice = choice;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (choice) {
            case 0:
                save();
                break;
            case 1:
                activity.runOnUiThread(() -> AppState.copyToClipboard(activity, url));
                break;
            default:
                activity.runOnUiThread(() -> MainActivity.openInBrowser(activity, url));
                break;
        }
    }

    /** Fetches the image and saves it under the pictures folder, named after its address. */
    public void save() {
        File directory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = activity.getFilesDir();
        }
        directory.mkdirs();
        File part = new File(directory, HashUtil.hash(url.getBytes()) + ".part");
        String message;
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            FileSaver.copy(in, out);
            out.close();
            File saved = new File(directory, part.getName().replace(".part", "." + TbsInstallStorage.detectExtension(part)));
            part.renameTo(saved);
            message = String.format(activity.getString(R.string.saved_to_format), saved.getPath());
        } catch (Exception e) {
            part.delete();
            message = activity.getString(R.string.save_failed) + " " + e.getMessage();
        }
        final String text = message;
        activity.runOnUiThread(() -> TbsNetworkUtils.showToast(activity, text));
    }
}
