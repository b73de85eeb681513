/*
 * Sends add-coin requests to the server and turns each reply into a callback result. getInstance
 * creates one shared instance that holds the application context. addCoin builds a JSON body with
 * the common header from CommonHeaders, posts it to the SDK host's coin/add path through the
 * shared SdkRequestQueue, and maps userCoinDetail.operateCoin into a UserInfoBean. Failures while
 * building the body or during the network call go to onFail, and errorMessage prefers the server's
 * msg field.
 */
package com.obraren.sceneadsdk.coin.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.coin.callback.CoinRequestCallback;
import com.obraren.sceneadsdk.coin.data.AddCoinDetailBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.net.CommonHeaders;
import com.obraren.sceneadsdk.net.SdkRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 金币接口
 */
public class CoinApi {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CoinApi sInstance;

    private final Context context;

    private CoinApi(Context context) {
        // Keeps only the application context, so an Activity passed in is not retained by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    /** 获取单例 */
    public static CoinApi getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (sInstance == null) {
            synchronized (CoinApi.class) {
                if (sInstance == null) {
                    sInstance = new CoinApi(context);
                }
            }
        }
        return sInstance;
    }

    /** 请求加金币 */
    public void addCoin(int coinFrom, int coin, String desc, CoinRequestCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("phead", CommonHeaders.buildHeader(context));
            body.put("coinFrom", coinFrom);
            body.put("coin", coin);
            body.put("desc", desc);
        } catch (JSONException e) {
            // A body that fails to build is reported at once, and no request is sent.
            callback.onFail(e.getMessage());
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                SceneSdkCore.getServerHost() + "coin/add", body,
                response -> {
                    // userCoinDetail stays null when the response has no such object, so callers
                    // must check it; a missing operateCoin reads as 0, e.g. {"userCoinDetail":{}}
                    // gives operateCoin 0.
                    UserInfoBean userInfo = new UserInfoBean();
                    JSONObject detailJson = response.optJSONObject("userCoinDetail");
                    if (detailJson != null) {
                        AddCoinDetailBean detail = new AddCoinDetailBean();
                        detail.setOperateCoin(detailJson.optInt("operateCoin"));
                        userInfo.setUserCoinDetail(detail);
                    }
                    callback.onSuccess(userInfo);
                },
                error -> callback.onFail(errorMessage(error)));
        SdkRequestQueue.get(context).add(request);
    }

    /** 取错误体里的 msg，没有则用 VolleyError 的信息 */
    private static String errorMessage(VolleyError error) {
        // Example: an error body {"msg":"limit"} returns "limit"; an empty or missing msg, a
        // non-JSON body or no response at all falls through to error.getMessage().
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            try {
                String msg = new JSONObject(new String(response.data, StandardCharsets.UTF_8)).optString("msg");
                if (!msg.isEmpty()) {
                    return msg;
                }
            } catch (JSONException e) {
                // 错误体不是 JSON
            }
        }
        return error.getMessage();
    }
}
