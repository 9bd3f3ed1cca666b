/*
 * Wraps the result code and returned Intent into an androidx ActivityResult; a null Intent is
 * passed through as it is.
 */
package app.activity.contracts;

import android.content.Intent;

import app.web.ResultContract;

public final class ActivityResultParser extends ResultContract {
    /**
     * Activity 返回结果的解析器
     */
    public ActivityResultParser() {
    }
    /**
     * 把 Intent + resultCode 打包成结果对象返回给调用方
     */
    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }
}
