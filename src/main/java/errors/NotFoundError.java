package errors;

/** No pattern was found where one was looked for. */
public final class NotFoundError extends Exception {
    public static NotFoundError getInstance() {
        return new NotFoundError();
    }
}
