/*
 * Picks the download handler for a source: the one recognised source gets a VideoDownloadListener,
 * and every other value gets a NoopDownloadListener. A null source throws NullPointerException.
 * RewardDownloadManager caches the result for each source.
 */
package com.obraren.sceneadsdk.reward_download.manager;

import com.obraren.sceneadsdk.reward_download.listener2.DownloadListenerBase;
import com.obraren.sceneadsdk.reward_download.listener2.NoopDownloadListener;
import com.obraren.sceneadsdk.reward_download.listener2.VideoDownloadListener;

/**
 * 下载流程处理器工厂类
 */
public class DownloadHandlerFactory {

    /**
     * 创建处理器
     */
    public static DownloadListenerBase createHandler(String source) {
        switch (source) {
            case "Jinlin":
                return new VideoDownloadListener();
            default:
                break;
        }
        return new NoopDownloadListener();
    }

}
