/*
 * Adapts a DefaultAppData to the task interface. Name, package and icon are read from the wrapped
 * data, so the key equals its package name, and the source is a fixed string.
 */
package com.obraren.sceneadsdk.reward_download.data;

/**
 * 金麟任务数据
 */
public class JinlinTaskData extends BaseTaskData<DefaultAppData> {

	public JinlinTaskData(DefaultAppData appData) {
		super(appData);
	}

	@Override
	public String getAppName() {
		return data.getAppName();
	}

	@Override
	public String getPackageName() {
		return data.getPackageName();
	}

	@Override
	public String getIconUrl() {
		return data.getIconUrl();
	}

	@Override
	public String getSource() {
		return "Jinlin";
	}

}
