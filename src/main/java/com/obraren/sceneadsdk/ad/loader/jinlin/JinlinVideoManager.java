/*
 * Connects the app to the ad SDK. Building the singleton initializes the SDK and installs one
 * download-state listener, which logs each event and passes most of them on to listeners added
 * through addListener. startRewardVideo and startDownCoin store the caller's callback on
 * JinlinDelegateActivity and launch it in a new task; they do nothing if SDK init failed. An
 * install reported for the "video" ad type also requests a coin reward and shows a winning dialog
 * when coins are granted. The listener list is guarded by its own lock, and both singletons are
 * created lazily with double-checked locking.
 */
package com.obraren.sceneadsdk.ad.loader.jinlin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tmsecure.dksdk.ad.DkAdManage;
import com.tencent.tmsecure.dksdk.util.DkVedioListener;
import com.tencent.tmsecure.dksdk.util.VideoListenerManage;
import com.tmsdk.AbsTMSConfig;
import com.tmsdk.TMSDKContext;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.coin.api.CoinApi;
import com.obraren.sceneadsdk.coin.callback.CoinRequestCallback;
import com.obraren.sceneadsdk.coin.data.AddCoinDetailBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.core.VideoCallback;
import com.obraren.sceneadsdk.log.SdkLogger;
import com.obraren.sceneadsdk.thread.AsyncExecutor;
import com.obraren.sceneadsdk.utils.activity.ActivityJumpUtil;
import com.obraren.sceneadsdk.utils.device.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

public class JinlinVideoManager {

    private static final String TAG = "JinlinVideoHandle";

    /**
     * Returned to the SDK through the config built in initTmsdk.
     */
    private static final String SERVER_ADDRESS = "mazu.3g.qq.com";

    private static volatile JinlinVideoManager sInstance;
    private static volatile DkAdManage sAdManage;

    /**
     * Holds the result of the SDK init call made in the constructor. It stays false until
     * getInstance has run once and stays false if init failed.
     */
    private static volatile boolean sInited = false;

    /**
     * Guarded by synchronizing on the list itself; addListener keeps entries unique.
     */
    private final List<DkVedioListener> mListeners = new LinkedList<>();


    /**
     * Runs only inside getInstance's lock, so SDK init and listener installation happen once per
     * process.
     */
    private JinlinVideoManager() {
        initTmsdk();
        registerVideoListener();
    }

