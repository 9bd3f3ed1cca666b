/*
 * Process-wide static Hashtable, synchronized on each call, rejecting null keys and values.
 */
package app.webview.ui;

import java.util.Hashtable;

public abstract class ObjectRegistry {
    // 全局共享的对象表
    public static final Hashtable table = new Hashtable();
}
