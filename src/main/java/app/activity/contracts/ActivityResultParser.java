package app.activity.contracts;

import android.content.Intent;

import app.web.p_2;

public final class ActivityResultParser extends p_2 {
    /**
     * Activity 返回结果的解析器
     */
    public ActivityResultParser() {
    }
    /**
     * 把 Intent + resultCode 打包成结果对象返回给调用方
     */
    @Override
    public final Object t(Intent intent, int resultCode) {
        return new androidx.activity.result.b_2(intent, resultCode);
    }
}
