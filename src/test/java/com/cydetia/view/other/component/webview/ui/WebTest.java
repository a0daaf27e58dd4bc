/*
 * Drives WebActivity under Robolectric, opened either through IntentUtil or from hand-built
 * intents. It reaches the WebMainFragment inside and the system WebView that is the first child of
 * the fragment's x5WebView. No page script runs, so the tests call the view's WebViewClient and
 * WebChromeClient callbacks and the "injs" and "dj" interfaces directly. They then check the title
 * bar, error view, share flow, fullscreen video and back key. open signs in and builds a plain
 * host activity, and started turns the host's next started intent into a WebActivity.
 */
package com.cydetia.view.other.component.webview.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.server.AttachRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.share.PlatForm;
import com.cydetia.view.share.ui.ShareActivity;
import com.cydetia.view.yixincaifu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages in WebActivity, through WebMainFragment and BaseX5WebFragment on the X5 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * IntentUtil launches from here. started consumes one intent per call, so each open pairs with
	 * exactly one started.
	 */
	private Activity host;

	@Before
	public void open() {
		SignIn.demo(app);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Fails unless the host last started WebActivity, then builds it from that same intent so its
	 * extras take effect.
	 */
	private WebActivity started() {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	private static WebMainFragment page(WebActivity screen) {
		return (WebMainFragment) screen.getSupportFragmentManager().findFragmentById(R.id.web_fragment);
	}

	/** The system web view the X5 stand-in hands the page to. */
	private static android.webkit.WebView system(WebActivity screen) {
		// The cast depends on the system WebView being child 0 of x5WebView.
		return (android.webkit.WebView) page(screen).x5WebView.getChildAt(0);
	}

	private static String title(WebActivity screen) {
		return ((TextView) screen.findViewById(R.id.topTitleTV)).getText().toString();
	}

	@Test
	public void pageOpensFromIntentUtilWithItsTitle() {
		IntentUtil.openTemplateList(host, 3);
		WebActivity templates = started();
		assertEquals(app.getString(R.string.title_community_template), title(templates));
		assertEquals(Configuration.getProductTemplateList(app), shadowOf(system(templates)).getLastLoadedUrl());

		// Without a title the page's own title shows.
		String url = StandInServer.BASE + "notice/1";
		IntentUtil.openWebView(host, url);
		WebActivity notice = started();
		android.webkit.WebView view = system(notice);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// No title extra was given, so the title the page reports replaces the bar's text.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "通知公告");
		assertEquals("通知公告", title(notice));

		// "More" opens the share sheet.
		notice.findViewById(R.id.topbar_right).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clientLoadsLinksAndShowsAnErrorForABadUrl() {
		String url = StandInServer.BASE + "news/list";
		IntentUtil.openWebView(host, url);
		WebActivity screen = started();
		android.webkit.WebView view = system(screen);
		ShadowWebView shadow = shadowOf(view);

		// The page's links load in place, also once it has loaded (it asks for no other windows).
		String link = StandInServer.BASE + "news/2";
		// Returning false lets the WebView load the link itself, both before and after a page
		// load.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
		shadow.getWebViewClient().onPageStarted(view, url, null);
		shadow.getWebViewClient().onPageFinished(view, url);
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
		// null shows that no other activity was launched for those links.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// Another scheme goes to the app that handles it.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
		// The tel link is handed off as the data of the started intent.
		assertEquals("tel:10086", shadowOf(screen).getNextStartedActivity().getDataString());

		// A bad address shows the error view; "retry" hides it and reloads.
		View error = screen.findViewById(R.id.webErrorView);
		String bad = "http://no-such-host.invalid/";
		// The callbacks follow the order of a failed load, so the error is recorded before the
		// finish.
		shadow.getWebViewClient().onPageStarted(view, bad, null);
		shadow.getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", bad);
		shadow.getWebViewClient().onPageFinished(view, bad);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.findViewById(R.id.button_try_again).performClick();
		// Retry hides the error view at once.
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void aPageSharesWithItsTitleAndDescriptionAndTheShareIsCounted() {
		String url = Configuration.getRichFeedDetailUrl(app, "f1002", "c100");
		String param = "{\"pageID\":\"f1002\",\"pageType\":\"feed\"}";
		IntentUtil.openWebView(host, url);
		WebActivity screen = started();
		android.webkit.WebView view = system(screen);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "例会");
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		// The app asks the page for both; the page answers through "injs" (no JavaScript runs here).
		String asked = shadowOf(view).getLastEvaluatedJavascript();
		assertTrue(asked.contains("injs.getWebDesc(document.getElementsByName('description')[0].content)"));
		assertTrue(asked.contains("injs.getWebParam(document.getElementsByName('cydetiaAppParamJson')[0].text)"));
		DefaultInJavaScript injs = (DefaultInJavaScript) shadowOf(view).getJavascriptInterface("injs");
		injs.getWebDesc("本周例会纪要");
		injs.getWebParam(param);

		// The page opens the share sheet through "dj"; mail carries its title and description.
		((DJJavascriptImplOriginal) shadowOf(view).getJavascriptInterface("dj")).showOptMenu("{\"optList\":[]}");
		Intent sheet = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());
		// AttachRoutes.forwards is static and may hold entries from earlier tests, so only entries
		// after this index belong to this share.
		int before = AttachRoutes.forwards.size();
		// Result code 1 with platform email and the sheet's own menuParam, as the sheet would
		// return them.
		shadowOf(screen).receiveResult(sheet, 1, new Intent().putExtra("platform", PlatForm.TYPE_EMAIL)
				.putExtra("menuParam", sheet.getSerializableExtra("menuParam")));
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals("例会", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("本周例会纪要\n"));
		Tasks.await(() -> AttachRoutes.forwards.size() > before);
		assertEquals("f1002", AttachRoutes.forwards.get(before).get("pageID"));
	}

	@Test
	public void backFromAFullScreenVideoRestoresTheTopBarAndPortrait() {
		IntentUtil.openWebView(host, StandInServer.BASE + "video/1");
		WebActivity screen = started();
		android.webkit.WebView view = system(screen);
		List<Boolean> hidden = new ArrayList<Boolean>();
		// The callback records that the app asked to end the custom view.
		shadowOf(view).getWebChromeClient().onShowCustomView(new View(app), () -> hidden.add(true));
		assertEquals(View.GONE, screen.getTopBar().getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.mainContainer).getVisibility());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, screen.getTopBar().getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mainContainer).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
		assertFalse(hidden.isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void callerExtrasShapeTheScreen() {
		Intent form = new Intent(host, WebActivity.class).putExtra("web_url", StandInServer.BASE + "form/9")
				.putExtra("category", WebActivity.CATEGORY_INFORMATION_FORM).putExtra("canSkip", false)
				.putExtra("modifyGoBackKey", true).putExtra("prohibitGoBack", true);
		WebActivity locked = Robolectric.buildActivity(WebActivity.class, form).setup().get();
		assertEquals(View.GONE, locked.findViewById(R.id.topRightTV).getVisibility());
		assertEquals(View.GONE, locked.findViewById(R.id.topRightIC).getVisibility());
		// With prohibitGoBack, true means the key was consumed and the screen stays.
		assertTrue(locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(locked.isFinishing());

		WebActivity skippable = Robolectric.buildActivity(WebActivity.class,
				new Intent(form).putExtra("canSkip", true)).setup().get();
		skippable.findViewById(R.id.topbar_right).performClick();
		assertTrue(skippable.isFinishing());

		WebActivity bare = Robolectric.buildActivity(WebActivity.class, new Intent(host, WebActivity.class)
				.putExtra("web_url", StandInServer.BASE + "birthday").putExtra("hideNavigationBar", true)).setup().get();
		assertEquals(View.GONE, bare.findViewById(R.id.baseTopbarView).getVisibility());
		// Back with no page history leaves the page.
		bare.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(bare.isFinishing());
	}
}
