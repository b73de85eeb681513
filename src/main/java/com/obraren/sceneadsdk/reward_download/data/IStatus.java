/*
 * Defines the integer task states, which lint checks through IntDef; source retention means the
 * annotation is not kept at runtime. Values rise from NONE (-1) to TASK_COMPLETE (3).
 */
package com.obraren.sceneadsdk.reward_download.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 任务状态
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({
		IStatus.NONE,
		IStatus.DOWNLOAD_ING,
		IStatus.DOWNLOAD_FINISH,
		IStatus.INSTALL,
		IStatus.TASK_COMPLETE,
})
public @interface IStatus {

	/** 初始状态 */
	int NONE = -1;

	/** 下载中 */
	int DOWNLOAD_ING = 0;

	/** 下载完成 */
	int DOWNLOAD_FINISH = 1;

	/** 安装器打开完成 */
	int INSTALL = 2;

	/** 任务完成（激活完成） */
	int TASK_COMPLETE = 3;
}