    public static JinlinVideoManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from building
        // two instances; volatile makes the published instance visible to other threads.
        if (sInstance == null) {
            synchronized (JinlinVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new JinlinVideoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Installs the single listener through which the SDK reports events to this manager.
     * Forwarding calls listeners while the list lock is held, so addListener and removeListener on
     * other threads wait until the dispatch ends.
     */
    private void registerVideoListener() {
        VideoListenerManage videoListenerManage = VideoListenerManage.getInstance();
        // 监听任务播放情况
        videoListenerManage.setDownStateListener(new DkVedioListener() {

            @Override
            public void onShow(String pkgName, String adType, String downType) {
                SdkLogger.info(TAG, "onShow  pkgName =" + pkgName + ", adType: " + adType + ", DownType:" + downType);
                // Only onShow is posted to the main thread, so listeners receive it later, after
                // this call returns. Every other event is delivered synchronously on the thread the
                // SDK calls from.
                AsyncExecutor.execute(() -> dispatchShow(pkgName, adType, downType));
            }

            private void dispatchShow(String pkgName, String adType, String downType) {
                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onShow(pkgName, adType, downType);
                    }
                }
            }

            @Override
            public void onPlayed(String adType, String percent) {
                SdkLogger.info(TAG, "onPlayed  adType =" + percent);
                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onPlayed(adType, percent);
                    }
                }
            }

            @Override
            public void onClosed(String adType, String targetUrl, boolean isSuccess, int percent, String ext, String taskType) {
                SdkLogger.info(TAG, "onClosed  adType =" + targetUrl + " isSucess =" + isSuccess + " surplus =" + percent + " msg =" + ext + " taskType =" + taskType);
                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onClosed(adType, targetUrl, isSuccess, percent, ext, taskType);
                    }
                }
            }

            @Override
            public void onAdClick(String pkgName, String appName, String iconUrl, String adType) {
                SdkLogger.info(TAG, " onAdClick adType =" + adType + " pkgName=" + pkgName);

                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onAdClick(pkgName, appName, iconUrl, adType);
                    }
                }

            }

            @Override
            public void onDownloadBegin(String pkgName, String appClicked, String appType, String resId) {
                // Download begin is only logged, never forwarded to registered listeners.
                SdkLogger.info(TAG, "onDownloadBegin adType =" + resId + " pkgName=" + pkgName);
            }


            @Override
            public void onDownloadFinished(String pkgName, String fullApkName, String adType) {
                SdkLogger.info(TAG, "onDownloadFinished  adType =" + adType + "; pkgName=" + pkgName + "; ApkInstallPath=" + fullApkName);

                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onDownloadFinished(pkgName, fullApkName, adType);
                    }
                }
            }

            @Override
            public void onInstalled(String pkgName, String adType) {
                SdkLogger.info(TAG, "onInstalled  adType =" + adType + " pkgName=" + pkgName);

                // The coin request starts before listeners hear of the install; its result arrives
                // later in the callback.
                rewardCoinsOnInstall(adType);

                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onInstalled(pkgName, adType);
                    }
                }
            }

            @Override
            public void onLoadFail(String msg, String code) {
                SdkLogger.error(TAG, "onLoadFail  msg =" + msg);
                synchronized (mListeners) {
                    for (DkVedioListener listener : mListeners) {
                        listener.onLoadFail(msg, code);
                    }
                }
            }
        });

    }

    private void rewardCoinsOnInstall(String adType) {
        // TextUtils.equals handles null, so a null or any other ad type skips the reward.
        if (!TextUtils.equals("video", adType)) {
            return;
        }

        // Each success branch returns silently on a null bean, a null detail or a granted amount
        // of zero or less. For example, an operateCoin of 0 shows nothing, while 50 shows a dialog
        // with reward 50.
        CoinApi.getInstance(SceneSdkCore.getApplication()).addCoin(10102, 0, "精灵视频广告下载激励", new CoinRequestCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                SdkLogger.info(TAG, "请求加金币 onSuccess(UserInfoBean userInfoBean) : ");
                if (userInfoBean == null) {
                    return;
                }

                AddCoinDetailBean userCoinDetail = userInfoBean.getUserCoinDetail();
                if (userCoinDetail == null) {
                    return;
                }

                if (userCoinDetail.getOperateCoin() <= 0) {
                    return;
                }

                GeneralWinningDialogBean winningDialogBean = new GeneralWinningDialogBean();
                winningDialogBean.setReward(userCoinDetail.getOperateCoin());
                winningDialogBean.setIsShowMoreBtn(1);
                winningDialogBean.setMoreBtnJumpType(-1);
                winningDialogBean.setMoreBtnText("我知道了");


                // The winning dialog shows the granted amount and one button whose text is set
                // above.
                SceneSdkCore.showWinningDialog(winningDialogBean);
            }

            @Override
            public void onFail(String error) {
                SdkLogger.error(TAG, "请求加金币 失败: " + error);
            }
        });
    }

    private void initTmsdk() {
        // SDK logging follows the debug setting. The boolean from init is stored, so a failed init
        // leaves both start methods doing nothing.
        TMSDKContext.setTMSDKLogEnable(SceneSdkCore.isDebug());
        sInited = TMSDKContext.init(SceneSdkCore.getApplication(), new AbsTMSConfig() {
            @Override
            public String getServerAddress() {
                return SERVER_ADDRESS;
            }
        });

    }

    /**
     * Static, so it can be read before getInstance has run; it returns false in that case.
     */
    public static boolean isTmsdkInited() {
        return sInited;
    }


    /**
     * Lazily creates the ad manager from the application and device id, using the same
     * double-checked pattern as getInstance. It does not check sInited.
     */
    public static DkAdManage getAdManage() {
        if (sAdManage == null) {
            synchronized (JinlinVideoManager.class) {
                if (sAdManage == null) {
                    Application application = SceneSdkCore.getApplication();
                    sAdManage = new DkAdManage(application, DeviceUtils.getDeviceId(application));
                }
            }
        }
        return sAdManage;
    }

    /**
     * When init failed, this returns without calling the callback at all. The callback is stored
     * before launch so that onCreate can report the start; no KEY_TYPE extra is added, so the
     * activity defaults to the reward video.
     */
    public void startRewardVideo(Context context, boolean rewardGuide, VideoCallback callback) {
        if (!sInited) {
            return;
        }
        JinlinDelegateActivity.setCallback(callback);
        Intent jinlinIntent = new Intent(context, JinlinDelegateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the launch from a context that is not an activity, such as
        // the application.
        jinlinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jinlinIntent.putExtra(JinlinDelegateActivity.KEY_REWARD_GUIDE, rewardGuide);
        ActivityJumpUtil.startActivity(context, jinlinIntent);
    }

    public void startDownCoin(Context context, boolean rewardGuide, VideoCallback callback) {
        if (!sInited) {
            return;
        }
        JinlinDelegateActivity.setCallback(callback);
        Intent jinlinIntent = new Intent(context, JinlinDelegateActivity.class);
        // The only difference from startRewardVideo is the TYPE_DOWN_COIN extra, which makes the
        // activity open the download-coin screen and post the delayed overlay.
        jinlinIntent.putExtra(JinlinDelegateActivity.KEY_TYPE, JinlinDelegateActivity.TYPE_DOWN_COIN);
        jinlinIntent.putExtra(JinlinDelegateActivity.KEY_REWARD_GUIDE, rewardGuide);
        jinlinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityJumpUtil.startActivity(context, jinlinIntent);
    }

    /**
     * Null is ignored, and a listener already present by equals is not added twice; each call is
     * logged at error level.
     */
    public void addListener(DkVedioListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            SdkLogger.error(TAG, "addListener:" + listener);
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * Null is ignored, and removing a listener that is not registered has no effect.
     */
    public void removeListener(DkVedioListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

}
