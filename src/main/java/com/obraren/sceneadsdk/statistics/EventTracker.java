/*
 * Forwards SDK events with string parameters to SensorsDataAPI. One shared instance keeps the
 * application context, and each track call turns the parameter map into a JSONObject before
 * passing it on.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.Map;

/**
 * 埋点上报，交给神策
 */
public class EventTracker {

    private static volatile EventTracker sInstance;

    private final Context context;

    private EventTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 获取单例 */
    public static EventTracker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventTracker.class) {
                if (sInstance == null) {
                    sInstance = new EventTracker(context);
                }
            }
        }
        return sInstance;
    }

    /** 上报事件 */
    public void track(String event, Map<String, String> params) {
        // Each map entry becomes a string property of the event.
        SensorsDataAPI.sharedInstance(context).track(event, new JSONObject(params));
    }
}
