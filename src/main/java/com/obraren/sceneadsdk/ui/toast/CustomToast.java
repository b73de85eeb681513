/*
 * Delegates to Toast.makeText and returns the toast without showing it, so callers must call
 * show().
 */
package com.obraren.sceneadsdk.ui.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class CustomToast {

    /** 创建提示 */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
