package com.obraren.sceneadsdk.reward_download.data;

/**
 * 任务数据
 */
public interface TaskData<T> {

	/** 获取原始数据 */
	T getData();

	/** 获取应用名 */
	String getAppName();

	/** 获取包名 */
	String getPackageName();

	/** 获取应用icon */
	String getIconUrl();

	/** 获取key，可能为包名或者其他 */
	String getKey();

	/**
	 * 获取状态
	 */
	@IStatus
	int getStatus();

	/**
	 * 设置状态
	 */
	void setStatus(@IStatus int status);

	/**
	 * 获取资源名
	 */
	String getSource();
}
