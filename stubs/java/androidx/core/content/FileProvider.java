// Stand-in for androidx's FileProvider (not served): builds the content Uri of a file under an authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class FileProvider {
    public static Uri getUriForFile(Context context, File file, String authority) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getName()).build();
    }
}
