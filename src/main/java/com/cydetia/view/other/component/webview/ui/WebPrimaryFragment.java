package com.cydetia.view.other.component.webview.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;

import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.yixincaifu.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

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

	public WebPrimaryFragment() {
	}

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
				WebPrimaryFragment.this.onShowCustomView(view, callback::onCustomViewHidden);
			}

			@Override
			public void onHideCustomView() {
				pageClient.onHideCustomView();
				WebPrimaryFragment.this.onHideCustomView();
			}
		});
	}

	/** A full-screen view is asked for; this page has no place for one and refuses it. */
	protected void onShowCustomView(View currentView, android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
		customViewCallback.onCustomViewHidden();
	}

	/** The full-screen view is to go away. */
	protected void onHideCustomView() {
	}
}
