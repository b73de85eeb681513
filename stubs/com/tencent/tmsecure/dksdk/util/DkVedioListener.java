// Stand-in for the TMSDK ad SDK (not served by any registry): its ad event listener.
package com.tencent.tmsecure.dksdk.util;

/** 广告事件监听 */
public interface DkVedioListener {

    /** 广告展示 */
    void onShow(String pkgName, String adType, String downType);

    /** 视频播放进度 */
    void onPlayed(String adType, String percent);

    /** 广告关闭 */
    void onClosed(String adType, String targetUrl, boolean isSuccess, int percent, String ext, String taskType);

    /** 广告点击 */
    void onAdClick(String pkgName, String appName, String iconUrl, String adType);

    /** 开始下载 */
    void onDownloadBegin(String pkgName, String appClicked, String appType, String resId);

    /** 下载完成 */
    void onDownloadFinished(String pkgName, String fullApkName, String adType);

    /** 安装完成 */
    void onInstalled(String pkgName, String adType);

    /** 加载失败 */
    void onLoadFail(String msg, String code);
}
