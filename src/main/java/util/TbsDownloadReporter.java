package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.File;

/** Screen and media-store helpers of the download code. */
public final class TbsDownloadReporter {
    public int lastCode;
    public int lastMessage;
    public int progress;
    /** Whether the EditText input helper role is on. */
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The key listener the EditText uses; this helper adds no key handling of its own. */
    public KeyListener getKeyListener(KeyListener listener) {
        return listener;
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return inputConnection;
    }

    /** Records the latest download result code. */
    public void reportCode(int code) {
        lastCode = code;
    }

    /** Records the latest report message id. */
    public void reportMessage(int message) {
        lastMessage = message;
    }

    /** Records the download's progress in percent. */
    public void reportProgress(int percent) {
        progress = percent;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Tells the media store about a saved file so that galleries list it. */
    public static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
