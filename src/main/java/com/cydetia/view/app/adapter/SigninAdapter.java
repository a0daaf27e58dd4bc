/*
 * Feeds the face icon array to a Gallery: count and items come straight from
 * Expression.bigFaceIcons, each position's ID is the position itself, and getView builds or reuses
 * a square ImageView showing that position's icon.
 */
package com.cydetia.view.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydetia.view.feed.util.Expression;

/**
 * The big faces to sign in with (Expression.bigFaceIcons), one image per item of the sign-in
 * cover flow.
 */
@SuppressWarnings("deprecation")
public class SigninAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return Expression.bigFaceIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return Expression.bigFaceIcons[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions double as IDs, so an ID names a slot in the array, not a particular icon.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a fresh view gets its size and scale type; a recycled view keeps the ones set when
		// it was made, so just the image changes.
		if (imageView == null) {
			imageView = new ImageView(parent.getContext());
			// 120 dp to pixels by screen density, truncated toward zero: a density of 1.5 gives
			// 180 px and 2.75 gives 330 px.
			int size = (int) (120 * parent.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(Expression.bigFaceIcons[position]);
		return imageView;
	}
}
