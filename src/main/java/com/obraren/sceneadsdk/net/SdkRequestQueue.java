/*
 * Lazily creates and starts one Volley RequestQueue that all SDK network calls share, with a disk
 * cache under the app's cache directory.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * SDK 共用的 Volley 请求队列
 */
public class SdkRequestQueue {

    private static RequestQueue sQueue;

    /** 获取请求队列，首次调用时创建 */
    public static synchronized RequestQueue get(Context context) {
        if (sQueue == null) {
            // 直接用 HurlStack 建队列（Volley.newRequestQueue 还会引用旧的 HttpClient 类）
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            sQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }
}
