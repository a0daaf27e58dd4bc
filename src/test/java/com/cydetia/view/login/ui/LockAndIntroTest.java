/*
 * Covers the screens shown before or over the main screen: the gesture lock, the intro pages, the
 * timed splash and the start-up ad. The lock tests store a pattern in the server's gestures map
 * for p1001, and gesturesOpen switches it on. SignIn.demo then keeps the flags the app reads, and
 * finally blocks remove the entries. The splash and intro tests drive the views and the main
 * looper's clock only. The ad test fills the app's cache and ad image file first, so the ad screen
 * shows the cached ad while it fetches the newer one.
 */
package com.cydetia.view.login.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.login.view.LockPatternView;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalActivityLifecycleCallbacks;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.setting.ui.LockSetupActivity;
import com.cydetia.view.yixincaifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens over the start: gesture lock, intro pages, delayed splash and start-up ad. */
@RunWith(RobolectricTestRunner.class)
public class LockAndIntroTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for every test, so every test starts its own server.
	 */
	private final StandInServer server = StandInServer.start();

	@Test
	public void lockOpensForTheRightPatternAndCountsDownWrongOnes() {
		// The stand-in would accept "012": the app must refuse a pattern under 4 cells by itself.
		server.gestures.put("p1001", "012");
		server.gesturesOpen.put("p1001", true);
		try {
			SignIn.demo(app); // keeps token, person and the lock flags from the gesture status
			LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
			TextView prompt = lock.findViewById(R.id.tv_prompt);

			// cells maps each digit d to row d/3 and column d%3, so "012" is the top row.
			lock.onPatternDetected(cells("012"));
			assertEquals(app.getString(R.string.lockpattern_error, "4"), prompt.getText().toString());

			// "0124" has four cells, so it is checked against the stored "012" and refused. The
			// prompt then shows the same error with 3.
			lock.onPatternDetected(cells("0124"));
			Tasks.await(() -> prompt.getText().toString().equals(app.getString(R.string.lockpattern_error, "3")));
			assertFalse(lock.isFinishing());

			server.gestures.put("p1001", "01258");
			// With the stored pattern matching, the lock finishes.
			lock.onPatternDetected(cells("01258"));
			Tasks.await(lock::isFinishing);
		} finally {
			server.gestures.remove("p1001");
			server.gesturesOpen.remove("p1001");
		}
	}

	@Test
	public void aForgottenPatternIsSetAnewAfterSigningInAgain() {
		server.gestures.put("p1001", "01258");
		try {
			SignIn.demo(app);
			LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
			// Forget-gesture asks first, and button_pos confirms and starts the login screen.
			lock.findViewById(R.id.forget_gesture).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
			((EditText) login.findViewById(R.id.et_username)).setText("13800000000"); // demo's mobile number
			((EditText) login.findViewById(R.id.et_password)).setText("demo123");
			login.findViewById(R.id.login_protocol_rl).performClick(); // the agreements accepted
			login.findViewById(R.id.btn_login).performClick();
			// Sign-in runs in the background, so the test waits until a screen is started.
			Tasks.await(() -> shadowOf(app).peekNextStartedActivity() != null);
			LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
			// After the setup screen, the next started screen is MainActivity.
			assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName()); // under it
			setup.findViewById(R.id.topRightTV).performClick(); // skipped: the old pattern goes
			// Skipping makes the app delete the stored pattern on the server, and the test waits
			// for the entry to go.
			Tasks.await(() -> !server.gestures.containsKey("p1001"));
		} finally {
			server.gestures.remove("p1001");
		}
	}

	@Test
	public void aReturnAfterTheIdleTimeAsksForThePattern() throws ReflectiveOperationException {
		server.gestures.put("p1001", "01258");
		server.gesturesOpen.put("p1001", true);
		try {
			SignIn.demo(app);
			// Setup, then pause and stop, puts the app in the background.
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
			main.restart().resume().pause().stop();
			assertNull(shadowOf(app).getNextStartedActivity()); // back at once
			// Moves the app's background mark back 301 s, which is more than the 300 s limit.
			inTheBackgroundFor(301); // GesturesResignActiveIntervalTime is 300
			main.restart();
			assertEquals(LockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.gestures.remove("p1001");
			server.gesturesOpen.remove("p1001");
		}
	}

	@Test
	public void introPagesEndOnLeavingTheLastPage() {
		Intent intent = new Intent(app, IntroActivity.class)
				.putExtra("background", app.getResources().getStringArray(R.array.intro_background))
				.putExtra("image", app.getResources().getStringArray(R.array.intro_logo));
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
		ViewPager pages = intro.findViewById(R.id.vp);
		// The adapter has one page for each of the three pictures, plus the closing page, while
		// the dots count the pictures only.
		assertEquals(4, pages.getAdapter().getCount()); // three pictures, then the page that ends the intro
		assertEquals(3, ((LinearLayout) intro.findViewById(R.id.dot_ll)).getChildCount());
		assertNotNull(pages.getChildAt(0).findViewById(R.id.intro_bg_rl).getBackground());

		pages.setCurrentItem(2, false);
		assertFalse(intro.isFinishing());
		// Moving to the closing page, position 3, ends the intro.
		pages.setCurrentItem(3, false);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void delayedSplashClosesOnSkipOrAfterItsDelay() {
		IntroDelayShowActivity skipped = Robolectric.buildActivity(IntroDelayShowActivity.class).setup().get();
		skipped.findViewById(R.id.tbgb_skip).performClick();
		assertTrue(skipped.isFinishing());

		IntroDelayShowActivity waited = Robolectric.buildActivity(IntroDelayShowActivity.class).setup().get();
		// Advances the main looper's clock by 2900 ms, which is short of the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(waited.isFinishing());
		// 2900 + 200 = 3100 ms, which passes the 3 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // intro_delay_seconds is 3
		assertTrue(waited.isFinishing());
	}

	@Test
	public void adPageShowsTheCachedAdOpensItsLinkAndRecordsTheSkip() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads need it
		// The ad and image an earlier launch kept; the server has a newer ad since.
		Map<String, String> shown = server.addAd("ad-shown", StandInServer.BASE + "ad-page", null);
		Map<String, Object> cached = new LinkedHashMap<String, Object>();
		cached.put("success", true);
		cached.put("content", shown);
		// Stored under the key the ad screen reads, in the same form as a server answer: success
		// plus content.
		CacheAppData.keep(app, "ad_native_cache", StandInServer.GSON.toJson(cached));
		File image = new File(FilePathUtil.getOpenFolder(), "ad/" + app.getString(R.string.packageName) + ".adImage.png");
		image.getParentFile().mkdirs();
		// The image file the ad screen shows is filled with the server's picture for ad-shown.
		Files.write(image.toPath(), server.pictures.get("ad-ad-shown"));
		byte[] newer = StandInServer.png(45, 80, Color.ORANGE);
		server.addAd("ad-newer", StandInServer.BASE + "ad-newer", newer);

		AdShowActivity ad = Robolectric.buildActivity(AdShowActivity.class).setup().get();
		// The shown background is checked by its bitmap width.
		assertEquals(90, ((BitmapDrawable) ad.findViewById(R.id.iv_ad_view).getBackground()).getBitmap().getWidth());
		// the newer ad and its image are kept for the next launch
		Tasks.await(() -> CacheAppData.read(app, "ad_native_cache").contains("ad-newer") && Arrays.equals(newer, read(image)));

		ad.findViewById(R.id.iv_ad_view).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(StandInServer.BASE + "ad-page", web.getStringExtra("web_url"));
		// Tapping the ad opens its link in WebActivity and closes the ad screen.
		assertTrue(ad.isFinishing());

		AdShowActivity nextLaunch = Robolectric.buildActivity(AdShowActivity.class).setup().get();
		nextLaunch.findViewById(R.id.tbgb_skip).performClick();
		assertTrue(nextLaunch.isFinishing());
		// This launch shows the newer ad, so the skip is recorded for ad-newer.
		Tasks.await(() -> server.adRecords.stream().anyMatch(r -> "ad-newer".equals(r.get("adID")) && "skip".equals(r.get("type"))));
	}

	private static List<LockPatternView.Cell> cells(String digits) {
		List<LockPatternView.Cell> cells = new ArrayList<LockPatternView.Cell>();
		for (char c : digits.toCharArray()) {
			// Digit d gives row d/3 and column d%3. For example, '5' gives row 1, column 2.
			cells.add(LockPatternView.Cell.of((c - '0') / 3, (c - '0') % 3));
		}
		return cells;
	}

	/** The app times its return by the wall clock: the mark of going to the background moves back. */
	private void inTheBackgroundFor(int seconds) throws ReflectiveOperationException {
		java.lang.reflect.Field callbacks = GlobalApplication.class.getDeclaredField("globalActivityLifecycleCallbacks");
		callbacks.setAccessible(true);
		java.lang.reflect.Field lastTime = GlobalActivityLifecycleCallbacks.class.getDeclaredField("lastTime");
		lastTime.setAccessible(true);
		Object timer = callbacks.get(app);
		// Subtracts seconds*1000 ms from the stored mark. For 301 s that is 301000 ms.
		lastTime.setLong(timer, lastTime.getLong(timer) - seconds * 1000L);
	}

	private static byte[] read(File file) {
		try {
			// Any failure returns null, which callers treat as not written yet.
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			return null;
		}
	}
}
