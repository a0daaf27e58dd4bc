/*
 * Robolectric screen tests of the feed features, run against a StandInServer whose static
 * FeedRoutes.FEEDS map the tests both fill and inspect. Each test signs in with the kept demo
 * account and drives real activities by clicking their views. Answers from opened screens are
 * handed back with receiveResult, and Tasks.await polls until the server state or the view has
 * changed. Publishing flows end in a started UploadService intent; the tests build and run that
 * service themselves, then find the resulting feed with sentFeed or formFeed. Helpers turn a feed
 * ID into a list row, and a compose-bar button into a full round trip through the screen it opens.
 */
package com.cydetia.view.feed.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.FeedRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.PictureCache;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.view.AttachView;
import com.cydetia.view.im.model.FeedMessageContent;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.share.ui.ShareActivity;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab, a feed's detail and readers, and the form feed, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-mdpi")
public class FeedScreensTest {

	/**
	 * The application Robolectric provides for this test, used for intents, resources, services
	 * and permissions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void signIn() {
		// a member of c100 (status 0): the feed's actions need no access check
		server = SignIn.demoKept(app);
	}

	/**
	 * Runs after every test, so images cached by one test are not found by the next.
	 */
	@After
	public void emptyThePictureCache() {
		PictureCache.empty();
	}

	/** A new feed of c100 for everyone, by the given person. */
	private static FeedRoutes.Feed newFeed(String authorID, String content) {
		// The nanoTime suffix keeps feed IDs distinct within a run. The creation time is now, so
		// the new feed sorts ahead of the older feeds f1001 and f1002.
		FeedRoutes.Feed feed = new FeedRoutes.Feed("t" + System.nanoTime(), "c100", authorID, System.currentTimeMillis());
		feed.infoType = "1";
		feed.content = content;
		// Putting the feed into FEEDS is what makes the server serve it to the screens under test.
		FeedRoutes.FEEDS.put(feed.feedID, feed);
		return feed;
	}

	private MFeed fetch(String feedID) {
		// The callback fills the AtomicReference, and Tasks.await polls it until a feed arrives;
		// an error answer never sets it.
		AtomicReference<MFeed> feed = new AtomicReference<MFeed>();
		ServiceFactory.getFeedService(app).getFeed(feedID, "c100", new DataCallbackHandler<Void, Void, MFeed>() {
			@Override
			public void onSuccess(MFeed result) {
				feed.set(result);
			}
		});
		Tasks.await(() -> feed.get() != null);
		return feed.get();
	}

