package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The page-to-app bridge "dj" of a system web view: the page passes its parameters as JSON, which
 * are parsed and handed to the matching ...In method; each does nothing here, a screen overrides
 * the ones it supports and names them in setupSupportMethod (run at creation).
 */
public abstract class DJJavascriptImplOriginal {

	protected Activity mActivity;
	protected WebView mWebView;
	private final Set<String> supportMethods = new LinkedHashSet<String>();

	public DJJavascriptImplOriginal(Activity activity, WebView webView) {
		this.mActivity = activity;
		this.mWebView = webView;
		setupSupportMethod();
	}

	/**
	 * Declares, through addSupportMethods, the calls this screen supports.
	 */
	public abstract void setupSupportMethod();

	protected void addSupportMethods(Set<String> methods) {
		supportMethods.addAll(methods);
	}

	/** The calls this screen supports, as a JSON array, for the page to ask. */
	@JavascriptInterface
	public String getSupportMethods() {
		return JSONUtil.toJSON(supportMethods);
	}

	/** The page's title for the screen's top bar. */
	@JavascriptInterface
	public void setNavigationTitle(String title) {
	}

	@JavascriptInterface
	public void showReadList(String json) {
		showReadListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	@JavascriptInterface
	public void showPraiseList(String json) {
		showPraiseListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	@JavascriptInterface
	public void showCommentList(String json) {
		showCommentListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	/** The readers of the feed. */
	public void showReadListIn(JSFeedParam feed) {
	}

	/** The people who praised the feed. */
	public void showPraiseListIn(JSFeedParam feed) {
	}

	/** The comments of the feed. */
	public void showCommentListIn(JSFeedParam feed) {
	}
}
