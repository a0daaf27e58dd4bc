/*
 * Hands the app's features their services by interface, covering login, contacts, chat, badges,
 * feeds, push, portal, topics, files, notifications and WeiChongYi. The framework services come
 * from BaseServiceFactory. Every method here takes the caller's context and returns a new
 * implementation bound to it, with no caching and no shared instance.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.view.app.service.BadgePersonService;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.service.SignInService;
import com.cydetia.view.app.service.TopicService;
import com.cydetia.view.app.service.impl.BadgePersonServiceImpl;
import com.cydetia.view.app.service.impl.PortalServiceImpl;
import com.cydetia.view.app.service.impl.SignInServiceImpl;
import com.cydetia.view.app.service.impl.TopicServiceImpl;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.service.GroupService;
import com.cydetia.view.contact.service.PersonService;
import com.cydetia.view.contact.service.impl.CommunityServiceImpl;
import com.cydetia.view.contact.service.impl.GroupServiceImpl;
import com.cydetia.view.contact.service.impl.PersonServiceImpl;
import com.cydetia.view.feed.service.CommentService;
import com.cydetia.view.feed.service.FavoriteService;
import com.cydetia.view.feed.service.FeedActionService;
import com.cydetia.view.feed.service.FeedRangeService;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.feed.service.RecentContactService;
import com.cydetia.view.feed.service.impl.CommentServiceImpl;
import com.cydetia.view.feed.service.impl.FavoriteServiceImpl;
import com.cydetia.view.feed.service.impl.FeedActionServiceImpl;
import com.cydetia.view.feed.service.impl.FeedRangeServiceImpl;
import com.cydetia.view.feed.service.impl.FeedServiceImpl;
import com.cydetia.view.feed.service.impl.RecentContactServiceImpl;
import com.cydetia.view.im.service.MIMInfoService;
import com.cydetia.view.im.service.impl.MIMInfoServiceImpl;
import com.cydetia.view.kekai.service.WeiChongYiService;
import com.cydetia.view.kekai.service.impl.WeiChongYiServiceImpl;
import com.cydetia.view.login.service.AdService;
import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.login.service.WXLoginService;
import com.cydetia.view.login.service.impl.AdServiceImpl;
import com.cydetia.view.login.service.impl.LoginServiceImpl;
import com.cydetia.view.main.service.impl.FileServiceImpl;
import com.cydetia.view.main.service.impl.NotificationServiceImpl;
import com.cydetia.view.login.service.impl.WXLoginServiceImpl;
import com.cydetia.view.other.component.push.service.PushService;
import com.cydetia.view.other.component.push.service.impl.PushServiceImpl;
import com.cydetia.view.other.protocol.service.PortalProtocolService;
import com.cydetia.view.other.protocol.service.impl.PortalProtocolServiceImpl;

/**
 * Builds the app's services (the framework's synch and OAuth services come from
 * BaseServiceFactory). Each call returns a new instance bound to the given context.
 */
public class ServiceFactory extends BaseServiceFactory {

	/**
	 * Whatever context is passed stays with the new service for its life; MainActivity and
	 * NotificationCenterFragment pass their own.
	 */
	public static LoginService getLoginService(Context context) {
		return new LoginServiceImpl(context);
	}

	/**
	 * The method name says WXLoginInfoService, but it returns a WXLoginService built as
	 * WXLoginServiceImpl.
	 */
	public static WXLoginService getWXLoginInfoService(Context context) {
		return new WXLoginServiceImpl(context);
	}

	public static AdService getAdService(Context context) {
		return new AdServiceImpl(context);
	}

	/**
	 * Person, community and group services come from the contact package; each call is a fresh
	 * object, so any state one of them holds is not seen by the next call.
	 */
	public static PersonService getPersonService(Context context) {
		return new PersonServiceImpl(context);
	}

	public static CommunityService getCommunityService(Context context) {
		return new CommunityServiceImpl(context);
	}

	public static GroupService getGroupService(Context context) {
		return new GroupServiceImpl(context);
	}

	public static MIMInfoService getMIMInfoService(Context context) {
		return new MIMInfoServiceImpl(context);
	}

	public static SignInService getSignInService(Context context) {
		return new SignInServiceImpl(context);
	}

	public static BadgePersonService getBadgePersonService(Context context) {
		return new BadgePersonServiceImpl(context);
	}

	/**
	 * The six feed services are separate objects; a caller that needs the same instance twice must
	 * keep it itself.
	 */
	public static FeedService getFeedService(Context context) {
		return new FeedServiceImpl(context);
	}

	public static FeedRangeService getFeedRangeService(Context context) {
		return new FeedRangeServiceImpl(context);
	}

	public static CommentService getCommentService(Context context) {
		return new CommentServiceImpl(context);
	}

	public static FeedActionService getFeedActionService(Context context) {
		return new FeedActionServiceImpl(context);
	}

	public static FavoriteService getFavoriteService(Context context) {
		return new FavoriteServiceImpl(context);
	}

	public static RecentContactService getRecentContactService(Context context) {
		return new RecentContactServiceImpl(context);
	}

	public static PushService getPushService(Context context) {
		return new PushServiceImpl(context);
	}

	public static PortalProtocolService getPortalProtocolService(Context context) {
		return new PortalProtocolServiceImpl(context);
	}


	/**
	 * MainActivity calls this with a null third argument to reload the portal home template when
	 * no bottom menu is cached, then reads the menus back from ConfigManager.
	 */
	public static PortalService getPortalService(Context context) {
		return new PortalServiceImpl(context);
	}

	public static TopicService getTopicService(Context context) {
		return new TopicServiceImpl(context);
	}

	/**
	 * FileServiceImpl runs the short-link request in an MAsyncTask and hands the result to the
	 * caller's handler.
	 */
	public static FileService getFileService(Context context) {
		return new FileServiceImpl(context);
	}

	/**
	 * NotificationServiceImpl.loadNew fetches notices, caches level-up notices, stores the rest
	 * through NotificationDao and returns the whole list; NotificationCenterFragment.load is its
	 * caller here.
	 */
	public static NotificationService getNotificationService(Context context) {
		return new NotificationServiceImpl(context);
	}

	/**
	 * Like every getter here, this builds a new WeiChongYiServiceImpl on each call.
	 */
	public static WeiChongYiService getWeiChongYiService(Context context) {
		return new WeiChongYiServiceImpl(context);
	}
}
