package app.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.web.TbsDownloadState;
import font.FontFetchResult;
import permission.PermissionUtils;
import support.FontRequest;
import udsy.jwh3.g82s.MainActivity;

public final class AppUtils {
    /** Asks for the storage permissions that saving images needs. */
    public static void requestRequiredPermissions(Activity activity) {
        if (!PermissionUtils.hasPermissions(activity, MainActivity.storagePermissions)) {
            PermissionUtils.requestPermissions(activity, MainActivity.storagePermissions);
        }
    }

    /** Asks the request's font provider for its fonts; throws when no such provider is installed. */
    public static FontFetchResult resolveProviderItems(Context context, FontRequest request)
            throws PackageManager.NameNotFoundException {
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(request.providerAuthority, 0);
        if (provider == null || !provider.packageName.equals(request.providerPackage)) {
            throw new PackageManager.NameNotFoundException(request.providerAuthority);
        }
        Uri base = new Uri.Builder().scheme("content").authority(request.providerAuthority).build();
        Uri files = base.buildUpon().appendPath("file").build();
        List<TbsDownloadState> fonts = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(base,
                new String[]{"_id", "file_id", "font_ttc_index", "font_weight", "font_italic", "result_code"},
                "query = ?", new String[]{request.query}, null)) {
            if (cursor == null) {
                return new FontFetchResult(1, null);
            }
            while (cursor.moveToNext()) {
                long fileId = cursor.getLong(1);
                Uri uri = ContentUris.withAppendedId(fileId == 0 ? base : files, fileId == 0 ? cursor.getLong(0) : fileId);
                fonts.add(new TbsDownloadState(uri, cursor.getInt(2), cursor.getInt(3), cursor.getInt(4) == 1, cursor.getInt(5)));
            }
        }
        return new FontFetchResult(0, fonts.toArray(new TbsDownloadState[0]));
    }
}
