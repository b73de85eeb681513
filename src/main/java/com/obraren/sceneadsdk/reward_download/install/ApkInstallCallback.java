/*
 * Installs a finished download by passing the APK path stored in the task's DefaultAppData to
 * DownloadUtils, along with the SDK application context.
 */
package com.obraren.sceneadsdk.reward_download.install;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tmsecure.dksdk.util.DownloadUtils;
import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.obraren.sceneadsdk.reward_download.data.DefaultAppData;
import com.obraren.sceneadsdk.reward_download.data.TaskData;

public class ApkInstallCallback implements InstallCallback {

	@Override
	public void install(TaskData task) {
		if (task == null) {
			return;
		}
		Object data = task.getData();
		// A null task, any other data type, or an empty path does nothing; the path is only filled
		// in when the download-finished event arrives.
		if (data instanceof DefaultAppData) {
			String apkPath = ((DefaultAppData) data).getApkPath();
			if (!TextUtils.isEmpty(apkPath)) {
				DownloadUtils.installApk(Uri.parse(apkPath), SceneSdkCore.getApplication());
			}
		}
	}

}
