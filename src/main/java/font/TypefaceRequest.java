package font;

/** A font request waiting for its typeface; the receiver gets it. */
public final class TypefaceRequest {
    public final Object receiver;

    public TypefaceRequest(Object receiver) {
        this.receiver = receiver;
    }
}
