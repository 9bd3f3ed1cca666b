package app.web;

/**
 * shouldOverride decides per URL; navigation is a public field the owner sets.
 */
public abstract class PageCallbacks {
    public NavigationHandler navigation;
    public abstract boolean shouldOverride(String url);
}
