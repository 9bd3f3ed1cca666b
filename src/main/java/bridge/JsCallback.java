package bridge;

/** The answer to a page's alert or confirm. */
public interface JsCallback {
    void confirm();

    void cancel();
}
