/*
 * Shows a web page in an X5 web view inside a fragment and gives the page two script objects.
 * processLogic wraps whatever chrome client the view holds after super.processLogic. Every
 * callback it overrides still reaches that client, and full-screen requests also reach
 * onShowCustomView, which by default answers at once that the view is hidden. settingJavascript
 * registers "injs" and "dj". When a page finishes, onPageFinished runs a script that reads the
 * page's description and cydetiaAppParamJson into "injs". "injs" keeps the description in webDesc
 * and puts the parsed share parameters on the hosting WebActivity.
 */
package com.cydetia.view.other.component.webview.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;

import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.component.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.yixincaifu.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;

/**
 * A web page fragment (fragment_web): the X5 page of BaseX5WebFragment, whose requests for a
 * full-screen view (a video) go to onShowCustomView / onHideCustomView; here they are refused.
 */
public class WebPrimaryFragment extends BaseX5WebFragment {

	/** The page's root view, holding mainContainer and videoFullScreenContainer. */
	protected View rootView;
	/** The full-screen view on show, or null. */
	protected View mCustomView;
	protected android.webkit.WebChromeClient.CustomViewCallback mCustomViewCallback;
	/** The page's description, for its share. */
	String webDesc;

	/**
	 * The system recreates a fragment through this public no-argument constructor, so it must
	 * stay.
	 */
	public WebPrimaryFragment() {
	}

	/**
	 * A fragment the system recreates goes through the no-argument constructor, so the delegate
	 * passed here is not passed again after recreation.
	 */
	@SuppressLint("ValidFragment")
	public WebPrimaryFragment(AttachDelegate attachDelegate) {
		super(attachDelegate);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_web;
	}

	@Override
	protected void findView() {
		super.findView();
		// getView returns null until the fragment's view has been created, so rootView is only set
		// if findView runs after that.
		rootView = getView();
	}

	@Override
	protected void processLogic() {
		super.processLogic();
		// The page's chrome client stays in charge; full-screen requests also reach this page.
		final WebChromeClient pageClient = x5WebView.getWebChromeClient();
		x5WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pageClient.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				pageClient.onReceivedTitle(view, title);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
				return pageClient.onShowFileChooser(webView, callback, params);
			}

			@Override
			public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback callback) {
				pageClient.onShowCustomView(view, callback);
				// The page client is told first, then this fragment. The method reference turns
				// the X5 callback into the platform CustomViewCallback, so hiding through either
				// one reaches the X5 callback.
				WebPrimaryFragment.this.onShowCustomView(view, callback::onCustomViewHidden);
			}

			@Override
			public void onHideCustomView() {
				pageClient.onHideCustomView();
				WebPrimaryFragment.this.onHideCustomView();
			}
		});
	}

	/** The app's objects for the page: "injs" (its description, share parameters and saved form), "dj" (its calls). */
	@Override
	public void settingJavascript() {
		// Only these three methods of DefaultInJavaScript are changed. Script calls do not arrive
		// on the UI thread, so UI work is posted with runOnUiThread, as saveFormFeed does.
		x5WebView.addJavascriptInterface(new DefaultInJavaScript(mActivity) {
			@Override
			@JavascriptInterface
			public void getWebDesc(String desc) {
				// An empty string arrives when the page has no description meta tag, because the
				// script in onPageFinished catches the failed read.
				webDesc = desc;
			}

			@Override
			@JavascriptInterface
			public void getWebParam(String json) {
				// Only a WebActivity host holds shareUtils; under another activity the parameters
				// are dropped. Null or empty json sets webParam to null without parsing, so a page
				// without cydetiaAppParamJson clears the previous page's parameters.
				if (mActivity instanceof WebActivity) {
					((WebActivity) mActivity).shareUtils.webParam = StringUtil.isEmpty(json) ? null
							: JSONUtil.parseJSON(json, WebViewCydeTiaParam.class);
				}
			}

			@Override
			@JavascriptInterface
			public void saveFormFeed(final String status, String formID, String formRecordID, String title) {
				if (mActivity instanceof WebActivity) {
					// Only status reaches the activity; formID, formRecordID and title are not
					// passed on.
					mActivity.runOnUiThread(() -> ((WebActivity) mActivity).formSaved(status));
				}
			}
		}, "injs");
		// Declares showOptMenu as a supported method, and showOptMenuIn opens the WebActivity's
		// share sheet with the page's parameters.
		x5WebView.addJavascriptInterface(new DJJavascriptImplOriginal(mActivity, null) {
			@Override
			public void showOptMenuIn(JSShowOptMenuParam param) {
				if (mActivity instanceof WebActivity) {
					((WebActivity) mActivity).shareUtils.showShare((WebActivity) mActivity, param);
				}
			}

			@Override
			public void setupSupportMethod() {
				addSupportMethods(Collections.singleton("showOptMenu"));
			}
		}, "dj");
	}

	/** The page hands its description and share parameters to "injs". */
	@Override
	public void onPageFinished() {
		// Each read has its own try. A missing element gives undefined, and reading .content or
		// .text from it throws, so the catch still calls the method with '' and the second read
		// runs regardless. The result callback is null because the values come back through injs.
		x5WebView.evaluateJavascript("try{injs.getWebDesc(document.getElementsByName('description')[0].content);}catch(e){injs.getWebDesc('');}"
				+ "try{injs.getWebParam(document.getElementsByName('cydetiaAppParamJson')[0].text);}catch(e){injs.getWebParam('');}", null);
	}

	/** A full-screen view is asked for; this page has no place for one and refuses it. */
	protected void onShowCustomView(View currentView, android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
		// Telling the page at once that the view is hidden makes it leave full screen. Subclasses
		// can override this to show the view instead.
		customViewCallback.onCustomViewHidden();
	}

	/** The full-screen view is to go away. */
	protected void onHideCustomView() {
	}
}
