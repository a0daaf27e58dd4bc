/*
 * A LinearLayout that inflates its own layout into itself and hands out its icon and title views,
 * so callers set them directly. The layout must give operate_icon as an OperateIconView and
 * operate_title as a TextView, or the casts fail.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.yixincaifu.R;

/**
 * One entry of a toolbar row on the personal page: an icon in a circle over its title.
 */
public class MeOperateItemView extends LinearLayout {

	private final OperateIconView iconView;
	private final TextView textView;

	public MeOperateItemView(Context context) {
		super(context);
		inflate(context, R.layout.view_me_operate_item, this);
		iconView = (OperateIconView) findViewById(R.id.operate_icon);
		textView = (TextView) findViewById(R.id.operate_title);
	}

	public OperateIconView getIconView() {
		return iconView;
	}

	public TextView getTextView() {
		return textView;
	}
}
