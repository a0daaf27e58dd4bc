/*
 * Drives the settings page and the screens behind it under Robolectric, with the demo user signed
 * in and SettingRoutes serving a release no newer than the app. Tests build each activity, tap its
 * views and read results from shadows: started activities and services, the latest dialog and
 * toast. They also read what the screens keep in CacheAppData, UploadDao and the picture loader's
 * cache folder. Work that completes later is waited on with Tasks.await. The queue tests fill
 * UploadDao directly, and the resend test drives UploadService itself against StandInServer. It
 * swaps in a failing route for the feed insert and restores the route in finally.
 */
package com.cydetia.view.setting.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.update.UpdateUtil;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.SettingRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.UploadBean;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.yixincaifu.R;

import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page and the screens behind it that need no password: switches, clearing the
 * cache, the update check, language, about and the send queue.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	/**
	 * Cache reads and started-activity checks all go through this Application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		SignIn.demo(app);
		// Serves the 1.0 release, the app's own version, so no test finds an update unless it
		// serves a newer one itself.
		SettingRoutes.release("1.0", "", "1.0");
		// the picture loader's folder outlives a test: the cache size shown starts from what this class puts there
		File[] pictures = ImageLoader.getCacheDirectory().listFiles();
		// listFiles returns null when the folder is absent, and the loop then does nothing.
		for (int i = 0; pictures != null && i < pictures.length; i++) {
			pictures[i].delete();
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Fails unless the newest dialog is still showing, so a dismissed one is never taken for the
	 * current one.
	 */
	private Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	@Test
	public void settingsShowTheirRowsAndEachSwitchKeepsItsValue() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		List<String> texts = Screens.texts(screen.getWindow().getDecorView());
		for (String row : new String[] { "设置", "安全设置", "绑定账号", "黑名单", "声音", "振动", "省流量模式", "多语言",
				"检查新版本", "清除缓存", "关于", "退出登录" }) {
			assertTrue(row + " in " + texts, texts.contains(row));
		}
		// no complaint link was handed out
		assertFalse(texts.contains("投诉"));

		// Sound starts on and input starts off. Each tap flips the selection at once, without a
		// server round trip.
		View sound = screen.findViewById(R.id.sound_switch_iv);
		View input = screen.findViewById(R.id.input_switch_iv);
		assertTrue(sound.isSelected());
		assertFalse(input.isSelected());
		sound.performClick();
		input.performClick();
		assertFalse(sound.isSelected());
		assertTrue(input.isSelected());

		// A new screen reads the kept values back. Vibrate, never tapped, stays on, and sound is
		// kept as 0 under p1001_SoundMode.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.sound_switch_iv).isSelected());
		assertTrue(again.findViewById(R.id.vibrate_switch_iv).isSelected());
		assertTrue(again.findViewById(R.id.input_switch_iv).isSelected());
		assertEquals(0, CacheAppData.readInt(app, "p1001_SoundMode", 1));

		// the security row opens the security screen
		again.findViewById(R.id.alter_rl).performClick();
		assertEquals(securitySettingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMainScreenHostsSettingsAsATab() {
		// Keeps a single bottom tab with the settings code, so MainActivity builds the settings
		// page as that tab under the tab's name.
		ConfigManager.keepBottoms(app, JSONUtil.<List<MPresetMenuMini>>parseJSON(
				"[{\"mID\":\"m9\",\"mName\":\"我的设置\",\"code\":\"sm.menu.mobile.setting\"}]",
				new TypeToken<List<MPresetMenuMini>>() {
				}.getType()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> texts = Screens.texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的设置", "安全设置", "清除缓存", "退出登录")));
	}

	@Test
	public void clearCacheEmptiesTheCacheFolderAndShowsTheNewSize() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(ImageLoader.getCacheDirectory(), "picture-1");
		// 3072 bytes shows as "3.00KB": 3072 / 1024 = 3, printed with two decimals.
		write(cached, 3072);
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Tasks.await(() -> text(screen.getWindow().getDecorView(), R.id.cache_tv).equals("清除缓存(3.00KB)"));

		screen.findViewById(R.id.cache_rl).performClick();
		Dialog confirm = latestDialog();
		assertEquals("确定清除缓存吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
		confirm.findViewById(R.id.button_pos).performClick();
		// Clearing runs after the confirmation and completes later. Once done, the file is gone
		// and the label shows no size.
		Tasks.await(() -> !cached.exists() && text(screen.getWindow().getDecorView(), R.id.cache_tv).equals("清除缓存"));
		String[] left = ImageLoader.getCacheDirectory().list();
		// list() returns null if the folder itself was removed, and that counts as empty too.
		assertEquals(0, left == null ? 0 : left.length);
	}

	private static void write(File file, int bytes) throws IOException {
		// Creates the folder first, then writes the given number of zero bytes.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	@Test
	public void theVersionRowOffersANewerVersionAndKeepsWhetherItIsForced() {
		// Serves 2.1 with notes and "2.0" as the third value, which makes the offer forced.
		SettingRoutes.release("2.1", "修复了已知问题", "2.0");
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		screen.findViewById(R.id.new_version_rl).performClick();
		// The wait requires a dialog with a title, so the check dialog is not mistaken for an
		// earlier one.
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		Dialog offer = latestDialog();
		assertEquals("发现新版本 2.1", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
		// a forced update cannot be put off
		assertEquals(View.GONE, offer.findViewById(R.id.button_neg).getVisibility());
		// The forced state is kept beyond the dialog, where UpdateUtil reads it.
		assertTrue(UpdateUtil.checkIsUpdate(app));
		offer.findViewById(R.id.button_pos).performClick();
		// The positive button opens the download URL with ACTION_VIEW.
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(SettingRoutes.downloadUrl, download.getDataString());

		// once this version is served again, the check finds nothing newer and lifts the force
		SettingRoutes.release("1.0", "", "1.0");
		SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
		later.findViewById(R.id.new_version_rl).performClick();
		// Back on 1.0, the check ends with a toast and the kept flag is cleared.
		Tasks.await(() -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(UpdateUtil.checkIsUpdate(app));
	}

	@Test
	public void languageSwitchesBetweenChineseAndEnglishAndRestartsInIt() {
		LanguageSwitchActivity screen = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
		// nothing chosen yet: Chinese
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_zh).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.iv_en).getVisibility());
		screen.findViewById(R.id.rl_en).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.iv_zh).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_en).getVisibility());
		// The top-bar button saves the choice as "en_US" and restarts the app at SplashActivity.
		screen.findViewById(R.id.topbar_right).performClick();
		assertEquals("en_US", CacheAppData.read(app, "language"));
		assertEquals(Locale.ENGLISH.getLanguage(), restarted().getLanguage());
		// in English, the main screen with its settings tab
		ConfigManager.keepBottoms(app, JSONUtil.<List<MPresetMenuMini>>parseJSON("[{\"mID\":\"m9\",\"code\":\"sm.menu.mobile.setting\"}]",
				new TypeToken<List<MPresetMenuMini>>() {
				}.getType()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> texts = Screens.texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Security", "Clear cache", "Language", "Sign out")));

		// The reopened screen marks the saved English. Switching back stores "zh_CN", and the
		// restart comes up in simplified Chinese with both language and country set.
		LanguageSwitchActivity again = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_en).getVisibility());
		again.findViewById(R.id.rl_zh).performClick();
		again.findViewById(R.id.topbar_right).performClick();
		assertEquals("zh_CN", CacheAppData.read(app, "language"));
		assertEquals(Locale.SIMPLIFIED_CHINESE, restarted());
	}

	/** The locale of the launcher that the save started. */
	private Locale restarted() {
		// Pops the next started activity and requires it to be SplashActivity started in a new
		// task. Only create() runs on the splash, which is enough to read the locale from its
		// resources.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).create().get();
		return splash.getResources().getConfiguration().getLocales().get(0);
	}

	@Test
	public void aboutShowsTheNameAndVersionAndOpensTheAgreement() {
		// Checks the name with its version, the title and the hidden disclaimer. The agreement
		// link opens WebActivity at a URL under StandInServer.BASE.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		assertEquals("易信财富1.0", text(root, R.id.app_name));
		assertEquals("关于", text(root, R.id.topTitleTV));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_disclaimer).getVisibility());
		screen.findViewById(R.id.tv_agreement).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(StandInServer.BASE + "agreement/services", web.getStringExtra("web_url"));
	}

	@Test
	public void theSendQueueShowsEachMessageWithItsStateAndDropsAFailedOne() {
		// Three rows are queued. The feed stays at status 1, shown as sending. The comment moves
		// to 2, shown as failed. The third moves to 3 and is not listed at all. Type "0" rows and
		// type "1" rows show under their own labels.
		UploadDao dao = new UploadDao(app);
		UploadBean feed = upload("f1", "0", "{\"feed\":{\"content\":\"周报已提交\"}}");
		UploadBean comment = upload("c1", "1", "{\"comment\":{\"message\":\"收到\"}}");
		UploadBean sent = upload("f0", "0", "{\"feed\":{\"content\":\"已发出\"}}");
		dao.insertToUpload("p1001", feed, 1);
		dao.insertToUpload("p1001", comment, 1);
		dao.updateToUpload("p1001", comment, 2, 9);
		dao.insertToUpload("p1001", sent, 1);
		dao.updateToUpload("p1001", sent, 3, 0);

		SendingActivity screen = Robolectric.buildActivity(SendingActivity.class).setup().get();
		Screens.show("sending", screen);
		List<String> texts = Screens.texts(screen.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("发送队列", "评论", "收到", "发送失败", "消息",
				"周报已提交", "正在发送…")));
		assertFalse(texts.contains("已发出"));

		// the upload service reports the feed failed too: the queue reloads, and a failed row can
		// be dropped
		dao.updateToUpload("p1001", feed, 2, 9);
		// The "message" broadcast makes the screen reload the queue; idling the main looper
		// delivers it.
		app.sendBroadcast(new Intent("message"));
		ShadowLooper.idleMainLooper();
		Screens.show("sending-failed", screen);
		assertFalse(Screens.texts(screen.getWindow().getDecorView()).contains("正在发送…"));
		ListView list = (ListView) screen.findViewById(R.id.sending_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Tapping a failed row opens a dialog whose positive button drops the row from the list
		// and from the dao.
		list.performItemClick(list.getChildAt(0), 0, 0);
		latestDialog().findViewById(R.id.button_pos).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, dao.findUploadCountByUid("p1001", "c100"));
	}

	@Test
	public void aFailedPostIsResentFromTheQueue() {
		// The saved route is put back in finally, so later tests get the normal insert.
		StandInServer server = StandInServer.start();
		String insert = "/cydetia_mobile/feed/insert";
		StandInServer.Route route = server.route(insert);
		UploadFeedBean post = new UploadFeedBean();
		post.feedID = "local-1";
		post.userID = "p1001";
		post.communityID = "c100";
		post.feed = JSONUtil.parseJSON("{\"content\":\"重发的周报\",\"infoType\":\"1\"}", MFeed.class);
		UploadDao dao = new UploadDao(app);
		// the server is down for the first send
		server.route(insert, request -> StandInServer.error(500, 9000, "down"));
		try {
			// The service is driven directly. The wait ends when the first queued row for p1001 in
			// c100 reaches status 2, failed.
			Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class)
					.putExtra("messageType", 0).putExtra("uploadFeedBean", post)).create().startCommand(0, 1);
			Tasks.await(() -> dao.findUploadByUid("p1001", "c100").get(0).messageStatus == 2);
		} finally {
			server.route(insert, route);
		}
		SendingActivity screen = Robolectric.buildActivity(SendingActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.sending_lv);
		// On this dialog the negative button resends: it starts UploadService with resend "1".
		list.performItemClick(list.getChildAt(0), 0, 0);
		latestDialog().findViewById(R.id.button_neg).performClick();
		Intent resend = shadowOf(app).getNextStartedService();
		assertEquals("1", resend.getStringExtra("resend"));
		// The second run goes through the restored route, so the queue empties. Idling the main
		// looper lets the list catch up to zero rows.
		Robolectric.buildService(UploadService.class, resend).create().startCommand(0, 2);
		Tasks.await(() -> dao.findUploadCountByUid("p1001", "c100") == 0);
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * A queue row for p1001 in c100 stamped with the current time; type and JSON come from the
	 * caller.
	 */
	private static UploadBean upload(String id, String type, String json) {
		UploadBean bean = new UploadBean();
		bean.userID = "p1001";
		bean.communityID = "c100";
		bean.messageID = id;
		bean.messageTime = String.valueOf(System.currentTimeMillis());
		bean.messageType = type;
		bean.messageJson = json;
		return bean;
	}
}
