/*
 * Robolectric tests of the Me tab, PersonFragment hosted in MainActivity, with the demo user
 * signed in through SignIn.demoKept and StandInServer steered through its routes and the static
 * tables of ContactRoutes, FeedRoutes, MeRoutes and SignInRoutes. meTab keeps a one-entry bottom
 * menu in ConfigManager so MainActivity shows only the Me page. headers and rows then read the
 * card views and the menu titles out of that page's ListView. @Before and @After reset statics
 * shared from test to test: the kept bottom menu, FilePathUtil's cached roots, the storage state
 * and the image loader singleton, and they let loads still under way finish. Every test that swaps
 * a route or changes seeded data restores it in finally.
 */
package com.cydetia.view.me.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.ContactRoutes;
import com.cydetia.server.FeedRoutes;
import com.cydetia.server.MeRoutes;
import com.cydetia.server.SignInRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.server.StandInServer.Route;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.adapter.MeNewAdapter;
import com.cydetia.view.me.view.PersonMessageView;
import com.cydetia.view.me.view.PersonMessageViewWangzi;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.setting.ui.SendingActivity;
import com.cydetia.view.setting.ui.SettingActivity;
import com.cydetia.view.yixincaifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab (PersonFragment) on the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-mdpi")
public class PersonFragmentTest {

	/**
	 * The route that serves the personal page's layout; the kept-layout test wraps it to hold its
	 * answer back.
	 */
	private static final String SOURCE = "/cydetia_mobile/person/center/source";
	/**
	 * The route that takes new posts; made to fail so that posts end up in the send queue.
	 */
	private static final String INSERT = "/cydetia_mobile/feed/insert";

	private final Application app = RuntimeEnvironment.getApplication();

	/** The bottom menu held (in a static) before the test: later tests' main screens find it again. */
	private List<MPresetMenuMini> bottomsBefore;

	@Before
	public void freshStorage() throws Exception {
		// Saved before any test changes it, so settle can put it back.
		bottomsBefore = ConfigManager.bottoms;
		// each test is a fresh app: storage mounted, no folders or picture cache from the test before
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reflection clears FilePathUtil's static app_root and cydetia_root, so the paths are
		// worked out again for this test's mounted storage instead of reusing the previous test's.
		for (String root : new String[] { "app_root", "cydetia_root" }) {
			Field field = FilePathUtil.class.getDeclaredField(root);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The library's loader is a process-wide singleton that outlives a test; destroying it
		// makes the app set it up anew.
		if (ImageLoader.isInitedLoadImage()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}
	}

	@After
	public void settle() {
		ConfigManager.bottoms = bottomsBefore;
		// the page's loads still on their way end here, not in the next test
		for (int i = 0; i < 3; i++) {
			Tasks.settle();
		}
		if (ImageLoader.isInitedLoadImage()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}
	}

	/** The main screen with the Me tab ("header.bottomMenu.presonCenter") as its only tab. */
	private MainActivity openMeTab() {
		// Returns the activity already through setup, for tests that need no lifecycle control.
		return meTab().get();
	}

	private ActivityController<MainActivity> meTab() {
		// The code "header.bottomMenu.presonCenter" is what selects PersonFragment, and mID
		// becomes its fragment tag, as the assertion below checks.
		MPresetMenuMini me = new MPresetMenuMini();
		me.setmID("menu-me");
		me.setCode("header.bottomMenu.presonCenter");
		me.setmName("我的");
		// The menu must be kept before the activity is built, because MainActivity reads it during
		// setup to make its tabs.
		ConfigManager.keepBottoms(app, Collections.singletonList(me));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Fails at once if the tag holds no PersonFragment, rather than failing later on a missing
		// view.
		assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("menu-me") instanceof PersonFragment);
		return main;
	}

