/*
 * Base list adapter that stores the context for subclasses and extends notifyDataSetChanged.
 * Attached list views are told first, then the optional IDataChanged listener.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base for the app's list adapters: keeps the context and tells an optional listener each time
 * the data is reported changed.
 */
public abstract class MBaseAdapter extends BaseAdapter {

	/**
	 * Told after every notifyDataSetChanged.
	 */
	public interface IDataChanged {
		void onDataChanged();
	}

	protected Context mContext;

	private IDataChanged dataChanged;

	public MBaseAdapter(Context context) {
		this.mContext = context;
	}

	public void setDataChanged(IDataChanged dataChanged) {
		this.dataChanged = dataChanged;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// With no listener set, this behaves as the plain BaseAdapter call.
		if (dataChanged != null) {
			dataChanged.onDataChanged();
		}
	}
}
