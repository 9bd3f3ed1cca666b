package common;

/** The app's settings: keyword rule for external links, injected script and page options. */
public final class AppConfig {
    /** Comma-separated keywords; with any set, web URLs containing none of them open externally. */
    public static String externalKeywords = "";
    /** Script evaluated on every finished page; empty for none. */
    public static String customScript = "";
    public static boolean allowContextMenu = true;
    public static boolean useVideoSrc = false;
    public static boolean confirmBeforeHide = false;
}
