/*
 * Loads a community's new notifications in the background and splits them. Person-upgrade notices
 * (notificationType 0 with the upgrade notice type) go to the cache under the person, their
 * community and the upgrade constant, and every other notice is inserted through NotificationDao.
 * The handler receives the full converted list, upgrade notices included, so callers can react to
 * them.
 */
package com.cydetia.view.main.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.NotificationService;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.ObjUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知服务实现类
 */
public class NotificationServiceImpl extends BaseService implements NotificationService {

	public NotificationServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void loadNew(final String communityID, DataCallbackHandler<Void, Void, List<NotificationBean>> handler) {
		new MAsyncTask<Void, Void, List<NotificationBean>>(handler) {
			@Override
			protected List<NotificationBean> doBackground(Void... params) {
				// Read once and used both to convert the server model and to build the cache key.
				String personID = DJCacheUtil.readPersonID();
				List<NotificationBean> all = ObjUtil.convertMNotificationAllToNotificationBean(personID,
						ProviderFactory.getNotificationProvider(mContext).findNew(communityID));
				List<NotificationBean> kept = new ArrayList<NotificationBean>();
				for (NotificationBean bean : all) {
					// Both tests must hold: an upgrade noticeType on any other notificationType is
					// stored in the database like an ordinary notice.
					if (bean.notificationType == 0 && Integer.valueOf(Constants.NOTIFICATION_PERSON_UPGRADE).equals(bean.noticeType)) {
						// the level-up card reads it from here once
						DJCacheUtil.keep(StringUtil.makeupStringWithUnderline(personID, bean.communityID,
								Constants.PERSON_UPGRADE), bean.notificationJson);
					} else {
						kept.add(bean);
					}
				}
				// This runs even when every notice was an upgrade, so the list inserted may be
				// empty; the method returns all, not kept.
				new NotificationDao(mContext).insertNotifications(kept);
				return all;
			}
		}.execute();
	}
}
