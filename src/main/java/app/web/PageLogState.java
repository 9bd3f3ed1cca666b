package app.web;

/** Set once the first finished page has been logged. */
public final class PageLogState {
    public static boolean firstPageLogged;
}
