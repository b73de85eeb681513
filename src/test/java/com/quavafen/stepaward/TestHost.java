/*
 * Shared helpers for Robolectric tests. restartApp starts one SdkServer on a free port on first
 * use and sets ANDROID_ID and the server host before rerunning Application.onCreate, so startup
 * code sees both. It then clears EVENTS and hooks every Sensors Data instance to append "event +
 * properties" to it. waitFor pumps the main looper until a condition holds, and tracked searches
 * EVENTS, so event checks depend on a prior restartApp.
 */
package com.quavafen.stepaward;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.stepaward.business.net.env.EnvironmentConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.server.SdkServer;

/**
 * 测试宿主：启动本机的服务器替身，设备 id 与服务器地址设好后重启应用，收集神策埋点，等待主线程结果。
 */
public final class TestHost {

    /** 本次测试里上报的埋点：事件名 + 属性 JSON */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    /**
     * Created on the first restartApp and reused by later calls while this class stays loaded;
     * port 0 lets the server take any free port.
     */
    private static SdkServer server;

    private TestHost() {
    }

    /** 以给定设备 id 重启应用，SDK 指向服务器替身 */
    public static SdkServer restartApp(String deviceId) throws IOException {
        if (server == null) {
            server = SdkServer.start(0);
        }
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        EnvironmentConfig.setServerHost(app, server.getHost());
        app.onCreate();
        // Cleared after onCreate, so anything appended during startup by callbacks from an earlier
        // restart is dropped.
        EVENTS.clear();
        // 每个测试的 Application 各有一个神策实例，单例可能仍持有较早的：都记入 EVENTS
        try {
            // sInstanceMap is a private static field of the superclass, so it is read
            // reflectively.
            Field instances = SensorsDataAPI.class.getSuperclass().getDeclaredField("sInstanceMap");
            instances.setAccessible(true);
            for (Object api : ((Map<?, ?>) instances.get(null)).values()) {
                ((SensorsDataAPI) api).setTrackEventCallBack((event, properties) -> EVENTS.add(event + properties));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** 跑主线程消息直到条件成立，最多 10 秒 */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so a condition that already holds returns at
        // once; the sleep gives background threads such as network calls time to post results.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 是否上报过含有该文字的埋点 */
    public static boolean tracked(String text) {
        // Matches a substring of event name plus properties, so the text may hit either part.
        return EVENTS.stream().anyMatch(e -> e.contains(text));
    }
}
