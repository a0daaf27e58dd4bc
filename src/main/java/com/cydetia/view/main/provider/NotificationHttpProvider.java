package com.cydetia.view.main.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;

/**
 * Server access to notifications; a separate type from feed.provider.NotificationProvider.
 */
public interface NotificationHttpProvider {

	/** The person's new notices in the community; the server hands each over once. */
	MNotificationAll findNew(String communityID) throws AppException;
}
