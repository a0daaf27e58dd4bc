/*
 * Callbacks a downloader calls in order: one start, any number of progress steps, then one end.
 */
package com.cydetia.mobile.android.framework.provider.listener;

/**
 * Progress of a file download.
 */
public interface IDownloadListener {

	void downloadStart();

	void downloadProgress(int progress, int total);

	void downloadEnd();
}
