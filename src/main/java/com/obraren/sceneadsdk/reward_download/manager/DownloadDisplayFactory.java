/*
 * Picks the InstallCallback for a download source: the one recognised source string gets an
 * ApkInstallCallback, and any other value gets a NoopInstallCallback. A null source throws
 * NullPointerException from the string switch.
 */
package com.obraren.sceneadsdk.reward_download.manager;

import com.obraren.sceneadsdk.reward_download.install.ApkInstallCallback;
import com.obraren.sceneadsdk.reward_download.install.InstallCallback;
import com.obraren.sceneadsdk.reward_download.install.NoopInstallCallback;

public class DownloadDisplayFactory {


    /**
     * 创建显示器
     */
    public static InstallCallback createDisplay(String source) {
        switch (source) {
            case "Jinlin":
                return new ApkInstallCallback();
            default:
                break;
        }
        return new NoopInstallCallback();
    }

}
