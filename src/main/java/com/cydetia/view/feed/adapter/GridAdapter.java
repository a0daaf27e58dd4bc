/*
 * Builds a grid of face images, one cell per position, with the picture taken from faceIcons and
 * the face code from faceStrs at the same index.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydetia.view.yixincaifu.R;

/**
 * The face panel's grid: one face picture per cell, in the order of the face codes.
 */
public class GridAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] faceStrs;
	private final int[] faceIcons;

	public GridAdapter(Context context, String[] faceStrs, int[] faceIcons) {
		this.mContext = context;
		this.faceStrs = faceStrs;
		this.faceIcons = faceIcons;
	}

	@Override
	public int getCount() {
		// Uses the shorter array's length, so both arrays can be indexed at every position. With
		// 20 codes and 18 icons, the grid shows 18 cells.
		return Math.min(faceStrs.length, faceIcons.length);
	}

	@Override
	public Object getItem(int position) {
		return faceStrs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when there is one, and otherwise inflates adapter_face, whose
		// root must be an ImageView.
		ImageView face = (ImageView) convertView;
		if (face == null) {
			face = (ImageView) View.inflate(mContext, R.layout.adapter_face, null);
		}
		face.setImageResource(faceIcons[position]);
		// The face code becomes the cell's content description.
		face.setContentDescription(faceStrs[position]);
		return face;
	}
}
