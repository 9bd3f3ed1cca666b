package app.webview.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽搜索键功能的按钮监听器
 */
public final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    /**
     * 按键事件监听器,拦截搜索键(KEYCODE_SEARCH),其他按键不处理
     * @return 是否已处理(true 表示消费事件,阻止默认行为)
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 检测是否按下了"搜索"键
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true; // 返回 true = 消费掉这个事件 不让系统默认处理
        } else {
            return false; // 其他按键一律不拦截
        }
    }
}
