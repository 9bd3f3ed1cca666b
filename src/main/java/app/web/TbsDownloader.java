package app.web;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import download.DownloadTask;

/**
 * The X5 core download's shared state (static), and the base of listeners that follow a file
 * download (instance callbacks, each empty unless a listener overrides it).
 */
public abstract class TbsDownloader {
    public static Context context;
    public static Handler handler;
    public static TbsApkDownloader apkDownloader;
    public static boolean downloadPending;
    public static boolean downloading;
    public static boolean needDownload;
    public static int startCount;

    /** Starts the download thread and its downloader once. */
    public static synchronized void prepareDownload() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("tbs_download");
            thread.start();
            handler = new TbsDownloadHandler(thread.getLooper());
        }
        if (apkDownloader == null) {
            apkDownloader = new TbsApkDownloader(context);
        }
    }

    /**
     * Whether the core must be fetched: always when forced, otherwise when the config asks for it
     * and no core is installed (a canceled run downloads even over an installed core).
     */
    public static boolean needDownload(boolean fromCheck, boolean canceled, boolean force) {
        if (context == null) {
            return false;
        }
        boolean asked = TbsDownloadConfig.getInstance(context).preferences.getBoolean("tbs_needdownload", false);
        needDownload = force || (asked && (canceled || !TbsInstaller.isTbsInstalled(context)));
        return needDownload;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public void onStart() {
    }

    public void onDownloadComplete(DownloadTask task) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onReset() {
    }

    public void onDownloadProgress(DownloadTask task, int current, int total) {
    }

    public void onDownloadFailed() {
    }
}
