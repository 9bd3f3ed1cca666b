package udsy.jwh3.g82s;

/** Hands the app's hidden strings to their callers; it decodes nothing and returns its argument. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
