package app.webview.ui;

import app.web.l_2;

public abstract class SingletonHolder {
    public static final Object lock = new Object();
    /**
     * 全局唯一实例，首次使用时才创建
     */
    public static l_2 instance = null;

    public static l_2 getInstance() {
        Object lock = SingletonHolder.lock;
        synchronized (lock) {
            l_2 instance;
            if ((instance = SingletonHolder.instance) == null) {
                instance = new l_2();
                SingletonHolder.instance = instance;
            }

            return instance;
        }
    }
}
