/*
 * Holds a task's raw source object and its mutable status, and uses the package name as the task
 * key; subclasses supply name, icon and source.
 */
package com.obraren.sceneadsdk.reward_download.data;

/**
 * 任务数据
 */
public abstract class BaseTaskData<T> implements TaskData {

	T data;

	/**
	 * New tasks start as DOWNLOAD_ING rather than NONE, so a freshly built task shows as
	 * downloading.
	 */
	@IStatus
	private int status = IStatus.DOWNLOAD_ING;

	public BaseTaskData(T data) {
		this.data = data;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public String getKey() {
		return getPackageName();
	}

	/**
	 * 获取状态
	 */
	@Override
	@IStatus
	public int getStatus() {
		return status;
	}

	/**
	 * 设置状态
	 */
	@Override
	public void setStatus(@IStatus int status) {
		this.status = status;
	}
}
