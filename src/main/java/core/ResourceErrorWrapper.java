package core;

/**
 * Carries one page event to the app: a resource error or a permission request with its source,
 * or, for a new window, the browser view whose web view is handed to the window's transport.
 */
public final class ResourceErrorWrapper {
    public final Object source;
    public final Object error;
    public Object browserView;

    public ResourceErrorWrapper(Object browserView) {
        this(null, null);
        this.browserView = browserView;
    }

    public ResourceErrorWrapper(Object source, Object error) {
        this.source = source;
        this.error = error;
    }
}
