package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Screen and media-store helpers of the download code. */
public final class TbsDownloadReporter {
    public int lastCode;

    /** Records the latest download result code. */
    public void reportCode(int code) {
        lastCode = code;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Tells the media store about a saved file so that galleries list it. */
    public static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
