/*
 * Wraps one View so its margins and click handling can be adjusted; release removes the listener
 * so the view stops referencing it.
 */
package com.obraren.sceneadsdk.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 悬浮按钮辅助
 */
public class FloatViewHelper {

    private final View view;

    public FloatViewHelper(View view) {
        this.view = view;
    }

    /** 设置外边距 */
    public void setMargins(int left, int top, int right, int bottom) {
        // The view's layout params must be MarginLayoutParams or this cast fails; setLayoutParams
        // is called again so the new margins take effect in layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /** 设置点击事件 */
    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** 释放，清除点击事件 */
    public void release() {
        view.setOnClickListener(null);
    }
}
