package app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;

/** Reads a downloaded X5 core package. */
public final class TbsApkUtils {
    /** The package's version code; 0 when not checked, -1 when the file is no readable package. */
    public static int getApkVersion(Context context, File file, boolean check) {
        if (!check) {
            return 0;
        }
        PackageInfo info = file.exists() ? context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) : null;
        return info == null ? -1 : info.versionCode;
    }

    public static String getFreeSpaceText() {
        return String.valueOf(Environment.getDataDirectory().getUsableSpace());
    }
}
