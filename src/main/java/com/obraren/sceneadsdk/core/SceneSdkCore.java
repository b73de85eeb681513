/*
 * Holds the SDK's global settings and tracks the resumed Activity so that dialogs can be shown
 * from anywhere. init stores the application, host, app id and debug flag, registers the lifecycle
 * tracker and install receiver once per Application, initialises ImageLoader if needed and
 * triggers a config fetch. Other SDK classes read these fields through the static getters, so init
 * must run first; getServerHost returns null before then.
 */
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.config.ConfigManager;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;

import java.lang.ref.WeakReference;

/**
 * SDK 入口，保存初始化参数并跟踪顶层页面
 */
public class SceneSdkCore {

    private static volatile Application sApplication;
    private static volatile String sServerHost;
    private static volatile String sWxAppId;
    private static volatile boolean sDebug;
    /**
     * Weak so that tracking does not keep an Activity alive; it is overwritten on each resume and
     * cleared when that Activity is destroyed.
     */
    private static volatile WeakReference<Activity> sTopActivity;

    /**
     * 初始化。可再次调用以换用新参数；同一个 Application 的页面回调和安装广播只注册一次。
     */
    public static void init(Application application, String serverHost, String wxAppId, boolean debug) {
        // Compared before sApplication is overwritten, so a repeat init with the same Application
        // skips registration and no duplicate callbacks or receivers are added.
        boolean newApplication = application != sApplication;
        sApplication = application;
        // Normalised to end with "/" so that callers can append relative paths directly: "api"
        // becomes "api/", and "api/" is kept as it is.
        sServerHost = serverHost.endsWith("/") ? serverHost : serverHost + "/";
        sWxAppId = wxAppId;
        sDebug = debug;

        if (newApplication) {
            application.registerActivityLifecycleCallbacks(new TopActivityTracker());
            registerPackageReceiver(application);
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        }
        // Every init call issues a new config request, including repeat calls.
        ConfigManager.getInstance(application).requestConfig();
    }

    /** 监听应用安装，通知下载任务 */
    private static void registerPackageReceiver(Application application) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The data URI has the form package:<name>, so its scheme-specific part is the
                // installed package name.
                RewardDownloadManager.getInstance().onPackageInstalled(intent.getData().getSchemeSpecificPart());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // API 33 and above take an explicit export flag, while older versions offer only the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    /** 未初始化时抛出 IllegalStateException */
    public static void ensureInitialized() {
        if (sApplication == null) {
            throw new IllegalStateException("SceneSdkCore 未初始化");
        }
    }

    /** 获取 Application */
    public static Application getApplication() {
        return sApplication;
    }

    /** 获取上下文（即 Application） */
    public static Context getContext() {
        return sApplication;
    }

    /** 是否调试模式 */
    public static boolean isDebug() {
        return sDebug;
    }

    /** 微信 app id */
    public static String getWxAppId() {
        return sWxAppId;
    }

    /** 服务器地址，以 "/" 结尾 */
    public static String getServerHost() {
        return sServerHost;
    }

    /** 当前顶层（已 resume）的页面，没有则为 null */
    public static Activity getTopActivity() {
        WeakReference<Activity> ref = sTopActivity;
        return ref != null ? ref.get() : null;
    }

    /** 在顶层页面弹出中奖弹窗，没有顶层页面则不显示 */
    public static void showWinningDialog(GeneralWinningDialogBean bean) {
        // Without a resumed Activity (none yet, or the last one destroyed) the dialog is skipped
        // and nothing is reported.
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        // Example: a reward of 30 gives the message "+30金币".
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("恭喜获得")
                .setMessage("+" + bean.getReward() + "金币");
        // Only the value 1 adds the button; any other value shows just the title and message.
        if (bean.getIsShowMoreBtn() == 1) {
            // 目前只有跳转类型 -1（仅关闭），任何类型点击都只关闭弹窗
            builder.setPositiveButton(bean.getMoreBtnText(), (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    /** 跟踪顶层页面 */
    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The most recently resumed Activity wins; pausing does not clear the reference.
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed Activity is the tracked one, so destroying an older
            // Activity lower in the stack keeps the current one.
            if (getTopActivity() == activity) {
                sTopActivity = null;
            }
        }
    }
}
