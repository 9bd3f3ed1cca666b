/*
 * Lazily creates one shared SingletonInstance behind a static lock, so threads calling at the same
 * time still receive the same object.
 */
package app.webview.ui;

import app.web.SingletonInstance;

public abstract class SingletonHolder {
    public static final Object lock = new Object();
    /**
     * 全局唯一实例，首次使用时才创建
     */
    public static SingletonInstance instance = null;

    public static SingletonInstance getInstance() {
        Object lock = SingletonHolder.lock;
        synchronized (lock) {
            SingletonInstance instance;
            // The null check happens inside the lock, so only the first caller constructs the
            // instance.
            if ((instance = SingletonHolder.instance) == null) {
                instance = new SingletonInstance();
                SingletonHolder.instance = instance;
            }

            return instance;
        }
    }
}
