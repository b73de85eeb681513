package com.obraren.sceneadsdk.core;

/**
 * 视频广告回调
 */
public interface VideoCallback {

    /** 视频开始 */
    void onVideoStart();

    /** 视频被点击 */
    void onVideoClick();

    /** 视频关闭 */
    void onVideoClosed();

    /** 视频流程结束 */
    void onVideoFinish();
}
