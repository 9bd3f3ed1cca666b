package app.web;

import android.content.Context;

/** Binds the X5 install record to the app before its settings are read. */
public final class SettingsInitializer {
    public static void init(Context context, TbsInstallStorage storage) {
        if (storage == null || TbsInstallStorage.context == null) {
            TbsInstallStorage.forContext(context);
        }
    }
}
