package app.web;

/** Routes the links of a browser view through its page callbacks. */
public final class NavigationHandler {
    public final BrowserView browser;
    public final PageCallbacks callbacks;

    public NavigationHandler(BrowserView browser, PageCallbacks callbacks) {
        this.browser = browser;
        this.callbacks = callbacks;
    }
}
