/*
 * Static helpers for process lookup and killing, logout, themed portal backgrounds, menu and
 * QR-action routing, and byte/hex string conversion. The main path is doEnterActivity, which
 * checks a PresetMenu's status and access, then sends it by open type to enterNative or
 * enterWebView. Those two match the menu code case-insensitively against fixed strings and start
 * an activity, often WebActivity with category, web_url, title, tagName, sourceID and sourceType
 * extras. doLogout tears down session state in a fixed order and starts the screen chosen from the
 * stored enter type. setPortalBg reads theme properties and hands off to setBgImg, which loads the
 * image asynchronously and falls back to a theme color.
 */
package com.cydetia.view.im.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.framework.provider.httpClient.cookies.CookiesStore;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.InviteActivity;
import com.cydetia.view.im.ui.SessionListActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.me.ui.MyFeedActivity;
import com.cydetia.view.me.ui.PersonFavActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.qrcode.ui.QrcodeResultActivity;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.mta.UMAnalysis;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.setting.ui.SendingActivity;
import com.cydetia.view.setting.ui.SettingActivity;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.imlib.model.Conversation;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class NormalUtils {
	public static String RONG_PACKAGENAME = "io.rong.imlib.ipc";
	/**
	 * Scheme prefix that the image loader uses for URIs pointing at drawable resources.
	 */
	public static String DRAWABLE_DOUABLE_SLASH = "drawable://";

	/**
	 * 结束掉指定的包名程序
	 */
	public static void killThisPackageIfRunning(Context context, String packageName) {
		// killBackgroundProcesses acts only on processes the system treats as background and needs
		// the KILL_BACKGROUND_PROCESSES permission; if the package is not running, the call has no
		// effect.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
	}

	/**
	 * 获取当前进程名称.
	 *
	 * @param context the context
	 * @return the cur process name
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Walks this app's running processes and matches on the current pid. If no entry matches,
		// the method falls through and returns null.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * <p>
	 * 功能描述：退出登录方法
	 * </p>
	 */
	public static void doLogout(Context mContext, GlobalApplication mApplication, boolean reLogin) {
		Utils.saveFromLogin(true);
		// Finishes the shared CommonActivity only when the application currently holds one.
		CommonActivity comActivity = mApplication.getInstanceCommonActivity();
		if (comActivity != null) {
			comActivity.myFinish();
		}
		// 停止推送
		MPushMessageUtil.stopPush(mContext);
		// 清除底部菜单配置
		ConfigManager.bottoms = null;
		// 退出前清除缓存 (the community name is read before, for the login screen)
		String oldCommuntyName = DJCacheUtil.read("communityName");
		// Clears every cache type, so anything needed after this point, such as the community
		// name, must be read above this line.
		mApplication.exitApp(DJCacheUtil.ClearType.ClearTypeAll);
		if (Configuration.isSupport(mContext, R.string.QiYu_switch)) {
			// 清除七鱼客服相关的数据
			if (SyQiYuManager.mSyQiYuManager != null) {
				// The cached product list is emptied in place only when the manager exists. The
				// user info is reset to null whenever the switch is on.
				SyQiYuManager.mSyQiYuManager.getMProduct4QyList().clear();
			}
			SyQiYuManager.SyUnicorn.setUserInfo(null);
		}

		Intent loginIntent = new Intent();
		// Defaults to -1 when unset, so only stored values 1 and 2 take the guest paths. Every
		// other value, the default included, leads to LoginActivity.
		int enterType = CacheAppData.readInt(mContext, "mobile.enter.type", -1);
		if (enterType == 1) {
			String enterCommunityID = CacheAppData.read(mContext, "enterCommunityID");
			// Re-stores the entered community ID and marks the person as "guest" after the clear
			// above, before MainActivity opens.
			DJCacheUtil.keepCommunityID(enterCommunityID);
			DJCacheUtil.keepPersonID(mContext, "guest");
			loginIntent.setClass(mContext, MainActivity.class);
		} else if (enterType == 2) {
			DJCacheUtil.keepPersonID(mContext, "guest");
			loginIntent.setClass(mContext, CommunityCategoryActivity.class);
			loginIntent.putExtra("noLogin", 1);
		} else {
			loginIntent.putExtra("communityName", oldCommuntyName);
			loginIntent.setClass(mContext, LoginActivity.class);
			// With reLogin the stored username is passed along. The stored password is added only
			// when getMISEXP returns ExpStateNo.
			if (reLogin) {
				String username = CacheAppData.read(mContext, "Username");
				loginIntent.putExtra("Username", username);
				if (Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) {
					String password = CacheAppData.read(mContext, "Password");
					loginIntent.putExtra("Password", password);
				}
			}
		}
		// The next screen is started before the cookies and HTTP session are cleared below.
		mContext.startActivity(loginIntent);

		// 清除Cookie
		CookiesStore.getInstance(mContext).clear();
		HttpClientFactory.removeSession();
		CookieManager mWebCookieManage = CookieManager.getInstance();
		mWebCookieManage.removeSessionCookie();
		mWebCookieManage.removeAllCookie();
		mWebCookieManage.removeExpiredCookie();
		com.tencent.smtt.sdk.CookieManager mX5CookieManage = com.tencent.smtt.sdk.CookieManager.getInstance();
		mX5CookieManage.removeAllCookie();
		mX5CookieManage.removeSessionCookie();
		mX5CookieManage.removeExpiredCookie();

		// Sends a basic request through the sync service. Success only calls the default handler
		// and errors are swallowed, so a failed request does not interrupt logout.
		BaseServiceFactory.getSynchService(mContext).basic(new DefaultDataCallbackHandler<Void, Void, MBasicTransInfo>() {
			@Override
			public void onSuccess(MBasicTransInfo result) {
				super.onSuccess(result);
			}

			@Override
			public void onError(AppException e) {
			}
		});
		// The IM connection is dropped only when the IM switch is on. The analytics profile is
		// signed off last.
		if (Configuration.isSupport(mContext, R.string.im_switch)) {
			ConnectRongUtils.disconectRong(mContext);
		}
		UMAnalysis.onProfileSignOff();

	}

	public static void setPortalBg(final View rootView) {
		String imgID = ThemeEngine.getInstance().getProperties(
				"backgroundImage");
		// The key is spelled backgroudStyle and must match the theme property name exactly.
		String bgStyle = ThemeEngine.getInstance().getProperties(
				"backgroudStyle");
		// Style "1" loads the image, any other non-empty style uses the themed color, and an empty
		// style also loads the image.
		if (StringUtil.isNotEmpty(bgStyle)) {
			// 非图片类型时使用背景颜色，默认#edeef2
			if (bgStyle.equals("1")) {
				setBgImg(rootView, imgID);
			} else {
				rootView.setBackgroundDrawable(null);
				rootView.setBackgroundColor(ThemeEngine.getInstance().getColor("backgroundColor",
						R.color.color_edeef2));
			}
		} else {
			// 默认使用背景图片
			setBgImg(rootView, imgID);
		}
	}

	private static void setBgImg(final View rootView, String imgID) {
		// A blank image ID goes straight to the themed color, whose fallback is color_edeef2.
		if (StringUtil.isNotBlank(imgID)) {
			// The image is fetched asynchronously by ID for the current community, so the
			// background is set later from the listener, not in this call.
			ImageLoader.loadImage(UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), imgID, "1"),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
							// A completed load with a null bitmap leaves the background as it was.
							if (loadedImage != null) {
								rootView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							// On failure the same themed-color fallback as the blank-ID case is
							// applied.
							rootView.setBackgroundDrawable(null);
							rootView.setBackgroundColor(ThemeEngine.getInstance().getColor("backgroundColor", R.color.color_edeef2));
						}
					});
		} else {
			rootView.setBackgroundDrawable(null);
			rootView.setBackgroundColor(ThemeEngine.getInstance().getColor("backgroundColor",
					R.color.color_edeef2));
		}
	}

	/**
	 * 获取应用图标资源id
	 */
	public static Integer getTopicIcon(Context mContext, String icon) {
		// Starts at 0, which getIdentifier also returns when no string resource matches. A blank
		// name, an unknown name or a thrown lookup therefore all end in icon_topic_default.
		// Example: "topic_x" with no such resource gives 0, then the default.
		Integer code = 0;
		try {
			if (StringUtil.isNotBlank(icon)) {
				code = mContext.getResources().getIdentifier(icon, "string", mContext.getPackageName());
			}
		} catch (Exception e) {
			Logger.E("djsq", "获取应用ICON出错", e);
		}

		return code == 0 ? R.string.icon_topic_default : code;
	}

	/**
	 * 进入动态响应事件
	 */
	public static void doEnterActivity(Context mContext, PresetMenu presetMenu) {
		// 0是禁用态
		if (presetMenu.getStatus() != null && presetMenu.getStatus() == 0) {
			// A null status counts as enabled. Only an explicit 0 shows this message and stops.
			ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.new_ac_content_display_no));
		} else {
			String code = presetMenu.getCode();
			// 如果不是构建所有社区菜单要进行访问控制校验
            if (("sm.menu.allCommunity").equalsIgnoreCase(code) || VisitorCommunityUtil.checkPresetMenuAccessControl(mContext, presetMenu)) {
				// The all-community code skips the access check; every other code must pass
				// checkPresetMenuAccessControl, or nothing happens. Open types are compared
				// case-insensitively, so "Native" also reaches enterNative.
				if ("native".equalsIgnoreCase(presetMenu.getOpenType())) {
					enterNative(mContext, presetMenu, code);
				} else if (("webview").equalsIgnoreCase(presetMenu.getOpenType())) {
					enterWebView(mContext, presetMenu, code);
				} else if (("pending").equalsIgnoreCase(presetMenu.getOpenType())) {
					// 动态类型菜单
					Intent data = new Intent();
					// The pending branch and the fallback below build the same intent, so any
					// unrecognised open type behaves like pending. The menu code then decides the
					// target inside IntentUtil.openIntent.
					data.putExtra("presetMenu", presetMenu);
					data.putExtra("from", "portal");
					IntentUtil.openIntent(mContext, data, presetMenu.getCode());
				} else { // 默认为动态类型菜单
					Intent data = new Intent();
					data.putExtra("presetMenu", presetMenu);
					data.putExtra("from", "portal");
					IntentUtil.openIntent(mContext, data, presetMenu.getCode());
				}
			}
		}
	}

	/**
	 * native 菜单点击事件
	 */
	private static void enterNative(Context mContext, PresetMenu presetMenu, String code) {
		// Codes are tested in this order and the first match wins. The final else hands any
		// unlisted code to IntentUtil.openIntent.
		if ("phone".equalsIgnoreCase(code)) {
			// Dials using the menu's content as the target.
			IntentUtil.telToSomeOne(mContext, presetMenu.getContent());
		} else if (("sm.menu.signon").equalsIgnoreCase(code)) {
			// 签到
			IntentUtil.openSignIN(mContext, presetMenu);
		} else if (("sm.menu.signon.checkout").equalsIgnoreCase(code)
				|| ("sm.menu.group").equalsIgnoreCase(code)
				|| ("contact").equalsIgnoreCase(code)
				|| ("sm.menu.addressbook").equalsIgnoreCase(code)
				|| ("header.bottomMenu.atMe").equalsIgnoreCase(code)
				|| ("sm.menu.allGroup").equalsIgnoreCase(code)
				|| ("sm.menu.contacts").equalsIgnoreCase(code)) {// 签退、沟通
			// These codes pass only the menu, without the "from" extra that the other openIntent
			// calls add.
			Intent data = new Intent();
			data.putExtra("presetMenu", presetMenu);
			IntentUtil.openIntent(mContext, data, presetMenu.getCode());
		} else if (("sm.menu.my.feeds").equalsIgnoreCase(code)) {// 我的动态
			// Each of the screens below receives the menu name as its title through the show_title
			// extra.
			Intent myfeedIntent = new Intent(mContext, MyFeedActivity.class);
			myfeedIntent.putExtra("show_title", presetMenu.getmName());
			mContext.startActivity(myfeedIntent);
		} else if (("sm.menu.my.feed.send.queue").equalsIgnoreCase(code)) {// 我的发送队列
			Intent sendingIntent = new Intent(mContext, SendingActivity.class);
			sendingIntent.putExtra("show_title", presetMenu.getmName());
			mContext.startActivity(sendingIntent);
		} else if (("sm.menu.my.feed.favorites").equalsIgnoreCase(code)) {// 我的收藏
			Intent favIntent = new Intent(mContext, PersonFavActivity.class);
			favIntent.putExtra("show_title", presetMenu.getmName());
			mContext.startActivity(favIntent);
		} else if (("sm.menu.invitation").equalsIgnoreCase(code)) {// 邀请
			Intent inviteIntent = new Intent(mContext, InviteActivity.class);
			inviteIntent.putExtra("show_title", presetMenu.getmName());
			mContext.startActivity(inviteIntent);
		} else if ("sm.menu.personal.info".equalsIgnoreCase(code)) {// 个人信息
			Intent webIntent = new Intent(mContext, WebActivity.class);
			// Built the same way as the personal-info branch of enterWebView: the URL comes from
			// the stored person ID, not from the menu content.
			int category = 21;
			webIntent.putExtra("category", category);
			String url = Configuration.getPersonDetailUrl(mContext, DJCacheUtil.readPersonID());
			webIntent.putExtra("web_url", url);
			webIntent.putExtra("title", presetMenu.getmName());
			webIntent.putExtra("tagName", presetMenu.getmName());
			webIntent.putExtra("sourceID", "sm.menu.personal.info");
			webIntent.putExtra("sourceType", "10");
			mContext.startActivity(webIntent);
		} else if ("sm.menu.customMainPage".equalsIgnoreCase(code)) {// 客户首页
			// Without content there is no customer page to open, so only a toast is shown.
			if (StringUtil.isNotEmpty(presetMenu.getContent())) {
				Intent data = new Intent();
				data.putExtra("presetMenu", presetMenu);
				data.putExtra("from", "portal");
				IntentUtil.openIntent(mContext, data, presetMenu.getCode());
			} else {
				DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
			}
		} else if ("customer.menu.service".equalsIgnoreCase(code)) {
			// 客服
			if (Configuration.isSupport(mContext, R.string.QiYu_switch)) {
				// The app code chooses the chat path. "128" reuses the first cached product when
				// the list has one, otherwise it makes a new product titled from a string
				// resource. "061" always builds a new product titled with the menu name. Any other
				// code opens SessionListActivity.
				if (Configuration.getAppCode(mContext, R.string.app_code).equals("128")) {
					List<MProduct4Qy> mProduct4QyList = SyQiYuManager.mSyQiYuManager.getMProduct4QyList();
					MProduct4Qy mProduct4Qy;
					if (mProduct4QyList != null && mProduct4QyList.size() > 0) {
						mProduct4Qy = mProduct4QyList.get(0);
					} else {
						mProduct4Qy = new MProduct4Qy();
						mProduct4Qy.setSessionTitle(mContext.getResources().getString(R.string.QiYuChatListWCY));
					}
					// The shop name is always overwritten with the menu name, so a reused cached
					// product is changed in place.
					mProduct4Qy.setShopName(presetMenu.getmName());
					SyQiYuManager.mSyQiYuManager.startCustomServiceChat(mProduct4Qy, true, true);
				} else if (Configuration.getAppCode(mContext, R.string.app_code).equals("061")) {
					MProduct4Qy mProduct4Qy = new MProduct4Qy();
					mProduct4Qy.setSessionTitle(presetMenu.getmName());
					mProduct4Qy.setShopName(presetMenu.getmName());
					SyQiYuManager.mSyQiYuManager.startCustomServiceChat(mProduct4Qy, true, false);
				} else {
					SessionListActivity.start(mContext, presetMenu.getmName());
				}
			} else if (Configuration.isSupport(mContext, R.string.im_switch)) {
				Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
						.appendPath("conversation").appendPath(Conversation.ConversationType.CUSTOMER_SERVICE.getName().toLowerCase())
						.appendQueryParameter("targetId", ConnectRongUtils.getCustomerServiceID()).appendQueryParameter("title", "")
						.build();
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.putExtra("customServiceInfo", Conversation.ConversationType.CUSTOMER_SERVICE);
				mContext.startActivity(intent);
			} else {
				ToastUtil.showMessage(mContext, R.string.function_not_support);
			}
		} else if ("sm.menu.allCommunity".equalsIgnoreCase(code)) {
			// 构建所有社区
			addAllCommunity(mContext);
		} else if ("sm.menu.mobile.setting".equalsIgnoreCase(code)) {
			// 设置
			Intent setIntent = new Intent(mContext, SettingActivity.class);
			mContext.startActivity(setIntent);
		} else {
			Intent data = new Intent();
			data.putExtra("presetMenu", presetMenu);
			data.putExtra("from", "portal");
			// Only the workQ code also hides the activity bar.
			if ("header.bottomMenu.workQ".equalsIgnoreCase(presetMenu.getCode())) {
				data.putExtra("hideActivityBar", true);
			}
			IntentUtil.openIntent(mContext, data, presetMenu.getCode());
		}
	}

	/**
	 * 网页类型菜单响应按钮
	 */
	private static void enterWebView(Context mContext, PresetMenu presetMenu, String code) {
		// This check runs before any code match, so content with this scheme is refused whatever
		// the code is.
		if (presetMenu.getContent() != null && presetMenu.getContent().contains("plugin-private://")) {
			DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.wechat_funcation_tip));
		} else if (("sm.menu.personal.info").equalsIgnoreCase(code) || ("web").equalsIgnoreCase(code)
				|| ("serviceForm").equalsIgnoreCase(code)
				|| ("sm.menu.inquiryApp").equalsIgnoreCase(code) || ("Portal").equalsIgnoreCase(code)) {
			// Inside this group, content pointing at the push-message page opens MyFeedActivity
			// with type "13" instead of a web page.
			if (presetMenu.getContent() != null && presetMenu.getContent().contains("staff.cydetia.com/myPushMessage")) {
				Intent blogInent = new Intent(mContext, MyFeedActivity.class);
				blogInent.putExtra("type", "13");
				mContext.startActivity(blogInent);
			} else {
				// Portal detection wins over the per-code branches below. A personal-info or
				// serviceForm menu whose content holds one of these paths also opens as category
				// 10 with its own content.
				if (("Portal").equalsIgnoreCase(code)
						|| (presetMenu.getContent() != null && (presetMenu.getContent().contains("/m/p.action")
						|| presetMenu.getContent().contains("/m/site.action")
						|| presetMenu.getContent().contains("/m/c.action")))) {
					// 门户页面
					Intent webProtalIntent = new Intent(mContext, WebActivity.class);
					int category = 10;
					webProtalIntent.putExtra("category", category);
					webProtalIntent.putExtra("web_url", presetMenu.getContent());
					webProtalIntent.putExtra("title", presetMenu.getmName());
					webProtalIntent.putExtra("tagName", presetMenu.getmName());
					webProtalIntent.putExtra("sourceID", presetMenu.getmID());
					webProtalIntent.putExtra("sourceType", "10");
					mContext.startActivity(webProtalIntent);
				} else if (("serviceForm").equalsIgnoreCase(code) || ("sm.menu.inquiryApp").equalsIgnoreCase(code)) {
					Intent webIntent = new Intent(mContext, WebActivity.class);
					// serviceForm and inquiryApp open their content unchanged with category 15.
					webIntent.putExtra("category", 15);
					webIntent.putExtra("web_url", presetMenu.getContent());
					webIntent.putExtra("title", presetMenu.getmName());
					webIntent.putExtra("tagName", presetMenu.getmName());
					webIntent.putExtra("sourceID", presetMenu.getmID());
					webIntent.putExtra("sourceType", "10");
					mContext.startActivity(webIntent);
				} else if (("sm.menu.personal.info").equalsIgnoreCase(code)) {
					// 个人信息
					Intent webIntent = new Intent(mContext, WebActivity.class);
					int category = 21;
					webIntent.putExtra("category", category);
					// Ignores the menu content and builds the URL from the stored person ID, as
					// enterNative does.
					String url = Configuration.getPersonDetailUrl(mContext, DJCacheUtil.readPersonID());
					webIntent.putExtra("web_url", url);
					webIntent.putExtra("title", presetMenu.getmName());
					webIntent.putExtra("tagName", presetMenu.getmName());
					webIntent.putExtra("sourceID", "sm.menu.personal.info");
					webIntent.putExtra("sourceType", "10");
					mContext.startActivity(webIntent);
				} else {
					// Reached here only by the "web" code, since the other codes of the outer test
					// are handled above. Category starts at 10 and is changed by the content
					// checks below.
					Intent webIntent = new Intent(mContext, WebActivity.class);
					int category = 10;

					String presetContent = presetMenu.getContent();
					if (null != presetContent) {
						// The checks run in order: the form-show URL gives 12, then the step URL
						// gives 21, then the personal-info path gives 21 and appends the current
						// person. Example: ".../md/r/personInfo.action?type=show" for person "p1"
						// becomes ".../md/r/personInfo.action?type=show&personID=p1".
						if ((presetContent.indexOf(Configuration.getFormShowUrl(mContext)) != -1)) {
							category = 12;
						} else if (presetContent.indexOf(mContext.getString(R.string.step_url_main)) != -1) {
							category = 21;
						} else if (presetContent.contains("/md/r/personInfo.action?type=show")) {
							// 个人信息页面需要带上当前人员ID
							category = 21;
							presetContent = presetContent + "&personID=" +
									DJCacheUtil.readPersonID();
						}

					}

					webIntent.putExtra("category", category);
					// A null content is still passed on as web_url, with category 10.
					webIntent.putExtra("web_url", presetContent);
					webIntent.putExtra("title", presetMenu.getmName());
					webIntent.putExtra("tagName", presetMenu.getmName());
					webIntent.putExtra("sourceID", presetMenu.getmID());
					webIntent.putExtra("sourceType", "10");
					mContext.startActivity(webIntent);
				}
			}
		} else if (("statistical_analysis").equalsIgnoreCase(code)) {
			Intent payIntent = new Intent(mContext, WebActivity.class);
			// Opens the content unchanged with category 10 and the usual title and source extras.
			int category = 10;
			payIntent.putExtra("category", category);
			String content = presetMenu.getContent();
			payIntent.putExtra("web_url", content);
			payIntent.putExtra("title", presetMenu.getmName());
			payIntent.putExtra("tagName", presetMenu.getmName());
			payIntent.putExtra("sourceID", presetMenu.getmID());
			payIntent.putExtra("sourceType", "10");
			mContext.startActivity(payIntent);
		} else if (("store.menu.shoppingcart").equalsIgnoreCase(code) || ("store.menu.cource").equalsIgnoreCase(code)
				|| ("store.menu.courcelist").equalsIgnoreCase(code)
				|| ("store.menu.crossshopcourcelist").equalsIgnoreCase(code)
				|| ("store.menu.myCource").equalsIgnoreCase(code)
				|| ("store.menu.becomeMember").equalsIgnoreCase(code)
				|| ("store.menu.myScore").equalsIgnoreCase(code)) {
			// 商城的购物车、课程、会员和积分
			Intent payIntent = new Intent(mContext, WebActivity.class);
			// All of these store codes open their content unchanged with category 21.
			int category = 21;
			payIntent.putExtra("category", category);
			String content = presetMenu.getContent();
			payIntent.putExtra("web_url", content);
			payIntent.putExtra("title", presetMenu.getmName());
			payIntent.putExtra("tagName", presetMenu.getmName());
			payIntent.putExtra("sourceID", presetMenu.getmID());
			payIntent.putExtra("sourceType", "10");
			mContext.startActivity(payIntent);
		} else if (("store.menu.shopping").equalsIgnoreCase(code) || ("store.menu.jishispaceedit").equalsIgnoreCase(code)
				|| ("store.menu.score").equalsIgnoreCase(code)
				|| ("store.menu.scoreOrderdeal").equalsIgnoreCase(code) || ("sm.menu.charge").equalsIgnoreCase(code)) {
			// 积分商城
			Intent payIntent = new Intent(mContext, WebActivity.class);
			int category = 21;
			payIntent.putExtra("category", category);
			String content = presetMenu.getContent();
			// Only the shopping code gets a default shop type, and only when the content lacks
			// "shopType". Example: "a?x=1" becomes "a?x=1&shopType=0".
			if (("store.menu.shopping").equalsIgnoreCase(code) && !content.contains("shopType")) {
				content = content + "&shopType=0";
			}
			payIntent.putExtra("web_url", content);
			payIntent.putExtra("title", presetMenu.getmName());
			payIntent.putExtra("tagName", presetMenu.getmName());
			payIntent.putExtra("sourceID", presetMenu.getmID());
			payIntent.putExtra("sourceType", "10");
			mContext.startActivity(payIntent);
		} else if (("store.menu.orderdeal").equalsIgnoreCase(code) || ("worksshow.menu.myWorks").equalsIgnoreCase(code)
				|| ("worksshow.menu.worksShow").equalsIgnoreCase(code)) {
			// 商城订单和作品展示平台(我的作品、作品展示)
			Intent payIntent = new Intent(mContext, WebActivity.class);
			// worksShow sends no category extra, which leaves the choice to WebActivity's own
			// default. The other two codes use 21.
			if (!"worksshow.menu.worksShow".equalsIgnoreCase(code)) {
				payIntent.putExtra("category", 21);
			}
			payIntent.putExtra("web_url", presetMenu.getContent());
			payIntent.putExtra("title", presetMenu.getmName());
			payIntent.putExtra("tagName", presetMenu.getmName());
			payIntent.putExtra("sourceID", presetMenu.getmID());
			payIntent.putExtra("sourceType", "10");
			mContext.startActivity(payIntent);
		} else if (("common_iconLeft26_serviceForm").equalsIgnoreCase(code) || ("sm.menu.my.inquiry").equalsIgnoreCase(code)
				|| ("sm.menu.my.orderdeal").equalsIgnoreCase(code) || ("store.menu.shoplist").equalsIgnoreCase(code)) {
			// 我的询价和通用的表单服务和订货
			Intent webIntent = new Intent(mContext, WebActivity.class);
			// Starts at 15 for the inquiry and shoplist codes and is raised to 21 for the
			// order-deal and service-form codes.
			int category = 15;
			if (("sm.menu.my.orderdeal").equalsIgnoreCase(code) || ("common_iconLeft26_serviceForm").equalsIgnoreCase(code)) {
				category = 21;
			}
			webIntent.putExtra("category", category);
			webIntent.putExtra("web_url", presetMenu.getContent());
			webIntent.putExtra("title", presetMenu.getmName());
			webIntent.putExtra("tagName", presetMenu.getmName());
			webIntent.putExtra("sourceID", presetMenu.getmID());
			webIntent.putExtra("sourceType", "10");
			mContext.startActivity(webIntent);
		} else if (("sm.menu.invitation").equalsIgnoreCase(code)) {
			// 邀请
			Intent payIntent = new Intent(mContext, WebActivity.class);
			// This branch is reached only through the webview open type. A native invitation menu
			// opens InviteActivity instead.
			int category = 23;
			payIntent.putExtra("category", category);
			String content = presetMenu.getContent();
			payIntent.putExtra("web_url", content);
			payIntent.putExtra("title", presetMenu.getmName());
			payIntent.putExtra("tagName", presetMenu.getmName());
			payIntent.putExtra("sourceID", presetMenu.getmID());
			payIntent.putExtra("sourceType", "10");
			mContext.startActivity(payIntent);
		} else if ("sm.menu.notes.show".equalsIgnoreCase(code) || "sm.menu.notes.myNotes".equalsIgnoreCase(code)) {
			Intent noteIntent = new Intent(mContext, WebActivity.class);
			// Both notes codes open their content unchanged with category 21.
			int category = 21;
			noteIntent.putExtra("category", category);
			String content = presetMenu.getContent();
			noteIntent.putExtra("web_url", content);
			noteIntent.putExtra("title", presetMenu.getmName());
			noteIntent.putExtra("tagName", presetMenu.getmName());
			noteIntent.putExtra("sourceID", presetMenu.getmID());
			noteIntent.putExtra("sourceType", "10");
			mContext.startActivity(noteIntent);
		} else if ("sm.menu.payment.water".equalsIgnoreCase(code)) {
			// 水费
			IntentUtil.openAliPaymentIntent(mContext, "WATER");
		} else if ("sm.menu.payment.electric".equalsIgnoreCase(code)) {
			// 电费
			IntentUtil.openAliPaymentIntent(mContext, "ELECTRIC");
		} else if ("sm.menu.payment.gas".equalsIgnoreCase(code)) {
			// 燃气费
			IntentUtil.openAliPaymentIntent(mContext, "GAS");
		} else if ("sm.menu.payment.tv".equalsIgnoreCase(code)) {
			// 电视费
			IntentUtil.openAliPaymentIntent(mContext, "CATV");
		} else if ("sm.menu.payment.heating".equalsIgnoreCase(code)) {
			// 供暖费
			IntentUtil.openAliPaymentIntent(mContext, "HEATING");
		} else if ("sm.menu.payment.commun".equalsIgnoreCase(code)) {
			// 通讯费
			IntentUtil.openAliPaymentIntent(mContext, "COMMUN");
		} else if ("sm.menu.payment.wure".equalsIgnoreCase(code)) {
			// Like the payment codes above, this passes a fixed type string to the payment intent,
			// here "WURE".
			IntentUtil.openAliPaymentIntent(mContext, "WURE");
		} else {
			/**
			 * 其他的网页链接统一按以下为准
			 */
			Intent webIntent = new Intent(mContext, WebActivity.class);
			// Same content rules as the "web" branch but without the personal-info case.
			// Afterwards app code "128" forces category 21 whatever the content.
			int category = 10;
			String presetContent = presetMenu.getContent();
			if (null != presetContent) {
				if ((presetContent.indexOf(Configuration.getFormShowUrl(mContext)) != -1)) {
					category = 12;
				} else if (presetContent.indexOf(mContext.getString(R.string.step_url_main)) != -1) {
					category = 21;
				}
			}
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("128")) {
				category = 21;
			}
			webIntent.putExtra("category", category);
			webIntent.putExtra("web_url", presetContent);
			webIntent.putExtra("title", presetMenu.getmName());
			webIntent.putExtra("tagName", presetMenu.getmName());
			webIntent.putExtra("sourceID", presetMenu.getmID());
			webIntent.putExtra("sourceType", "10");
			mContext.startActivity(webIntent);
		}
	}

	/***
	 * 打开网页链接
	 *
	 * @param mContext
	 * @param url 网页地址，为空时不处理
	 * @param isSharewebView true表示分享的网页
	 */

	public static void enterOpenUrl(Context mContext, String url, boolean isSharewebView) {
		// An empty URL opens nothing. Shared pages use category 10 and others 21, and no title,
		// tagName or sourceID extras are sent.
		if (StringUtil.isNotEmpty(url)) {
			Intent webIntent = new Intent(mContext, WebActivity.class);
			int category = 21;
			if (isSharewebView) {
				category = 10;
			}
			webIntent.putExtra("category", category);
			webIntent.putExtra("web_url", url);
			webIntent.putExtra("sourceType", "10");
			mContext.startActivity(webIntent);
		}
	}

	/**
	 * 构建所有社区
	 */
	private static void addAllCommunity(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, CommunityCategoryActivity.class);
		// Uses noLogin 5, where doLogout sends 1 to the same activity.
		intent.putExtra("noLogin", 5);
		mContext.startActivity(intent);
	}

	/**
	 * 模型action
	 */
	public static void doEnterActivityByAction(Activity mContext, MAction action) {
		// Codes are compared case-insensitively. Each known case parses the action content as a
		// JSON object of string values.
		if (("action.uc.join.community").equalsIgnoreCase(action.getCode())) {
			// 二维码 加入社区
			String content = action.getContent();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> paramMap = (Map<String, String>) JSONUtil.parseJSON(content, type);
			// A missing "cID" key yields null, which is passed on as the extra as it is.
			String joinCommunityID = paramMap.get("cID");

			Intent mIntent = new Intent(mContext, QrcodeResultActivity.class);
			mIntent.putExtra("joinCommunityID", joinCommunityID);
			mIntent.putExtra("action", action);
			mContext.startActivity(mIntent);
		} else if (("action.uc.join.group").equalsIgnoreCase(action.getCode())) {
			// 二维码 加入群组
			String content = action.getContent();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> paramMap = (Map<String, String>) JSONUtil.parseJSON(content, type);
			String joinCommunityID = paramMap.get("cID");
			String joinGroupID = paramMap.get("gID");

			Intent mIntent = new Intent(mContext, QrcodeResultActivity.class);
			mIntent.putExtra("joinCommunityID", joinCommunityID);
			mIntent.putExtra("joinGroupID", joinGroupID);
			mIntent.putExtra("action", action);
			// Unlike the community join, the group join is started for a result with request code
			// 0, so the calling activity's onActivityResult sees the outcome.
			mContext.startActivityForResult(mIntent, 0);
		} else if (("action.uc.login.by.password").equalsIgnoreCase(action.getCode())) {
			// 二维码 账号密码登录
			String content = action.getContent();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> paramMap = (Map<String, String>) JSONUtil.parseJSON(content, type);
			Intent data = new Intent();
			data.putExtra("username", paramMap.get("username"));
			data.putExtra("password", paramMap.get("password"));
			// Returns the scanned credentials under result code 2002 to the activity that started
			// this one for a result, then closes this screen. A caller only receives them if it
			// used startActivityForResult.
			mContext.setResult(2002, data);
			mContext.finish();
		} else {
			ToastUtil.showMessage(mContext, "不支持的二维码");
		}
	}

	public static String ByteArrayToString(byte[] ba) {
		// Appends each byte's signed decimal value with no separator. Example: {1, -2, 30} gives
		// "1-230".
		String str = "";
		StringBuilder md5 = new StringBuilder(str);
		for (byte b : ba) {
			md5.append(String.valueOf(b));
		}
		return md5.toString();
	}


	/**
	 * 将指定byte数组转换成16进制字符串
	 */
	public final static String bytesToHexString(byte[] b) {
		// Masking with 0xFF turns the signed byte into 0..255 before formatting, and a single
		// digit gets a leading "0". Example: {10, -1} gives "0aff".
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp;
		for (int i = 0; i < b.length; i++) {
			sTemp = Integer.toHexString(0xFF & b[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toLowerCase());
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转byte数组
	 *
	 * @param hexString
	 * @return byte数组
	 */
	public static byte[] hexStringToByte(String hexString) {
		// Reads two characters per byte, so an odd-length string drops its last character.
		// Example: "0aff" gives 2 bytes: '0','a' makes 0<<4|10 = 10, and 'f','f' makes 240|15 =
		// 255, cast to (byte) -1.
		int len = (hexString.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hexString.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}

	private static byte toByte(char c) {
		// Maps a character to its position in the lowercase hex alphabet, 0 to 15 for '0' to 'f'.
		byte b = (byte) "0123456789abcdef".indexOf(c);
		return b;
	}

}
