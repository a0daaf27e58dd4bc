package com.cydetia.view.feed.util;

import android.content.Context;

import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

/**
 * The check mark of a picker row: chosen, not chosen, or chosen before (fixed).
 */
public class IconViewUtils {

	public static void setupSelectView(Context context, IconView iconView, boolean selected) {
		iconView.setText(selected ? R.string.icon_checked : R.string.icon_unchecked);
		iconView.setTextColor(context.getResources().getColor(selected ? R.color.topbar_blue : R.color.color_999999));
	}

	public static void setupSelectPassedView(Context context, IconView iconView) {
		iconView.setText(R.string.icon_checked);
		iconView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
	}
}
