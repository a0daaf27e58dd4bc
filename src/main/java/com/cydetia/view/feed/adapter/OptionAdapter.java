/*
 * Lists text options and highlights the one chosen row. changeSelected stores its position and
 * redraws the list, and getView colours and marks the row whose position equals it.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * The rows of a drop-down menu; the chosen row is marked.
 */
public class OptionAdapter extends MBaseAdapter {

	private final List<String> options;
	/**
	 * -1 matches no row, so nothing is highlighted until changeSelected is called.
	 */
	private int selected = -1;

	public OptionAdapter(Context context, List<String> options) {
		super(context);
		this.options = options;
	}

	/** Marks the row at position as the chosen one. */
	public void changeSelected(int position) {
		selected = position;
		// Without this redraw, the old row would stay marked until the list happened to refresh.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_option, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.option_name);
		name.setText(options.get(position));
		// Set on every bind so a recycled row does not keep the highlight colour from its previous
		// position.
		name.setTextColor(mContext.getResources().getColor(position == selected ? R.color.topbar_blue : R.color.color_333333));
		// INVISIBLE rather than GONE keeps the check mark's space, so row text stays aligned
		// whether or not the row is chosen.
		convertView.findViewById(R.id.option_checked).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
