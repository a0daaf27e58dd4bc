/*
 * Robolectric tests that open MainActivity signed in to community c100 and drive the portal page
 * through its "dj" JavaScript interface, along with the screens that interface and the portal's
 * buttons start. Most tests begin with openHome, which waits for the home fragment, its loaded
 * page and the community's menus. They then call a bridge method and read its answer either from
 * the WebView's last loaded URL through answered or from the next started activity through next,
 * building that activity with Robolectric when its own screen is checked. Server state shared
 * between tests (PortalRoutes.CLOSED, server.protocols, ImRoutes.GROUPS, server.communities,
 * SignInRoutes.SIGNS) is added per test and removed in reopen or in finally blocks. Every wait
 * goes through Tasks.await because loads finish in background work.
 */
package com.cydetia.view.app.ui;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.ImRoutes;
import com.cydetia.server.PortalRoutes;
import com.cydetia.server.SignInRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.contact.ui.GroupSearchActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.feed.ui.CommentActivity;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.qrcode.ui.QrcodeResultActivity;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.protocol.PortalProtocolStatisticsService;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.contact.ui.InviteActivity;
import com.cydetia.view.share.PlatForm;
import com.cydetia.view.yixincaifu.R;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portal: the home tab with its page and JS bridge, its protocol, a sub portal, the group tab,
 * and joining a community from a scanned code.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The server returned by SignIn.demoKept; tests add communities and protocols to it and read
	 * the statistics it records.
	 */
	private StandInServer server;

	@Before
	public void signIn() {
		// Set before signing in so that the downloads done while the main screen opens can write
		// to storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SignIn.demoKept(app);
		// Cleared so each test's main screen builds its tabs from the menus the home template
		// brings, not from ones kept by an earlier test.
		ConfigManager.bottoms = null;
	}

	@After
	public void reopen() {
		// Closed communities and pending protocols are shared server state, so leaving them would
		// close the portal or show a dialog in later tests.
		PortalRoutes.CLOSED.clear();
		server.protocols.clear();
	}

	@Test
	public void theMainScreenLoadsTheHomeTemplateAndShowsThePortalPage() {
		AppPrevFragment home = openHome();
		MainActivity main = (MainActivity) home.getActivity();
		// The five tab tags come from the bottom menus of the home template.
		for (String tag : Arrays.asList("m-home", "m-feed", "m-contact", "m-message", "m-me")) {
			assertNotNull(tag, shadowOf(main.getTabHost()).getSpecByTag(tag));
		}
		ShadowWebView page = shadowOf(home.appView);
		// The page is loaded with loadDataWithBaseURL, and its HTML carries the portal ID in its
		// title.
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<title>portal-c100</title>"));
		// The error view stays INVISIBLE when the page loaded without an error.
		assertEquals(View.INVISIBLE, home.notifyErrorView.getVisibility());
		// the page's scripts reach no other local file and no other origin
		assertFalse(home.appView.getSettings().getAllowFileAccessFromFileURLs() || home.appView.getSettings().getAllowUniversalAccessFromFileURLs());
		Screens.show("portal-home", main);
	}

	@Test
	public void thePageAsksTheBridgeForGroupsAndOpensATopic() {
		AppPrevFragment home = openHome();
		// The bridge is registered on the WebView under the name "dj"; the other tests fetch it
		// the same way.
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		// The JSON argument names a callbackId, and the app answers by loading
		// javascript:web.callback("groups", ...), which answered reads back.
		dj.requestPortalGroup("{\"callbackId\":\"groups\",\"page\":1,\"count\":5}");
		assertTrue(answered(home, "groups").contains("示例群组"));

		// Touching the sign-in topic starts SigninActivity directly.
		dj.touchPortalTopic("{\"tagID\":\"m-sign\"}");
		Intent opened = next();
		assertEquals(SigninActivity.class.getName(), opened.getComponent().getClassName());

		// A menu that names no access control opens for a member too.
		PresetMenu open = new PresetMenu();
		open.setCode("sm.menu.signon");
		open.setOpenType("native");
		// The menu sets no accessControlType at all.
		NormalUtils.doEnterActivity(home.getActivity(), open);
		assertEquals(SigninActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void thePageOpensAProductAFeedItsCommentsAndPublishing() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.showProduct("{\"productID\":\"pr1\"}");
		Intent product = next();
		assertEquals(WebActivity.class.getName(), product.getComponent().getClassName());
		// The product URL carries the product ID and the current community ID, c100.
		assertTrue(product.getStringExtra("web_url").contains("productId=pr1&companyID=c100"));

		// The count is sent as a string here, while requestPortalGroup sent it as a number.
		dj.requestFeed("{\"callbackId\":\"tab\",\"tagID\":\"m-notice\",\"page\":1,\"count\":\"10\"}");
		// the feeds are kept where the detail and comment screens find them
		Tasks.await(() -> ServiceFactory.getFeedService(app).find("f1002", "c100") != null);
		dj.showFeedDetail("{\"feedID\":\"f1002\",\"communityID\":\"c100\"}");
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the whole MFeed as the serializable extra "mFeed", which is why
		// the feeds had to be stored first.
		assertEquals("f1002", ((MFeed) detail.getSerializableExtra("mFeed")).getFeedID());
		dj.addComment("{\"callbackId\":\"comment\",\"feedID\":\"f1002\"}");
		Intent comment = next();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("f1002", ((MFeed) comment.getSerializableExtra("mFeed")).getFeedID());
		dj.createFeed("{\"tagID\":\"m-notice\"}");
		Intent publish = next();
		assertEquals(NewActivity.class.getName(), publish.getComponent().getClassName());
		// createFeed opens the publishing screen with a TopicPreset named after the topic's menu.
		assertEquals("通知公告", ((TopicPreset) publish.getSerializableExtra("topicPreset")).gettName());
	}

	@Test
	public void thePageGetsThePersonAPictureACustomPageAndATopicsItem() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.needLogin("{\"callbackId\":\"me\"}");
		// needLogin answers with the signed-in person, p1001.
		assertTrue(answered(home, "me").contains("\"personID\":\"p1001\""));
		dj.getPic("{\"callbackId\":\"pic\",\"picID\":\"p1001\",\"type\":\"1\",\"size\":\"1\"}");
		assertTrue(answered(home, "pic").contains("\"url\":\"file://"));
		// loadCache false makes the app fetch c101's page instead of reading a kept one, and the
		// answer names the file it was written to.
		dj.getCustomMainPage("{\"callbackId\":\"sub\",\"communityID\":\"c101\",\"loadCache\":false,\"mobileMainPageID\":\"portal-c101\"}");
		assertTrue(answered(home, "sub").contains("\"filePath\":"));

		dj.showPortalDetail("{\"tagID\":\"m-news\",\"object\":{\"id\":\"n1\"}}");
		Intent item = next();
		assertEquals(WebActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("新闻", item.getStringExtra("title"));
		// The item opens in WebActivity with the topic's menu name as its title and a URL built
		// from code=sm.menu.list and the item's id.
		assertTrue(item.getStringExtra("web_url").contains("code=sm.menu.list&id=n1"));
	}

	@Test
	public void thePageTurnsTheBottomMenuAndPullingOff() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		// disable "1" turns off the main screen's tab widget.
		dj.setBottomEnable("{\"disable\":\"1\"}");
		assertFalse(((MainActivity) home.getActivity()).getTabHost().getTabWidget().isEnabled());
		// A prompt of type 98 with the message "flush" turns off pull-to-refresh on the page.
		dj.showPrompt("{\"msg\":\"flush\",\"type\":98}");
		assertFalse(home.appView.canPullDown());
	}

	@Test
	public void joiningAnOpenGroupFromThePageAddsThePerson() {
		// Added before the home opens so the server knows the group when the page asks to join.
		ImRoutes.GROUPS.put("g200", new ImRoutes.Group("g200", "开放群", "c100"));
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.requestJoinGroup("{\"callbackId\":\"join\",\"groupID\":\"g200\",\"joinType\":26}");
		// The join is checked on the server's member list, because the bridge's answer alone does
		// not show who was added.
		Tasks.await(() -> ImRoutes.GROUPS.get("g200").members.contains("p1001"));
		// The callback must still report success; its text is not needed.
		answered(home, "join");
	}

	@Test
	public void agreeingToThePortalProtocolIsReported() {
		// The last argument is the protocol's version, which the second half of the test raises to
		// "2".
		server.addProtocol("pp1", "服务协议", "1", "1");
		openHome();
		// The protocol dialog is shown after the home opens, so the test waits for it.
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
		// The message is passed as the assert's message so a failure shows the actual text.
		assertTrue(message, message.startsWith("请阅读") && message.endsWith("后同意"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
		// Agreeing starts PortalProtocolStatisticsService; Robolectric only records the start, so
		// the service is built and started by hand below.
		Intent report = shadowOf(app).getNextStartedService();
		assertEquals(PortalProtocolStatisticsService.class.getName(), report.getComponent().getClassName());
		Robolectric.buildService(PortalProtocolStatisticsService.class, report).create().startCommand(0, 1);
		Tasks.await(() -> !server.protocolStatistics.isEmpty());
		assertEquals("1", server.protocolStatistics.get(0).get("status"));

		// a newer version of the agreed protocol is asked for again
		server.addProtocol("pp1", "服务协议", "1", "2");
		// Reset so that getLatestDialog can only find a dialog shown by this second main screen.
		ShadowDialog.reset();
		open(new Intent(app, MainActivity.class));
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aScannedCommunityIsJoinedAndEntered() throws InterruptedException {
		// The scan button starts QrcodeScanActivity, and the same scanner is used for every code
		// below.
		openHome().getView().findViewById(R.id.scan).performClick();
		QrcodeScanActivity scanner = Robolectric.buildActivity(QrcodeScanActivity.class, next()).setup().get();
		// A link that is neither a community nor a group invitation only shows the no-support
		// toast and opens nothing.
		scan(scanner, "https://example.com/nothing");
		Tasks.await(() -> app.getString(R.string.no_support_qrcode).equals(ShadowToast.getTextOfLatestToast()));

		// the invitation's link of a community
		scan(scanner, StandInServer.BASE + "s/c200");
		// Scanning BASE + "s/c200" opens a result screen whose work button offers to join c200.
		Intent scanned = next();
		QrcodeResultActivity result = Robolectric.buildActivity(QrcodeResultActivity.class, scanned).setup().get();
		assertEquals(Arrays.asList("加入社区"), Screens.texts(result.findViewById(R.id.work)));
		result.findViewById(R.id.work).performClick();
		Intent opened = next();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Joining switches the stored current community to c200 and reopens the main screen.
		assertEquals("c200", DJCacheUtil.readCommunityID());
		// The server now stores p1001 in c200 with the value 0.
		assertEquals(Integer.valueOf(0), server.communities.get("c200").members.get("p1001"));

		// a group's code joins the group and its community
		server.communities.put("c400", new StandInServer.Community("c400", "扫码社区", null));
		ImRoutes.Group group = new ImRoutes.Group("g400", "扫码群", "c400");
		ImRoutes.GROUPS.put("g400", group);
		try {
			scan(scanner, StandInServer.BASE + "s/g400");
			Robolectric.buildActivity(QrcodeResultActivity.class, next()).setup().get().findViewById(R.id.work).performClick();
			// Joining a group's community finishes in the background, so the test waits for the
			// group's member list.
			Tasks.await(() -> group.members.contains("p1001"));
			assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
			assertEquals("c400", DJCacheUtil.readCommunityID());
		} finally {
			// Both are removed so later tests do not see the group or its community.
			ImRoutes.GROUPS.remove("g400");
			server.communities.remove("c400");
		}
	}

	/** Types what the camera would read and hands it on. */
	private static void scan(QrcodeScanActivity scanner, String code) throws InterruptedException {
		((EditText) scanner.findViewById(R.id.input_et)).setText(code);
		Thread.sleep(1100); // the app drops a second tap on the button within 1 s
		// topbar_right submits the typed code as if the camera had read it.
		scanner.findViewById(R.id.topbar_right).performClick();
	}

	@Test
	public void aClosedCommunityIsToldOnRefresh() {
		AppPrevFragment home = openHome();
		PortalRoutes.CLOSED.add("c100");
		// A forced reload after the community is closed shows a dialog with the server's close
		// message.
		home.onForceLoadView(false);
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该企业已关闭"));
	}

	@Test
	public void aSubPortalOpensInItsOwnScreen() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.touchPortalTopic("{\"tagID\":\"m-sub\"}");
		Intent opened = next();
		// A sub-portal topic opens CommonActivity, whose first fragment is an AppSubFragment
		// showing the other community's page.
		assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());
		CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
		AppSubFragment sub = (AppSubFragment) screen.getSupportFragmentManager().getFragments().get(0);
		Tasks.await(() -> shadowOf(sub.appView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(sub.appView).getLastLoadDataWithBaseURL().data.contains("portal-c101"));
		// The sub-portal screen shows the sub-community's name from the server.
		assertEquals("示例分社", ((TextView) screen.findViewById(R.id.community_name2)).getText().toString());
	}

	@Test
	public void aTopicMenuListsTheFeedsOfItsTopic() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.touchPortalTopic("{\"tagID\":\"m-notice\"}");
		CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, next()).setup().get();
		// A topic menu opens CommonActivity with a ThemeFragment listing the topic's feeds.
		assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof ThemeFragment);
		ListView feeds = screen.findViewById(R.id.plaza_lv);
		// feedIDs skips rows that are not MViewFeed, so only feed rows count.
		Tasks.await(() -> !feedIDs(feeds).isEmpty());
		assertEquals(Arrays.asList("f1002"), feedIDs(feeds));
	}

	@Test
	public void theGroupTabListsMyGroupsUnderItsTopBar() {
		// A single kept bottom menu with the group code makes the main screen open with a group
		// tab.
		ConfigManager.keepBottoms(app, Arrays.asList(menu("m-group", "群组", "sm.menu.group")));
		MainActivity main = open(new Intent(app, MainActivity.class));
		// The tab's fragment is found by the menu ID used as its tag.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("m-group") instanceof CommonParentFragment);
		assertEquals("群组", ((TextView) main.findViewById(R.id.topTitleTV)).getText().toString());
		ListView groups = main.findViewById(R.id.group_lv);
		Tasks.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		assertEquals("示例群组", groups.getAdapter().getItem(0));
		// The top-right icon of the group tab opens the group search.
		main.findViewById(R.id.topRightIC).performClick();
		assertEquals(GroupSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMemberJoinsACommunityFromTheSwitchButtonThenSwitchesBack() throws InterruptedException {
		// Tagged so the new community falls in the same category as c100 and c101.
		StandInServer.Community c300 = new StandInServer.Community("c300", "新开社区", null);
		c300.tags.add("企业");
		server.communities.put("c300", c300);
		AppPrevFragment home = openHome();
		try {
			home.getView().findViewById(R.id.button_menu).performClick();
			Intent choose = next();
			// With only one community the button opens the category chooser; after joining a
			// second, the same button opens MCommunityActivity.
			assertEquals(3, choose.getIntExtra("noLogin", 0));
			CommunityCategoryActivity all = Robolectric.buildActivity(CommunityCategoryActivity.class, choose).setup().get();
			ListView rows = all.findViewById(R.id.community_lv);
			// The chooser first lists two categories; tapping the first replaces them with its
			// three communities.
			Tasks.await(() -> rows.getCount() == 2);
			rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0); // 企业: c100, c101 and c300
			Tasks.await(() -> rows.getAdapter().getCount() == 3);
			Screens.show("community-choose", all);
			// The new community is the last row and the joined one the first, and the two show
			// different join labels.
			int last = rows.getAdapter().getCount() - 1;
			assertTrue(Screens.texts(rows.getAdapter().getView(0, null, rows)).containsAll(Arrays.asList("示例公司", "已加入")));
			assertTrue(Screens.texts(rows.getAdapter().getView(last, null, rows)).containsAll(Arrays.asList("新开社区", "加入")));
			// Tapping the unjoined row joins it and enters it in one step.
			rows.getAdapter().getView(last, null, rows).performClick();
			assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
			assertEquals("c300", DJCacheUtil.readCommunityID());
			assertEquals(Integer.valueOf(0), server.communities.get("c300").members.get("p1001"));

			Thread.sleep(1100); // the app drops a second tap on the button within 1 s
			home.getView().findViewById(R.id.button_menu).performClick();
			Intent switching = next();
			assertEquals(MCommunityActivity.class.getName(), switching.getComponent().getClassName());
			MCommunityActivity mine = Robolectric.buildActivity(MCommunityActivity.class, switching).setup().get();
			ListView myRows = mine.findViewById(R.id.community_lv);
			// Waits until both communities are listed, since the list loads in the background.
			Tasks.await(() -> myRows.getAdapter().getCount() > 1);
			assertTrue(Screens.texts(myRows).containsAll(Arrays.asList("示例公司", "新开社区")));
			// The first row is c100, so tapping it switches the current community back.
			myRows.getAdapter().getView(0, null, myRows).performClick();
			assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
			assertEquals("c100", DJCacheUtil.readCommunityID());
		} finally {
			// Removed even on failure so later tests see the default communities.
			server.communities.remove("c300");
		}
	}

	@Test
	public void aCommunitySwitchedToShowsItsOwnTabsAndItsSignInOpensAtTheFirstTap() {
		StandInServer.Community open = server.communities.get("c200");
		// Added before SignIn.demo so the signed-in person belongs to two communities.
		open.members.put("p1001", 0);
		try {
			SignIn.demo(app); // a person with communities: the button switches among them
			AppPrevFragment home = openHome();
			home.getView().findViewById(R.id.button_menu).performClick();
			MCommunityActivity mine = Robolectric.buildActivity(MCommunityActivity.class, next()).setup().get();
			ListView rows = mine.findViewById(R.id.community_lv);
			Tasks.await(() -> rows.getAdapter().getCount() == 2);
			rows.getAdapter().getView(1, null, rows).performClick(); // 开放社区
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next()).setup();
			// The switched-to community's home fragment is tagged with its own ID, c200-home.
			Tasks.await(() -> main.get().getSupportFragmentManager().findFragmentByTag("c200-home") != null);
			AppPrevFragment c200 = (AppPrevFragment) main.get().getSupportFragmentManager().findFragmentByTag("c200-home");
			// Waits for c200's menus so that its sign-in topic is found at the first tap.
			Tasks.await(() -> PresetMenuCacheUtil.loadPresetMenuByID("c200", "c200-sign") != null);
			((DJJavascriptImplOriginal) shadowOf(c200.appView).getJavascriptInterface("dj")).touchPortalTopic("{\"tagID\":\"c200-sign\"}");
			assertEquals(SigninActivity.class.getName(), next().getComponent().getClassName());
		} finally {
			open.members.remove("p1001");
			// Lets background work started for c200 finish before the next test.
			Tasks.settle();
		}
	}

	@Test
	public void aGroupFoundFromThePageIsJoinedOnItsPageAndThePageHearsIt() throws InterruptedException {
		ImRoutes.Group open = new ImRoutes.Group("g300", "王五读书会", "c100");
		open.joinType = 26;
		// An existing member, so the group page lists one member before the join.
		open.members.add("p1004");
		ImRoutes.GROUPS.put("g300", open);
		try {
			AppPrevFragment home = openHome();
			DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
			dj.showGroupSearch();
			Intent search = next();
			assertEquals(GroupSearchActivity.class.getName(), search.getComponent().getClassName());
			// Searches with a part of the group's name and returns the GroupActivity intent the
			// tapped row starts.
			Intent found = pick(Robolectric.buildActivity(GroupSearchActivity.class, search).setup().get(), "读书", "王五读书会");
			GroupActivity page = Robolectric.buildActivity(GroupActivity.class, found).setup().get();
			TextView button = page.findViewById(R.id.group_btn);
			Tasks.await(() -> "加入群组".equals(button.getText().toString()));
			ListView members = page.findViewById(R.id.group_member_lv);
			Tasks.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
			Screens.show("group-page", page);
			assertEquals("王五", members.getAdapter().getItem(0));
			button.performClick();
			Tasks.await(() -> "群聊".equals(button.getText().toString()));
			// The joining person is appended after the existing member.
			assertEquals(Arrays.asList("p1004", "p1001"), open.members);
			// The page reports RESULT_JOINED as its result for the screen that opened it.
			assertEquals(GroupActivity.RESULT_JOINED, shadowOf(page).getResultCode());
			Thread.sleep(1100); // the app drops a second tap on the button within 1 s
			button.performClick();
			// Once joined, the button opens the group chat with the group's ID as targetId in the
			// intent's data URI.
			assertEquals("g300", next().getData().getQueryParameter("targetId"));

			// the page's showGroup hears the join
			dj.showGroup("{\"callbackId\":\"group\",\"groupID\":\"g300\"}");
			// Delivers the group page's result for the intent showGroup started, so the bridge can
			// answer the page's "group" callback.
			shadowOf(home.getActivity()).receiveResult(next(), shadowOf(page).getResultCode(), null);
			answered(home, "group");

			// the portal's search box finds people and groups
			home.getView().findViewById(R.id.ll_search).performClick();
			// The portal's search box opens GlobalSearchActivity.
			Intent global = next();
			assertEquals(GlobalSearchActivity.class.getName(), global.getComponent().getClassName());
			// A new search screen is built for each pick, because tapping a row starts a screen
			// and the same search key matches both the person and the group.
			assertEquals("p1004", pick(Robolectric.buildActivity(GlobalSearchActivity.class, global).setup().get(), "王五", "王五").getStringExtra("personID"));
			assertEquals("g300", pick(Robolectric.buildActivity(GlobalSearchActivity.class, global).setup().get(), "王五", "王五读书会").getStringExtra("groupID"));
		} finally {
			ImRoutes.GROUPS.remove("g300");
		}
	}

	@Test
	public void applyingToAPrivateGroupFromThePageIsMarkedNotJoined() {
		ImRoutes.Group closed = new ImRoutes.Group("g301", "私密读书会", "c100");
		closed.joinType = 25;
		ImRoutes.GROUPS.put("g301", closed);
		try {
			AppPrevFragment home = openHome();
			DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
			dj.requestAllGroup("{\"callbackId\":\"all\",\"page\":1,\"count\":\"10\"}");
			answered(home, "all");
			dj.showGroup("{\"callbackId\":\"group\",\"groupID\":\"g301\"}");
			GroupActivity page = Robolectric.buildActivity(GroupActivity.class, next()).setup().get();
			TextView button = page.findViewById(R.id.group_btn);
			Tasks.await(() -> "加入群组".equals(button.getText().toString()));
			button.performClick();
			// Applying to this group records the person as an applicant, not as a member.
			Tasks.await(() -> closed.applicants.contains("p1001"));
			// Lets any late background join finish before checking that the person is still not a
			// member.
			Tasks.settle();
			assertFalse(closed.members.contains("p1001"));
			// Without a join, the page leaves the result at RESULT_CANCELED.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
			dj.requestAllGroup("{\"callbackId\":\"kept\",\"page\":1,\"count\":\"10\",\"cache\":true}");
			// The kept list now carries a userStatus of 1009 for the group the person applied to.
			assertTrue(answered(home, "kept").contains("\"userStatus\":1009"));
		} finally {
			ImRoutes.GROUPS.remove("g301");
		}
	}

	@Test
	public void theInvitationMenuShowsTheCommunitysLinkAndSharesIt() {
		AppPrevFragment home = openHome();
		PresetMenu invitation = new PresetMenu();
		invitation.setCode("sm.menu.invitation");
		invitation.setOpenType("native");
		invitation.setmName("邀请同事");
		// The menu is restricted to community users, which the signed-in person is.
		invitation.setAccessControlType(PresetMenu.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER);
		NormalUtils.doEnterActivity(home.getActivity(), invitation);
		Intent opened = next();
		assertEquals(InviteActivity.class.getName(), opened.getComponent().getClassName());
		Activity invite = Robolectric.buildActivity(InviteActivity.class, opened).setup().get();
		Screens.show("invite", invite);
		// The invitation link has the same BASE + "s/" + community form that the scan test reads.
		String link = StandInServer.BASE + "s/c100";
		assertTrue(Screens.texts(invite.getWindow().getDecorView()).containsAll(Arrays.asList("邀请同事", "示例公司", link)));

		// The share button opens a platform sheet, and answering it with the SMS platform starts
		// the SMS intent.
		invite.findViewById(R.id.topbar_right).performClick();
		Intent sheet = next();
		Intent sms = new Intent().putExtra("platform", PlatForm.TYPE_SMS);
		// Result code 1 with the SMS platform extra stands for picking SMS on the sheet.
		shadowOf(invite).receiveResult(sheet, 1, sms);
		assertEquals("邀请你加入社区示例公司 " + link, next().getStringExtra("sms_body"));
	}

	@Test
	public void theSignInOpenedFromThePageCountsThePointsOfTheEnteredCommunity() {
		// Dates are taken relative to today so the streak of yesterday and today holds on any day
		// the test runs.
		LocalDate today = LocalDate.now();
		List<SignInRoutes.Sign> signs = SignInRoutes.SIGNS.computeIfAbsent("c100", k -> new CopyOnWriteArrayList<SignInRoutes.Sign>());
		signs.add(new SignInRoutes.Sign("p1001", today.minusDays(1), "微笑", "0,0", 1));
		signs.add(new SignInRoutes.Sign("p1001", today, "微笑", "0,0", 1));
		// Location permissions are granted before the sign-in screen opens.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		try {
			AppPrevFragment home = openHome();
			((DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj")).touchPortalTopic("{\"tagID\":\"m-sign\"}");
			SigninActivity signIn = Robolectric.buildActivity(SigninActivity.class, next()).setup().get();
			TextView days = signIn.findViewById(R.id.signin_continue);
			// The streak text is filled only after the screen's background load.
			Tasks.await(() -> days.getText().length() > 0);
			// a day before today in a row: the first day's point and one more
			assertEquals("已连续签到1天，今日获得2积分", days.getText().toString());
			assertEquals("击败了100%的同事", ((TextView) signIn.findViewById(R.id.signin_fight)).getText().toString());
		} finally {
			// SIGNS is shared, so every community's records are cleared.
			SignInRoutes.SIGNS.clear();
		}
	}

	/** Types the key into a search screen, taps the row of that name and answers the screen it opens. */
	private Intent pick(Activity screen, String key, String name) {
		((EditText) screen.findViewById(R.id.search_et)).setText(key);
		ListView rows = screen.findViewById(R.id.search_lv);
		// A one-element array lets the lambda store the row index; the loop keeps the last
		// matching row, and -1 means the wait goes on.
		int[] at = { -1 };
		Tasks.await(() -> {
			for (int i = 0; i < rows.getCount(); i++) {
				at[0] = name.equals(rows.getItemAtPosition(i)) ? i : at[0];
			}
			return at[0] >= 0;
		});
		// Taps the row with its view, position and, as its ID, the position again.
		rows.performItemClick(rows.getAdapter().getView(at[0], null, rows), at[0], at[0]);
		return next();
	}

	/** Opens the main screen without a kept bottom menu; it rebuilds itself with the one the home template brings. */
	private AppPrevFragment openHome() {
		// Built without an intent, so the signed-in default community c100 is shown.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Tasks.await(() -> main.get().getSupportFragmentManager().findFragmentByTag("m-home") != null);
		AppPrevFragment home = (AppPrevFragment) main.get().getSupportFragmentManager().findFragmentByTag("m-home");
		// Waits for the page itself, because the fragment exists before its HTML loads.
		Tasks.await(() -> shadowOf(home.appView).getLastLoadDataWithBaseURL() != null);
		// the community's menus are fetched after the page, in the background
		Tasks.await(() -> PresetMenuCacheUtil.loadPresetMenuByID("c100", "m-sub") != null);
		return home;
	}

	/** The app's answer to the page's call, once it is the page's latest load. */
	private static String answered(AppPrevFragment home, String callbackId) {
		// String.valueOf turns a missing URL into "null", so startsWith never fails on null while
		// waiting.
		String[] answer = new String[1];
		Tasks.await(() -> (answer[0] = String.valueOf(shadowOf(home.appView).getLastLoadedUrl()))
				.startsWith("javascript:web.callback(\"" + callbackId + "\",{\"success\":true"));
		return answer[0]; // the page may load its refresh after it
	}

	private static List<String> feedIDs(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows that are not MViewFeed carry no feed and are skipped.
			if (list.getItemAtPosition(i) instanceof MViewFeed) {
				ids.add(((MViewFeed) list.getItemAtPosition(i)).getFeed().getFeedID());
			}
		}
		return ids;
	}

	private Intent next() {
		Intent[] opened = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call gives the next screen
		// started, and the wait lasts until one exists.
		Tasks.await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		return opened[0];
	}

	/** Opens the screen and lets its background work finish. */
	private static MainActivity open(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Settles the background work so its effects are visible when the method returns.
		Tasks.settle();
		return main;
	}

	/**
	 * Builds a bottom-menu entry whose ID is also the tag of its tab fragment.
	 */
	private static MPresetMenuMini menu(String id, String name, String code) {
		MPresetMenuMini menu = new MPresetMenuMini();
		menu.setmID(id);
		menu.setmName(name);
		menu.setCode(code);
		return menu;
	}
}
