package app.web;

import android.webkit.ValueCallback;

/** Holds the page's file chooser callback until the chosen files (or null) are handed back. */
public final class FileChooserHolder {
    public final ValueCallback callback;

    public FileChooserHolder(ValueCallback callback) {
        this.callback = callback;
    }
}
