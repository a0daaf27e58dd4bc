/*
 * Stand-in for Tencent X5's DownloadListener (no registry serves the X5 SDK): told when a page
 * link is a download.
 */
package com.tencent.smtt.sdk;

/** Told of downloads the page starts. */
public interface DownloadListener {
	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
