/*
 * Pairs a fixed integer type tag with a value that can be set after construction.
 */
package app.webview.ui;

public final class ValueHolder {
    /**
     * 通用数据容器，把“任意对象+类型标记”包起来传递
     *
     * this.type  用来标记里面放的是哪种数据
     * this.value 任意对象
     */
    public final int type;
    /**
     * Null until the holder's user assigns it.
     */
    public Object value;

    public ValueHolder(int type) {
        this.type = type;
    }
}
