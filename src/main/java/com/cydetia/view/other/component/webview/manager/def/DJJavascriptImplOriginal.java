/*
 * Exposes native calls to a page in a WebView: each @JavascriptInterface method takes the page's
 * arguments, parses a JSON string into the matching param type with JSONUtil, and forwards it to
 * an overridable ...In hook. A few calls pass a raw string, or nothing, straight through. The base
 * hooks are empty, so a call the screen does not override is silently dropped. Shared state is the
 * host Activity and WebView, plus the set of supported call names. The subclass fills that set
 * once during construction, and the page reads it back through getSupportMethods. Pictures and
 * files are the only calls handled here, by starting ImageActivity or FileActivity.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.component.attach.FileActivity;
import com.cydetia.view.other.component.attach.ImageActivity;
import com.cydetia.view.other.component.webview.model.js.JSAddCommentParam;
import com.cydetia.view.other.component.webview.model.js.JSBottomEnableParam;
import com.cydetia.view.other.component.webview.model.js.JSCreateFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSNeedLoginParam;
import com.cydetia.view.other.component.webview.model.js.JSPicDownloadParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalAllGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalProductParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalTopicParam;
import com.cydetia.view.other.component.webview.model.js.JSProductParam;
import com.cydetia.view.other.component.webview.model.js.JSRequestJoinParam;
import com.cydetia.view.other.component.webview.model.js.JSShowPortalDetailParam;
import com.cydetia.view.other.component.webview.model.js.JSShowPortalErrorParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.component.webview.model.js.JSShowPortalListParam;
import com.cydetia.view.other.component.webview.model.js.JSTabFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSTopicParam;
import com.cydetia.view.other.component.webview.model.js.JsFileParam;
import com.cydetia.view.other.component.webview.model.js.JsPicParam;
import com.cydetia.view.other.component.webview.model.js.PromptParam;
import com.cydetia.view.other.util.ObjUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The page-to-app bridge "dj" of a system web view: the page passes its parameters as JSON, which
 * are parsed and handed to the matching ...In method; each does nothing here, a screen overrides
 * the ones it supports and names them in setupSupportMethod (run at creation). A screen answers
 * through JSReturnParam. The page's pictures and attachments open in the app's viewers.
 */
public abstract class DJJavascriptImplOriginal {

	/**
	 * The host screen. It is the Context and launcher for the picture and file viewers, and it is
	 * protected so overriding hooks can reach it.
	 */
	protected Activity mActivity;
	/**
	 * The WebView this bridge serves; protected so a hook can load a JSReturnParam's javascript:
	 * URL into it to answer the page.
	 */
	protected WebView mWebView;
	/**
	 * Filled only through addSupportMethods. A LinkedHashSet drops repeated names and keeps the
	 * order they were added, so getSupportMethods lists each name once, in the order declared.
	 */
	private final Set<String> supportMethods = new LinkedHashSet<String>();

	/**
	 * setupSupportMethod runs inside this constructor, after mActivity and mWebView are set but
	 * before a subclass's own field initializers and constructor body run, so an override must not
	 * rely on subclass fields.
	 */
	public DJJavascriptImplOriginal(Activity activity, WebView webView) {
		this.mActivity = activity;
		this.mWebView = webView;
		setupSupportMethod();
	}

	/**
	 * Declares, through addSupportMethods, the calls this screen supports.
	 */
	public abstract void setupSupportMethod();

	/**
	 * Adds to the set rather than replacing it, so several calls accumulate: adding {showPics,
	 * showFile} and then {showFile, addComment} leaves three names.
	 */
	protected void addSupportMethods(Set<String> methods) {
		supportMethods.addAll(methods);
	}

	/** The calls this screen supports, as a JSON array, for the page to ask. */
	@JavascriptInterface
	public String getSupportMethods() {
		// Serializes the set as it stands now; the page gets an empty array when
		// setupSupportMethod added nothing.
		return JSONUtil.toJSON(supportMethods);
	}

	/** The page's title for the screen's top bar. */
	@JavascriptInterface
	public void setNavigationTitle(String title) {
	}

