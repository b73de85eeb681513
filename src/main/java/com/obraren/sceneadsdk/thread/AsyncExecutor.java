/*
 * Posts runnables to a Handler on the main Looper. post and execute behave identically, and
 * nothing runs on a background thread.
 */
package com.obraren.sceneadsdk.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务执行器，所有任务都在主线程执行
 */
public class AsyncExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** 投递任务 */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /** 执行任务 */
    public static void execute(Runnable runnable) {
        sHandler.post(runnable);
    }

    /** 延时执行任务 */
    public static void executeDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /** 取消未执行的任务 */
    public static void cancel(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance; a run already in progress is
        // unaffected.
        sHandler.removeCallbacks(runnable);
    }
}
