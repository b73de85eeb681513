// Stand-in for the TMSDK ad SDK (not served by any registry): its start-up entry point. No network.
package com.tmsdk;

import android.content.Context;

/** TMSDK 入口 */
public class TMSDKContext {

    private static volatile boolean logEnable;
    private static volatile boolean initResult = true;

    /** 开关日志 */
    public static void setTMSDKLogEnable(boolean enable) {
        logEnable = enable;
    }

    /** 设定宿主设备给出的初始化结果 (默认成功) */
    public static void setInitResult(boolean result) {
        initResult = result;
    }

    /** 初始化; context 为空时失败 */
    public static boolean init(Context context, AbsTMSConfig config) {
        return context != null && initResult;
    }
}
