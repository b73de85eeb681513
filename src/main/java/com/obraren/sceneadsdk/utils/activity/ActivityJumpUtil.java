/*
 * Starts an Activity through the given context; with a non-Activity context the intent must carry
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.obraren.sceneadsdk.utils.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class ActivityJumpUtil {

    /** 启动页面 */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
