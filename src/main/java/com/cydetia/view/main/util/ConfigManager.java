/*
 * Holds two per-community values in static memory, backed by the string cache under keys built
 * from person ID, community ID and a name. readBottoms rereads the cache whenever the current
 * person or community changes, which it detects through bottomsKey. readConfig trusts any config
 * already in memory; when the cache lacks one, it starts a single background fetch that stores the
 * result only if the community has not changed in the meantime.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The current community's bottom menus (from the home template) and its full configuration, held
 * in memory and cached per person and community; set a field to null to have it read again.
 */
public class ConfigManager {

	public static volatile List<MPresetMenuMini> bottoms;
	public static volatile MCommunityComplate config;
	/** The cache key (person and community) of the bottom menus held in memory. */
	private static volatile String bottomsKey;

	private static volatile boolean loadingConfig = false;

	/**
	 * The key changes whenever the cached person or community changes, which keeps one account's
	 * or community's values apart from another's.
	 */
	private static String key(String name) {
		return StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(), name);
	}

	/** Keeps the bottom menus the server sent with the home template. */
	public static void keepBottoms(Context context, List<MPresetMenuMini> list) {
		bottoms = list;
		// The key is recomputed here so that a later readBottoms for the same person and community
		// is served from memory.
		bottomsKey = key("bottoms");
		DJCacheUtil.keep(bottomsKey, list == null ? null : JSONUtil.toJSON(list));
	}

	/** The current community's bottom menus: kept in memory, else the cached ones; null when none were kept. */
	public static List<MPresetMenuMini> readBottoms(Context context) {
		// A switch of person or community makes the held key differ, so stale menus are dropped
		// before the cache is read; with no cache entry the result is null.
		if (bottoms == null || !key("bottoms").equals(bottomsKey)) {
			bottoms = null;
			bottomsKey = key("bottoms");
			String json = DJCacheUtil.read(bottomsKey);
			if (StringUtil.isNotEmpty(json)) {
				bottoms = JSONUtil.parseJSON(json, new TypeToken<List<MPresetMenuMini>>() {
				}.getType());
			}
		}
		return bottoms;
	}

	/**
	 * The community configuration: in memory, else cached. When neither has it, it is fetched in
	 * the background and this call returns null; a later call gets it.
	 */
	public static MCommunityComplate readConfig(Context context) {
		if (config == null) {
			String json = DJCacheUtil.read(key("config"));
			if (StringUtil.isNotEmpty(json)) {
				config = JSONUtil.parseJSON(json, MCommunityComplate.class);
			} else {
				loadConfig(context);
			}
		}
		return config;
	}

	private static void loadConfig(Context context) {
		final String communityID = DJCacheUtil.readCommunityID();
		// loadingConfig allows only one fetch at a time; without a community or a token there is
		// nothing to ask for.
		if (loadingConfig || StringUtil.isEmpty(communityID) || StringUtil.isEmpty(DJCacheUtil.readToken())) {
			return;
		}
		loadingConfig = true;
		// Only the application context is captured, so the background task does not hold on to an
		// activity.
		final Context appContext = context.getApplicationContext();
		// With a null handler, callers get the result only through config on a later readConfig.
		new MAsyncTask<Void, Void, MCommunityComplate>(null) {
			@Override
			protected MCommunityComplate doBackground(Void... params) {
				try {
					MCommunityComplate result = ProviderFactory.getCommunityHttpProvider(appContext)
							.getCommunityComplate(communityID);
					// The result is dropped if the user switched community during the request, so
					// one community's config never lands under another's key.
					if (result != null && communityID.equals(DJCacheUtil.readCommunityID())) {
						config = result;
						DJCacheUtil.keep(key("config"), JSONUtil.toJSON(result));
					}
					return result;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					// Reset in finally so that a failed fetch lets the next readConfig try again.
					loadingConfig = false;
				}
			}
		}.execute();
	}
}
