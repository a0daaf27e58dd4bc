/*
 * Chat row provider for feed messages: newView builds a card in code, and bindView fills it from
 * the message's image, title and text. newCardView and bindCard are shared with
 * GroupMessageProvider, so both kinds of card look the same.
 */
package com.cydetia.view.im.provider.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.view.im.model.FeedMessageContent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Draws a feed card in the chat: image, title and summary. A click is handled by
 * RongCloudEvent.onMessageClick (opens the feed).
 */
@ProviderTag(messageContent = FeedMessageContent.class)
public class FeedMessageProvider extends IContainerItemProvider.MessageProvider<FeedMessageContent> {

	@Override
	public View newView(Context context, ViewGroup group) {
		return newCardView(context);
	}

	@Override
	public void bindView(View v, int position, FeedMessageContent content, Message message) {
		bindCard(v, content.getImageUrl(), content.getTitle(), content.getContent());
	}

	/** A card row: a 48dp image beside a bold title and a line of text. */
	static View newCardView(Context context) {
		// dp sizes become pixels: at density 2.0, pad is 16 px and the image is 96 px; the cast
		// drops any fraction.
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (8 * density);
		int size = (int) (48 * density);
		LinearLayout card = new LinearLayout(context);
		card.setPadding(pad, pad, pad, pad);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		card.addView(image, new LinearLayout.LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, 0, 0);
		TextView title = new TextView(context);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		texts.addView(title);
		TextView text = new TextView(context);
		// The text line is capped at two lines, so the card's height stays bounded.
		text.setMaxLines(2);
		texts.addView(text);
		// Zero width with weight 1 lets the text column take whatever room is left beside the
		// image.
		card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// The holder in the tag lets bindCard reach the three views without searching, so bindCard
		// expects a view built here.
		card.setTag(new CardHolder(image, title, text));
		return card;
	}

	/** Fills a card made by newCardView. */
	static void bindCard(View card, String imageUrl, String title, String text) {
		CardHolder holder = (CardHolder) card.getTag();
		holder.title.setText(title);
		holder.text.setText(text);
		// The image is cleared first, so a reused row never shows the previous picture; an empty
		// URL leaves it blank.
		holder.image.setImageDrawable(null);
		if (StringUtil.isNotEmpty(imageUrl)) {
			ImageLoader.displayImage(imageUrl, holder.image);
		}
	}

	private static class CardHolder {
		final ImageView image;
		final TextView title;
		final TextView text;

		CardHolder(ImageView image, TextView title, TextView text) {
			this.image = image;
			this.title = title;
			this.text = text;
		}
	}
}
