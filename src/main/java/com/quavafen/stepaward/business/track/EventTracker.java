/*
 * Reports an app_click event with page and action properties through SensorsDataAPI's shared
 * instance, which must already have been started, as StepAwardApplication does.
 */
package com.quavafen.stepaward.business.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用点击埋点。
 */
public class EventTracker {

    /** 上报 app_click 事件 */
    public static void track(String page, String action) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page", page);
            properties.put("action", action);
            SensorsDataAPI.sharedInstance().track("app_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
