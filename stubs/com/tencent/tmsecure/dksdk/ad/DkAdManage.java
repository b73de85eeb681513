// Stand-in for the TMSDK ad SDK (not served by any registry): its ad manager.
package com.tencent.tmsecure.dksdk.ad;

import android.app.Application;

/** 广告管理: 只保存应用与设备 id */
public class DkAdManage {

    private final Application application;
    private final String deviceId;

    /** 以应用和设备 id 创建 */
    public DkAdManage(Application application, String deviceId) {
        this.application = application;
        this.deviceId = deviceId;
    }
}