	/**
	 * showReadList, showPraiseList, showCommentList, showRangeList and showFeedDetail all parse
	 * the same JSFeedParam (feedID, communityID) and differ only in the hook they reach.
	 */
	@JavascriptInterface
	public void showReadList(String json) {
		showReadListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	/**
	 * Like every bridge call, this runs on the WebView's JavaScript bridge thread, not the main
	 * thread, so a hook that touches views must post its work to the UI thread.
	 */
	@JavascriptInterface
	public void showPraiseList(String json) {
		showPraiseListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	@JavascriptInterface
	public void showCommentList(String json) {
		showCommentListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	@JavascriptInterface
	public void showRangeList(String json) {
		showRangeListIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	/** The people the feed is visible to. */
	public void showRangeListIn(JSFeedParam feed) {
	}

	/** The page's pictures (by file ID) in the viewer, starting at the one at position. */
	@JavascriptInterface
	public void showPics(String json, int position) {
		// position is an index into the list built from the parsed ids and is sent as the
		// "position" extra. The pictures go as the "pics" extra, which requires the list to be
		// Serializable.
		mActivity.startActivity(new Intent(mActivity, ImageActivity.class).putExtra("position", position)
				.putExtra("pics", (Serializable) ObjUtil.convertJS2Pics(JSONUtil.parseJSON(json, JsPicParam.class))));
	}

	/** An attachment of the page, to download and open, share or forward. */
	@JavascriptInterface
	public void showFile(String json) {
		// The parsed JsFileParam (ID, name, size, path) is turned into the viewer's attachment
		// model and sent as "mAttachment", with "CATEGORY" set to FileActivity.FILE_TRANFORM.
		mActivity.startActivity(new Intent(mActivity, FileActivity.class).putExtra("CATEGORY", FileActivity.FILE_TRANFORM)
				.putExtra("mAttachment", ObjUtil.convertJS2MAttachment(JSONUtil.parseJSON(json, JsFileParam.class))));
	}

	/** The share sheet, narrowed to the page's menu items. */
	@JavascriptInterface
	public void showOptMenu(String json) {
		// optList holds the menu item names the page wants; the hook decides how the share sheet
		// is narrowed by them.
		showOptMenuIn(JSONUtil.parseJSON(json, JSShowOptMenuParam.class));
	}

	/** Shows the share sheet for the page. */
	public void showOptMenuIn(JSShowOptMenuParam param) {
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

	/**
	 * Each request* call carries a callbackId and, for lists, page, count and a cache flag. A hook
	 * is expected to load the data, store it with the param's setData, and answer the page with a
	 * JSReturnParam built from that callbackId.
	 */
	@JavascriptInterface
	public void requestPortalTopic(String json) {
		requestPortalTopicIn(JSONUtil.parseJSON(json, JSPortalTopicParam.class));
	}

	@JavascriptInterface
	public void requestPortalGroup(String json) {
		requestPortalGroupIn(JSONUtil.parseJSON(json, JSPortalGroupParam.class));
	}

	@JavascriptInterface
	public void requestAllGroup(String json) {
		requestAllGroupIn(JSONUtil.parseJSON(json, JSPortalAllGroupParam.class));
	}

	@JavascriptInterface
	public void requestPortalList(String json) {
		requestPortalListIn(JSONUtil.parseJSON(json, JSShowPortalListParam.class));
	}

	@JavascriptInterface
	public void requestPortalFeed(String json) {
		requestPortalFeedIn(JSONUtil.parseJSON(json, JSPortalFeedParam.class));
	}

	@JavascriptInterface
	public void requestPortalProduct(String json) {
		requestPortalProductIn(JSONUtil.parseJSON(json, JSPortalProductParam.class));
	}

	@JavascriptInterface
	public void requestFeed(String json) {
		// JSTabFeedParam adds maxTime and tagName to the usual paging fields, for a topic tab's
		// feeds before maxTime.
		requestFeedIn(JSONUtil.parseJSON(json, JSTabFeedParam.class));
	}

	@JavascriptInterface
	public void showProduct(String json) {
		showProductIn(JSONUtil.parseJSON(json, JSProductParam.class));
	}

	@JavascriptInterface
	public void touchPortalTopic(String json) {
		touchPortalTopicIn(JSONUtil.parseJSON(json, JSTopicParam.class));
	}

	@JavascriptInterface
	public void getPic(String json) {
		// getPic is answered asynchronously as well: the hook's JSReturnParam must echo the
		// param's callbackId so the page can match the picture to its request.
		getPicIn(JSONUtil.parseJSON(json, JSPicDownloadParam.class));
	}

	@JavascriptInterface
	public void createFeed(String json) {
		createFeedIn(JSONUtil.parseJSON(json, JSCreateFeedParam.class));
	}

	@JavascriptInterface
	public void showPortalError(String json) {
		showPortalErrorIn(JSONUtil.parseJSON(json, JSShowPortalErrorParam.class));
	}

	@JavascriptInterface
	public void showPortalDetail(String json) {
		showPortalDetailIn(JSONUtil.parseJSON(json, JSShowPortalDetailParam.class));
	}

	@JavascriptInterface
	public void showGroup(String json) {
		showGroupIn(JSONUtil.parseJSON(json, JSGroupParam.class));
	}

	@JavascriptInterface
	public void requestJoinGroup(String json) {
		requestJoinGroupIn(JSONUtil.parseJSON(json, JSRequestJoinParam.class));
	}

	@JavascriptInterface
	public void addComment(String json) {
		addCommentIn(JSONUtil.parseJSON(json, JSAddCommentParam.class));
	}

	@JavascriptInterface
	public void showPrompt(String json) {
		// PromptParam's msg and type are passed on unchanged; the hook interprets them, e.g.
		// "flush" with type 98 or 99.
		showPromptIn(JSONUtil.parseJSON(json, PromptParam.class));
	}

	@JavascriptInterface
	public void needLogin(String json) {
		needLoginIn(JSONUtil.parseJSON(json, JSNeedLoginParam.class));
	}

	@JavascriptInterface
	public void setBottomEnable(String json) {
		setBottomEnableIn(JSONUtil.parseJSON(json, JSBottomEnableParam.class));
	}

	/**
	 * These four pass the page's string through unparsed, so the hook receives whatever the page
	 * sent, including null or an empty string.
	 */
	@JavascriptInterface
	public void getCustomMainPage(String param) {
		getCustomMainPageIn(param);
	}

	@JavascriptInterface
	public void customMainPageFinished(String param) {
		customMainPageFinishedIn(param);
	}

	@JavascriptInterface
	public void updateUnReadDataByTagID(String param) {
		updateUnReadDataByTagIDIn(param);
	}

	@JavascriptInterface
	public void updateUserHeadPortrait(String param) {
		updateUserHeadPortraitIn(param);
	}

	/**
	 * showGroupSearch and showGroupList take no arguments and only forward to their hooks.
	 */
	@JavascriptInterface
	public void showGroupSearch() {
		showGroupSearchIn();
	}

	@JavascriptInterface
	public void showGroupList() {
		showGroupListIn();
	}

	@JavascriptInterface
	public void showFeedDetail(String json) {
		showFeedDetailIn(JSONUtil.parseJSON(json, JSFeedParam.class));
	}

	/** The page asks for a sports refresh; nothing here. */
	@JavascriptInterface
	public void sportRefresh(String param) {
	}

	/** The portal's topics. */
	public void requestPortalTopicIn(JSPortalTopicParam param) {
	}

	/** A page of the portal's groups. */
	public void requestPortalGroupIn(JSPortalGroupParam param) {
	}

	/** A page of all the community's groups. */
	public void requestAllGroupIn(JSPortalAllGroupParam param) {
	}

	/** A page of a portal topic's list. */
	public void requestPortalListIn(JSShowPortalListParam param) {
	}

	/** The feeds of a portal topic. */
	public void requestPortalFeedIn(JSPortalFeedParam param) {
	}

	/** A page of the portal's products. */
	public void requestPortalProductIn(JSPortalProductParam param) {
	}

	/** The feeds of a topic tab. */
	public void requestFeedIn(JSTabFeedParam param) {
	}

	/** Opens a product. */
	public void showProductIn(JSProductParam param) {
	}

	/** Opens a portal topic. */
	public void touchPortalTopicIn(JSTopicParam param) {
	}

	/** A picture, answered with its local file. */
	public void getPicIn(JSPicDownloadParam param) {
	}

	/** Publishes a feed in a topic. */
	public void createFeedIn(JSCreateFeedParam param) {
	}

	/** The page failed. */
	public void showPortalErrorIn(JSShowPortalErrorParam param) {
	}

	/** Opens an item of a portal topic. */
	public void showPortalDetailIn(JSShowPortalDetailParam param) {
	}

	/** Opens a group. */
	public void showGroupIn(JSGroupParam param) {
	}

	/** Joins a group. */
	public void requestJoinGroupIn(JSRequestJoinParam param) {
	}

	/** Comments on a feed. */
	public void addCommentIn(JSAddCommentParam param) {
	}

	/** A prompt of the page. */
	public void showPromptIn(PromptParam param) {
	}

	/** The signed-in person, signing in first when nobody is. */
	public void needLoginIn(JSNeedLoginParam param) {
	}

	/** Turns the bottom menu off or on. */
	public void setBottomEnableIn(JSBottomEnableParam param) {
	}

	/** A customer's own main page, downloaded for the page. */
	public void getCustomMainPageIn(String param) {
	}

	/** The customer's main page has loaded. */
	public void customMainPageFinishedIn(String param) {
	}

	/** Marks a topic's feeds read. */
	public void updateUnReadDataByTagIDIn(String param) {
	}

	/** Picks and uploads a new avatar. */
	public void updateUserHeadPortraitIn(String param) {
	}

	/** Opens the group search. */
	public void showGroupSearchIn() {
	}

	/** Opens the group list. */
	public void showGroupListIn() {
	}

	/** Opens a feed. */
	public void showFeedDetailIn(JSFeedParam feed) {
	}
}
