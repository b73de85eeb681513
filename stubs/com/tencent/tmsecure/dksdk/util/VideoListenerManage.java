// Stand-in for the TMSDK ad SDK (not served by any registry): holds the listener its events go to.
package com.tencent.tmsecure.dksdk.util;

/** 下载状态监听的持有者, 宿主可取出监听来发出广告事件 */
public class VideoListenerManage {

    private static final VideoListenerManage INSTANCE = new VideoListenerManage();

    private volatile DkVedioListener downStateListener;

    /** 单例 */
    public static VideoListenerManage getInstance() {
        return INSTANCE;
    }

    /** 设置下载状态监听 */
    public void setDownStateListener(DkVedioListener listener) {
        downStateListener = listener;
    }

    /** 取得下载状态监听 */
    public DkVedioListener getDownStateListener() {
        return downStateListener;
    }
}
