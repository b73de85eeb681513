/*
 * Provides one shared ImageLoader options object that caches images in memory and on disk; every
 * caller gets the same instance.
 */
package com.obraren.sceneadsdk.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示配置
 */
public class DisplayOptions {

    private static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** 默认配置：内存和磁盘缓存 */
    public static DisplayImageOptions getDefault() {
        return DEFAULT;
    }
}
