/*
 * Forwards download events from JinlinVideoManager to the attached state listener. register builds
 * one DkVedioListener lazily and adds it to the manager; unregister removes that same instance.
 * Only download begin, download finish and install are handled, and the other callbacks are empty.
 */
package com.obraren.sceneadsdk.reward_download.listener2;

import com.tencent.tmsecure.dksdk.util.DkVedioListener;
import com.obraren.sceneadsdk.ad.loader.jinlin.JinlinVideoManager;
import com.obraren.sceneadsdk.reward_download.data.DefaultAppData;
import com.obraren.sceneadsdk.reward_download.data.TaskData;
import com.obraren.sceneadsdk.reward_download.manager.RewardDownloadManager;

public class VideoDownloadListener extends DownloadListenerBase {

	private DkVedioListener videoListener;

	@Override
	void register() {
		// The adapter is created once and reused, so a later unregister removes the same object
		// that register added.
		if (videoListener == null) {
			videoListener = new DkVedioListener() {

				@Override
				public void onShow(String pkgName, String adType, String downType) {

				}

				@Override
				public void onPlayed(String adType, String percent) {

				}

				@Override
				public void onAdClick(String pkgName, String appName, String iconUrl, String adType) {

				}

				@Override
				public void onDownloadBegin(String pkgName, String appClicked, String appType, String resId) {
					if (listener != null) {
						listener.onDownloadStart(pkgName);
					}
				}

				@Override
				public void onDownloadFinished(String pkgName, String apkPath, String adType) {
					// Before the listener is notified, the finished APK path is saved into the
					// managed task's DefaultAppData so ApkInstallCallback can find it later. An
					// unknown package or another data type is skipped, but the finish event is
					// still sent.
					TaskData task = RewardDownloadManager.getInstance().getTask(pkgName);
					if (task != null && task.getData() instanceof DefaultAppData) {
						((DefaultAppData) task.getData()).setApkPath(apkPath);
					}
					if (listener != null) {
						listener.onDownloadFinish(pkgName);
					}
				}

				@Override
				public void onInstalled(String pkgName, String adType) {
					if (listener != null) {
						listener.onOpenFinish(pkgName);
					}
				}

				@Override
				public void onLoadFail(String msg, String code) {

				}

				@Override
				public void onClosed(String adType, String targetUrl, boolean isSuccess, int percent, String ext, String taskType) {

				}

			};
		}
		JinlinVideoManager.getInstance().addListener(videoListener);
	}

	@Override
	void unregister() {
		JinlinVideoManager.getInstance().removeListener(videoListener);
	}

}
