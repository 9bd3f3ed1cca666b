package app.web;

import android.content.Context;

import java.io.File;

/** Feature switches of the X5 layer: a switch is on when a file of its name lies in the app's tbs folder. */
public final class TbsSwitchConfig {
    private static final TbsSwitchConfig INSTANCE = new TbsSwitchConfig();

    public static TbsSwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean hasSwitch(Context context, String name) {
        return new File(TbsInstaller.tbsDir(context), name).exists();
    }
}
