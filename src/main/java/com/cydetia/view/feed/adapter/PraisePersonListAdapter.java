/*
 * Shows each person from the given list as a row with an avatar and a name. The avatar starts as
 * the default image, and the image loader replaces it with the person's picture.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * People who acted on a feed (read or praised it): avatar and name.
 */
public class PraisePersonListAdapter extends MBaseAdapter {

	private final List<MActionPerson> persons;

	public PraisePersonListAdapter(Context context, List<MActionPerson> persons) {
		super(context);
		this.persons = persons;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_person_list, null);
		}
		MActionPerson person = persons.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.user_icon);
		// Resets the avatar first so a recycled row does not show the previous person's picture
		// while the new one loads.
		icon.setImageResource(R.drawable.user_head_def);
		// The avatar URL is built from the person's ID. Loading is left to ImageLoader.
		ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(person.getPersonID(), "1"), icon);
		((TextView) convertView.findViewById(R.id.user_name)).setText(person.getPersonName());
		return convertView;
	}
}
