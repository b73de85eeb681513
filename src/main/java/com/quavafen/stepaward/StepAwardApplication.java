/*
 * Starts routing, analytics and the scene SDK when the process starts, all using one server host
 * read from EnvironmentConfig.
 */
package com.quavafen.stepaward;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.quavafen.stepaward.business.net.env.EnvironmentConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 应用入口：启动路由、统计与广告 SDK，服务器地址取自 EnvironmentConfig。
 */
public class StepAwardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug mode comes from the APK's debuggable flag and drives both analytics logging and
        // SceneSdkCore's debug mode.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        String serverHost = EnvironmentConfig.getServerHost(this);

        ARouter.init(this);
        // Analytics reports go to the same host with "sa" appended; this must run before
        // sharedInstance() is used below.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(serverHost + "sa"));
        SensorsDataAPI.sharedInstance().enableLog(debug);
        SceneSdkCore.init(this, serverHost, getString(R.string.wx_app_id), debug);
    }
}
