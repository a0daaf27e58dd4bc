/*
 * Removes cached avatar, community logo and QR code pictures from the image loader's disk and
 * memory caches. Each URL is built by UrlUtil the same way as when it was loaded, so the cache
 * keys match. A person or community's pictures are removed for both requested sizes, and the next
 * display fetches them from the network again.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.view.other.component.net.UrlUtil;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Forgets the avatars kept on the device, so they are fetched again.
 */
public class AvatarUtil {

	/** The avatar sizes the app asks for. */
	private static final String[] SIZES = { "1", "2" };

	/**
	 * Drops the person's avatar, in every size, from the picture loader's disk and memory caches.
	 */
	public static void deleteUserAvatar(Context context, String personID) {
		for (String size : SIZES) {
			// context is not used; the cache key is the URL alone.
			forget(UrlUtil.getPersonAvatarUrl(personID, size));
		}
	}

	/**
	 * Drops the community's logo, in every size, from the picture loader's caches.
	 */
	public static void deleteCommunityAvatar(Context context, String communityID) {
		for (String size : SIZES) {
			forget(UrlUtil.getCommunityAvatarUrl(communityID, size));
		}
	}

	/**
	 * Drops the community's QR code picture from the picture loader's caches.
	 */
	public static void deleteCommunityQrCode(Context context, String communityID) {
		forget(UrlUtil.getQrcodeUrl(communityID));
	}

	private static void forget(String url) {
		// Before the app's image loader has been set up there are no caches to clear, so nothing
		// happens.
		if (!ImageLoader.isInitedLoadImage()) {
			return;
		}
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		// Both caches are cleared, because a picture left in either one would still be shown.
		DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
		MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
	}
}
