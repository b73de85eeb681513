// Stand-in for the Getui push SDK (not served by any registry): its message service.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** 个推消息服务: 把 intent 中的 clientid 交给子类 */
public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String clientId = intent == null ? null : intent.getStringExtra("clientid");
        if (clientId != null) {
            onReceiveClientId(this, clientId);
        }
    }

    /** 收到 client id */
    public abstract void onReceiveClientId(Context context, String clientId);
}
