package com.obraren.sceneadsdk.reward_download.listener;

import com.obraren.sceneadsdk.reward_download.data.TaskData;

/**
 * 下载状态监听器。
 */
public interface DownloadTaskListener {

    /**
     * 任务状态被更新。
     */
    void onTaskUpdated(TaskData taskData);
}
