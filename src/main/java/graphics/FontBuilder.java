package graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.web.TbsDownloadState;
import storage.FileSaver;

/** Makes a Typeface from the provider's font closest to the asked weight. */
public final class FontBuilder {
    public static final FontBuilder builder = new FontBuilder();

    public Typeface build(Context context, TbsDownloadState[] fonts, int weight) {
        TbsDownloadState best = null;
        for (TbsDownloadState font : fonts) {
            if (best == null || Math.abs(font.weight - weight) < Math.abs(best.weight - weight)) {
                best = font;
            }
        }
        if (best == null) {
            return null;
        }
        File copy = new File(context.getCacheDir(), "font_" + best.uri.getLastPathSegment());
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(best.uri, "r");
             InputStream in = new FileInputStream(descriptor.getFileDescriptor());
             OutputStream out = new FileOutputStream(copy)) {
            FileSaver.copy(in, out);
        } catch (Exception e) {
            return null;
        }
        return Typeface.createFromFile(copy);
    }
}
