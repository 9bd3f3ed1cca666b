package app.core;

import android.content.Context;
import android.util.Log;

/** The download code's log; init names the process it runs in. */
public final class DebugLog {
    public static String processName = "";

    public static void init(Context context) {
        processName = context.getPackageName();
    }

    public static void log(String tag, String message) {
        Log.d(tag, processName + " " + message);
    }

    public static void log(String tag, String message, boolean always) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, processName + " " + message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, processName + " " + message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, processName + " " + message);
    }
}
