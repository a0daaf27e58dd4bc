/*
 * Shows the notices kept in NotificationDao for the current community as a list, with the IM
 * library's conversation list placed in a child container. The static load fetches new notices
 * through NotificationService and announces them by broadcast. The fragment's receiver, registered
 * in setListener and removed in onDestroyView, rereads the database on that broadcast, as onResume
 * does.
 */
package com.cydetia.view.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.adapter.NotificationRecentAdapter;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The messages page: the person's kept notices in the community above the IM conversations.
 */
public class NotificationCenterFragment extends BaseFragment {

	/**
	 * The adapter is given this same list; reload changes it in place, so it must never be
	 * replaced by a new list.
	 */
	private final List<NotificationBean> notices = new ArrayList<NotificationBean>();
	private NotificationRecentAdapter adapter;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
			// a tapped notice leaves the Me page's count too
			context.sendBroadcast(new Intent(Constants.BROADCAST_TYPE_PERSON_NOTIFICATION));
		}
	};

	/**
	 * Fetches the person's new notices and keeps them; tells the unread counts, and opens the
	 * level-up card when one came.
	 */
	public static void load(final Context context) {
		ServiceFactory.getNotificationService(context).loadNew(DJCacheUtil.readCommunityID(),
				new DataCallbackHandler<Void, Void, List<NotificationBean>>() {
					@Override
					public void onSuccess(List<NotificationBean> beans) {
						// Both broadcasts go out even when no notice came, so any registered list
						// rereads its notices and person-notice counts refresh.
						context.sendBroadcast(new Intent(Constants.BROADCAST_TYPE_NOTIFICATION));
						context.sendBroadcast(new Intent(Constants.BROADCAST_TYPE_PERSON_NOTIFICATION));
						for (NotificationBean bean : beans) {
							// The service kept this upgrade notice in the cache, not in the
							// database; the card opens for the first such notice and the loop
							// stops there.
							if (bean.notificationType == 0 && Integer.valueOf(Constants.NOTIFICATION_PERSON_UPGRADE).equals(bean.noticeType)) {
								context.startActivity(new Intent(context, PersonUpgradeActivity.class));
								return;
							}
						}
					}
				});
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_notification_center;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findView() {
		adapter = new NotificationRecentAdapter(mContext, notices);
		((ListView) findViewById(R.id.notification_list)).setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mContext.registerReceiver(receiver, new IntentFilter(Constants.BROADCAST_TYPE_NOTIFICATION));
	}

	@Override
	protected void processLogic() {
		// replace keeps a single conversation list in the container each time processLogic runs.
		getChildFragmentManager().beginTransaction().replace(R.id.conversation_list, new ConversationListFragment()).commit();
		// Each build of the page asks for new notices, in addition to MainActivity's call at
		// sign-in.
		load(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void reload() {
		// Cleared and refilled from the database for the current community, then the adapter
		// redraws; an empty result empties the list.
		notices.clear();
		notices.addAll(new NotificationDao(mContext).findNotifications(DJCacheUtil.readCommunityID()));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_NOTIFICATIONCENTER;
	}
}
