/*
 * Checks what the main screen does once demo is signed in: its bottom menu under an open lock,
 * theme colours, a refusal dialog, push intents, the menu key's options, the level-up card and the
 * recent-notification rows. Tests change shared StandInServer state (gestures, community members,
 * feeds, tokens) and the static ConfigManager.bottoms, and put each back in a finally block. The
 * @After step settles background tasks and drops demo's sign-in record so later tests start from
 * the same state. Helpers build menu entries and notification beans, and awaitBottomMenu polls the
 * tab host until the template's three tabs show.
 */
package com.cydetia.view.main.ui;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.server.FeedRoutes;
import com.cydetia.server.SignInRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.ui.AppBaseFragment;
import com.cydetia.view.contact.ui.InviteActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.login.ui.LockActivity;
import com.cydetia.view.main.adapter.NotificationRecentAdapter;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.setting.ui.SettingActivity;
import com.cydetia.view.yixincaifu.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlays of the main screen (menu, level-up card) and the recent notifications' rows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * The Robolectric application gives the started-activity queue, strings, and the
	 * GlobalApplication whose scan listener one test reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		// Each test's main screen must fetch the menu itself rather than reuse one kept in memory
		// by an earlier test.
		ConfigManager.bottoms = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device: portal downloads
		// Every test starts with demo signed in, so the token and the person id p1001 are in
		// place.
		SignIn.demo(app);
	}

	@After
	public void finishBackgroundWork() {
		// a main screen's loads still on their way end here, not in the next test
		Tasks.settle();
		// demo's sign-in of the level-up test is not left for later tests
		SignInRoutes.SIGNS.getOrDefault("c100", new ArrayList<SignInRoutes.Sign>()).removeIf(s -> s.personID.equals("p1001"));
	}

	@Test
	public void theMainScreenTakesTheBottomMenuUnderAnOpenLock() {
		StandInServer server = StandInServer.start();
		server.gestures.put("p1001", "01258");
		try {
			// Signing in again after the gesture is stored is what makes the app record the lock.
			SignIn.demo(app); // keeps the lock flags
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			// The lock screen is built after the main screen, so the menu has to load while the
			// lock is in front.
			LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
			awaitBottomMenu(main); // it came with the home template
			assertFalse(lock.isFinishing());
		} finally {
			// The gesture is removed even on failure, or every later sign-in would come with a
			// lock.
			server.gestures.remove("p1001");
		}
	}

	@Test
	public void theBottomAndSettingsBarsTakeThePortalTheme() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		awaitBottomMenu(main);
		// the stand-in's theme: bottomBackgroundColor #F7F7F7
		Tasks.await(() -> ((ColorDrawable) main.get().findViewById(android.R.id.tabs).getBackground()).getColor() == Color.rgb(0xF7, 0xF7, 0xF7));
		// the settings screen's bar takes the theme too, its title readable on it
		View bar = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.fr_setting_top_bar_view);
		// The title colour must differ from the bar's background, or the title could not be read
		// on it.
		assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), ((TextView) bar.findViewById(R.id.topTitleTV)).getCurrentTextColor());
	}

	@Test
	public void aPersonRefusedMeanwhileIsToldSoOnReturn() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		awaitBottomMenu(main);
		StandInServer.Community c100 = StandInServer.start().communities.get("c100");
		// demo's membership in c100 is changed and a reason set while the screen is up, so only a
		// later check can find it.
		c100.members.put("p1001", 3);
		c100.statusMessage = "资料不全";
		try {
			// A full stop and restart, not just a resume, is what makes the screen ask about the
			// membership again here.
			main.pause().stop().restart().start().resume();
			Tasks.await(() -> ShadowDialog.getLatestDialog() != null);
			assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
					.containsAll(Arrays.asList("加入申请被拒绝", "拒绝原因：资料不全")));
		} finally {
			// Restoring the membership and an empty reason keeps the dialog out of later tests.
			c100.members.put("p1001", 0);
			c100.statusMessage = "";
		}
	}

	@Test
	public void aPushedFeedOpensItsDetailOnce() {
		// The push extras name the feed, its community, the type and the sender, as a notification
		// tap would send them.
		Intent push = new Intent(app, MainActivity.class).putExtra("appfrom", 1).putExtra("notifyfeedid", "f-pushed")
				.putExtra("notifycommunityid", "c200").putExtra("notifytype", "0").putExtra("notifypID", "p1002");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push).setup();
		// The detail screen is started during setup itself, with the feed and community passed on
		// as "feedID" and "subMainPageCompanyID".
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f-pushed", detail.getStringExtra("feedID"));
		assertEquals("c200", detail.getStringExtra("subMainPageCompanyID"));
		// recreate() builds the screen again from the same intent, and nothing new is started, so
		// the push is handled once.
		main.recreate();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theMenuKeyOpensTheMenuWhoseChoiceTheMainScreenFollows() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		awaitBottomMenu(main);
		// onKeyDown is called directly, since the menu key event is not sent through a window
		// here.
		main.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent menuIntent = shadowOf(app).getNextStartedActivity();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
		menu.findViewById(R.id.option_1).performClick();
		// receiveResult passes MenuActivity's result code back into the main screen's result
		// handling, as returning from the menu would.
		shadowOf(main.get()).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
		assertEquals(MCommunityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		String portalTab = main.get().getTabHost().getCurrentTabTag();
		// Switching to tab 1 checks that scanning first brings the portal's tab back.
		main.get().getTabHost().setCurrentTab(1); // scanning from another tab: the portal's shows and listens
		shadowOf(main.get()).receiveResult(menuIntent, MenuActivity.OPTION_2, null);
		assertEquals(QrcodeScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(portalTab, main.get().getTabHost().getCurrentTabTag());
		// The portal fragment becomes the application's scan listener, so it receives the scanned
		// code.
		assertTrue(((GlobalApplication) app).getScanListener() instanceof AppBaseFragment); // the portal hears the code

		shadowOf(main.get()).receiveResult(menuIntent, MenuActivity.OPTION_3, null);
		Intent invite = shadowOf(app).getNextStartedActivity();
		assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
		// The invite screen gets its title through the "show_title" extra.
		assertEquals("邀请同事", invite.getStringExtra("show_title"));
	}

	@Test
	public void theMenuReturnsTheChosenOptionAndNothingWhenLeft() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals("切换社区", ((TextView) menu.findViewById(R.id.menu_community_switch)).getText().toString());
		// Choosing an option finishes the menu and sets that option as the result code.
		menu.findViewById(R.id.option_2).performClick();
		assertTrue(menu.isFinishing());
		assertEquals(MenuActivity.OPTION_2, shadowOf(menu).getResultCode());

		MenuActivity left = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// A tap on the area outside the options finishes with RESULT_CANCELED, so the caller does
		// nothing.
		left.findViewById(R.id.outside).performClick();
		assertTrue(left.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
	}

	@Test
	public void theLevelUpCardShowsTheUpgradeOnceAndSharesItsPicture() {
		// The cache key joins person id, community id and "PersonUpgrade".
		String key = "p1001_c100_PersonUpgrade";
		// The outer JSON carries notificationContent as an escaped string holding its own JSON,
		// with level, name, ranking and score gap.
		DJCacheUtil.keep(key, "{\"notificationType\":1,\"notificationContent\":"
				+ "\"{\\\"level\\\":3,\\\"levelNickName\\\":\\\"LV3\\\",\\\"ranking\\\":5,\\\"diffScore\\\":120}\"}");
		PersonUpgradeActivity card = Robolectric.buildActivity(PersonUpgradeActivity.class).setup().get();
		Screens.show("person-upgrade", card);
		assertEquals("您在本社区排名第5位", ((TextView) card.findViewById(R.id.ranking)).getText().toString());
		assertEquals("距下一等级还差120分", ((TextView) card.findViewById(R.id.diffScore)).getText().toString());
		// Reading the notice removes it from the cache, so the card shows this upgrade only once.
		assertNull(DJCacheUtil.read(key));

		card.findViewById(R.id.tranform).performClick();
		Intent[] share = new Intent[1];
		// The share intent starts only after the picture is ready, so it is polled rather than
		// read at once.
		Tasks.await(() -> (share[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertTrue(card.isFinishing()); // closed with the share, not before the avatar is loaded
		assertEquals(NewActivity.class.getName(), share[0].getComponent().getClassName());
		assertEquals(9, share[0].getIntExtra("from", 0));
		@SuppressWarnings("unchecked")
		List<FileBean> files = (List<FileBean>) share[0].getSerializableExtra("fileList");
		assertEquals(Integer.valueOf(1), files.get(0).fileType);
		// The shared file must exist and be non-empty, which means the card's picture was written
		// before sharing.
		assertTrue(new File(files.get(0).filePath).length() > 0);

		// without a notice the card shows the first level
		PersonUpgradeActivity plain = Robolectric.buildActivity(PersonUpgradeActivity.class).setup().get();
		// With the notice gone, the card falls back to ranking 1.
		assertEquals("您在本社区排名第1位", ((TextView) plain.findViewById(R.id.ranking)).getText().toString());
	}

	@Test
	public void aTappedNotificationOpensItsPageAndLeavesTheList() {
		// Arrays.asList alone is fixed-size, so the list is copied into an ArrayList; the
		// adapter's count drops as rows are tapped.
		List<NotificationBean> beans = new ArrayList<NotificationBean>(Arrays.asList(
				notice("n1", "{\"notificationID\":\"n1\",\"notificationType\":5,\"comment\":{\"authorName\":\"张三\","
						+ "\"message\":\"写得好\",\"extensionDict\":\"{\\\"url\\\":\\\"feed/detail?feedID=f1\\\"}\"}}"),
				notice("n2", "{\"notificationID\":\"n2\",\"notificationType\":1,\"subNotificationType\":70,"
						+ "\"notificationContent\":\"{\\\"title\\\":\\\"新版本上线\\\",\\\"url\\\":\\\"" + StandInServer.BASE
						+ "news/1\\\"}\"}")));
		NotificationDao dao = new NotificationDao(app);
		dao.insertNotifications(beans);
		// Both inserted notices start unread for c100.
		assertEquals(Integer.valueOf(2), dao.findUnReadCount("c100"));

		// A bare host activity shows the adapter without the rest of the main screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		host.setContentView(list);
		NotificationRecentAdapter adapter = new NotificationRecentAdapter(host, beans);
		list.setAdapter(adapter);
		Screens.show("notifications", host);
		assertTrue(Screens.texts(list).containsAll(Arrays.asList("评论", "张三：写得好", "推送", "新版本上线")));
		// A receipt notice (subtype 27) without content is drawn as a plain system row.
		View receipt = new NotificationRecentAdapter(host, Arrays.asList(notice("n4",
				"{\"notificationID\":\"n4\",\"notificationType\":1,\"subNotificationType\":27}"))).getView(0, null, list);
		assertTrue(Screens.texts(receipt).contains(app.getString(R.string.notif_unsupported)));

		List<Intent> broadcasts = new ArrayList<Intent>();
		// The receiver catches the "notification" broadcast a tapped row sends, so the test can
		// wait until the tap has been fully handled.
		host.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("notification"));
		// Child 1 is n2, the pushed news row.
		list.getChildAt(1).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The page URL gets the current token added as access_token.
		assertEquals(StandInServer.BASE + "news/1?access_token=" + DJCacheUtil.readToken(), page.getStringExtra("web_url"));
		Tasks.await(() -> !broadcasts.isEmpty());
		// The tapped row leaves the adapter and its notice is no longer unread, so the count goes
		// from 2 to 1.
		assertEquals(1, adapter.getCount());
		assertEquals(Integer.valueOf(1), dao.findUnReadCount("c100"));

		// a comment's link is on the web host
		Screens.show("notifications-left", host);
		// With n2 gone, child 0 is the comment row n1.
		list.getChildAt(0).performClick();
		Intent comment = shadowOf(app).getNextStartedActivity();
		assertEquals(StandInServer.BASE + "feed/detail?feedID=f1", comment.getStringExtra("web_url"));
		assertEquals(21, comment.getIntExtra("category", 0));
		assertEquals(0, adapter.getCount());
		// Once both notices are read, c100 has no unread entry left for p1001.
		assertFalse(dao.findAllNotificationUnreadByUid("p1001").containsKey("c100"));
	}

	@Test
	public void aCommentOnTheFeedCountsOnTheBellAndTheMessagesPageListsItWithTheChats() {
		StandInServer server = StandInServer.start();
		// The feed belongs to p1001, so a comment on it is a notice for demo.
		FeedRoutes.Feed feed = new FeedRoutes.Feed("f-demo", "c100", "p1001", System.currentTimeMillis());
		feed.content = "本周总结";
		FeedRoutes.FEEDS.put(feed.feedID, feed);
		// 张三 comments on demo's feed
		server.tokens.put("t-zhangsan", "zhangsan");
		StandInServer.Request request = new StandInServer.Request();
		request.params.put("access_token", "t-zhangsan");
		request.params.put("communityID", "c100");
		request.params.put("comment", "{\"objID\":\"f-demo\",\"message\":\"写得好\"}");
		server.route("/cydetia_mobile/comment/insert").handle(request);
		// The menu in memory before the test is kept so finally can put it back.
		List<MPresetMenuMini> before = ConfigManager.bottoms;
		// These two menus give the main screen the person-centre and workQ entries for this test's
		// bell and messages page.
		ConfigManager.keepBottoms(app, Arrays.asList(menu("menu-me", "header.bottomMenu.presonCenter"), menu("menu-msg", "header.bottomMenu.workQ")));
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView bell = (TextView) main.findViewById(R.id.unread_notification);
			// The bell shows 1 for 张三's comment only once the notices have loaded, and only while
			// it is visible.
			Tasks.await(() -> "1".equals(bell.getText().toString()) && bell.getVisibility() == View.VISIBLE);
			Tasks.await(() -> "dj_p1001".equals(RongIMClient.getInstance().getCurrentUserId())); // the main screen connects the chat
			// A private chat message from dj_p1002 is inserted locally so the messages page has a
			// conversation to list.
			RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "dj_p1002", "dj_p1002", TextMessage.obtain("下午开会"), null);

			main.findViewById(R.id.ll_notification).performClick();
			CommonActivity messages = Robolectric.buildActivity(CommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			View page = messages.getWindow().getDecorView();
			// The conversation row shows the name, the unread count in brackets, then the last
			// message on a new line.
			Tasks.await(() -> Screens.texts(page).contains("张三 (1)\n下午开会"));
			Screens.show("messages", messages);
			assertTrue(Screens.texts(page).contains("张三：写得好"));
			// The conversation list's first child is the ListView holding the chats.
			ListView chats = (ListView) ((ViewGroup) messages.findViewById(R.id.conversation_list)).getChildAt(0);
			chats.performItemClick(chats.getChildAt(0), 0, 0);
			Tasks.await(() -> shadowOf(app).peekNextStartedActivity() != null);
			// Tapping the chat opens it with the other person's chat id in the "targetId" query
			// parameter.
			assertEquals("dj_p1002", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("targetId"));

			ListView notices = (ListView) messages.findViewById(R.id.notification_list);
			notices.getChildAt(0).performClick();
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("f-demo", opened.getStringExtra("feedID"));
			// Opening the comment's feed removes its notice from the list.
			assertEquals(0, notices.getAdapter().getCount());
		} finally {
			// ConfigManager.bottoms is restored and the feed removed, so neither leaks into other
			// tests.
			ConfigManager.bottoms = before;
			FeedRoutes.FEEDS.remove("f-demo");
		}
	}

	@Test
	public void theFirstSignInsLevelUpOpensItsCardOnce() {
		AtomicBoolean signed = new AtomicBoolean();
		// The sign-in is sent through the service and the flag is set only from its success
		// callback.
		ServiceFactory.getSignInService(app).addSignIn("签到", "c100", "30,120", "1", new DataCallbackHandler<Void, Void, MReturnObject>() {
			@Override
			public void onSuccess(MReturnObject result) {
				signed.set(true);
			}
		});
		Tasks.await(signed::get);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Loading notifications for the host starts the level-up card when an upgrade notice is
		// among them.
		NotificationCenterFragment.load(host);
		Tasks.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		PersonUpgradeActivity card = Robolectric.buildActivity(PersonUpgradeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals("距下一等级还差99分", ((TextView) card.findViewById(R.id.diffScore)).getText().toString());
		// The card again removes the cached upgrade notice after reading it.
		assertNull(DJCacheUtil.read("p1001_c100_PersonUpgrade"));
	}

	@Test
	public void aFollowNoticeNamesTheFollower() {
		// The follow notice carries only the follower's id, p1002.
		List<NotificationBean> beans = Arrays.asList(notice("n3", "{\"notificationID\":\"n3\",\"notificationType\":6,\"personID\":\"p1002\"}"));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		View row = new NotificationRecentAdapter(host, beans).getView(0, null, new ListView(host));
		// The follower's name is filled in after the row is built, so the text is polled.
		Tasks.await(() -> Screens.texts(row).contains("张三关注了你"));
	}

	/**
	 * The menu's shown name is set to its code, so tab texts show the codes.
	 */
	private static MPresetMenuMini menu(String id, String code) {
		MPresetMenuMini menu = new MPresetMenuMini();
		menu.setmID(id);
		menu.setCode(code);
		menu.setmName(code);
		return menu;
	}

	/**
	 * The three tabs of the home template mark that the main screen's bottom menu has arrived.
	 */
	private static void awaitBottomMenu(ActivityController<MainActivity> main) {
		Tasks.await(() -> Screens.texts(main.get().getTabHost()).containsAll(Arrays.asList("首页", "动态", "我的")));
	}

	/**
	 * Every notice is demo's in c100; the bean's own type is 0 while the JSON carries the type
	 * each row is drawn by.
	 */
	private static NotificationBean notice(String id, String json) {
		NotificationBean bean = new NotificationBean();
		bean.userID = "p1001";
		bean.communityID = "c100";
		bean.notificationID = id;
		bean.notificationType = 0;
		bean.notificationJson = json;
		return bean;
	}
}
