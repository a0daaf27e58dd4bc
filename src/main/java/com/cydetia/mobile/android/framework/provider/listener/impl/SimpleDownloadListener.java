/*
 * No-op adapter for IDownloadListener, so a caller can subclass it and override only the download
 * events it needs.
 */
package com.cydetia.mobile.android.framework.provider.listener.impl;

import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;

/**
 * A download listener that ignores every event; override what is needed.
 */
public class SimpleDownloadListener implements IDownloadListener {

	@Override
	public void downloadStart() {
	}

	@Override
	public void downloadProgress(int progress, int total) {
	}

	@Override
	public void downloadEnd() {
	}
}
