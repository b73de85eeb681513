/*
 * Small View helpers: hide uses GONE so the view takes no layout space, and remove detaches a view
 * from its parent.
 */
package com.obraren.sceneadsdk.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 视图工具
 */
public class ViewUtils {

    /** 显示 */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** 隐藏 */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** 从父布局移除 */
    public static void remove(View view) {
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
