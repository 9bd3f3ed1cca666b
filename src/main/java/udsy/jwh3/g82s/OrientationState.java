package udsy.jwh3.g82s;

/** Screen orientation and fullscreen-video state shared by the page, its bridges and the splash timer. */
public final class OrientationState {
    public static boolean portrait;
    public static boolean landscape;
    public static boolean customViewShown;
}
