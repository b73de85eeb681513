package com.obraren.sceneadsdk.reward_download.listener;

import com.obraren.sceneadsdk.reward_download.data.TaskData;

import java.util.List;

/**
 * 下载队列监听器。
 */
public interface DownloadListListener {

    /**
     * 队列更新。
     */
    void onChange(List<TaskData> list);
}
