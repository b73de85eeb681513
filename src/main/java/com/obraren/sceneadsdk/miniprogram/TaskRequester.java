/*
 * Fetches a mini-program task by id from the SDK host through the shared SdkRequestQueue and hands
 * the raw JSON reply to caller-supplied listeners, leaving parsing to the caller.
 */
package com.obraren.sceneadsdk.miniprogram;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.net.SdkRequestQueue;

import org.json.JSONObject;

/**
 * 小程序任务请求
 */
public class TaskRequester {

    private final Context context;

    public TaskRequester(Context context) {
        this.context = context;
    }

    /** 按 id 请求任务 */
    public void fetchTask(String taskId, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        // Uri.encode escapes the id so characters such as & or spaces cannot break the query, e.g.
        // "a b" becomes "a%20b".
        String url = SceneSdkCore.getServerHost() + "miniprogram/task?id=" + Uri.encode(taskId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, listener, errorListener);
        SdkRequestQueue.get(context).add(request);
    }
}