	private static List<String> feedIDs(ListView list) {
		List<String> ids = new ArrayList<String>();
		// The adapter check comes first because the list may not have one yet. Only MViewFeed
		// items are collected, so header and footer rows are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof MViewFeed) {
				ids.add(((MViewFeed) item).getFeed().getFeedID());
			}
		}
		return ids;
	}

	private static View row(ListView list, String feedID) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof MViewFeed && feedID.equals(((MViewFeed) item).getFeed().getFeedID())) {
				// The row is built fresh through the adapter with no recycled view, so it is not
				// attached to the list; clicks on it still run the listeners the adapter set.
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + feedID);
	}

	/** The main screen with the feed tab as its one bottom menu. */
	private MainActivity feedTab() {
		// The settle comes first so that a previous main screen's pending template answer cannot
		// overwrite the config set on the next lines.
		Tasks.settle(); // an earlier main screen's home template has come
		// plaza 1 is what shows the plaza switch (plazaOn), which the feed tab test checks.
		ConfigManager.config = JSONUtil.parseJSON("{\"config\":{\"plaza\":1,\"hasSpace\":1}}", MCommunityComplate.class);
		MPresetMenuMini menu = new MPresetMenuMini();
		menu.setmID("menu-feed");
		menu.setCode("header.bottomMenu.allFeed");
		menu.setmName("动态");
		// A single bottom menu with code "header.bottomMenu.allFeed". Its mID "menu-feed" becomes
		// the fragment tag the first test looks up.
		ConfigManager.keepBottoms(app, Collections.singletonList(menu));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void theFeedTabListsTheFeedsLatestFirstAndSwitchesToThePlazaByPraise() {
		MainActivity main = feedTab();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("menu-feed") instanceof DynamicFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.plazaOn).getVisibility());

		ListView feeds = (ListView) main.findViewById(R.id.feed_lv);
		// f1001 and f1002 are feeds the server already holds; the wait covers the asynchronous
		// first load.
		Tasks.await(() -> feedIDs(feeds).containsAll(java.util.Arrays.asList("f1001", "f1002")));
		List<String> ids = feedIDs(feeds);
		assertTrue("the latest first", ids.indexOf("f1002") < ids.indexOf("f1001"));
		Screens.show("feed-tab", main);
		// Child 0 is the pull-to-refresh header; a height of 0 means it is folded away.
		assertEquals("the pull header is folded", 0, feeds.getChildAt(0).getHeight());
		assertTrue(Screens.texts(row(feeds, "f1002")).contains("本周例会纪要"));

		main.findViewById(R.id.hotfeed).performClick();
		// The plaza list is only added after hotfeed is tapped, so the test waits for it to exist.
		Tasks.await(() -> main.findViewById(R.id.plaza_lv) != null);
		ListView plaza = (ListView) main.findViewById(R.id.plaza_lv);
		Tasks.await(() -> feedIDs(plaza).containsAll(java.util.Arrays.asList("f1001", "f1002")));
		List<String> hot = feedIDs(plaza);
		// By praise, f1001 comes before f1002, the reverse of the latest-first order checked
		// above.
		assertTrue("the most praised first", hot.indexOf("f1001") < hot.indexOf("f1002"));
		assertEquals(View.GONE, ((View) feeds.getParent()).getVisibility());
		Screens.show("plaza", main);
		// opened again, the tab keeps the plaza chosen
		MainActivity again = feedTab();
		Tasks.await(() -> again.findViewById(R.id.plaza_lv) != null);
		assertTrue(again.findViewById(R.id.hotfeed).isSelected());

		// Back on the first main screen, tapping allfeed shows the feed list's container again.
		main.findViewById(R.id.allfeed).performClick();
		Tasks.await(() -> ((View) feeds.getParent()).getVisibility() == View.VISIBLE);
		row(feeds, "f1001").performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees the next
		// activity started.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f1001", detail.getStringExtra("feedID"));
	}

	@Test
	public void aForwardedItemOpensItsDetail() {
		FeedRoutes.Feed feed = newFeed("p1002", "看看这条");
		// The forwarded map describes the original feed; contentFwd holds its title and summary as
		// JSON.
		feed.forwarded.put("feedIDFwd", "f1002");
		feed.forwarded.put("sourceInfoIDFwd", "f1002");
		feed.forwarded.put("contentFwd", "{\"title\":\"本周例会纪要\",\"summary\":\"请各部门查看本周例会的要点。\"}");
		MainActivity main = feedTab();
		ListView feeds = (ListView) main.findViewById(R.id.feed_lv);
		Tasks.await(() -> feedIDs(feeds).contains(feed.feedID));
		// Only the forwarded block inside the row is clicked, not the row itself, and that click
		// opens BlogDetailActivity.
		row(feeds, feed.feedID).findViewById(R.id.blog_ll_fwd).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(BlogDetailActivity.class.getName(), open.getComponent().getClassName());
		BlogDetailActivity blog = Robolectric.buildActivity(BlogDetailActivity.class, open).setup().get();
		// The page loaded is the rich detail of f1002, the forwarded feed, not of the new feed
		// that carries it, with "&inApp=true" appended.
		assertEquals(Configuration.getRichFeedDetailUrl(app, "f1002", "c100") + "&inApp=true",
				shadowOf((WebView) blog.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(app.getString(R.string.title_blog_detail), ((TextView) blog.findViewById(R.id.topTitleTV)).getText().toString());
	}

	@Test
	public void theDetailLoadsTheRichPageAndPraisesAndKeepsTheFeed() {
		FeedRoutes.Feed feed = newFeed("p1002", "详情测试");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", feed.feedID)).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webView);
		// The rich page URL is loaded at setup, before the feed's own request has answered.
		assertEquals(Configuration.getRichFeedDetailUrl(app, feed.feedID, "c100") + "&inApp=true",
				shadowOf(web).getLastLoadedUrl());
		// The bottom bar becomes visible once the feed has loaded.
		Tasks.await(() -> detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		assertTrue("opening it reads it", feed.readers.contains("p1001"));
		Screens.show("detail", detail);
		detail.findViewById(R.id.bottom_comment_text).performClick();
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen is handed the whole MFeed as a Serializable extra.
		assertEquals(feed.feedID, ((MFeed) comment.getSerializableExtra("mFeed")).getFeedID());

		TextView praise = (TextView) detail.findViewById(R.id.bottom_praise_icon);
		// Each praise tap goes to the server and tells the page through javascript,
		// web.feedPraise(1) to add and web.feedPraise(-1) to take back.
		praise.performClick();
		Tasks.await(() -> feed.praisers.contains("p1001"));
		Tasks.await(() -> "javascript:web.feedPraise(1);".equals(shadowOf(web).getLastLoadedUrl()));
		// The praise icon's colour turns to color_fc667f while the feed is praised.
		assertEquals(app.getResources().getColor(R.color.color_fc667f), praise.getCurrentTextColor());
		praise.performClick();
		Tasks.await(() -> !feed.praisers.contains("p1001"));
		Tasks.await(() -> "javascript:web.feedPraise(-1);".equals(shadowOf(web).getLastLoadedUrl()));

		TextView favorite = (TextView) detail.findViewById(R.id.bottom_fav_icon);
		// Waiting on both the server and the icon colour covers the request and the screen update.
		favorite.performClick();
		Tasks.await(() -> feed.favorites.contains("p1001")
				&& favorite.getCurrentTextColor() == app.getResources().getColor(R.color.color_ff8833));
		// a second tap on the same button within a second is dropped: the other favourite button
		detail.findViewById(R.id.bottom_fav_ll2).performClick();
		// The second tap takes the favourite back; the icon returns to color_666666.
		Tasks.await(() -> !feed.favorites.contains("p1001")
				&& favorite.getCurrentTextColor() == app.getResources().getColor(R.color.color_666666));
	}

	@Test
	public void aLinkOnTheLoadedFeedPageOpensInAWebPage() {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", "f1001")).setup().get();
		Tasks.await(() -> detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		WebView web = (WebView) detail.findViewById(R.id.webView);
		// The URL of the feed page loaded in the WebView, needed to signal that this page has
		// finished.
		String page = shadowOf(web).getLastLoadedUrl();
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		String link = StandInServer.BASE + "news/2";
		// Until the feed page has finished loading, shouldOverrideUrlLoading returns false and the
		// link loads in place.
		assertFalse("before the page has loaded, in place", client.shouldOverrideUrlLoading(web, link));
		client.onPageFinished(web, page);
		// Once onPageFinished has run for the feed page, the same link is intercepted and opened
		// in WebActivity instead.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(com.cydetia.view.other.component.webview.ui.WebActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(link, open.getStringExtra("web_url"));
	}

	@Test
	public void theFeedPageLinksOpenItsReadersPraisersCommentsAndRange() throws Exception {
		FeedRoutes.Feed feed = newFeed("p1001", "给张三看的动态");
		// rangeType 1 with one person in rangePersons is the range that showRangeList opens.
		feed.rangeType = 1;
		feed.rangePersons.put("p1002", "张三");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", feed.feedID)).setup().get();
		Tasks.await(() -> detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		// The page's own calls through "dj".
		String ref = "{\"feedID\":\"" + feed.feedID + "\",\"communityID\":\"c100\"}";
		// The object the page reaches as "dj" is taken straight from the WebView's registered
		// JavaScript interfaces.
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("dj");
		// Calls and screens pair by index: each page call must start the screen at the same index.
		String[] calls = { "showReadList", "showPraiseList", "showCommentList", "showRangeList" };
		Class<?>[] screens = { FeedReadActionActivity.class, PraisePersonListActivity.class, CommentListActivity.class, PersonListActivity.class };
		Intent started = null;
		for (int i = 0; i < calls.length; i++) {
			// Each method is looked up by name and invoked with the same feed reference JSON, as
			// the page would call it.
			DJJavascriptImplOriginal.class.getMethod(calls[i], String.class).invoke(dj, ref);
			started = shadowOf(detail).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// started is the last intent, from showRangeList, so the range screen is built from it.
		PersonListActivity range = Robolectric.buildActivity(PersonListActivity.class, started).setup().get();
		// The title shows the number of range people in parentheses: one person gives " (1)".
		assertEquals(app.getString(R.string.person_list_person) + " (1)", ((TextView) range.findViewById(R.id.topTitleTV)).getText().toString());
		assertTrue(Screens.texts(range.getWindow().getDecorView()).contains("张三"));
	}

	@Test
	public void theAuthorDeletesTheFeedFromTheShareSheet() {
		FeedRoutes.Feed mine = newFeed("p1001", "要删除的动态");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", mine.feedID)).setup().get();
		// isMe is only known once the feed has loaded and its author matches the signed-in p1001,
		// so the test waits for both.
		Tasks.await(() -> detail.getShareUtils().isMe && detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.topbar_right).performClick();
		Intent sheet = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());
		assertTrue("the author may delete", sheet.getBooleanExtra("isMe", false));
		// RESULT_DELETE is handed back as if the share sheet had answered delete; the detail then
		// asks for confirmation.
		shadowOf(detail).receiveResult(sheet, ShareUtils.RESULT_DELETE, null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.prompt_push_detail),
				((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
		// Confirming deletes the feed on the server and closes the detail.
		confirm.findViewById(R.id.button_pos).performClick();
		Tasks.await(() -> mine.deleted && detail.isFinishing());

		// someone else's feed: no delete in the sheet, and the server refuses it
		FeedRoutes.Feed theirs = newFeed("p1002", "别人的动态");
		DetailActivity other = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", theirs.feedID)).setup().get();
		Tasks.await(() -> other.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		other.findViewById(R.id.topbar_right).performClick();
		// The default is true, so false here means the sheet was given isMe explicitly as false.
		assertFalse(shadowOf(other).getNextStartedActivity().getBooleanExtra("isMe", true));
		AtomicReference<Boolean> refused = new AtomicReference<Boolean>();
		// The service is called directly, past the screen, to show that the server itself refuses
		// another member's feed.
		ServiceFactory.getFeedService(app).deleteFeed(theirs.feedID, "c100",
				new DataCallbackHandler<Void, Void, com.cydetia.mobile.esn.model.common.MError>() {
					@Override
					public void onSuccess(com.cydetia.mobile.esn.model.common.MError result) {
						refused.set(false);
					}

					@Override
					public void onError(com.cydetia.android.base.exception.AppException e) {
						refused.set(true);
					}
				});
		Tasks.await(() -> refused.get() != null);
		assertTrue(refused.get());
		assertFalse(theirs.deleted);
	}

	@Test
	public void theReadersListLoadsPageByPageAndCorrectsTheCount() {
		FeedRoutes.Feed feed = newFeed("p1002", "很多人读过");
		// With 24 added readers, r01 to r24, the fetched count of 25 includes p1001, who is listed
		// first.
		for (int i = 1; i <= 24; i++) {
			feed.readers.add(String.format("r%02d", i));
		}
		MFeed read = fetch(feed.feedID);
		assertEquals(25, (int) read.getRead().getCount());
		// The count is set wrong on purpose; the screen replaces it with 25, as the title shows.
		read.getRead().setCount(3);
		FeedReadActionActivity readers = Robolectric.buildActivity(FeedReadActionActivity.class,
				new Intent(app, FeedReadActionActivity.class).putExtra("feed", read)).setup().get();
		ListView list = (ListView) readers.findViewById(R.id.person_lv);
		// The first page holds 20 readers.
		Tasks.await(() -> count(list) == 20);
		assertEquals("p1001", ((MActionPerson) list.getItemAtPosition(0)).getPersonID());
		TextView title = (TextView) readers.findViewById(R.id.topTitleTV);
		assertEquals("已读(25)", title.getText().toString());
		Screens.show("readers", readers);

		// The last row is the footer; its first child is what loads the next page.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		// The next page brings the remaining 5: 20 + 5 = 25, so r24 is at index 24.
		Tasks.await(() -> count(list) == 25);
		assertEquals("r24", ((MActionPerson) list.getItemAtPosition(24)).getPersonID());
	}

	private static int count(ListView list) {
		// The adapter count includes header and footer rows, so both are subtracted to count only
		// people.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void theFormFeedLoadsTheFormAndSendsAFormFeedOnSave() {
		TopicPreset form = new TopicPreset();
		form.settName("报名表");
		// The content "form7" is the form ID that goes into the edit URL.
		form.setContent("form7");
		NewFormActivity screen = Robolectric.buildActivity(NewFormActivity.class,
				new Intent(app, NewFormActivity.class).putExtra("topicPreset", form)).setup().get();
		// form_wv is a container; the WebView is its first child.
		android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) screen.findViewById(R.id.form_wv)).getChildAt(0);
		assertEquals(Configuration.getFormRecordEditUrl(app, "form7"), shadowOf(page).getLastLoadedUrl());
		assertEquals("报名表", ((TextView) screen.findViewById(R.id.topTitleTV)).getText().toString());

		// "send" asks the form to submit; the form answers through injs.saveFormFeed
		screen.findViewById(R.id.topbar_right).performClick();
		// Tapping send does not submit on its own. It loads javascript:toSubmit(), and the page
		// then calls back.
		assertEquals("javascript:toSubmit()", shadowOf(page).getLastLoadedUrl());
		((DefaultInJavaScript) shadowOf(page).getJavascriptInterface("injs")).saveFormFeed("0", "form7", "rec9", "张三的报名");
		Tasks.await(screen::isFinishing);
		// The screen only starts UploadService. Robolectric records the start without running it,
		// so the test builds the service and runs startCommand itself.
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		Tasks.await(() -> formFeed() != null);
		FeedRoutes.Feed sent = formFeed();
		assertEquals("提交了报名表", sent.content);
		// The sent feed links to the filled-in record through formRecordID=rec9.
		assertTrue(String.valueOf(sent.webs), String.valueOf(sent.webs).contains("formRecordID=rec9"));
	}

	/** The screen a compose-bar button opens, built, and its answer handed back to the publisher. */
	private void answer(Activity publisher, int button, java.util.function.Consumer<Activity> pick) {
		// The button's started intent is removed from the publisher's queue and used to build that
		// very screen.
		publisher.findViewById(button).performClick();
		Intent opened = shadowOf(publisher).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(classOf(opened), opened).setup().get();
		pick.accept(screen);
		// The chosen screen must finish on its own after pick; its result code and data are then
		// returned to the publisher as onActivityResult.
		assertTrue(screen.isFinishing());
		shadowOf(publisher).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) {
		try {
			// The activity class is found from the intent's component name; a missing class
			// becomes an AssertionError.
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private File picture() throws IOException {
		// A 32x32 PNG written to the cache directory; the nanoTime in the name keeps two pictures
		// in one test apart.
		File file = new File(app.getCacheDir(), "new-" + System.nanoTime() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}

	/** f1001's share sheet answered "forward", then the dialog's item (0 as a new post, 1 to a colleague). */
	private DetailActivity forward(int item) {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", "f1001")).setup().get();
		Tasks.await(() -> detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.topbar_right).performClick();
		// RESULT_TRANFORM answers the share sheet with forward, which opens a dialog listing the
		// ways to forward.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), ShareUtils.RESULT_TRANFORM, null);
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// Row 0 of the dialog's list is its title, so the item index is shifted by one: item 0 is
		// row 1.
		int row = item + 1; // under the title
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		return detail;
	}

	@Test
	public void aPlainFeedForwardedToAColleagueArrivesInTheChatWithItsText() {
		ConnectRongUtils.getTheIMToken(app);
		// Fetching the IM token connects the client; the wait ensures it is signed in as dj_p1001
		// before forwarding.
		Tasks.await(() -> "dj_p1001".equals(RongIMClient.getInstance().getCurrentUserId()));
		DetailActivity detail = forward(1);
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(ScopeOptionActivity.class.getName(), pick.getComponent().getClassName());
		// The picker's answer is result code 2 with a JSON map of chosen people keyed by person
		// ID.
		shadowOf(detail).receiveResult(pick, 2, new Intent().putExtra("result", "{\"p1002\":{\"pID\":\"p1002\",\"pName\":\"张三\"}}"));
		List<Message> sent = new ArrayList<Message>();
		// The latest message in the private conversation with dj_p1002 is the forwarded card.
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "dj_p1002", 1,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						sent.addAll(messages);
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
					}
				});
		FeedMessageContent card = (FeedMessageContent) sent.get(0).getContent();
		// The card's title is the feed's text, and its extra is the feed ID.
		assertEquals("欢迎来到示例公司的动态！[开心]", card.getTitle());
		assertEquals("f1001", card.getExtra());
	}

	@Test
	public void aFeedForwardedAsANewPostCarriesItsCard() {
		DetailActivity detail = forward(0);
		Intent open = shadowOf(detail).getNextStartedActivity();
		NewActivity screen = Robolectric.buildActivity(NewActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.comment_et)).setText("转给大家看看");
		screen.findViewById(R.id.topbar_right).performClick();
		// Sending starts UploadService, which the test runs itself to reach the server.
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Tasks.await(() -> sentFeed("转给大家看看") != null);
		// The first entry of webs is a map with the forwarded feed's url and title.
		java.util.Map<?, ?> link = (java.util.Map<?, ?>) ((List<?>) sentFeed("转给大家看看").webs).get(0);
		assertTrue(String.valueOf(link.get("url")).contains("feedID=f1001"));
		// a plain feed has no rich text: the card carries the title the share prepares
		assertEquals("欢迎来到示例公司的动态！[开心]", link.get("title"));
	}

	@Test
	public void aRecordedNoteIsPublishedWithItsFileName() throws IOException {
		// The recorder needs the audio permission and mounted external storage.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		NewActivity screen = Robolectric.buildActivity(NewActivity.class).setup().get();
		answer(screen, R.id.new_record_ll, recorder -> {
			recorder.findViewById(R.id.screen_empty).performClick();
			recorder.findViewById(R.id.topbar_right).performClick();
		});
		// The recording's path is the first entry in the attach list once the recorder has
		// answered.
		File note = new File(((AttachView) screen.findViewById(R.id.view_attach)).getAttachList().get(0).filePath);
		// no microphone here: these bytes stand in for what it recorded
		java.nio.file.Files.write(note.toPath(), new byte[] { 1, 2, 3 });
		((EditText) screen.findViewById(R.id.comment_et)).setText("听听这段录音");
		screen.findViewById(R.id.topbar_right).performClick();
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Tasks.await(() -> sentFeed("听听这段录音") != null);
		java.util.Map<?, ?> sent = (java.util.Map<?, ?>) ((List<?>) sentFeed("听听这段录音").cdnAtts).get(0);
		// The value is compared with a Double, 2.0, rather than an int.
		assertEquals(2.0, sent.get("fileType"));
		assertEquals(note.getName(), sent.get("fileName"));
	}

	/** The device may be located, and was last located there. */
	private void deviceAt(double latitude, double longitude) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The fix is stamped with the current time.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void aFeedTheServerRefusesIsReportedUnsentAndStaysQueued() {
		deviceAt(30.5, 114.3);
		List<Intent> told = new CopyOnWriteArrayList<Intent>();
		// The receiver collects every broadcast with action "message" sent while the upload runs.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				told.add(intent);
			}
		}, new IntentFilter("message"));
		NewActivity screen = Robolectric.buildActivity(NewActivity.class).setup().get();
		// The map screen confirms the device's current place, so the feed has a place and nothing
		// else.
		answer(screen, R.id.button_nav, map -> map.findViewById(R.id.topbar_right).performClick());
		screen.findViewById(R.id.topbar_right).performClick();
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// only a place: the server takes no feed without text, pictures or links
		Tasks.await(() -> told.size() == 2);
		assertEquals("message_send_fail", told.get(1).getStringExtra("type"));
		// After the refusal the feed is still in the upload table for p1001 in c100.
		assertEquals(1, new UploadDao(app).findUploadCountByUid("p1001", "c100"));
	}

	@Test
	public void aFeedWithPicturesATopicAndTheDevicesLocationIsPublishedInItsPresetTopicAndAnEmptyOneRefused() throws IOException {
		deviceAt(31.23, 121.47);
		TopicPreset notice = new TopicPreset();
		notice.settID("t-notice");
		notice.settName("通知公告");
		MainActivity main = feedTab();
		// Opening the preset topic from the main screen starts NewActivity titled with the topic.
		IntentUtil.openNewIntent(main, notice);
		Intent open = shadowOf(main).getNextStartedActivity();
		NewActivity empty = Robolectric.buildActivity(NewActivity.class, open).setup().get();
		assertEquals("通知公告", ((TextView) empty.findViewById(R.id.topTitleTV)).getText().toString());
		// An empty feed is refused with the tips_no_empty toast, and the screen stays open.
		empty.findViewById(R.id.topbar_right).performClick();
		assertEquals(app.getString(R.string.tips_no_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// A fresh screen from the same intent gets the real feed.
		NewActivity screen = Robolectric.buildActivity(NewActivity.class, open).setup().get();

		EditText text = (EditText) screen.findViewById(R.id.comment_et);
		text.setText("新的动态");
		// The cursor goes to the end so the chosen topic is added after the text; the content
		// becomes "新的动态#通知公告#".
		text.setSelection(text.length());
		AttachView attach = (AttachView) screen.findViewById(R.id.view_attach);
		attach.onCapture(Arrays.asList(picture().getPath(), picture().getPath()));
		answer(screen, R.id.button_topic, topics -> {
			ListView list = (ListView) topics.findViewById(R.id.praise_person_lv);
			Tasks.await(() -> list.getAdapter() != null && list.getCount() > 0);
			// The preset topic is offered first, wrapped in # marks.
			assertEquals("#通知公告#", list.getItemAtPosition(0));
			shadowOf(list).performItemClick(0);
		});
		answer(screen, R.id.button_nav, map -> map.findViewById(R.id.topbar_right).performClick());
		// The place shows the coordinates with five decimals: 31.23 becomes "31.23000".
		assertEquals("31.23000, 121.47000", ((TextView) screen.findViewById(R.id.location_name)).getText().toString());
		Screens.show("new-feed", screen);

		screen.findViewById(R.id.topbar_right).performClick();
		assertTrue(screen.isFinishing());
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Tasks.await(() -> sentFeed("新的动态") != null);
		// The wait matches the plain text as a prefix; the stored content has the topic appended,
		// as this lookup shows.
		FeedRoutes.Feed sent = sentFeed("新的动态#通知公告#");
		assertEquals("t-notice", sent.tagID);
		assertEquals(2, ((List<?>) sent.cdnAtts).size());
		// lbs carries the device's location, here its longitude 121.47.
		assertTrue(String.valueOf(sent.lbs), String.valueOf(sent.lbs).contains("121.47"));

		ListView feeds = (ListView) main.findViewById(R.id.feed_lv);
		// The main screen's feed list takes up the new feed.
		Tasks.await(() -> feedIDs(feeds).contains(sent.feedID));
		assertTrue(Screens.texts(row(feeds, sent.feedID)).toString(), Screens.texts(row(feeds, sent.feedID)).contains("新的动态#通知公告#"));
		// Removing the feed leaves the topic's list as other tests expect it.
		FeedRoutes.FEEDS.remove(sent.feedID); // the topic's list as other tests expect it
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRichTextFeedNeedsATitleAndIsSentWithIt() throws IOException {
		TopicPreset rich = new TopicPreset();
		rich.setCode("sm.menu.richtext");
		rich.settName("图文");
		// A bare Activity is enough to start the publish screen from.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtil.openNewIntent(host, rich);
		Intent open = shadowOf(host).getNextStartedActivity();
		// The preset code "sm.menu.richtext" leads to NewPushActivity.
		NewPushActivity untitled = Robolectric.buildActivity(NewPushActivity.class, open).setup().get();
		((EditText) untitled.findViewById(R.id.comment_et)).setText("本月完成了三件事");
		untitled.findViewById(R.id.topbar_right).performClick();
		// Without a title the send is refused with the hint_push_title toast, and the screen stays
		// open.
		assertEquals(app.getString(R.string.hint_push_title), ShadowToast.getTextOfLatestToast());
		assertFalse(untitled.isFinishing());

		NewPushActivity screen = Robolectric.buildActivity(NewPushActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.title_et)).setText("月度总结");
		((EditText) screen.findViewById(R.id.comment_et)).setText("本月完成了三件事");
		((AttachView) screen.findViewById(R.id.view_attach)).onCapture(Collections.singletonList(picture().getPath()));
		Screens.show("new-push", screen);
		screen.findViewById(R.id.topbar_right).performClick();
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Tasks.await(() -> sentFeed("本月完成了三件事") != null);
		FeedRoutes.Feed sent = sentFeed("本月完成了三件事");
		// A rich-text feed is sent with infoType "13", with its title and attachments inside the
		// text map.
		assertEquals("13", sent.infoType);
		assertEquals("月度总结", sent.text.get("title"));
		assertEquals(1, ((List<Object>) sent.text.get("cdnAtts")).size());
	}

	@Test
	public void aSubCompanysTopicPublishesInThatCompany() {
		TopicPreset branch = new TopicPreset();
		// A preset naming a sub-company changes the community the feed goes to.
		branch.setSubMainPageCompanyID("c101");
		NewActivity screen = Robolectric.buildActivity(NewActivity.class,
				new Intent(app, NewActivity.class).putExtra("topicPreset", branch)).setup().get();
		((EditText) screen.findViewById(R.id.comment_et)).setText("分社的动态");
		screen.findViewById(R.id.topbar_right).performClick();
		// Only the upload service's intent extra is checked; the service is not run.
		UploadFeedBean sent = (UploadFeedBean) shadowOf(app).getNextStartedService().getSerializableExtra("uploadFeedBean");
		assertEquals("c101", sent.communityID);
	}

	private static FeedRoutes.Feed sentFeed(String content) {
		// Returns the first feed by p1001 whose content begins with the given text, or null, which
		// lets Tasks.await keep polling. If several feeds match, the map's order decides which is
		// returned.
		for (FeedRoutes.Feed feed : FeedRoutes.FEEDS.values()) {
			if (feed.content != null && feed.content.startsWith(content) && "p1001".equals(feed.authorID)) {
				return feed;
			}
		}
		return null;
	}

	private static FeedRoutes.Feed formFeed() {
		for (FeedRoutes.Feed feed : FeedRoutes.FEEDS.values()) {
			// Form feeds are recognised by infoType "11"; like sentFeed, this returns null until
			// one by p1001 exists.
			if ("11".equals(feed.infoType) && "p1001".equals(feed.authorID)) {
				return feed;
			}
		}
		return null;
	}
}
