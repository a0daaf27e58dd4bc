/*
 * Adapts a list of contacts to rows showing an avatar and a name, and reuses a recycled row when
 * the list view offers one. The adapter reads the same list on every call, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.cydetia.view.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * The people of the blacklist: avatar and name. The list is kept by reference.
 */
public class BlackPersonListAdapter extends MBaseAdapter {

	private final List<MContactPerson> persons;

	public BlackPersonListAdapter(Context context, List<MContactPerson> persons) {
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
			// The row is inflated with no parent, so the layout's root layout parameters are not
			// applied here.
			convertView = View.inflate(mContext, R.layout.adapter_person_list, null);
		}
		// The position must lie within the list, or get throws.
		MContactPerson person = persons.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.user_icon);
		// The default head is set first so a recycled row never keeps the previous person's avatar
		// while the new one loads. It also stays in place when the person has no ID.
		icon.setImageResource(R.drawable.user_head_def);
		if (StringUtil.isNotEmpty(person.getpID())) {
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(person.getpID(), "1"), icon);
		}
		((TextView) convertView.findViewById(R.id.user_name)).setText(StringUtil.filterNull(person.getpName()));
		return convertView;
	}
}
