package app.web;

/** How the X5 core is set up: mode 0 installs it into the app itself. */
public final class TbsConfig {
    public static int mode = 0;
}
