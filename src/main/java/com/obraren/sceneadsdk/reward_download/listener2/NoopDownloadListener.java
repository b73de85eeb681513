/*
 * Bridge whose register and unregister do nothing, so an attached listener receives no events.
 */
package com.obraren.sceneadsdk.reward_download.listener2;

public class NoopDownloadListener extends DownloadListenerBase {

	@Override void register() {}

	@Override void unregister() {}
}
