/*
 * Picks the card layout for a feed from its info type, its rich text and its content.
 */
package com.cydetia.view.feed.util;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.ViewType;

/**
 * Which card a feed is shown with.
 */
public class FeedViewUtils {

	/**
	 * A rich-text feed (info type "13", or any feed with rich text) is a push card, a shared item
	 * (info type "5") a blog card, other feeds with content a text card.
	 */
	public static ViewType viewTypeWithFeed(MFeed feed) {
		// Checked first, so a feed with rich text gets a push card even when its info type is "5".
		if ("13".equals(feed.getInfoType()) || feed.getText() != null) {
			return ViewType.ViewTypeP;
		}
		if ("5".equals(feed.getInfoType())) {
			return ViewType.ViewTypeBB;
		}
		if (StringUtil.isNotEmpty(feed.getContent())) {
			return ViewType.ViewTypeNB;
		}
		// A feed with no rich text, no content and any other type gets the default card.
		return ViewType.ViewTypeDefault;
	}
}
