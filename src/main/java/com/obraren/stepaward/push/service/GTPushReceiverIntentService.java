/*
 * Stores the client id delivered to this GTIntentService subclass in a static field, which is null
 * until the first callback and overwritten by each later one.
 */
package com.obraren.stepaward.push.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

/**
 * 个推消息接收服务，保存收到的 clientId。
 */
public class GTPushReceiverIntentService extends GTIntentService {

    public static String clientId;

    /** 收到个推 clientId */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        GTPushReceiverIntentService.clientId = clientId;
    }
}
