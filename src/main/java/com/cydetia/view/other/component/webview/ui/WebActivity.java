package com.cydetia.view.other.component.webview.ui;

import android.view.KeyEvent;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page of the "web_url" extra under a top bar titled by the "title" extra, or by the
 * page's own title when none is given.
 */
public class WebActivity extends BaseTopActivity {

	private WebView webView;
	private String title;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void findView() {
		webView = (WebView) findViewById(R.id.web_view);
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		if (StringUtil.isNotEmpty(title)) {
			setTitle(title);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, not in a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (StringUtil.isEmpty(title) && StringUtil.isNotEmpty(view.getTitle())) {
					setTitle(view.getTitle());
				}
			}
		});
		String url = getIntent().getStringExtra("web_url");
		if (StringUtil.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history before it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBackOrForward(-1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public String getPageID() {
		return "web";
	}
}
