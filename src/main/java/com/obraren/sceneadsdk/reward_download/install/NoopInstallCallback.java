/*
 * Install hook that does nothing with any task it receives.
 */
package com.obraren.sceneadsdk.reward_download.install;

import com.obraren.sceneadsdk.reward_download.data.TaskData;

/**
 * 空处理
 */
public class NoopInstallCallback implements InstallCallback {

	@Override public void install(TaskData task) {

	}
}
