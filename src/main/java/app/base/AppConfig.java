package app.base;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import app.web.TbsDownloadConfig;

/** File and lock helpers of the X5 core download. */
public final class AppConfig {
    public static void deleteApk(File file, boolean keepDirectory, boolean keepFile) {
        if (file != null && file.exists() && !keepFile) {
            file.delete();
        }
    }

    /** A stream on the named lock file in the app's files, or null when it can't be opened. */
    public static FileOutputStream openLockFile(Context context, String name) {
        try {
            return new FileOutputStream(new File(context.getFilesDir(), name));
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's lock, or null when another holder has it. */
    public static FileLock tryLock(FileOutputStream stream) {
        try {
            return stream.getChannel().tryLock();
        } catch (Exception e) {
            return null;
        }
    }

    public static void releaseLock(FileLock lock, FileOutputStream stream) {
        try {
            if (lock != null) {
                lock.release();
            }
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
        }
    }

    public static boolean hasEnoughSpace(Context context) {
        return context.getFilesDir().getUsableSpace() >= TbsDownloadConfig.getInstance(context).getMinFreeSpace();
    }
}
