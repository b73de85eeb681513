/*
 * Builds the JSON header that the SDK sends as phead, carrying the device id from DeviceUtils, the
 * app's versionName and a fixed platform value.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obraren.sceneadsdk.utils.device.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共请求头
 */
public class CommonHeaders {

    /** 构建公共头：设备 id、应用版本、平台 */
    public static JSONObject buildHeader(Context context) throws JSONException {
        // Falls back to an empty string when the package lookup fails.
        String appVersion = "";
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 自身包名总能查到
        }
        JSONObject header = new JSONObject();
        header.put("deviceId", DeviceUtils.getDeviceId(context));
        header.put("appVersion", appVersion);
        header.put("platform", "android");
        return header;
    }
}
