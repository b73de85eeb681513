package com.obraren.sceneadsdk.reward_download.listener;

/**
 * 下载过程监听
 */
public interface DownloadStateListener {

    /**
     * 下载开始
     *
     * @param taskKey 下载对应任务id
     */
    void onDownloadStart(String taskKey);

    /**
     * 下载完成
     *
     * @param taskKey 下载完成对应id
     */
    void onDownloadFinish(String taskKey);

    /**
     * 安装完成
     *
     * @param taskKey 安装完成对应id
     */
    void onInstallFinish(String taskKey);

    /**
     * 打开完成
     *
     * @param taskKey 打开完成对应id
     */
    void onOpenFinish(String taskKey);

}
