package app.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

import storage.FileSaver;

/**
 * Installs a downloaded X5 core: copies the package into the app's core folder and records the
 * installed version (install_status 2) in TbsInstallStorage.
 */
public final class TbsInstaller {
    public static final ReentrantLock installLock = new ReentrantLock();
    /** Message 3 (operation 10001) installs again from the recorded package. */
    public static final Handler installHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                Context context = (Context) ((Object[]) msg.obj)[0];
                if (((Bundle) ((Object[]) msg.obj)[1]).getInt("operation") == 10001) {
                    TbsInstallStorage.forContext(context);
                    java.util.Properties properties = TbsInstallStorage.getProperties();
                    if (properties != null) {
                        installCore(context, properties.getProperty("install_apk_path"), TbsInstallStorage.getVer("install_core_ver"));
                    }
                }
            }
        }
    };
    private static final TbsInstaller INSTANCE = new TbsInstaller();
    public boolean continueInstall;
    public boolean inApp;

    public static TbsInstaller getInstance() {
        return INSTANCE;
    }

    public void setup(Context context, boolean inApp) {
        this.inApp = inApp;
        TbsInstallStorage.forContext(context);
    }

    /** The app's private folder for the X5 core, its download and its switches. */
    public static File tbsDir(Context context) {
        return context.getDir("tbs", Context.MODE_PRIVATE);
    }

    public static File coreDir(Context context) {
        return new File(tbsDir(context), "core_share");
    }

    /** Moves a core left in the temporary folder into place: 0 done or nothing to do, -1 failed. */
    public static int needReNameFile(Context context) {
        File temp = new File(tbsDir(context), "core_share_tmp");
        if (!temp.exists()) {
            return 0;
        }
        File core = coreDir(context);
        if (core.exists()) {
            for (File file : core.listFiles()) {
                file.delete();
            }
            core.delete();
        }
        return temp.renameTo(core) ? 0 : -1;
    }

    public static boolean isTbsInstalled(Context context) {
        return getInstance().getLocalVersion(context) > 0;
    }

    /** The installed core version, 0 when none is. */
    public int getLocalVersion(Context context) {
        TbsInstallStorage.forContext(context);
        return TbsInstallStorage.getStatus("install_status") == 2 ? TbsInstallStorage.getVer("install_core_ver") : 0;
    }

    public boolean checkEnv(Context context) {
        return context != null && tbsDir(context).canWrite();
    }

    public void reset() {
        continueInstall = false;
    }

    /** Installs the package at apkPath as the given version; a missing package leaves status -1. */
    public static void installCore(Context context, String apkPath, int version) {
        installLock.lock();
        try {
            TbsInstallStorage.forContext(context);
            File apk = apkPath == null ? null : new File(apkPath);
            if (apk == null || !apk.isFile()) {
                TbsInstallStorage.put("install_status", "-1");
                return;
            }
            TbsInstallStorage.put("install_apk_path", apkPath);
            TbsInstallStorage.put("install_core_ver", String.valueOf(version));
            TbsInstallStorage.put("install_status", "1");
            File core = coreDir(context);
            core.mkdirs();
            try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(new File(core, "x5.tbs"))) {
                FileSaver.copy(in, out);
                TbsInstallStorage.put("install_status", "2");
            } catch (Exception e) {
                TbsInstallStorage.put("install_status", "-1");
            }
        } finally {
            installLock.unlock();
        }
    }

    /** Installs the downloaded package of the given version, recording the copy's status. */
    public static void copyCore(Context context, int version) {
        File apk = new File(tbsDir(context), "x5.tbs");
        if (version <= 0 || !apk.isFile()) {
            return;
        }
        installCore(context, apk.getPath(), version);
        TbsInstallStorage.put("copy_core_ver", String.valueOf(version));
        TbsInstallStorage.put("copy_status", isTbsInstalled(context) ? "1" : "-1");
    }
}
