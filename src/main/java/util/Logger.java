package util;

import android.util.Log;

/** Logs under the name of the object that speaks. */
public final class Logger {
    public static void warn(Object source, String message) {
        Log.w(source.getClass().getSimpleName(), message);
    }
}
