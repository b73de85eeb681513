/*
 * Launches another installed app by package name using its launcher intent.
 */
package com.obraren.sceneadsdk.util.app;

import android.content.Context;
import android.content.Intent;

/**
 * 应用工具
 */
public class AppUtils {

    /** 启动指定包名的应用，没有启动入口时不做处理 */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is absent or has no launcher entry; NEW_TASK lets a non-Activity
        // context start it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
