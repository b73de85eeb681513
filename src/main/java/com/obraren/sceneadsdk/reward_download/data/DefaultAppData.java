package com.obraren.sceneadsdk.reward_download.data;

import lombok.Data;

/**
 * 默认的应用数据
 */
@Data
public class DefaultAppData {

	/** 应用名 */
	private String appName;

	/** 包名 */
	private String packageName;

	/** 应用icon */
	private String iconUrl;

	/** 下载链接 */
	private String downloadUrl;

	/** apk路径，下载完成之后使用 */
	private String apkPath;
}
