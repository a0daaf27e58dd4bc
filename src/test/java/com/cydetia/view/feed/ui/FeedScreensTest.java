package com.cydetia.view.feed.ui;

import android.app.Application;
import android.os.AsyncTask;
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
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.share.ui.ShareActivity;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab, a feed's detail and readers, and the form feed, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FeedScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void signIn() {
		// a member of c100 (status 0): the feed's actions need no access check
		server = SignIn.demoKept(app);
	}

	@After
	public void emptyThePictureCache() {
		PictureCache.empty();
	}

	/** A new feed of c100 for everyone, by the given person. */
	private static FeedRoutes.Feed newFeed(String authorID, String content) {
		FeedRoutes.Feed feed = new FeedRoutes.Feed("t" + System.nanoTime(), "c100", authorID, System.currentTimeMillis());
		feed.infoType = "1";
		feed.content = content;
		FeedRoutes.FEEDS.put(feed.feedID, feed);
		return feed;
	}

	private MFeed fetch(String feedID) {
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
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row " + feedID);
	}

	@Test
	public void theFeedTabListsTheFeedsLatestFirstAndSwitchesToThePlazaByPraise() {
		boolean[] idle = { false };
		AsyncTask.SERIAL_EXECUTOR.execute(() -> idle[0] = true); // an earlier main screen's home template has come
		Tasks.await(() -> idle[0]);
		ConfigManager.config = JSONUtil.parseJSON("{\"config\":{\"plaza\":1,\"hasSpace\":1}}", MCommunityComplate.class);
		MPresetMenuMini menu = new MPresetMenuMini();
		menu.setmID("menu-feed");
		menu.setCode("header.bottomMenu.allFeed");
		menu.setmName("动态");
		ConfigManager.keepBottoms(app, Collections.singletonList(menu));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("menu-feed") instanceof DynamicFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.plazaOn).getVisibility());

		ListView feeds = (ListView) main.findViewById(R.id.feed_lv);
		Tasks.await(() -> feedIDs(feeds).containsAll(java.util.Arrays.asList("f1001", "f1002")));
		List<String> ids = feedIDs(feeds);
		assertTrue("the latest first", ids.indexOf("f1002") < ids.indexOf("f1001"));
		Screens.show("feed-tab", main);
		assertTrue(Screens.texts(row(feeds, "f1002")).contains("本周例会纪要"));

		main.findViewById(R.id.hotfeed).performClick();
		Tasks.await(() -> main.findViewById(R.id.plaza_lv) != null);
		ListView plaza = (ListView) main.findViewById(R.id.plaza_lv);
		Tasks.await(() -> feedIDs(plaza).containsAll(java.util.Arrays.asList("f1001", "f1002")));
		List<String> hot = feedIDs(plaza);
		assertTrue("the most praised first", hot.indexOf("f1001") < hot.indexOf("f1002"));
		assertEquals(View.GONE, ((View) feeds.getParent()).getVisibility());
		Screens.show("plaza", main);

		main.findViewById(R.id.allfeed).performClick();
		Tasks.await(() -> ((View) feeds.getParent()).getVisibility() == View.VISIBLE);
		row(feeds, "f1001").performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f1001", detail.getStringExtra("feedID"));
	}

	@Test
	public void theDetailLoadsTheRichPageAndPraisesAndKeepsTheFeed() {
		FeedRoutes.Feed feed = newFeed("p1002", "详情测试");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", feed.feedID)).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webView);
		assertEquals(Configuration.getRichFeedDetailUrl(app, feed.feedID, "c100") + "&inApp=true",
				shadowOf(web).getLastLoadedUrl());
		Tasks.await(() -> detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		assertTrue("opening it reads it", feed.readers.contains("p1001"));
		Screens.show("detail", detail);
		detail.findViewById(R.id.bottom_comment_text).performClick();
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(feed.feedID, ((MFeed) comment.getSerializableExtra("mFeed")).getFeedID());

		TextView praise = (TextView) detail.findViewById(R.id.bottom_praise_icon);
		praise.performClick();
		Tasks.await(() -> feed.praisers.contains("p1001"));
		Tasks.await(() -> "javascript:web.feedPraise(1);".equals(shadowOf(web).getLastLoadedUrl()));
		assertEquals(app.getResources().getColor(R.color.color_fc667f), praise.getCurrentTextColor());
		praise.performClick();
		Tasks.await(() -> !feed.praisers.contains("p1001"));
		Tasks.await(() -> "javascript:web.feedPraise(-1);".equals(shadowOf(web).getLastLoadedUrl()));

		TextView favorite = (TextView) detail.findViewById(R.id.bottom_fav_icon);
		favorite.performClick();
		Tasks.await(() -> feed.favorites.contains("p1001")
				&& favorite.getCurrentTextColor() == app.getResources().getColor(R.color.color_ff8833));
		// a second tap on the same button within a second is dropped: the other favourite button
		detail.findViewById(R.id.bottom_fav_ll2).performClick();
		Tasks.await(() -> !feed.favorites.contains("p1001")
				&& favorite.getCurrentTextColor() == app.getResources().getColor(R.color.color_666666));
	}

	@Test
	public void theAuthorDeletesTheFeedFromTheShareSheet() {
		FeedRoutes.Feed mine = newFeed("p1001", "要删除的动态");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", mine.feedID)).setup().get();
		Tasks.await(() -> detail.getShareUtils().isMe && detail.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.topbar_right).performClick();
		Intent sheet = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());
		assertTrue("the author may delete", sheet.getBooleanExtra("isMe", false));
		shadowOf(detail).receiveResult(sheet, ShareUtils.RESULT_DELETE, null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.prompt_push_detail),
				((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
		confirm.findViewById(R.id.button_pos).performClick();
		Tasks.await(() -> mine.deleted && detail.isFinishing());

		// someone else's feed: no delete in the sheet, and the server refuses it
		FeedRoutes.Feed theirs = newFeed("p1002", "别人的动态");
		DetailActivity other = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", theirs.feedID)).setup().get();
		Tasks.await(() -> other.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		other.findViewById(R.id.topbar_right).performClick();
		assertFalse(shadowOf(other).getNextStartedActivity().getBooleanExtra("isMe", true));
		AtomicReference<Boolean> refused = new AtomicReference<Boolean>();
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
		for (int i = 1; i <= 24; i++) {
			feed.readers.add(String.format("r%02d", i));
		}
		MFeed read = fetch(feed.feedID);
		assertEquals(25, (int) read.getRead().getCount());
		read.getRead().setCount(3);
		FeedReadActionActivity readers = Robolectric.buildActivity(FeedReadActionActivity.class,
				new Intent(app, FeedReadActionActivity.class).putExtra("feed", read)).setup().get();
		ListView list = (ListView) readers.findViewById(R.id.person_lv);
		Tasks.await(() -> count(list) == 20);
		assertEquals("p1001", ((MActionPerson) list.getItemAtPosition(0)).getPersonID());
		TextView title = (TextView) readers.findViewById(R.id.topTitleTV);
		assertEquals("已读(25)", title.getText().toString());
		Screens.show("readers", readers);

		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		Tasks.await(() -> count(list) == 25);
		assertEquals("r24", ((MActionPerson) list.getItemAtPosition(24)).getPersonID());
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void theFormFeedLoadsTheFormAndSendsAFormFeedOnSave() {
		TopicPreset form = new TopicPreset();
		form.settName("报名表");
		form.setContent("form7");
		NewFormActivity screen = Robolectric.buildActivity(NewFormActivity.class,
				new Intent(app, NewFormActivity.class).putExtra("topicPreset", form)).setup().get();
		android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) screen.findViewById(R.id.form_wv)).getChildAt(0);
		assertEquals(Configuration.getFormRecordEditUrl(app, "form7"), shadowOf(page).getLastLoadedUrl());
		assertEquals("报名表", ((TextView) screen.findViewById(R.id.topTitleTV)).getText().toString());

		// "send" asks the form to submit; the form answers through injs.saveFormFeed
		screen.findViewById(R.id.topbar_right).performClick();
		assertEquals("javascript:toSubmit()", shadowOf(page).getLastLoadedUrl());
		((DefaultInJavaScript) shadowOf(page).getJavascriptInterface("injs")).saveFormFeed("0", "form7", "rec9", "张三的报名");
		Tasks.await(screen::isFinishing);
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		Tasks.await(() -> formFeed() != null);
		FeedRoutes.Feed sent = formFeed();
		assertEquals("提交了报名表", sent.content);
		assertTrue(String.valueOf(sent.webs), String.valueOf(sent.webs).contains("formRecordID=rec9"));
	}

	private static FeedRoutes.Feed formFeed() {
		for (FeedRoutes.Feed feed : FeedRoutes.FEEDS.values()) {
			if ("11".equals(feed.infoType) && "p1001".equals(feed.authorID)) {
				return feed;
			}
		}
		return null;
	}
}
