/*
 * Checks whether a URL's host equals, or is a subdomain of, the host of any list entry. Both sides
 * go through getHost, so entries may be bare hosts or full URLs and case does not matter.
 */
package com.cydetia.mobile.android.tools;

import android.net.Uri;

import java.util.List;

public class UrlUtil {

	/**
	 * url 的主机是否与列表中某一项相同，或是其子域名（列表项可以是主机名或完整地址）
	 */
	public static boolean hasSimilarHost(List<String> urlList, String url) {
		if (urlList == null || url == null) {
			return false;
		}
		String host = getHost(url);
		if (host == null) {
			return false;
		}
		for (String item : urlList) {
			String itemHost = getHost(item);
			// The dot before itemHost keeps the suffix match on label boundaries: host "a.b.c"
			// matches item "b.c", but "xb.c" does not. An entry whose host cannot be read is
			// skipped.
			if (itemHost != null && (host.equals(itemHost) || host.endsWith("." + itemHost))) {
				return true;
			}
		}
		return false;
	}

	private static String getHost(String url) {
		if (url == null) {
			return null;
		}
		String u = url.trim();
		String host = Uri.parse(u.contains("://") ? u : "http://" + u).getHost();
		return host == null || host.length() == 0 ? null : host.toLowerCase();
	}
}
