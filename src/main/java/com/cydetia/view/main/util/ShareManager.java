/*
 * Builds the pieces of a WeChat share for a feed and hands them to a listener, on the calling
 * thread. The page URL is made from the feed and community IDs. The title, summary and cover come
 * from the feed's rich text, and the title falls back to the plain content. A null feed gets an
 * error callback instead.
 */
package com.cydetia.view.main.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRichText;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * Prepares a feed for sharing outside the app: the feed's WeChat page, its title and summary, and
 * its cover picture.
 */
public class ShareManager {

	/**
	 * What the share is made of, or why it cannot be made.
	 */
	public interface OnShareListener {
		void onPrepare(String webUrl, String title, String descrition, Bitmap bmp, String image);

		void onError(int error_no, String error_message);
	}

	/**
	 * Hands the listener the feed's WeChat page (with the feed and community), title, summary and
	 * cover picture URL; a feed that is gone (null) is an error.
	 */
	public void shareWeixin(Context context, String token, String communityID, MFeed feed, OnShareListener listener) {
		if (feed == null) {
			// Error code 1 with the deleted-feed text; onPrepare is not called in this case.
			listener.onError(1, context.getString(R.string.push_detail_deleted));
			return;
		}
		// For example, feed f1 in community c2 gives the WeChat feed path followed by
		// ?feedID=f1&communityID=c2.
		String webUrl = UrlUtil.getWeixinFeedPath() + "?feedID=" + feed.getFeedID() + "&communityID=" + communityID;
		String title = null;
		String description = null;
		String image = null;
		MFeedRichText text = feed.getText();
		if (text != null) {
			title = text.getTitle();
			description = text.getSummary();
			if (StringUtil.isNotEmpty(text.getCoverPicID())) {
				image = UrlUtil.getPictureDownloadUrl(communityID, text.getCoverPicID(), 1);
			}
		}
		// Covers both a feed with no rich text and one whose title is empty.
		if (StringUtil.isEmpty(title)) {
			title = feed.getContent();
		}
		// The bitmap argument is always null here. Only the cover URL is passed, and it is null
		// when there is no cover picture ID.
		listener.onPrepare(webUrl, title, description, null, image);
	}
}
