/*
 * Static helpers for the check marks of picker rows and for large images.
 */
package com.cydetia.view.feed.util;

import android.content.Context;
import android.widget.ImageView;

import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

/**
 * Dresses icon and image views: the check mark of a picker row (chosen, not chosen, or chosen
 * before, fixed), and a big picture cropped to fill its view.
 */
public class IconViewUtils {

	public static void setupSelectView(Context context, IconView iconView, boolean selected) {
		iconView.setText(selected ? R.string.icon_checked : R.string.icon_unchecked);
		// Chosen rows get the checked icon in topbar blue; other rows get the unchecked icon in
		// 999999 grey.
		iconView.setTextColor(context.getResources().getColor(selected ? R.color.topbar_blue : R.color.color_999999));
	}

	public static void setupSelectPassedView(Context context, IconView iconView) {
		iconView.setText(R.string.icon_checked);
		// Always checked, but in the lighter cccccc grey, so a row chosen before reads as fixed
		// rather than active.
		iconView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
	}

	/**
	 * Shows drawable resId decoded for a big view, cropped to fill imageView.
	 */
	public static void setScaledImage(Context context, ImageView imageView, int resId) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// ImageUtil.openBigDrawable decodes the resource, and CENTER_CROP scales it to cover the
		// view and trims the overflow.
		imageView.setImageDrawable(ImageUtil.openBigDrawable(context, resId));
	}
}
