/*
 * Robolectric tests that call PortalService and related topic, feed and performance services for
 * community c100 and check the results against the routes' static data (PortalRoutes.MENUS,
 * PORTALS, CLOSED, PERFORMANCE). Each test signs in through SignIn.demoKept and gets a fresh
 * service. ConfigManager.bottoms is cleared before and after each test. The result and home
 * helpers turn the asynchronous callbacks into return values by waiting with Tasks.await until
 * onSuccess has run. Tests that change shared route state put the defaults back in finally blocks
 * so later tests start the same way.
 */
package com.cydetia.view.app.service.impl;

import android.app.Application;
import android.os.Environment;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadParam;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.PortalRoutes;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.ui.AppBaseFragment;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.component.multimage.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The portal's services (home template, portal lists with their caches, unread counts, topics) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PortalServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalService portal;

	@Before
	public void signIn() {
		SignIn.demoKept(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads need it
		// The bottom menus live in a static field, so clearing them keeps the home-page test from
		// reading menus a previous test left behind.
		ConfigManager.bottoms = null;
		portal = ServiceFactory.getPortalService(app);
	}

	@After
	public void forgetBottoms() {
		// Cleared again afterwards so other test classes do not inherit the menus this template
		// wrote.
		ConfigManager.bottoms = null;
	}

	/** Runs call with a handler and waits for its result. */
	private static <T> T result(Consumer<DataCallbackHandler<Void, Void, T>> call) {
		// The values are AtomicReferences because lambdas and the handler can only capture
		// effectively final locals, and the callback may run on another thread.
		AtomicReference<T> result = new AtomicReference<T>();
		// A separate done flag is needed because null is a valid result, for example a Void call
		// or loadPresetMenuByID for an unknown ID.
		AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
		call.accept(new DataCallbackHandler<Void, Void, T>() {
			@Override
			public void onSuccess(T value) {
				result.set(value);
				done.set(true);
			}
		});
		// Only onSuccess sets done, so only a success ends this wait.
		Tasks.await(done::get);
		return result.get();
	}

	/**
	 * Loads c100's home page with or without the cache, appends the first value of each progress
	 * update to progress, and waits until a response arrives, so unlike result it never returns
	 * null.
	 */
	private Response<String> home(boolean cache, List<Integer> progress) {
		AtomicReference<Response<String>> result = new AtomicReference<Response<String>>();
		portal.loadHomePage("c100", cache, null, new DataCallbackHandler<Void, Integer, Response<String>>() {
			@Override
			public void onProgressUpdate(Integer... values) {
				progress.add(values[0]);
			}

			@Override
			public void onSuccess(Response<String> value) {
				result.set(value);
			}
		});
		Tasks.await(() -> result.get() != null);
		return result.get();
	}

	private List<PresetMenu> received() {
		// Topic menus stored in the database for c100, used to wait for the background receive
		// that the home page starts.
		return ProviderFactory.getTopicReceiveProviderDB(app).list("c100");
	}

	@Test
	public void homePageDownloadsAndUnzipsTheTemplateKeepsTheBottomMenusThenReadsTheCache() {
		List<Integer> progress = new ArrayList<Integer>();
		// The first uncached load reports NEED_UPDATE, and its data is the path of the unpacked
		// home page file.
		Response<String> first = home(false, progress);
		assertEquals(AppBaseFragment.RESPONSE_CODE_NEED_UPDATE, first.getCode());
		File page = new File(first.getData());
		assertTrue(FileUtil.getFileContent(page.getAbsolutePath()).contains("portal.js"));
		// The template's other files are unpacked next to the page, so portal.js sits in the same
		// directory.
		assertTrue(new File(page.getParentFile(), "portal.js").isFile());
		// A "success" marker file in the same directory records the SourceVersion of the template
		// that was unpacked.
		assertTrue(FileUtil.getFileContent(new File(page.getParentFile(), "success").getPath()).contains("SourceVersion: 1"));
		assertTrue(progress.contains(50)); // the zip is the first half
		List<String> codes = new ArrayList<String>();
		// readBottoms returns the bottom menus the template stored, and their codes are compared
		// in order.
		for (MPresetMenuMini menu : ConfigManager.readBottoms(app)) {
			codes.add(menu.getCode());
		}
		assertEquals("[header.bottomMenu.topicPreset, header.bottomMenu.allFeed, contact, header.bottomMenu.workQ, "
				+ "header.bottomMenu.presonCenter]", codes.toString());
		// the community's preset menus were received on the way
		Tasks.await(() -> received().size() == PortalRoutes.MENUS.get("c100").size());

		// with the cache the page kept is read; without it, unchanged versions download nothing
		assertEquals(AppBaseFragment.RESPONSE_CODE_READ_CACHE, home(true, progress).getCode());
		// A second uncached load with unchanged versions reports IS_NEW and points to the same
		// file, so nothing is downloaded again.
		Response<String> same = home(false, progress);
		assertEquals(AppBaseFragment.RESPONSE_CODE_IS_NEW, same.getCode());
		assertEquals(first.getData(), same.getData());

		// a new home page on the server is downloaded again
		PortalRoutes.Portal main = PortalRoutes.PORTALS.get("portal-c100");
		main.html = "<html><body>新版首页</body></html>";
		// System.nanoTime makes the page ID differ from every earlier one, so the server's page
		// version has changed.
		main.htmlID = "h" + System.nanoTime();
		try {
			assertEquals(AppBaseFragment.RESPONSE_CODE_NEED_UPDATE, home(false, progress).getCode());
			// The new page is written over the old file, since first.getData() is the same path.
			assertTrue(FileUtil.getFileContent(first.getData()).contains("新版首页"));
		} finally {
			// Restored even when an assert fails, because PORTALS is shared by every later test.
			main.html = null;
			main.htmlID = "h1";
		}
	}

	@Test
	public void aClosedCommunityGivesTheCloseCodeAndTheServersMessage() {
		home(false, new ArrayList<Integer>()); // the page is kept while open
		PortalRoutes.CLOSED.add("c100");
		try {
			Response<String> closed = home(false, new ArrayList<Integer>());
			assertEquals(AppBaseFragment.RESPONSE_CODE_TO_CLOSE, closed.getCode());
			// The close message comes from the server's response and reaches the caller unchanged.
			assertEquals("该企业已关闭", closed.getMsg());
			assertEquals(AppBaseFragment.RESPONSE_CODE_TO_CLOSE, home(true, new ArrayList<Integer>()).getCode());
		} finally {
			PortalRoutes.CLOSED.remove("c100");
		}
	}

	@Test
	public void portalGroupsLoadAndReadBackFromTheCache() {
		// Page 1 with count "5"; result infers T from the target variable's type.
		List<MPortalGroup> mine = result(h -> portal.loadPortalGroup("c100", 1, "5", h));
		assertEquals("示例群组", mine.get(0).getGroupName());
		List<MPortalGroup> kept = result(h -> portal.loadPortalGroupInCache("c100", "5", h));
		assertEquals(mine.get(0).getGroupID(), kept.get(0).getGroupID());
		// The cached copy carries an unread count of 0 for the group.
		assertEquals(0, (int) kept.get(0).getUnreadCount());

		// loadAllPortalGroup lists every group of the community as MGroup, unlike loadPortalGroup,
		// which gives the person's own groups as MPortalGroup.
		List<MGroup> all = result(h -> portal.loadAllPortalGroup("c100", 1, "5", h));
		assertEquals("g100", all.get(0).getgID());
		List<MGroup> allKept = result(h -> portal.loadAllGroupInCache("c100", "5", h));
		assertEquals("g100", allKept.get(0).getgID());
	}

	@Test
	public void productsAndListsLoadAPageAndReadItBackFromTheCache() {
		List<MPortalProduct> products = result(h -> portal.loadPortalProduct("1", "2", "c100", "m-product", null, null, h));
		assertEquals("[pr1, pr2]", productIDs(products));
		// The cache is read before page 2 loads, so it holds page 1.
		assertEquals("[pr1, pr2]", productIDs(result(h -> portal.loadPortalProductInCache("c100", "5", h))));
		assertEquals("[pr3]", productIDs(result(h -> portal.loadPortalProduct("2", "2", "c100", "m-product", null, null, h))));

		List<Map<String, Object>> news = result(h -> portal.loadPortalList("1", "3", "c100", "m-news", null, null, h));
		assertEquals("公司年会通知", news.get(0).get("title"));
		assertEquals(3, news.size());
		// The cached news list equals the loaded one, map by map.
		List<Map<String, Object>> kept = result(h -> portal.loadPortalListInCache("5", "c100", "m-news", h));
		assertEquals(news, kept);
	}

	/**
	 * Joins the product IDs into List.toString form, such as "[pr1, pr2]", so a whole page is
	 * checked in one assert.
	 */
	private static String productIDs(List<MPortalProduct> products) {
		List<String> ids = new ArrayList<String>();
		for (MPortalProduct product : products) {
			ids.add(product.getProductID());
		}
		return ids.toString();
	}

	@Test
	public void topicFeedsLoadClearTheTopicsUnreadCountAndReadBackFromTheCache() {
		// The explicit type argument is needed because the result is discarded and T cannot be
		// inferred; receiving the menus first stores m-notice so its unread count can be set.
		PortalServiceTest.<List<PresetMenu>>result(h -> ServiceFactory.getTopicService(app).receive("c100", h));
		ProviderFactory.getTopicReceiveProviderDB(app).updateUnreadCount("c100", "m-notice", 4, "2020-01-01 00:00:00");

		List<MFeed> feeds = result(h -> portal.loadFeed("c100", "m-notice", "通知公告", 1, "3", null, h));
		assertEquals(1, feeds.size());
		assertEquals("f1002", feeds.get(0).getFeedID());
		PresetMenu notice = PresetMenuCacheUtil.loadPresetMenuByID("c100", "m-notice");
		assertEquals(0, (int) notice.getUnReadNum());
		// The time strings use a fixed "yyyy-MM-dd HH:mm:ss" layout, so comparing them as text
		// orders them by time; loading the feeds must have moved the update time forward.
		assertTrue(notice.getUnreadUpdateTime().compareTo("2020-01-01 00:00:00") > 0);

		List<MFeed> kept = result(h -> portal.loadFeedInCache("c100", "m-notice", "通知公告", "3", h));
		assertEquals("f1002", kept.get(0).getFeedID());
		// loadPortalFeedInCache returns the same single cached feed in its PortalFeed form.
		assertEquals(1, PortalServiceTest.<List<PortalFeed>>result(h -> portal.loadPortalFeedInCache("c100", "m-notice", "通知公告", "3", h)).size());
		// The loaded feed is also stored where FeedService.find looks it up.
		assertEquals("f1002", ServiceFactory.getFeedService(app).find("f1002", "c100").getFeedID());
	}

	@Test
	public void homeUnreadCountsTheStoredTopicsAndGroups() {
		// Topics and groups are loaded first so that loadHomeUnread has stored records to count.
		PortalServiceTest.<List<PresetMenu>>result(h -> ServiceFactory.getTopicService(app).receive("c100", h));
		PortalServiceTest.<List<MPortalGroup>>result(h -> portal.loadPortalGroup("c100", 1, "5", h));
		ProviderFactory.getTopicReceiveProviderDB(app).updateUnreadCount("c100", "m-notice", 3, "");

		MHomeUnReadObject unread = result(h -> portal.loadHomeUnread("c100", h));
		assertEquals("c100", unread.getCommunityID());
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// Counts are keyed by tag ID, so the order of the topic entries does not matter.
		for (MHomeUnReadParam param : unread.getTopicPreset()) {
			counts.put(param.getTagID(), param.getCount());
		}
		assertEquals(3, (int) counts.get("m-notice"));
		assertEquals("g100", unread.getGroup().get(0).getTagID());
		assertEquals(0, (int) unread.getGroup().get(0).getCount());
	}

	@Test
	public void receivedTopicsAreFoundByIDAndKeepTheirUnreadCountsOnTheNextReceive() {
		List<PresetMenu> menus = result(h -> ServiceFactory.getTopicService(app).receive("c100", h));
		// receive returns one menu for each menu the server defines for c100.
		assertEquals(PortalRoutes.MENUS.get("c100").size(), menus.size());
		PresetMenu sub = result(h -> ServiceFactory.getTopicService(app).loadPresetMenuByID("c100", "m-sub", h));
		assertEquals("sm.menu.customMainPage", sub.getCode());
		assertEquals("c101", sub.getSubMainPageCompanyID());
		// An unknown ID gives null, which result can return thanks to its separate done flag.
		assertNull(PortalServiceTest.<PresetMenu>result(h -> ServiceFactory.getTopicService(app).loadPresetMenuByID("c100", "m-none", h)));

		// An unread count set locally must survive the next receive of the same menus.
		ProviderFactory.getTopicReceiveProviderDB(app).updateUnreadCount("c100", "m-sign", 2, "2020-01-01 00:00:00");
		PortalServiceTest.<List<PresetMenu>>result(h -> ServiceFactory.getTopicService(app).receive("c100", h));
		assertEquals(2, (int) PresetMenuCacheUtil.loadPresetMenuByID("c100", "m-sign").getUnReadNum());
	}

	@Test
	public void performanceDataIsPosted() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("page", "AppHome");
		data.put("loadTime", "320");
		// PERFORMANCE is a shared list that may already hold posts from earlier tests, so the new
		// entry is found by the size before the post.
		int before = PortalRoutes.PERFORMANCE.size();
		PortalServiceTest.<Void>result(h -> new PerformanceServiceImpl(app).commitPerformanceData(data, h));
		assertEquals(before + 1, PortalRoutes.PERFORMANCE.size());
		assertEquals("320", PortalRoutes.PERFORMANCE.get(before).get("loadTime"));
	}
}
