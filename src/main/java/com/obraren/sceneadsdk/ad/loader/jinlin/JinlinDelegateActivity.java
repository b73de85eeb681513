/*
 * Works as a see-through launcher that lets touches pass through. It starts one of the ad SDK's
 * activities for a result and passes that activity's events to a static VideoCallback. onCreate
 * reads the type and guide flag from the intent, registers its listener with JinlinVideoManager,
 * starts the SDK activity and reports the start. The manager forwards SDK events to the listener,
 * which reports clicks and closes, shows the full-screen reward overlay and queues download tasks.
 * When the SDK activity returns, this activity finishes, reports the end, clears the callback and
 * cancels any pending overlay; onDestroy unregisters the listener.
 */
package com.obraren.sceneadsdk.ad.loader.jinlin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.tmsecure.dksdk.ad.TxDownCoinActivity;
import com.tencent.tmsecure.dksdk.ad.TxRewardVideoActivity;
import com.tencent.tmsecure.dksdk.util.DkVedioListener;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.core.VideoCallback;
import com.obraren.sceneadsdk.log.SdkLogger;
import com.obraren.sceneadsdk.thread.AsyncExecutor;
import com.obraren.sceneadsdk.reward_download.data.DefaultAppData;
import com.obraren.sceneadsdk.reward_download.data.JinlinTaskData;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;
import com.obraren.sceneadsdk.reward_download.view.FullRewardView;
import com.obraren.sceneadsdk.reward_download.view.TaskDialog;

public class JinlinDelegateActivity extends AppCompatActivity {

    private static final String TAG = "JinlinDelegateActivity";
    /**
     * Passed to startActivityForResult; onActivityResult does not check it and finishes whatever
     * code comes back.
     */
    private static final int REQUEST_CODE = 10001;
    /**
     * Extra keys read in onCreate. A missing type falls back to TYPE_REWARD_VIDEO, and a missing
     * guide flag falls back to false.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_REWARD_GUIDE = "key_reward_guide";

    /**
     * Values for KEY_TYPE. Only TYPE_DOWN_COIN launches the download-coin activity; any other
     * value, such as 5, launches the reward video activity.
     */
    public static final int TYPE_REWARD_VIDEO = 1;
    public static final int TYPE_DOWN_COIN = 2;

    private int mType = TYPE_REWARD_VIDEO;

    /**
     * Set from KEY_REWARD_GUIDE in onCreate. When false, no overlay is shown and no download task
     * is recorded.
     */
    private boolean mRewardGuide;
    /**
     * Static and shared across launches. setCallback writes it before this activity exists and
     * finish sets it to null, so each launch must set it again or no events are reported.
     */
    private static volatile VideoCallback sCallback;

    /**
     * Covers the whole decor view of the current top activity with the reward overlay. It does
     * nothing without reward guide or when there is no top activity.
     */
    private Runnable mShowFullRewardRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRewardGuide) {
                return;
            }

            Activity topActivity = SceneSdkCore.getTopActivity();
            if (topActivity != null) {
                //获取window的decorView
                ViewGroup decorView = (ViewGroup) topActivity.getWindow().getDecorView();
                //创建蒙层
                FullRewardView fullRewardView = new FullRewardView(topActivity);
                //添加进布局
                decorView.addView(fullRewardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    };

    /**
     * Registered in onCreate before the SDK activity starts and removed in onDestroy; while
     * registered, the manager calls it for each forwarded SDK event. The empty methods ignore
     * their events.
     */
    private DkVedioListener mVideoListener = new DkVedioListener() {
        @Override
        public void onShow(String pkgName, String adType, String downType) {
            // Only the reward video type reacts here, and only when the package name is
            // non-empty. The download-coin type shows the overlay from the delayed post in
            // onCreate instead.
            if (mType == TYPE_REWARD_VIDEO && !TextUtils.isEmpty(pkgName)) {
                mShowFullRewardRunnable.run();
            }
        }

        @Override
        public void onPlayed(String adType, String percent) {

        }

        @Override
        public void onClosed(String adType, String targetUrl, boolean isSuccess, int percent, String ext, String taskType) {
            // The close is reported whether or not isSuccess is true, and regardless of percent.
            if (sCallback != null) {
                sCallback.onVideoClosed();
            }
        }

        @Override
        public void onAdClick(final String packageName, final String appName, final String iconUrl, String adType) {
            if (sCallback != null) {
                sCallback.onVideoClick();
            }

            // A task is recorded only for guided launches that report a package name. The dialog
            // attaches to whichever activity is on top when the posted job runs.
            if (mRewardGuide && !TextUtils.isEmpty(packageName)) {
                // 添加到任务列表
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DefaultAppData appData = new DefaultAppData();
                        appData.setAppName(appName);
                        appData.setPackageName(packageName);
                        appData.setIconUrl(iconUrl);
                        JinlinTaskData data = new JinlinTaskData(appData);
                        RewardDownloadManager.getInstance().addTask(data);

                        TaskDialog dialog = new TaskDialog(SceneSdkCore.getTopActivity());
                        dialog.show();

                    }
                });
            }

        }

        @Override
        public void onDownloadBegin(String pkgName, String appClicked, String appType, String resId) {

        }

        @Override
        public void onDownloadFinished(String pkgName, String fullApkName, String adType) {

        }

        @Override
        public void onInstalled(String pkgName, String adType) {

        }

        @Override
        public void onLoadFail(String msg, String code) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are added before super.onCreate. FLAG_NOT_TOUCHABLE makes this window ignore
        // touches, so they reach whatever lies behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // With no intent, or with extras absent, the field defaults above stay in force.
            mType = intent.getIntExtra(KEY_TYPE, TYPE_REWARD_VIDEO);
            mRewardGuide = intent.getBooleanExtra(KEY_REWARD_GUIDE, false);
        }
        Intent targetIntent;
        // 精灵试玩下载获取金币, 或精灵广告
        if (mType == TYPE_DOWN_COIN) {
            targetIntent = new Intent(this, TxDownCoinActivity.class);
            // The download-coin type shows the overlay after a fixed 250 ms delay instead of
            // waiting for onShow. If finish runs first, the posted runnable is cancelled.
            AsyncExecutor.executeDelayed(mShowFullRewardRunnable, 250L);
        } else {
            targetIntent = new Intent(this, TxRewardVideoActivity.class);
        }
        // The listener is registered before the target activity starts, so events the SDK sends as
        // it opens already reach this listener.
        JinlinVideoManager.getInstance().addListener(mVideoListener);
        startActivityForResult(targetIntent, REQUEST_CODE);
        // The start is reported right after the launch is requested, not when the SDK activity
        // actually appears.
        if (sCallback != null) {
            sCallback.onVideoStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLogger.info(TAG, "回传 requestCode : " + requestCode);
        SdkLogger.info(TAG, "回传 resultCode : " + resultCode);
        // Any result, including a cancelled one, ends this activity, which in turn reports
        // onVideoFinish through finish.
        finish();
    }

    public static void setCallback(VideoCallback callback) {
        sCallback = callback;
    }

    @Override
    public void finish() {
        // The end is reported before sCallback is cleared, so a second finish call reports
        // nothing. Cancelling the runnable keeps a pending delayed overlay from appearing after
        // this activity is gone.
        super.finish();
        if (sCallback != null) {
            sCallback.onVideoFinish();
        }
        sCallback = null;
        AsyncExecutor.cancel(mShowFullRewardRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener from the manager's shared list stops further SDK events from
        // reaching this destroyed activity.
        JinlinVideoManager.getInstance().removeListener(mVideoListener);
        mVideoListener = null;
    }
}
