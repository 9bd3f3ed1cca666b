package app.web;

/**
 * accept decides per URL; host is a public field the owner sets.
 */
public abstract class PageCallbacks {
    public NavigationHandler host;
    public abstract boolean accept(String url);
}
