/*
 * Binds each SySession to a row showing its content, its time formatted against the current date,
 * and an unread badge. It keeps a reference to the list it is given, not a copy.
 */
package com.cydetia.view.im.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.view.im.util.SyQiYuManager.SySession;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.Date;
import java.util.List;

/**
 * Rows of the customer-service sessions: the last message, when it came and the unread count.
 */
public class SessionListAdapter extends MBaseAdapter {

	private final List<SySession> sessions;

	public SessionListAdapter(List<SySession> sessions, Context context) {
		super(context);
		this.sessions = sessions;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return sessions == null ? 0 : sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled and a new row is inflated only when none is handed back, so every
		// field below is set each time to overwrite the previous session's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_session_list, parent, false);
		}
		SySession session = sessions.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(session.getContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getDateFot(new Date(), new Date(session.getTime())));
		TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
		unread.setText(String.valueOf(session.getUnreadCount()));
		// The badge is hidden at zero; a count of 3 shows as "3".
		unread.setVisibility(session.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
