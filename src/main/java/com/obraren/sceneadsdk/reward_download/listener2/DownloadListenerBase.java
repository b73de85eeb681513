/*
 * Base for download-event bridges. attach stores the state listener first and then calls register,
 * so subclasses can forward events to it.
 */
package com.obraren.sceneadsdk.reward_download.listener2;

import com.obraren.sceneadsdk.reward_download.listener.DownloadStateListener;

public abstract class DownloadListenerBase {

	DownloadStateListener listener;

	DownloadListenerBase() {}

	public void attach(DownloadStateListener listener) {
		this.listener = listener;
		register();
	}

	abstract void register();

	abstract void unregister();

}
