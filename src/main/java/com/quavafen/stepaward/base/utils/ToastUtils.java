/*
 * Creates and immediately shows a short toast with the given text.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单提示。
 */
public class ToastUtils {

    /** 显示短提示 */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
