/*
 * Reads the system ANDROID_ID setting as the device id; CommonHeaders sends this value as
 * deviceId.
 */
package com.obraren.sceneadsdk.utils.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备工具
 */
public class DeviceUtils {

    /** 设备 id（ANDROID_ID） */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
