/*
 * Wraps android.util.Log so that output appears only when SceneSdkCore's debug flag is set; before
 * init that flag is false, so all three levels stay silent.
 */
package com.obraren.sceneadsdk.log;

import android.util.Log;

import com.obraren.sceneadsdk.core.SceneSdkCore;

/**
 * SDK 日志，仅调试模式输出
 */
public class SdkLogger {

    /** 调试日志 */
    public static void log(String tag, String msg) {
        if (SceneSdkCore.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /** 信息日志 */
    public static void info(String tag, String msg) {
        if (SceneSdkCore.isDebug()) {
            Log.i(tag, msg);
        }
    }

    /** 错误日志 */
    public static void error(String tag, String msg) {
        if (SceneSdkCore.isDebug()) {
            Log.e(tag, msg);
        }
    }
}
