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
    /** Fullscreen video is left to the page instead of the app's video layer. */
    public static boolean nativeFullscreen = false;
    /** Orientation restored when the video layer closes. */
    public static boolean defaultPortrait = true;
    /** The rotate button over fullscreen video. */
    public static boolean showOrientationButton = true;
    /** The long-press menu on images. */
    public static boolean imageMenuEnabled = true;
    /** Address of the version XML that the update check reads. */
    public static String versionUrl = "";
}
