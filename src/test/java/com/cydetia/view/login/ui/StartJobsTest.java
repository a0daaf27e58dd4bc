/*
 * Drives the app end to end under Robolectric against StandInServer, from the splash and privacy
 * consent through sign-in, the main tabs and logout, and the theme colour of the consent dialog.
 * Each test builds an activity, acts on its views, then waits with Tasks.await or Tasks.settle for
 * background work before reading started intents, toasts, dialogs or the cached token. next() pops
 * the application's started-activity queue, so each call uses up one intent; a test must drain the
 * queue before it checks a later launch. Consent must be accepted before the login screens start,
 * and a sign-in must succeed before a MainActivity intent can be taken.
 */
package com.cydetia.view.login.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.Tasks;
import com.cydetia.view.app.ui.ThemeFragment;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yixincaifu.R;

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

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch to the main screen, its theme colour, and the logout back to the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The Robolectric application supplies strings and the started-activity queue, and is cast to
	 * GlobalApplication for logout.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandInServer.start();
		// The static in-memory bottom menu would otherwise carry over from an earlier test and
		// hide what the main screen loads for itself.
		ConfigManager.bottoms = null;
	}

	@Test
	public void launchGoesThroughConsentAndLoginToTheMainTabs() throws InterruptedException {
		// The positive button accepts the consent, which lets the splash go on to start the next
		// screens.
		openConsent().findViewById(R.id.button_pos).performClick();

		// No token, no ad, first run: the login screen, the intro and the delayed splash over it (latest first).
		List<String> started = new ArrayList<String>();
		Intent loginIntent = null;
		// getNextStartedActivity returns null once the queue is empty, so this loop ends with
		// every launch taken off the queue.
		for (Intent next = next(); next != null; next = next()) {
			// The greedy pattern strips everything up to the last dot, so
			// "com.cydetia.view.login.ui.LoginActivity" or ".login.ui.LoginActivity" both become
			// "LoginActivity".
			started.add(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			// The login intent is kept so the LoginActivity below is built with the same extras
			// the app sent it.
			loginIntent = next.getComponent().getClassName().equals(LoginActivity.class.getName()) ? next : loginIntent;
		}
		assertEquals(Arrays.asList("IntroDelayShowActivity", "IntroActivity", "LoginActivity"), started);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		List<String> protocol = Screens.texts(login.findViewById(R.id.login_protocol));
		// Index 0 is the checkbox icon's text and index 1 the agreement sentence that follows it.
		assertEquals(app.getString(R.string.common_iconProtocol_unchecked), protocol.get(0)); // the box shows
		assertTrue(protocol.get(1).startsWith("我已阅读并同意《"));
		signIn(login, "demo", "demo123"); // the agreements not accepted yet
		assertEquals(app.getString(R.string.login_protocol_unchecked), ShadowToast.getTextOfLatestToast());
		// Tapping the row ticks the agreement box, so the next sign-in reaches the server.
		login.findViewById(R.id.login_protocol_rl).performClick();
		Thread.sleep(1100); // the app drops a second tap on the button within 1 s
		signIn(login, "demo", "wrong");
		// The first toast was the agreement warning, so a count of 2 means the server's answer to
		// the wrong password has been shown.
		Tasks.await(() -> ShadowToast.shownToastCount() == 2);
		// This toast carries its own view, so its text is read from the view rather than through
		// getTextOfLatestToast.
		assertEquals(Arrays.asList(app.getString(R.string.password_error)), Screens.texts(ShadowToast.getLatestToast().getView()));
		// A refused sign-in starts no screen and keeps no token.
		assertNull(next());
		assertTrue(StringUtil.isEmpty(DJCacheUtil.readToken()));

		Thread.sleep(1100); // the app drops a second tap on the button within 1 s
		signIn(login, "demo", "demo123");
		// A one-element array lets the polling lambda keep the intent it took, since a lambda
		// cannot assign a local variable.
		Intent[] main = new Intent[1];
		Tasks.await(() -> (main[0] = next()) != null);
		assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
		assertTrue(StringUtil.isNotEmpty(DJCacheUtil.readToken()));

		// The bottom menu as the app keeps it for the person and community, read back from the cache.
		ConfigManager.keepBottoms(app, Arrays.asList(menu("m1", "话题", "header.bottomMenu.hotFeed"),
				menu("m2", "加载", "header.bottomMenu.loading")));
		// With the in-memory copy cleared, the main screen has to read the menu back from what
		// keepBottoms cached.
		ConfigManager.bottoms = null;
		MainActivity mainScreen = openMain(main[0]);
		assertFalse(VisitorCommunityUtil.isVisitorNeedAccess(mainScreen)); // a member's first tap goes through
		FragmentTabHost tabs = mainScreen.getTabHost();
		assertNotNull(shadowOf(tabs).getSpecByTag("m1"));
		assertNotNull(shadowOf(tabs).getSpecByTag("m2"));
		assertTrue(Screens.texts(tabs).containsAll(Arrays.asList("话题", "加载")));
		// The first kept menu, m1, is the tab that opens, and its fragment is a ThemeFragment.
		assertEquals("m1", tabs.getCurrentTabTag());
		assertTrue(mainScreen.getSupportFragmentManager().findFragmentByTag("m1") instanceof ThemeFragment);
	}

	@Test
	public void theFirstLaunchKeepsTheCurrentAdForTheNext() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads need it
		Map<String, String> ad = StandInServer.start().addAd("ad-now", StandInServer.BASE + "ad-now", null);
		try {
			openConsent().findViewById(R.id.button_pos).performClick();
			// The image is expected under the open folder at "ad/", the packageName string and
			// ".adImage.png".
			File image = new File(FilePathUtil.getOpenFolder(), "ad/" + app.getString(R.string.packageName) + ".adImage.png");
			// Both the downloaded picture and the cached ad entry naming "ad-now" must be there
			// before a second launch can show the ad.
			Tasks.await(() -> image.length() > 0 && String.valueOf(CacheAppData.read(app, "ad_native_cache")).contains("ad-now"));
			// Draining the first launch's screens means the next() below sees only what the second
			// launch starts.
			while (next() != null) {
				// the first launch's screens
			}
			Robolectric.buildActivity(SplashActivity.class).setup(); // consent given: on at once
			// peekNextStartedActivity only looks, leaving the intent on the queue for next() to
			// take.
			Tasks.await(() -> shadowOf(app).peekNextStartedActivity() != null);
			assertEquals(AdShowActivity.class.getName(), next().getComponent().getClassName());
		} finally {
			// Removing the ad in finally keeps it from showing on launches in later tests, even
			// when an assertion fails.
			StandInServer.start().ads.remove(ad);
		}
	}

	@Test
	public void logoutClearsTheTokenAndOpensLoginWithTheUserNameAndTheNextSignInsShowTheirTabsAndChat() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device: the portal page is kept
		// The sign-in starts MainActivity, whose intent openSignedInMain takes from the queue.
		signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "demo123");
		MainActivity mainScreen = openSignedInMain();

		NormalUtils.doLogout(mainScreen, (GlobalApplication) app, true);
		Tasks.settle(); // the logout's synch brings the agreements for the login screen
		assertTrue(StringUtil.isEmpty(DJCacheUtil.readToken()));
		// The logout leaves the login screen as the next started activity, carrying the signed-out
		// name in "Username".
		Intent back = next();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("demo", back.getStringExtra("Username"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		assertEquals("demo", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		// The community name comes from the synch that Tasks.settle waited for.
		assertEquals("示例公司", ((TextView) login.findViewById(R.id.tv_community_name)).getText().toString());

		// demo again: the bottom menu that logout cleared comes anew, although demo's portal page is kept
		login.findViewById(R.id.login_protocol_rl).performClick(); // the agreements accepted, for the next sign-ins too
		signIn(login, "demo", "demo123");
		// Logging out again leaves a fresh login intent on the queue for 张三's sign-in below.
		NormalUtils.doLogout(openSignedInMain(), (GlobalApplication) app, true);

		// 张三 signs in on the same phone: the chat connects as him, not as demo
		signIn(Robolectric.buildActivity(LoginActivity.class, next()).setup().get(), "zhangsan", "pass123");
		openSignedInMain();
		// Chat ids are "dj_" plus the person id, as with demo's dj_p1001 elsewhere, so this waits
		// until the chat has switched to 张三's p1002.
		Tasks.await(() -> "dj_p1002".equals(RongIMClient.getInstance().getCurrentUserId()));
	}

	@Test
	public void consentTakesTheColourOfTheDefaultTheme() {
		// assets/defaultTheme.properties: "titleColor": "rgb(30,136,229)"; without it the button is white
		TextView agree = openConsent().findViewById(R.id.button_pos);
		// Color.rgb(30, 136, 229) packs to the same int the view reports, so the text colour is
		// compared directly.
		assertEquals(Color.rgb(30, 136, 229), agree.getCurrentTextColor());
	}

	/** Launches the app: the privacy consent shows once the basic synch has run. */
	private Dialog openConsent() {
		// setup() runs create, start and resume, and the consent dialog appears only later, once
		// the synch returns.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Both checks are needed: a dialog left over from an earlier step can exist without being
		// shown.
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Opens the main screen and lets its background work for the signed-in person (push device,
	 * chat token) finish, so none of it runs on into a later test.
	 */
	private static MainActivity openMain(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Settling here keeps the push-device and chat-token calls from finishing inside a later
		// test.
		Tasks.settle();
		return main;
	}

	/** The main screen that a sign-in started, once its bottom menu (from the home template) shows. */
	private MainActivity openSignedInMain() {
		Intent[] main = new Intent[1];
		Tasks.await(() -> (main[0] = next()) != null);
		// The controller is kept so the polling lambda reads the activity each time it checks.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
		// The "我的" tab appears only once the home template's bottom menu has arrived, so it marks
		// that the menu is loaded.
		Tasks.await(() -> Screens.texts(controller.get().getTabHost()).contains("我的"));
		Tasks.settle();
		return controller.get();
	}

	/**
	 * Fills both fields and taps the login button without waiting, so callers wait for the toast
	 * or started intent they expect.
	 */
	private void signIn(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * Builds a bottom-menu entry with id, shown name and code, the three values keepBottoms is
	 * given here.
	 */
	private static MPresetMenuMini menu(String id, String name, String code) {
		MPresetMenuMini menu = new MPresetMenuMini();
		menu.setmID(id);
		menu.setmName(name);
		menu.setCode(code);
		return menu;
	}

	/**
	 * Each call takes the oldest started intent off the application's queue and returns null when
	 * none is left.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}
}
