/*
 * Hosts WebMainFragment under BaseTopActivity's top bar and takes its behaviour from the launching
 * Intent. loadLayout copies the extras into fields and rewrites "web_url" for report pages.
 * findView and onClickEvent use those fields to choose the top bar's buttons, and processLogic
 * builds the share sheet and the fragment. The back key, the share sheet's refresh, browser and
 * report actions, and activity results are routed to the fragment or to ShareUtils. The
 * package-private formSaved ends the screen when an information form is saved.
 */
package com.cydetia.view.other.component.webview.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.model.TipoffParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;

/**
 * Shows a web page (WebMainFragment) under the top bar. Extras: "web_url", "title" (else the
 * page's own title), "tagName", "category" (22: an information form, skippable with "canSkip"; the
 * saved form ends the screen with RESULT_JOIN_COMMUNITY and the caller's extras, e.g. "community"),
 * "hideTopBarRight" (no "more" button), "hideNavigationBar" (no top bar), "modifyGoBackKey" (no
 * back button), "prohibitGoBack" (the back key does nothing), "tipoff" (the message a report page
 * is about), "sourceID"/"sourceType" (the page's message, for a report from the "more" sheet).
 */
public class WebActivity extends BaseTopActivity implements AttachDelegate, ShareUtils.IShare,
		StartActivityForResultDelegate {

	/** The category of an information form to fill in. */
	public static final int CATEGORY_INFORMATION_FORM = 22;

	/**
	 * Created in processLogic, so it is null before then; onKeyDown and onActivityResult check for
	 * that.
	 */
	private WebMainFragment webFragment;
	/**
	 * Share sheet for the "more" button, created in processLogic with refresh and browser always
	 * enabled.
	 */
	ShareUtils shareUtils;
	/**
	 * 0 when the extra is absent; only CATEGORY_INFORMATION_FORM changes the top bar and
	 * formSaved.
	 */
	private int category;
	private boolean hideTopBarRight;
	private boolean hideNavigationBar;
	private boolean modifyGoBackKey;
	private boolean prohibitGoBack;
	private boolean canSkip;
	private String sourceID;
	private String sourceType;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		category = intent.getIntExtra("category", 0);
		hideTopBarRight = intent.getBooleanExtra("hideTopBarRight", false);
		hideNavigationBar = intent.getBooleanExtra("hideNavigationBar", false);
		modifyGoBackKey = intent.getBooleanExtra("modifyGoBackKey", false);
		prohibitGoBack = intent.getBooleanExtra("prohibitGoBack", false);
		canSkip = intent.getBooleanExtra("canSkip", false);
		sourceID = intent.getStringExtra("sourceID");
		sourceType = intent.getStringExtra("sourceType");
		// A report page learns from its address which message it is about.
		TipoffParam tipoff = (TipoffParam) intent.getSerializableExtra("tipoff");
		String url = intent.getStringExtra("web_url");
		// The parameters are added only when there is a tipoff and a non-empty address; otherwise
		// web_url is left as given.
		if (tipoff != null && StringUtil.isNotEmpty(url)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("tipoffedMsgID", tipoff.getTipoffedMsgID());
			params.put("tipoffedMsgType", tipoff.getTipoffedMsgType());
			// Written back into the screen's own Intent, so later reads of "web_url", including
			// pageUrl's fallback, see the address with both parameters.
			intent.putExtra("web_url", UrlUtil.appendParams(url, params));
		}
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		// modifyGoBackKey hides the back image, and onClickEvent then also ignores the left
		// button.
		topbarView.setLeftImageVisibility(modifyGoBackKey ? View.GONE : View.VISIBLE);
		// For an information form, the right button shows "skip" only when canSkip and otherwise
		// nothing, whatever hideTopBarRight says. Any other category shows the more icon unless
		// hideTopBarRight is set.
		if (category == CATEGORY_INFORMATION_FORM) {
			if (canSkip) {
				topbarView.setRightTV(R.string.web_skip);
			}
		} else if (!hideTopBarRight) {
			topbarView.setRightIC(R.string.icon_operation_more);
		}
		if (hideNavigationBar) {
			topbarView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void processLogic() {
		shareUtils = new ShareUtils(this);
		shareUtils.setShareListenr(this);
		shareUtils.isSuppertRefresh = true;
		shareUtils.isSupportBrowser = true;
		// The report action appears only when the caller named a non-blank source message, because
		// the report screen is given that ID.
		shareUtils.isSupportTipoff = StringUtil.isNotBlank(sourceID);
		webFragment = new WebMainFragment(this);
		// commit is asynchronous, so the fragment's views may not exist right after this line.
		getSupportFragmentManager().beginTransaction().replace(R.id.web_fragment, webFragment).commit();
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			if (!modifyGoBackKey) {
				finish();
			}
			break;
		case R.id.topbar_right:
			// Mirrors findView: on a form, the right button only skips, finishing without a
			// result, and only when canSkip; elsewhere it opens the share sheet unless hidden.
			if (category == CATEGORY_INFORMATION_FORM) {
				if (canSkip) {
					finish();
				}
			} else if (!hideTopBarRight) {
				shareUtils.showShare(this, null);
			}
			break;
		default:
			break;
		}
	}

	/** The page saved its form; status "0" is saved. */
	void formSaved(String status) {
		// Other categories, and any status but "0", leave the screen open. The launching Intent is
		// returned as result data, so the caller gets back its own extras, such as "community".
		if (category == CATEGORY_INFORMATION_FORM && "0".equals(status)) {
			setResult(Constants.RESULT_JOIN_COMMUNITY, getIntent());
			finish();
		}
	}

	/** The top bar, which a full-screen video hides. */
	public View getTopBar() {
		return topbarView;
	}

	@Override
	public void setAttachRightEnable(boolean enable) {
		topbarView.setRightClickEnable(enable);
	}

	@Override
	public void setAttachRightVisiable(int visibility) {
		topbarView.setRightICVisibility(visibility);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here, and only once the fragment exists; every other key
		// goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null) {
			// Checked before the page history: prohibitGoBack, or a fragment that claims the
			// event, consumes back with no other effect.
			if (prohibitGoBack || webFragment.shouldInterceptBackEvent()) {
				return true;
			}
			// Back steps through the page history before it closes the screen.
			if (webFragment.x5WebView != null && webFragment.x5WebView.canGoBack()) {
				webFragment.x5WebView.goBackOrForward(-1);
				return true;
			}
			// With no history left, the fragment's own onKeyDown decides what back does.
			return webFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShareUtils sees every result first and the fragment gets it as well; neither call is
		// filtered by request code here.
		shareUtils.onActivityResult(requestCode, resultCode, data);
		// The page's file chooser is started by the screen, so its answer is passed on.
		if (webFragment != null) {
			webFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private String pageUrl() {
		// Prefers the address now shown, which changes as links are followed. Before the fragment
		// or its view exists, or when it reports no URL, the launching "web_url" is used instead.
		String url = webFragment == null || webFragment.x5WebView == null ? null : webFragment.x5WebView.getUrl();
		return StringUtil.isNotEmpty(url) ? url : getIntent().getStringExtra("web_url");
	}

	@Override
	public void shareOperate(int operate) {
		switch (operate) {
		case ShareUtils.RESULT_REFRESH:
			// The sheet is only shown after processLogic has run, so webFragment is set here.
			webFragment.reload();
			break;
		case ShareUtils.RESULT_BROWSER:
			IntentUtil.openWeb(this, pageUrl());
			break;
		case ShareUtils.RESULT_TIPOFF:
			Intent intent = new Intent(this, WebActivity.class);
			// Category 14 is not the form category, so the report screen shows the more button. It
			// gets no sourceID, so its own sheet has no report item.
			intent.putExtra("category", 14);
			intent.putExtra("web_url", Configuration.getWebUrl(this, R.string.url_gototipoff));
			intent.putExtra("title", getString(R.string.btn_tipoff));
			TipoffParam tipoff = new TipoffParam();
			tipoff.setTipoffedMsgID(sourceID);
			tipoff.setTipoffedMsgType(sourceType);
			// The new screen's loadLayout appends these two values to the report address.
			intent.putExtra("tipoff", tipoff);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getShareMessage(ShareUtils shareUtils, int type) {
		ShareMessage message = new ShareMessage();
		// The page's own title and description (told through injs), else the caller's title and the web host.
		String title = webFragment.webTitle;
		message.setTitle(StringUtil.isNotEmpty(title) ? title : getIntent().getStringExtra("title"));
		message.setDescription(StringUtil.isNotEmpty(webFragment.webDesc) ? webFragment.webDesc : Configuration.getWebHost(this));
		// The shared link is the page currently shown, not necessarily the one the screen was
		// launched with.
		message.setUrl(pageUrl());
		shareUtils.shareMessage(null, message);
	}

	@Override
	public void getShareMessageForWeb(ShareUtils shareUtils, int type, JSShowOptMenuParam menuParam) {
		// A page's own share request reuses the same message as the top bar's sheet.
		getShareMessage(shareUtils, type);
	}

	@Override
	public String getPageID() {
		return "web";
	}
}
