/*
 * Fetches SDK configuration from the server host's config path and keeps the latest result in
 * memory. requestConfig sends a GET through the shared SdkRequestQueue. On success it copies
 * downloadRateNumber into a fresh ConfigBean that replaces the cached one; on failure it only
 * writes a debug log. getConfig returns whatever was stored last.
 */
package com.obraren.sceneadsdk.config;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.log.SdkLogger;
import com.obraren.sceneadsdk.net.SdkRequestQueue;

/**
 * 配置管理，保存最近一次从服务器取到的配置
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";

    private static volatile ConfigManager sInstance;

    private final Context context;

    /**
     * Null until the first successful response; each success replaces it and failures leave the
     * previous value in place.
     */
    private ConfigBean config;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 获取单例 */
    public static ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager(context);
                }
            }
        }
        return sInstance;
    }

    /** 请求配置 */
    public void requestConfig() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                SceneSdkCore.getServerHost() + "config", null,
                response -> {
                    ConfigBean bean = new ConfigBean();
                    // A missing key reads as 0.
                    bean.setDownloadRateNumber(response.optInt("downloadRateNumber"));
                    config = bean;
                },
                error -> SdkLogger.error(TAG, "请求配置失败: " + error));
        SdkRequestQueue.get(context).add(request);
    }

    /** 最近一次取到的配置，没有则为 null */
    public ConfigBean getConfig() {
        return config;
    }
}
