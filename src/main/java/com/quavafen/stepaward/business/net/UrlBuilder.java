/*
 * Prefixes a relative path with the web host from EnvironmentConfig, read through SceneSdkCore's
 * context, so SceneSdkCore.init must have run.
 */
package com.quavafen.stepaward.business.net;

import com.obraren.sceneadsdk.core.SceneSdkCore;
import com.quavafen.stepaward.business.net.env.EnvironmentConfig;

/**
 * 拼接网页地址。
 */
public class UrlBuilder {

    /** 网页域名 + 相对路径 */
    public static String build(String path) {
        return EnvironmentConfig.getWebHost(SceneSdkCore.getContext()) + path;
    }
}
