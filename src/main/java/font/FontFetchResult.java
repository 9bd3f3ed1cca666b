package font;

/** What a font provider answered: status 0 with its fonts, 1 when the provider was not found. */
public final class FontFetchResult {
    public final int statusCode;
    public final Object fonts;

    public FontFetchResult(int statusCode, Object fonts) {
        this.statusCode = statusCode;
        this.fonts = fonts;
    }
}
