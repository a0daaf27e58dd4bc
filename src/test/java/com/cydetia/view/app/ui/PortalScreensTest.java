package com.cydetia.view.app.ui;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.ImRoutes;
import com.cydetia.server.PortalRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.contact.ui.GroupSearchActivity;
import com.cydetia.view.feed.ui.CommentActivity;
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
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.protocol.PortalProtocolStatisticsService;
import com.cydetia.view.other.ui.CommonActivity;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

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
	private StandInServer server;

	@Before
	public void signIn() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SignIn.demoKept(app);
		ConfigManager.bottoms = null;
	}

	@After
	public void reopen() {
		PortalRoutes.CLOSED.clear();
		server.protocols.clear();
	}

	@Test
	public void theMainScreenLoadsTheHomeTemplateAndShowsThePortalPage() {
		AppPrevFragment home = openHome();
		MainActivity main = (MainActivity) home.getActivity();
		for (String tag : Arrays.asList("m-home", "m-feed", "m-contact", "m-message", "m-me")) {
			assertNotNull(tag, shadowOf(main.getTabHost()).getSpecByTag(tag));
		}
		ShadowWebView page = shadowOf(home.appView);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<title>portal-c100</title>"));
		assertEquals(View.INVISIBLE, home.notifyErrorView.getVisibility());
		Screens.show("portal-home", main);
	}

	@Test
	public void thePageAsksTheBridgeForGroupsAndOpensATopic() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.requestPortalGroup("{\"callbackId\":\"groups\",\"page\":1,\"count\":5}");
		assertTrue(answered(home, "groups").contains("示例群组"));

		dj.touchPortalTopic("{\"tagID\":\"m-sign\"}");
		Intent opened = next();
		assertEquals(SigninActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void thePageOpensAProductAFeedItsCommentsAndPublishing() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.showProduct("{\"productID\":\"pr1\"}");
		Intent product = next();
		assertEquals(WebActivity.class.getName(), product.getComponent().getClassName());
		assertTrue(product.getStringExtra("web_url").contains("productId=pr1&companyID=c100"));

		dj.requestFeed("{\"callbackId\":\"tab\",\"tagID\":\"m-notice\",\"page\":1,\"count\":\"10\"}");
		// the feeds are kept where the detail and comment screens find them
		Tasks.await(() -> ServiceFactory.getFeedService(app).find("f1002", "c100") != null);
		dj.showFeedDetail("{\"feedID\":\"f1002\",\"communityID\":\"c100\"}");
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f1002", ((MFeed) detail.getSerializableExtra("mFeed")).getFeedID());
		dj.addComment("{\"callbackId\":\"comment\",\"feedID\":\"f1002\"}");
		Intent comment = next();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("f1002", ((MFeed) comment.getSerializableExtra("mFeed")).getFeedID());
		dj.createFeed("{\"tagID\":\"m-notice\"}");
		Intent publish = next();
		assertEquals(NewActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("通知公告", ((TopicPreset) publish.getSerializableExtra("topicPreset")).gettName());
	}

	@Test
	public void thePageGetsThePersonAPictureACustomPageAndATopicsItem() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.needLogin("{\"callbackId\":\"me\"}");
		assertTrue(answered(home, "me").contains("\"personID\":\"p1001\""));
		dj.getPic("{\"callbackId\":\"pic\",\"picID\":\"p1001\",\"type\":\"1\",\"size\":\"1\"}");
		assertTrue(answered(home, "pic").contains("\"url\":\"file://"));
		dj.getCustomMainPage("{\"callbackId\":\"sub\",\"communityID\":\"c101\",\"loadCache\":false,\"mobileMainPageID\":\"portal-c101\"}");
		assertTrue(answered(home, "sub").contains("\"filePath\":"));

		dj.showPortalDetail("{\"tagID\":\"m-news\",\"object\":{\"id\":\"n1\"}}");
		Intent item = next();
		assertEquals(WebActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("新闻", item.getStringExtra("title"));
		assertTrue(item.getStringExtra("web_url").contains("code=sm.menu.list&id=n1"));
	}

	@Test
	public void thePageTurnsTheBottomMenuAndPullingOff() {
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.setBottomEnable("{\"disable\":\"1\"}");
		assertFalse(((MainActivity) home.getActivity()).getTabHost().getTabWidget().isEnabled());
		dj.showPrompt("{\"msg\":\"flush\",\"type\":98}");
		assertFalse(home.appView.canPullDown());
	}

	@Test
	public void joiningAnOpenGroupFromThePageAddsThePerson() {
		ImRoutes.GROUPS.put("g200", new ImRoutes.Group("g200", "开放群", "c100"));
		AppPrevFragment home = openHome();
		DJJavascriptImplOriginal dj = (DJJavascriptImplOriginal) shadowOf(home.appView).getJavascriptInterface("dj");
		dj.requestJoinGroup("{\"callbackId\":\"join\",\"groupID\":\"g200\",\"joinType\":26}");
		Tasks.await(() -> ImRoutes.GROUPS.get("g200").members.contains("p1001"));
		answered(home, "join");
	}

	@Test
	public void agreeingToThePortalProtocolIsReported() {
		server.addProtocol("pp1", "服务协议", "1", "1");
		openHome();
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
		assertTrue(message, message.startsWith("请阅读") && message.endsWith("后同意"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
		Intent report = shadowOf(app).getNextStartedService();
		assertEquals(PortalProtocolStatisticsService.class.getName(), report.getComponent().getClassName());
		Robolectric.buildService(PortalProtocolStatisticsService.class, report).create().startCommand(0, 1);
		Tasks.await(() -> !server.protocolStatistics.isEmpty());
		assertEquals("1", server.protocolStatistics.get(0).get("status"));
	}

	@Test
	public void aScannedCommunityIsJoinedAndEntered() {
		Intent scanned = new Intent(app, QrcodeResultActivity.class);
		scanned.putExtra("joinCommunityID", "c200");
		scanned.putExtra("action", JSONUtil.parseJSON("{\"code\":\"action.uc.join.community\",\"content\":\"{}\"}", MAction.class));
		QrcodeResultActivity result = Robolectric.buildActivity(QrcodeResultActivity.class, scanned).setup().get();
		result.findViewById(R.id.work).performClick();
		Intent opened = next();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("c200", DJCacheUtil.readCommunityID());
		assertEquals(Integer.valueOf(0), server.communities.get("c200").members.get("p1001"));
	}

	@Test
	public void aClosedCommunityIsToldOnRefresh() {
		AppPrevFragment home = openHome();
		PortalRoutes.CLOSED.add("c100");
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
		assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());
		CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
		AppSubFragment sub = (AppSubFragment) screen.getSupportFragmentManager().getFragments().get(0);
		Tasks.await(() -> shadowOf(sub.appView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(sub.appView).getLastLoadDataWithBaseURL().data.contains("portal-c101"));
		assertEquals("示例分社", ((TextView) screen.findViewById(R.id.community_name2)).getText().toString());
	}

	@Test
	public void theGroupTabListsMyGroupsUnderItsTopBar() {
		ConfigManager.keepBottoms(app, Arrays.asList(menu("m-group", "群组", "sm.menu.group")));
		MainActivity main = open(new Intent(app, MainActivity.class));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("m-group") instanceof CommonParentFragment);
		assertEquals("群组", ((TextView) main.findViewById(R.id.topTitleTV)).getText().toString());
		ListView groups = main.findViewById(R.id.group_lv);
		Tasks.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		assertEquals("示例群组", groups.getAdapter().getItem(0));
		main.findViewById(R.id.topRightIC).performClick();
		assertEquals(GroupSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the main screen without a kept bottom menu; it rebuilds itself with the one the home template brings. */
	private AppPrevFragment openHome() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Tasks.await(() -> main.get().getSupportFragmentManager().findFragmentByTag("m-home") != null);
		AppPrevFragment home = (AppPrevFragment) main.get().getSupportFragmentManager().findFragmentByTag("m-home");
		Tasks.await(() -> shadowOf(home.appView).getLastLoadDataWithBaseURL() != null);
		// the community's menus are fetched after the page, in the background
		Tasks.await(() -> PresetMenuCacheUtil.loadPresetMenuByID("c100", "m-sub") != null);
		return home;
	}

	/** The app's answer to the page's call, once it is the page's latest load. */
	private static String answered(AppPrevFragment home, String callbackId) {
		String[] answer = new String[1];
		Tasks.await(() -> (answer[0] = String.valueOf(shadowOf(home.appView).getLastLoadedUrl()))
				.startsWith("javascript:web.callback(\"" + callbackId + "\",{\"success\":true"));
		return answer[0]; // the page may load its refresh after it
	}

	private Intent next() {
		Intent[] opened = new Intent[1];
		Tasks.await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		return opened[0];
	}

	/** Opens the screen and lets its background work finish. */
	private static MainActivity open(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		boolean[] done = { false };
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		Tasks.await(() -> done[0]);
		return main;
	}

	private static MPresetMenuMini menu(String id, String name, String code) {
		MPresetMenuMini menu = new MPresetMenuMini();
		menu.setmID(id);
		menu.setmName(name);
		menu.setCode(code);
		return menu;
	}
}
