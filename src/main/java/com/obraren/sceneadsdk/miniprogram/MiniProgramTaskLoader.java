/*
 * Fetches a mini program task by id through TaskRequester and, when the response arrives, launches
 * the mini program it describes. The success callback signs a header built by CommonHeaders and
 * puts it, with the task's id, into the query part of the response's path. It then hands the
 * response's sourceId and that path to WxMiniProgramLauncher as a release launch. One shared
 * instance comes from getInstance, and it holds only the application context.
 */
package com.obraren.sceneadsdk.miniprogram;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.net.CommonHeaders;
import com.obraren.sceneadsdk.sign.SignatureUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序任务加载。
 */
public class MiniProgramTaskLoader {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MiniProgramTaskLoader sInstance;

    private final TaskRequester requester;
    private Context appContext;

    public MiniProgramTaskLoader(Context context) {
        // Keeping the application context means this long-lived object holds no Activity that was
        // passed in.
        appContext = context.getApplicationContext();
        requester = new TaskRequester(appContext);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static MiniProgramTaskLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MiniProgramTaskLoader.class) {
                if (sInstance == null) {
                    sInstance = new MiniProgramTaskLoader(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 请求任务数据，成功后拉起对应的小程序。
     */
    public void requestTask(String taskId) {
        requester.fetchTask(taskId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives an empty string when sourceId is absent, and the launcher then
                // returns without sending anything.
                String sourceId = response.optString("sourceId");
                try {
                    JSONObject header = CommonHeaders.buildHeader(appContext);
                    // The timestamp is added before signing so the signature covers it; the
                    // signature itself is added after it is computed.
                    header.put("timestamp", System.currentTimeMillis());
                    header.put("signature", SignatureUtils.sign(header));
                    // The header's JSON text is appended as is, so a path "pages/a" with id 7
                    // becomes "pages/a?header={...}&taskId=7".
                    String path = response.optString("path") + "?header=" + header + "&taskId=" + response.optString("id");
                    Log.d("path", path);
                    WxMiniProgramLauncher.launchMiniProgram(appContext, sourceId, path, true);
                } catch (JSONException e) {
                    // A JSONException from building the header ends the callback before the
                    // launch.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
