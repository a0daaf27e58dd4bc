/*
 * Callback pair for an upload: onSuccess gets a map of strings, while onError carries no detail
 * about the failure.
 */
package com.cydetia.mobile.android.framework.provider.listener;

import java.util.Map;

/**
 * Result of an upload to the CDN: the hash and key of the stored file, or an error.
 */
public interface CDNUploadListener {

	void onSuccess(Map<String, String> data);

	void onError();
}
