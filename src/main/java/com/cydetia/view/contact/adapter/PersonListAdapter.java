/*
 * Lists people as rows showing an avatar and a name; each KeyValue's key is the person ID and its
 * value is the display name. Tapping a row opens PersonActivity for that ID. Rows are recycled
 * through a ViewHolder stored as the view tag, and the default avatar depends on the app_code and
 * company_key resources.
 */
package com.cydetia.view.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

public class PersonListAdapter extends MBaseAdapter {

	private List<KeyValue<String, String>> personList;
	private String mAccessToken;
	private String mCommunityID;
	
	
	public PersonListAdapter(Context context, String accessToken, String CommunityID, List<KeyValue<String, String>> personList) {
		super(context);
		this.personList = personList;
		this.mAccessToken = accessToken;
		this.mCommunityID = CommunityID;
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final KeyValue<String, String> mUser = personList.get(position);

		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; its holder is stored as
		// the tag, so later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_person_list, null);

			holder.adapter_user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.adapter_user_icon = (ImageView) convertView.findViewById(R.id.user_icon);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default avatar is set on every bind, so a recycled row does not keep the previous
		// person's image; the loader replaces it only when the key is non-empty.
		if(Configuration.getAppCode(mContext, R.string.app_code).equals("026")){
			holder.adapter_user_icon.setImageResource(R.drawable.user_head_def_xlt);
		}else if(mContext.getString(R.string.company_key).equals("6816471952741844684")){
			holder.adapter_user_icon.setImageResource(R.drawable.user_head_def_jth);
		}else{
			holder.adapter_user_icon.setImageResource(R.drawable.user_head_def);
		}
		if(!StringUtil.isEmpty(mUser.key)){
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mUser.key, "1"), holder.adapter_user_icon);
		}
		
		holder.adapter_user_name.setText(StringUtil.filterNull(mUser.value));//避免名字显示为null
		
		// The listener is set again on each bind so that it captures this position's mUser, even
		// on a recycled row.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到相应个人主页
				Intent personIntent = new Intent(mContext,PersonActivity.class);	
				personIntent.putExtra("personID", mUser.key);
				mContext.startActivity(personIntent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView adapter_user_icon;
		TextView adapter_user_name;
	}

}
