/*
 * Drives the app from launch to the main screen: splash, consent dialog, whatever screens follow,
 * the login form and MainActivity. Each screen is built with Robolectric from the intent the
 * previous one started, and Screens.show saves it under a numbered name. The test ends by waiting
 * for the portal home page in the WebView. It then checks that the bottom tab buttons share the
 * 360 pixel width equally.
 */
package com.cydetia.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.Tasks;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.yixincaifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as a person would, against the server stand-in, printing what each
 * screen shows and saving its screenshot under target/screens/. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-mdpi", shadows = { StartApp.RealTabHost.class, StartApp.RealTabSpec.class })
public class StartApp {

	// The application through which started activities are read back by nextStarted.
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() {
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device: portal downloads

		// setup takes the splash through create, start and resume, so it starts its own work at
		// once.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.show("01-splash", splash);

		// The dialog may appear only after background work, so the test waits until it is showing.
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog consent = ShadowDialog.getLatestDialog();
		Screens.show("02-consent", consent);
		consent.findViewById(R.id.button_pos).performClick();

		// n starts at 3 because 01 and 02 are taken. Each started intent is opened and shown until
		// none is left in the queue, and the last LoginActivity seen is kept.
		LoginActivity login = null;
		int n = 3;
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			Activity screen = open(next);
			// For example, a LoginActivity opened third would be saved as 03-LoginActivity.
			Screens.show(String.format("%02d-%s", n++, screen.getClass().getSimpleName()), screen);
			if (screen instanceof LoginActivity) {
				login = (LoginActivity) screen;
			}
		}

		((EditText) login.findViewById(R.id.et_username)).setText("demo");
		((EditText) login.findViewById(R.id.et_password)).setText("demo123");
		login.findViewById(R.id.login_protocol_rl).performClick(); // the agreements accepted
		Screens.show(String.format("%02d-login-filled", n++), login);
		login.findViewById(R.id.btn_login).performClick();
		Intent[] main = new Intent[1];
		// Login answers asynchronously, so the next started intent is polled until it appears; the
		// array lets the lambda hand it out.
		Tasks.await(() -> (main[0] = nextStarted()) != null);
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
		Activity mainScreen = mainController.get();
		Screens.show(String.format("%02d-%s", n, mainScreen.getClass().getSimpleName()), mainScreen);
		// Checked after the build, so the screenshot exists even when the wrong screen opened.
		if (!main[0].getComponent().getClassName().equals(MainActivity.class.getName())) {
			throw new AssertionError("expected the main screen, got " + main[0]);
		}
		// It loads the portal's home template, then builds itself again with the community's bottom menu.
		Tasks.await(() -> Screens.texts(mainController.get().getTabHost()).contains("首页"));
		Activity home = mainController.get();
		// The page counts as shown once the WebView has been given data with a base URL.
		Tasks.await(() -> shadowOf((WebView) home.findViewById(R.id.appView)).getLastLoadDataWithBaseURL() != null);
		Screens.show(String.format("%02d-portal-home", n + 1), home);
		TabWidget bar = home.findViewById(android.R.id.tabs);
		for (int i = 0; i < bar.getTabCount(); i++) {
			// With five tabs, for example, each button must be 360 / 5 = 72 pixels wide.
			if (bar.getChildTabViewAt(i).getWidth() != 360 / bar.getTabCount()) {
				throw new AssertionError("each bottom button takes an equal share of the bar");
			}
		}
	}

	/** Pass-through shadows: the real TabHost puts the tab buttons into its TabWidget, as on a device. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Same pass-through for TabSpec, so the tab indicators are built by the real code.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Each call takes the intent off the queue, so a screen is never opened twice.
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) {
		try {
			// The class named by the intent is loaded and built with that intent, so each screen
			// sees the extras its starter put in.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
