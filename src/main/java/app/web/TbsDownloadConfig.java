package app.web;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 core download's settings and results, kept in shared preferences ("tbs_download_config").
 * Writes collect in pendingEdits until commit; setCode stores the latest result code at once.
 */
public final class TbsDownloadConfig {
    public static final String PREFS = "tbs_download_config";
    /** Bytes a day the download may use on a metered network. */
    public static final long DEFAULT_MAX_FLOW = 20L * 1024 * 1024;
    public static final long DEFAULT_MIN_FREE_SPACE = 100L * 1024 * 1024;
    private static TbsDownloadConfig instance;

    public final SharedPreferences preferences;
    public final Map<String, Object> pendingEdits = new HashMap<>();
    public int code;

    private TbsDownloadConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        code = preferences.getInt("tbs_download_code", 0);
    }

    public static synchronized TbsDownloadConfig getInstance(Context context) {
        if (instance == null) {
            instance = new TbsDownloadConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setCode(int code) {
        this.code = code;
        preferences.edit().putInt("tbs_download_code", code).apply();
    }

    public long getMaxFlow() {
        return preferences.getLong("tbs_download_maxflow", DEFAULT_MAX_FLOW);
    }

    /** After this many failed downloads in a row the next one starts from the beginning. */
    public int getRetryLimit() {
        return preferences.getInt("tbs_download_retry_limit", 3);
    }

    public long getMinFreeSpace() {
        return preferences.getLong("tbs_download_min_free_space", DEFAULT_MIN_FREE_SPACE);
    }

    /** Writes the pending values (strings, ints, longs, booleans) and clears them. */
    public synchronized void commit() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : pendingEdits.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            }
        }
        editor.commit();
        pendingEdits.clear();
    }
}
