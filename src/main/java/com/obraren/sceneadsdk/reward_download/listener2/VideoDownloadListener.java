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
		// The listener is created once and reused, so unregister removes the same instance that
		// register added.
		if (videoListener == null) {
			videoListener = new DkVedioListener() {

				@Override
				public void onShow(String s, String s1, String s2) {

				}

				@Override
				public void onPlayed(String s, String s1) {

				}

				@Override
				public void onAdClick(String s, String s1, String s2, String s3) {

				}

				@Override
				public void onDownloadBegin(String activityId, String s1, String s2, String adId) {
					if (listener != null) {
						listener.onDownloadStart(activityId);
					}
				}

				@Override
				public void onDownloadFinished(String activityId, String apkPath, String adId) {
					// The APK path is recorded on the task before finish is reported, so an
					// install triggered by that event can find the file.
					TaskData task = RewardDownloadManager.getInstance().getTask(activityId);
					if (task != null && task.getData() instanceof DefaultAppData) {
						((DefaultAppData) task.getData()).setApkPath(apkPath);
					}
					if (listener != null) {
						listener.onDownloadFinish(activityId);
					}
				}

				@Override
				public void onInstalled(String activityId, String s1) {
					// A completed installation is reported as the open-finished event.
					if (listener != null) {
						listener.onOpenFinish(activityId);
					}
				}

				@Override
				public void onLoadFail(String s, String s1) {

				}

				@Override
				public void onClosed(String s, String s1, boolean b, int i, String s2, String s3) {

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
