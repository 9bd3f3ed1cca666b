package common;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

import app.ui.MessageDialog;
import udsy.jwh3.g82s.R;

/** State shared across the app: screen size, file names of downloads, session flags. */
public final class AppState {
    public static int screenWidth;
    /** Download URL to the file name it is saved under. */
    public static final Map<String, String> urlMap = new HashMap<>();
    /** File suffixes that name a download, checked first. */
    public static final String[] shortKeywords = {".apk", ".zip", ".rar", ".mp3", ".mp4"};
    /** Further file suffixes, checked when no short one matched. */
    public static final String[] longKeywords = {".pdf", ".docx", ".doc", ".xlsx", ".xls", ".pptx", ".ppt",
            ".txt", ".7z", ".gz", ".tar", ".exe", ".jpeg", ".jpg", ".png", ".gif", ".avi", ".flv"};
    public static boolean sessionStarted;

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public static void showMessage(Context context, String text) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.message = context.getString(R.string.alert_title);
        dialog.htmlMessage = text;
        dialog.sureText = context.getString(R.string.sure);
        dialog.show();
    }

    /** The follow-up work after a page runs once per session, in the app's main process only. */
    public static boolean shouldShow(Context context) {
        return isMainProcess(context);
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
