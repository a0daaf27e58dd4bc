/*
 * Screen tests of the daily sign-in against the server stand-in: the sign-in screen and the
 * sign-in history.
 */
package com.cydetia.view.app.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cydetia.server.SignInRoutes;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.yixincaifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in: signing in once a day from the sign-in screen, and the month's history. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test. It signs in with the kept demo account and empties the shared sign-in
	 * store, so signs left by another test cannot shift today's ranking. It then grants location
	 * permission and puts the device's last GPS fix at 31.23, 121.47. The sign-in sends that fix
	 * as the location string "31.23,121.47".
	 */
	@Before
	public void signIn() {
		SignIn.demoKept(app);
		SignInRoutes.SIGNS.clear();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * SIGNS is static, so it is emptied again here; signs made in this class must not reach other
	 * tests that read the same store.
	 */
	@After
	public void forget() {
		SignInRoutes.SIGNS.clear();
	}

	@Test
	public void signingInStoresTodaysSignInAndASecondOneIsRefused() {
		LocalDate today = LocalDate.now();
		// p1001 signed yesterday and another member before p1001 today.
		signed("p1001", today.minusDays(1), 1);
		signed("p2002", today, 1);
		// Both screens are built before either signs in, so both show the button. The second
		// screen then tests what happens when today is already stored.
		SigninActivity first = open();
		SigninActivity second = open();

		signInFrom(first);
		// The request and the view update are both asynchronous: the test first waits for the
		// stored sign, then for the screen to switch to its signed state.
		Tasks.await(() -> SignInRoutes.signOn("c100", "p1001", today) != null);
		Tasks.await(() -> first.findViewById(R.id.signin_signed).getVisibility() == View.VISIBLE);
		SignInRoutes.Sign sign = SignInRoutes.signOn("c100", "p1001", today);
		assertEquals("31.23,121.47", sign.location);
		// Ranking 2 comes from the one earlier sign today (p2002); p1001's own sign from yesterday
		// has another date and does not count.
		assertEquals(2, sign.ranking);
		assertTrue(sign.mood != null && !sign.mood.isEmpty());
		assertEquals("今日第2个签到", text(first, R.id.signin_arange));
		assertTrue(text(first, R.id.signin_continue), text(first, R.id.signin_continue).startsWith("已连续签到1天"));
		Screens.show("signin-done", first);

		// The second screen still offers the button; the stand-in refuses and it shows today's sign-in.
		signInFrom(second);
		Tasks.await(() -> second.findViewById(R.id.signin_signed).getVisibility() == View.VISIBLE);
		// Exactly one sign dated today shows that the refused second attempt added nothing, even
		// though that screen still shows the signed state with the same ranking.
		assertEquals(1, SignInRoutes.signs("c100", "p1001").stream().filter(s -> s.date.equals(today)).count());
		assertEquals("今日第2个签到", text(second, R.id.signin_arange));

		// Opened again, the screen is told today is signed and shows the result without the button.
		SigninActivity again = Robolectric.buildActivity(SigninActivity.class, intent()).setup().get();
		// This screen checks at startup whether today is signed and skips the button. Waiting for
		// the signed view covers that check's asynchronous answer.
		Tasks.await(() -> again.findViewById(R.id.signin_signed).getVisibility() == View.VISIBLE);
		// The button area is hidden with INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.signin_unsign).getVisibility());
		assertEquals("今日第2个签到", text(again, R.id.signin_arange));
	}

	@Test
	public void theHistoryShowsThisMonthsSignIn() {
		LocalDate today = LocalDate.now();
		// Of the two signs, only today's falls in the current month, so the page counts one day.
		signed("p1001", today.minusMonths(1), 1);
		signed("p1001", today, 1);
		Intent intent = new Intent(app, SignInHistoryActivity.class);
		intent.putExtra("tagName", "签到");
		ActivityController<SignInHistoryActivity> controller = Robolectric.buildActivity(SignInHistoryActivity.class, intent).setup();
		SignInHistoryActivity history = controller.get();
		// The history's pager holds one CalendarFragment per position; 500 is the position this
		// test reads, and page() finds it by the fragment's "position" argument.
		View page = page(history, 500);
		Tasks.await(() -> page.findViewById(R.id.calendar_count).getVisibility() == View.VISIBLE);
		assertEquals("本月已签到1天", ((TextView) page.findViewById(R.id.calendar_count)).getText().toString());
		// The month label is compared with the first seven characters of the ISO date, the year
		// and month as "yyyy-MM".
		assertEquals(today.toString().substring(0, 7), text(history, R.id.tv_month));
		Screens.show("signin-history", history);
		// turned, the screen shows the month's sign-in on the page it restores
		controller.recreate();
		View restored = page(controller.get(), 500);
		Tasks.await(() -> restored.findViewById(R.id.calendar_count).getVisibility() == View.VISIBLE);
		assertEquals("本月已签到1天", ((TextView) restored.findViewById(R.id.calendar_count)).getText().toString());
	}

	/**
	 * Builds the launch intent the sign-in screen expects, carrying a PresetMenu extra whose code
	 * is "sm.menu.signon".
	 */
	private Intent intent() {
		PresetMenu menu = new PresetMenu();
		menu.setmID("m-sign");
		menu.setCode("sm.menu.signon");
		menu.setmName("签到");
		Intent intent = new Intent(app, SigninActivity.class);
		intent.putExtra("presetMenu", menu);
		return intent;
	}

	/** The sign-in screen once its check has offered the sign-in button. */
	private SigninActivity open() {
		// setup() drives the activity through create, start and resume. The wait then covers the
		// screen's check of today's sign-in, which shows the button only when today is not yet
		// signed.
		SigninActivity screen = Robolectric.buildActivity(SigninActivity.class, intent()).setup().get();
		Tasks.await(() -> screen.findViewById(R.id.signin_unsign).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** Taps the sign-in button and lets the face spin and slide away (the request follows). */
	private static void signInFrom(SigninActivity screen) {
		screen.findViewById(R.id.button_signin).performClick();
		// Thirty idle steps of 100 ms move the main looper's clock on by three seconds in total,
		// so the animations finish and the request they lead to is sent.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void signed(String personID, LocalDate day, int ranking) {
		// computeIfAbsent creates community c100's list on first use. A CopyOnWriteArrayList can
		// be iterated while another thread adds to it.
		SignInRoutes.SIGNS.computeIfAbsent("c100", k -> new CopyOnWriteArrayList<SignInRoutes.Sign>())
				.add(new SignInRoutes.Sign(personID, day, "微笑", "0,0", ranking));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view of the history pager's page at position. */
	private static View page(SignInHistoryActivity history, int position) {
		List<Fragment> fragments = history.getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			// Only a CalendarFragment whose arguments hold the given position matches; if none has
			// been created, the AssertionError names the missing page.
			if (fragment instanceof CalendarFragment && fragment.getArguments().getInt("position") == position) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no page " + position);
	}
}
