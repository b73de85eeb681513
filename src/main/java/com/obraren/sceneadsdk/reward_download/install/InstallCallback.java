/*
 * Single hook that receives a task whose downloaded app should be installed.
 */
package com.obraren.sceneadsdk.reward_download.install;

import com.obraren.sceneadsdk.reward_download.data.TaskData;

/**
 * 安装回调
 */
public interface InstallCallback {

	void install(TaskData task);
}
