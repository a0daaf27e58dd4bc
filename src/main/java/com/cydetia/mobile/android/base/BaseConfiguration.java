/*
 * Reads settings from config.properties in the app's assets. The file is loaded on the first
 * request and kept for the life of the process. Hosts are resolved by preferring a value cached in
 * CacheAppData over the configured one. The folder-name getters take the application from DJUtil,
 * so DJUtil must already hold it.
 */
package com.cydetia.mobile.android.base;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.DJUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the keys that BaseConstant names from assets/config.properties; hosts kept by the basic
 * synch win over the configured ones.
 */
public class BaseConfiguration {

	private static Properties config;

	public static synchronized String getConfig(Context context, String key) {
		// If the file is missing or fails to load, an empty Properties is still cached. Every key
		// then returns null, and the file is not read again.
		if (config == null) {
			Properties p = new Properties();
			try {
				InputStream in = context.getAssets().open("config.properties");
				p.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			config = p;
		}
		return config.getProperty(key);
	}

	public static String getAppFolderName() {
		return getConfig(DJUtil.application(), BaseConstant.APP_FORDER_NAME);
	}

	public static String getAppOpenFolderName() {
		return getConfig(DJUtil.application(), BaseConstant.APP_FORDER_OPEN_NAME);
	}

	/** A host kept by the synch, else the configured one. */
	public static String getHost(Context context, String key) {
		// The cached host is stored under the same key name as the config entry.
		String host = CacheAppData.read(context, key);
		return host != null ? host : getConfig(context, key);
	}

	public static String getWebHost(Context context) {
		return getHost(context, BaseConstant.WEB_HOST);
	}

	/** The customer (company) id: the app's string resource company_key. */
	public static String getCustomID(Context context) {
		int id = context.getResources().getIdentifier("company_key", "string", context.getPackageName());
		// getIdentifier returns 0 when the resource does not exist, so this returns null.
		return id == 0 ? null : context.getString(id);
	}
}