	/** The list's header views of a type, in order. */
	private static <T extends View> List<T> headers(ListView list, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A ListView with headers wraps its adapter in a HeaderViewListAdapter; positions below
		// getHeaderViewsCount are headers, and getView hands back the header view itself, ignoring
		// convertView.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View view = adapter.getView(i, null, list);
			if (type.isInstance(view)) {
				found.add(type.cast(view));
			}
		}
		return found;
	}

	private static <T extends View> T header(ListView list, Class<T> type) {
		List<T> found = headers(list, type);
		// null when the list has no header of that type.
		return found.isEmpty() ? null : found.get(0);
	}

	/** The menu rows' titles ("" for a gap). */
	private static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Unwraps to MeNewAdapter to read each row's model; its positions leave out the headers,
		// so callers add getHeaderViewsCount to get a list position.
		MeNewAdapter adapter = (MeNewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			String title = adapter.getItem(i).getApplyElement().getShow_title();
			// A gap row has no title; keeping "" for it keeps the indexes in step with the adapter
			// positions.
			titles.add(title == null ? "" : title);
		}
		return titles;
	}

	/** The community's preset menus, received as the portal's home template load receives them. */
	private void receiveMenus() {
		// The reference carries the result from the callback to the polling test.
		AtomicReference<List<PresetMenu>> menus = new AtomicReference<List<PresetMenu>>();
		// Menus of community c100; the tests call this before opening the tab so the preset menus
		// have already been received.
		ServiceFactory.getTopicService(app).receive("c100", new DataCallbackHandler<Void, Void, List<PresetMenu>>() {
			@Override
			public void onSuccess(List<PresetMenu> result) {
				menus.set(result);
			}
		});
		// Blocks until the callback has run.
		Tasks.await(() -> menus.get() != null);
	}

	private static String toastText() {
		// Gives "" when no toast has been shown since the last reset, so a contains check fails
		// plainly rather than throwing.
		return ShadowToast.getLatestToast() == null ? "" : Screens.texts(ShadowToast.getLatestToast().getView()).toString();
	}

	@Test
	public void theMeTabShowsTheCardAndTheMenuRowsOfThePersonalPage() {
		StandInServer server = SignIn.demoKept(app);
		Person demo = server.persons.get("p1001");
		// sex 1 shows as "♂" on the card, as checked below.
		demo.sex = 1;
		demo.desc = "为人民服务";
		receiveMenus();
		try {
			MainActivity main = openMeTab();
			ListView list = (ListView) main.findViewById(R.id.listView);
			PersonMessageView card = header(list, PersonMessageView.class);
			// The description arrives with the person's data, so waiting for it means the card is
			// filled.
			Tasks.await(() -> "为人民服务".equals(card.getDescView().getText().toString()));
			Screens.show("me-tab", main);
			assertEquals("演示用户", card.getNameView().getText().toString());
			assertEquals(View.VISIBLE, card.getSexView().getVisibility());
			assertEquals("♂", card.getSexView().getText().toString());
			// the layout's list rows, a gap row between them; the phone is bound, so no prompt
			assertEquals(Arrays.asList("我发的消息", "我的收藏", "", "发送队列"), rows(list));
			assertEquals(View.GONE, main.findViewById(R.id.propmtRL).getVisibility());
			// the layout is kept for the next visit
			File kept = new File(Configuration.getPersonalSourceFilePath(app));
			assertTrue(kept.exists());

			// a row opens its menu
			int queue = list.getHeaderViewsCount() + 3;
			list.getAdapter().getView(queue, null, list).performClick();
			assertEquals(SendingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// the top bar's right side opens the settings
			main.findViewById(R.id.topbar_right).performClick();
			assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// The server's persons outlive the test, so the changed fields are cleared again.
			demo.sex = null;
			demo.desc = null;
		}
	}

	@Test
	public void theSendQueueRowCountsTheFailedPostsUntilTheQueueIsEmptied() {
		StandInServer server = SignIn.demoKept(app);
		receiveMenus();
		// Reads the local upload table that UploadService writes to.
		UploadDao dao = new UploadDao(app);
		// two posts fail to send while the server is down
		Route insert = server.route(INSERT);
		// Every insert is answered with status 500 and code 9000.
		server.route(INSERT, request -> StandInServer.error(500, 9000, "down"));
		try {
			for (int i = 1; i <= 2; i++) {
				UploadFeedBean post = new UploadFeedBean();
				post.feedID = "local-" + i;
				post.userID = "p1001";
				post.communityID = "c100";
				post.feed = JSONUtil.parseJSON("{\"content\":\"周报" + i + "\",\"infoType\":\"1\"}", MFeed.class);
				// Each post is sent as its own start command with startId i, messageType 0 and the
				// bean in "uploadFeedBean".
				Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class)
						.putExtra("messageType", 0).putExtra("uploadFeedBean", post)).create().startCommand(0, i);
			}
			// Waits until both stored uploads have failed and carry messageStatus 2.
			Tasks.await(() -> dao.findUploadByUid("p1001", "c100").stream().filter(u -> u.messageStatus == 2).count() == 2);
		} finally {
			// The route is restored before the tab opens, so nothing after this point sees
			// failures.
			server.route(INSERT, insert);
		}
		ActivityController<MainActivity> controller = meTab();
		MainActivity main = controller.get();
		ListView list = (ListView) main.findViewById(R.id.listView);
		Tasks.await(() -> rows(list).contains("发送队列"));
		// Finds the row by its title rather than a fixed index, because the row order comes from
		// the server's layout.
		int queue = list.getHeaderViewsCount() + rows(list).indexOf("发送队列");
		TextView count = (TextView) list.getAdapter().getView(queue, null, list).findViewById(R.id.sendNum);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("2", count.getText().toString());

		// the row opens the queue, where both are dropped; back on the Me tab the row counts none
		list.getAdapter().getView(queue, null, list).performClick();
		// Builds the queue screen from the intent the row's tap started.
		SendingActivity sending = Robolectric.buildActivity(SendingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView sent = (ListView) sending.findViewById(R.id.sending_lv);
		for (int i = 0; i < 2; i++) {
			// Always row 0: each confirmed delete removes the top row, so the second pass hits the
			// one left.
			sent.performItemClick(sent.getChildAt(0), 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
		}
		assertEquals(0, dao.findUploadCountByUid("p1001", "c100"));
		// Pausing and resuming the main screen is what makes the row read the count again here.
		controller.pause().resume();
		count = (TextView) list.getAdapter().getView(queue, null, list).findViewById(R.id.sendNum);
		// With nothing queued the count is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, count.getVisibility());
	}

	@Test
	public void myFeedsAndFavouritesListTheirFeedsAndOpenThem() throws Exception {
		SignIn.demoKept(app);
		// nanoTime gives an id no other test uses; the current time makes it the newest feed.
		FeedRoutes.Feed mine = new FeedRoutes.Feed("t" + System.nanoTime(), "c100", "p1001", System.currentTimeMillis());
		mine.infoType = "1";
		mine.content = "我自己的动态";
		FeedRoutes.FEEDS.put(mine.feedID, mine);
		// The demo user favourites the seeded feed f1001.
		FeedRoutes.FEEDS.get("f1001").favorites.add("p1001");
		receiveMenus();
		try {
			MainActivity main = openMeTab();
			ListView list = (ListView) main.findViewById(R.id.listView);
			Tasks.await(() -> rows(list).containsAll(Arrays.asList("我发的消息", "我的收藏")));
			// Opens "my posts" by finding its row position from the title.
			list.getAdapter().getView(list.getHeaderViewsCount() + rows(list).indexOf("我发的消息"), null, list).performClick();
			// demo's own feeds, the latest first (other tests may have published some)
			List<String> listed = openedFeeds(main);
			assertEquals(mine.feedID, listed.get(0));
			// f1001 and f1002 are seeded feeds by someone else, so they must not show among the
			// demo user's own.
			assertFalse(listed.contains("f1001") || listed.contains("f1002"));
			list.getAdapter().getView(list.getHeaderViewsCount() + rows(list).indexOf("我的收藏"), null, list).performClick();
			assertEquals(Collections.singletonList("f1001"), openedFeeds(main));
		} finally {
			FeedRoutes.FEEDS.remove(mine.feedID);
			FeedRoutes.FEEDS.get("f1001").favorites.remove("p1001");
		}
	}

	/** The feeds of the list screen the main screen opened; its first row opens that feed. */
	@SuppressWarnings("unchecked")
	private List<String> openedFeeds(MainActivity main) throws Exception {
		// Both rows open a MyFeedActivity subclass; its class is read from the started intent and
		// built with that intent.
		Intent opened = shadowOf(main).getNextStartedActivity();
		MyFeedActivity screen = Robolectric.buildActivity(
				(Class<? extends MyFeedActivity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
		ListView feeds = (ListView) screen.findViewById(R.id.feed_lv);
		List<String> ids = new ArrayList<String>();
		// Waits until at least one data row exists beyond the header and footer views.
		Tasks.await(() -> feeds.getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
		// Only positions between headers and footers hold MViewFeed items.
		for (int i = feeds.getHeaderViewsCount(); i < feeds.getCount() - feeds.getFooterViewsCount(); i++) {
			ids.add(((MViewFeed) feeds.getItemAtPosition(i)).getFeed().getFeedID());
		}
		// The picture is named after the "show_title" extra the row passed.
		Screens.show("list-" + opened.getStringExtra("show_title"), screen);
		// Tapping the first data row must open DetailActivity for the first listed feed.
		feeds.getAdapter().getView(feeds.getHeaderViewsCount(), null, feeds).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ids.get(0), detail.getStringExtra("feedID"));
		return ids;
	}

	@Test
	public void theKeptLayoutShowsFirstUntilTheServerAnswers() throws Exception {
		StandInServer server = SignIn.demoKept(app);
		File kept = new File(Configuration.getPersonalSourceFilePath(app));
		// The folders were cleared in freshStorage, so they are made again before writing.
		kept.getParentFile().mkdirs();
		// A minimal kept layout: one list row holding one element titled "上次的菜单", which must be
		// replaced once the server answers.
		Files.write(kept.toPath(), ("{\"portalRowList\":[{\"portalRowType\":\"PORTALROWTYPE_APPLAY_LIST\","
				+ "\"applyElementList\":[{\"uniqueCode\":\"sm.menu.old\",\"show_title\":\"上次的菜单\"}]}]}")
				.getBytes(StandardCharsets.UTF_8));
		// the server holds its answer until the kept layout has been seen
		CountDownLatch gate = new CountDownLatch(1);
		// The original handler; the wrapper waits on the gate for up to 10 seconds, then answers
		// through it.
		Route source = server.route(SOURCE);
		server.route(SOURCE, request -> {
			try {
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return source.handle(request);
		});
		try {
			MainActivity main = openMeTab();
			ListView list = (ListView) main.findViewById(R.id.listView);
			// The name on the card shows that the page has been drawn while the server is still
			// held back.
			Tasks.await(() -> "演示用户".equals(header(list, PersonMessageView.class).getNameView().getText().toString()));
			assertEquals(Collections.singletonList("上次的菜单"), rows(list));
			// Releases the server's answer.
			gate.countDown();
			Tasks.await(() -> rows(list).contains("发送队列"));
			assertFalse(rows(list).contains("上次的菜单"));
			// The server's layout is written over the kept file.
			assertFalse(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("上次的菜单"));
		} finally {
			// Counted down again in case an assertion failed first, so the server thread is never
			// left waiting.
			gate.countDown();
			server.route(SOURCE, source);
		}
	}

	@Test
	public void aWangziLayoutShowsTheKeptBadgesAndItsToolbarEntriesOpenTheirMenus() {
		StandInServer server = SignIn.demoKept(app);
		Person demo = server.persons.get("p1001");
		String mobile = demo.mobile;
		// Replaces c100's page with a Wangzi card, a toolbar of two entries (the second names no
		// icon and points at "m-no-such-menu") and a one-element list.
		MeRoutes.PAGES.put("c100", Arrays.<Object>asList(
				MeRoutes.row("PERSONAL_SPACE_CARD_WANGZ"),
				MeRoutes.row("PORTALROWTYPE_APPLAY_TOOLBAR",
						MeRoutes.element("sm.menu.my.feed.favorites", "我的收藏", "common_iconLeft26_news", "m-favorites"),
						MeRoutes.element("store.menu.myScore", "我的积分", null, "m-no-such-menu")),
				MeRoutes.row("PORTALROWTYPE_APPLAY_LIST",
						MeRoutes.element("sm.menu.my.feeds", "我发的消息", "icon_topic_default", "m-my-feeds"))));
		MeRoutes.BADGES.remove("p1001");
		// Each badge gets a picture of one colour on the server.
		MeRoutes.addBadge(server, "p1001", "b1", "优秀党员", new Color(0xD3, 0x2F, 0x2F));
		MeRoutes.addBadge(server, "p1001", "b2", "志愿者", new Color(0x38, 0x8E, 0x3C));
		receiveMenus();
		// With no phone bound the prompt under the card must show.
		demo.mobile = null;
		try {
			// the badges were fetched on an earlier visit and kept on the device
			AtomicReference<MReturnData<List<MBadgePerson>>> fetched = new AtomicReference<MReturnData<List<MBadgePerson>>>();
			// Fetches the badges once beforehand, so they are already kept on the device when the
			// page opens.
			ServiceFactory.getBadgePersonService(app).getOneBadgePerson("p1001", "c100",
					new DataCallbackHandler<Void, Void, MReturnData<List<MBadgePerson>>>() {
						@Override
						public void onSuccess(MReturnData<List<MBadgePerson>> result) {
							fetched.set(result);
						}
					});
			Tasks.await(() -> fetched.get() != null);

			MainActivity main = openMeTab();
			ListView list = (ListView) main.findViewById(R.id.listView);
			Tasks.await(() -> rows(list).contains("我发的消息"));
			// the Wangzi card takes the place of the standard one
			PersonMessageViewWangzi card = header(list, PersonMessageViewWangzi.class);
			// The Wangzi card is a PersonMessageView too, and it is the only one among the
			// headers.
			assertEquals(Collections.singletonList(card), headers(list, PersonMessageView.class));
			Tasks.await(() -> "演示用户".equals(card.getNameView().getText().toString()));
			assertEquals(View.VISIBLE, card.getBadgesView().getVisibility());
			assertEquals(2, card.getBadgesView().getChildCount());
			// each badge's picture is fetched once and shown
			for (int i = 0; i < 2; i++) {
				View badge = card.getBadgesView().getChildAt(i).findViewById(R.id.iv_image);
				// A badge's picture counts as shown once its background is set.
				Tasks.await(() -> badge.getBackground() != null);
			}
			// No description was set, so its view is GONE.
			assertEquals(View.GONE, card.getDescView().getVisibility());
			// no phone bound: the prompt under the card asks for one
			assertEquals(View.VISIBLE, main.findViewById(R.id.propmtRL).getVisibility());
			Screens.show("me-tab-wangzi", main);

			ViewGroup strip = (ViewGroup) main.findViewById(R.id.ll_operate_views);
			assertEquals(2, strip.getChildCount());
			// each entry: its icon (a default one when it names none) over its title
			assertEquals(Arrays.asList("▤", "我的收藏"), Screens.texts(strip.getChildAt(0)));
			assertEquals(Arrays.asList("▦", "我的积分"), Screens.texts(strip.getChildAt(1)));
			strip.getChildAt(0).performClick();
			assertEquals(PersonFavActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			ShadowToast.reset();
			strip.getChildAt(1).performClick();
			// The entry whose menu does not exist only shows a toast and starts nothing.
			assertEquals("暂无客服", ShadowToast.getTextOfLatestToast());
		} finally {
			MeRoutes.PAGES.remove("c100");
			MeRoutes.BADGES.remove("p1001");
			demo.mobile = mobile;
		}
	}

	/** The stand-in's answer to a post of value to the form page's address. */
	private static String post(String url, String value) throws Exception {
		// Posts a form with one "value" field; try-with-resources closes the response.
		try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url)
				.post(new okhttp3.FormBody.Builder().add("value", value).build()).build()).execute()) {
			return response.body().string();
		}
	}

	@Test
	public void theInformationPromptOpensTheFormUntilItIsFilledAndTheCardShowsTheSignInLevel() throws Exception {
		SignIn.demoKept(app);
		ConfigManager.bottoms = null; // the home template brings the tabs; the portal enters the community first
		// One sign-in by p1001 dated today.
		SignInRoutes.Sign sign = new SignInRoutes.Sign("p1001", LocalDate.now(), "微笑", "0,0", 1);
		// Makes c100's sign list on first use, then adds to it.
		SignInRoutes.SIGNS.computeIfAbsent("c100", k -> new CopyOnWriteArrayList<SignInRoutes.Sign>()).add(sign);
		try {
			// the main screen shows its tabs anew once the home template has brought them
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			// Waits both for the form id to be cached under "ColInfoFormID_c100" and for the tab
			// labelled "我的" to appear.
			Tasks.await(() -> "form-c100".equals(DJCacheUtil.read("ColInfoFormID_c100"))
					&& Screens.texts(controller.get().getTabHost()).contains("我的"));
			MainActivity main = controller.get();
			// The home template names the Me tab "m-me".
			main.getTabHost().setCurrentTabByTag("m-me");
			Tasks.await(() -> main.getSupportFragmentManager().findFragmentByTag("m-me") != null);
			View page = main.getSupportFragmentManager().findFragmentByTag("m-me").getView();
			PersonMessageView card = header((ListView) page.findViewById(R.id.listView), PersonMessageView.class);
			// one sign-in today: level 2, one point of the hundred it needs
			Tasks.await(() -> "1/100".equals(card.getIntegralView().getText().toString()));
			assertEquals("2", card.getLevelView().getText().toString());
			// The information prompt shows while the form is not filled.
			assertEquals(View.VISIBLE, page.findViewById(R.id.propmtRL_collect).getVisibility());

			page.findViewById(R.id.propmtRL_collect).performClick();
			ShadowActivity.IntentForResult form = shadowOf(main).getNextStartedActivityForResult();
			// The form opens for a result with category 22 and may be skipped.
			assertEquals(22, form.intent.getIntExtra("category", 0));
			assertTrue(form.intent.getBooleanExtra("canSkip", false));
			WebActivity web = Robolectric.buildActivity(WebActivity.class, form.intent).setup().get();
			// The WebView is the first child of the webView container.
			android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
			// The last URL the shadow WebView was asked to load.
			String url = shadowOf(view).getLastLoadedUrl();
			assertTrue(url, url.contains("formID=form-c100"));
			// an empty answer gets the form again; a real one is kept and handed to the app
			assertFalse(post(url, " ").contains("saveFormFeed"));
			assertFalse(ContactRoutes.FORM_RECORDS.containsKey("form-c100"));
			assertTrue(post(url, "演示用户的信息").contains("injs.saveFormFeed('0','form-c100','form-c100-1'"));
			((DefaultInJavaScript) shadowOf(view).getJavascriptInterface("injs")).saveFormFeed("0", "form-c100", "form-c100-1", "演示用户的信息");
			// Hands the form screen's result back to the main screen, which then hides the prompt.
			shadowOf(main).receiveResult(form.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
			Tasks.await(() -> page.findViewById(R.id.propmtRL_collect).getVisibility() == View.GONE);

			// the own card's "more" now shows what was filled in
			PersonActivity own = Robolectric.buildActivity(PersonActivity.class,
					new Intent(app, PersonActivity.class).putExtra("personID", "p1001")).setup().get();
			ListView info = (ListView) own.findViewById(R.id.person_info_lv);
			// Waits for the first info row to be drawn with its "more" part visible.
			Tasks.await(() -> info.getChildCount() > 0 && info.getChildAt(0).findViewById(R.id.rl_more).getVisibility() == View.VISIBLE);
			info.getChildAt(0).findViewById(R.id.tv_more).performClick();
			// "more" opens a web page; fetching its URL shows the saved answer as a paragraph.
			String more = shadowOf(own).getNextStartedActivity().getStringExtra("web_url");
			try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(more).build()).execute()) {
				assertTrue(response.body().string().contains("<p>演示用户的信息</p>"));
			}
		} finally {
			// Removes the seeded sign-in and the stored form record.
			SignInRoutes.SIGNS.get("c100").remove(sign);
			ContactRoutes.FORM_RECORDS.remove("form-c100");
		}
	}

	/** A real JPEG picture of one colour. */
	private static File picture(File file, Color color) throws Exception {
		// 320 x 240, filled pixel by pixel, written as a real JPEG so the app can decode it.
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		// The folder may not exist yet on cleared storage.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
		return file;
	}

	@Test
	public void changingTheAvatarUploadsThePickedPictureAndShowsIt() throws Exception {
		StandInServer server = SignIn.demoKept(app);
		// Starts with no avatar recorded for p1001.
		ContactRoutes.AVATARS.remove("p1001");
		MainActivity main = openMeTab();
		ListView list = (ListView) main.findViewById(R.id.listView);
		PersonMessageView card = header(list, PersonMessageView.class);
		Tasks.await(() -> "演示用户".equals(card.getNameView().getText().toString()));
		PersonFragment page = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("menu-me");

		// a trial user is asked to sign in, and no picker opens
		Configuration.setMISEXP(app, Configuration.ExpState.ExpStateFormal);
		ShadowToast.reset();
		ShadowDialog.reset();
		card.getHeadView().performClick();
		assertTrue(toastText().contains("请先登录"));
		assertEquals(null, ShadowDialog.getLatestDialog());
		// Back to ExpStateNo so the next tap opens the choices.
		Configuration.setMISEXP(app, Configuration.ExpState.ExpStateNo);
		// a second tap on the same view within a second is taken as a double tap and dropped
		Thread.sleep(1100);

		// the album, then the crop of 204 x 204
		card.getHeadView().performClick();
		Dialog choices = ShadowDialog.getLatestDialog();
		ListView items = (ListView) choices.findViewById(R.id.content_list);
		// Finds the album item by its text; if it is missing, album stays -1.
		int album = -1;
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			album = "相册".equals(items.getAdapter().getItem(i)) ? i : album;
		}
		items.performItemClick(items.getAdapter().getView(album, null, items), album, album);
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = picture(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.jpg"), new Color(0xE6, 0x51, 0x00));
		// Returns the picked file as the pick's result; the fragment then asks for a crop.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(204, crop.intent.getIntExtra("outputX", 0));
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No crop app runs, so the cropped picture is written where the crop intent asked.
		picture(new File(output.getPath()), new Color(0xE6, 0x51, 0x00));
		Drawable before = card.getHeadView().getDrawable();
		ShadowToast.reset();
		// The data is null because the cropped file is read from the output path.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

		// uploaded to the CDN, then made the person's avatar; the card shows the new picture
		Tasks.await(() -> toastText().contains("上传成功"));
		// The upload leaves a picture key as the person's avatar.
		String key = ContactRoutes.AVATARS.get("p1001");
		assertNotNull(key);
		// The server holds bytes under that key.
		assertTrue(server.pictures.get(key).length > 0);
		assertTrue(card.getHeadView().getDrawable() instanceof BitmapDrawable);
		assertTrue(card.getHeadView().getDrawable() != before);
		// The new picture is the 204-wide crop.
		assertEquals(204, ((BitmapDrawable) card.getHeadView().getDrawable()).getBitmap().getWidth());
		Screens.show("me-tab-avatar", main);

		// the server refuses the next one: a toast, and the card keeps the picture it shows
		Route upload = server.route("/cydetia_mobile/avatar/upload");
		// The next upload is refused with status 500 and code 3000.
		server.route("/cydetia_mobile/avatar/upload", request -> StandInServer.error(500, 3000, "storage full"));
		try {
			Drawable shown = card.getHeadView().getDrawable();
			ShadowToast.reset();
			// Delivers a result straight to the fragment rather than going through the picker and
			// crop again.
			page.onActivityResult(26, Activity.RESULT_OK, null);
			Tasks.await(() -> toastText().contains("头像保存失败，请重试"));
			// After a failed upload the card keeps the very drawable it showed.
			assertSame(shown, card.getHeadView().getDrawable());
			// The stored avatar key is unchanged.
			assertEquals(key, ContactRoutes.AVATARS.get("p1001"));
		} finally {
			// Restores the upload route for later tests.
			server.route("/cydetia_mobile/avatar/upload", upload);
		}
	}
}
