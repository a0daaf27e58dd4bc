/*
 * Decides how a platform WebView follows links and shows load errors, and reads the scripts the
 * app injects from assets. shouldOverrideUrlLoading sends non-web schemes to other apps, hands
 * links to the host as new tabs once the first page has loaded, and reloads URLs that need an
 * openID. The page callbacks keep the error view in step with errorReceived, which onPageStarted
 * clears and onReceivedError sets. The static helpers isWebScheme and openOutside are shared with
 * the X5 client.
 */
package com.cydetia.view.other.component.webview.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's page client for a system web view (as DefaultX5WebViewClient for the X5 one: other
 * schemes open outside, new links go to a new tab where the screen asks so, the openID is added,
 * a load error shows the error view, whose retry button reloads and tells the screen), and the
 * scripts the app injects into its pages: the Cydetia bridge script and the secure-input script,
 * shipped as assets (js/cydetia.js, js/input.js); a script that is not shipped reads as empty.
 */
public class DefaultWebViewClient extends WebViewClient {

	/**
	 * What the hosting screen does with links and back steps.
	 */
	public interface IWebClientListener {
		void onOpenUrlWithNewTab(String url);

		void windowGoBack();

		/**
		 * Whether the host's first page has finished; both link rules in shouldOverrideUrlLoading
		 * depend on it.
		 */
		boolean isLoadFinished();
	}

	/**
	 * What the screen does too when the error view's retry button reloads the page.
	 */
	public interface IRetryClickListener {
		void onRetryClicked();
	}

	private final WebView webView;
	private final String webUrl;
	private final boolean showOtherWindows;
	private final IWebClientListener listener;
	private final View webErrorView;
	private final Context context;
	/**
	 * Read when the retry button is clicked, so a listener set after construction still runs.
	 */
	private IRetryClickListener retryClickListener;
	/**
	 * True from an error until the next page start. It stops onPageFinished from hiding the error
	 * view when a finish follows an error for the same load.
	 */
	private boolean errorReceived;

	public DefaultWebViewClient(WebView webView, String webUrl, boolean showOtherWindows,
			IWebClientListener listener, View webErrorView, Context context) {
		this.webView = webView;
		this.webUrl = webUrl;
		this.showOtherWindows = showOtherWindows;
		this.listener = listener;
		this.webErrorView = webErrorView;
		this.context = context;
		if (webErrorView != null) {
			// The button is looked up once; an error view without button_try_again simply has no
			// retry.
			View retry = webErrorView.findViewById(R.id.button_try_again);
			if (retry != null) {
				retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error view is hidden and the listener told before the reload starts;
						// onPageStarted hides it again as well.
						DefaultWebViewClient.this.webErrorView.setVisibility(View.GONE);
						if (retryClickListener != null) {
							retryClickListener.onRetryClicked();
						}
						DefaultWebViewClient.this.webView.reload();
					}
				});
			}
		}
	}

	public void setRetryClickListener(IRetryClickListener retryClickListener) {
		this.retryClickListener = retryClickListener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			// Returning false lets the web view load the URL itself.
			return false;
		}
		if (!isWebScheme(url)) {
			// For example, a tel: or mailto: link is handed to another app and never loaded here.
			openOutside(context, url);
			// A page that only led elsewhere leaves an empty window behind.
			if (listener != null && !listener.isLoadFinished()) {
				// Only while the first page is still loading; a link tapped on a loaded page
				// leaves that page in place.
				listener.windowGoBack();
			}
			return true;
		}
		// With showOtherWindows set, any web link other than webUrl that is followed after the
		// first load opens as a new tab. Redirects during the first load, and webUrl itself, stay
		// in this view.
		if (showOtherWindows && listener != null && listener.isLoadFinished() && !url.equals(webUrl)) {
			listener.onOpenUrlWithNewTab(url);
			return true;
		}
		String withOpenID = UrlUtil.addOpenID(url);
		// An unchanged or null result means no openID is needed, so the web view loads the URL as
		// is. Otherwise the new URL is loaded here, and returning true cancels the original load.
		if (withOpenID == null || withOpenID.equals(url)) {
			return false;
		}
		view.loadUrl(withOpenID, null);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cleared at every start so an error from an earlier load does not keep the error view
		// shown.
		errorReceived = false;
		if (webErrorView != null) {
			webErrorView.setVisibility(View.GONE);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		errorReceived = true;
		if (webErrorView != null) {
			webErrorView.setVisibility(View.VISIBLE);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!errorReceived && webErrorView != null) {
			webErrorView.setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}

	/** Whether a web view loads the URL itself; other schemes open outside. Also for the X5 client. */
	static boolean isWebScheme(String url) {
		// The URL is lower-cased so that HTTP: or Https: also match. The colon is part of each
		// prefix, so a scheme such as httpx: is not treated as web.
		String lower = url.toLowerCase();
		return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
				|| lower.startsWith("about:") || lower.startsWith("javascript:") || lower.startsWith("data:");
	}

	/** Opens the URL in another app; dropped when none handles it. Also for the X5 client. */
	static void openOutside(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app on the device handles this link; it is dropped.
		}
	}

	public static String readCydetiaJJS(Context context) {
		return readAsset(context, "js/cydetia.js");
	}

	public static String readInputJS(Context context) {
		return readAsset(context, "js/input.js");
	}

	private static String readAsset(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies 4096 bytes at a time until read returns -1, then decodes the whole as UTF-8.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			// A missing or unreadable asset gives "", so callers inject an empty script rather
			// than fail.
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// read already
				}
			}
		}
	}
}
