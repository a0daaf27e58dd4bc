/*
 * Switches the web fragment into and out of fullscreen video. When the page asks to show a custom
 * view, the main layout and system bars are hidden and the view is rotated into its own container;
 * hiding reverses each step. mCustomView and mCustomViewCallback hold the one active fullscreen
 * view, and shouldInterceptBackEvent lets the back key leave fullscreen first.
 */
package com.cydetia.view.other.component.webview.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.yixincaifu.R;

public class WebMainFragment extends WebPrimaryFragment {

	public WebMainFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public WebMainFragment(AttachDelegate attachDelegate) {
		super(attachDelegate);
	}
	
	@Override
	protected void onShowCustomView(View currentView, WebChromeClient.CustomViewCallback customViewCallback) {
        // Only one custom view is shown at a time: a second request is answered at once with
        // onCustomViewHidden, and nothing else changes.
        if (mCustomView != null) {
        	customViewCallback.onCustomViewHidden();
        } else {
        	LinearLayout videoFullScreenContainer = (LinearLayout) rootView.findViewById(R.id.videoFullScreenContainer);
        	RelativeLayout mainContainer = (RelativeLayout) rootView.findViewById(R.id.mainContainer);
        	
        	mainContainer.setVisibility(View.GONE);
        	videoFullScreenContainer.setVisibility(View.VISIBLE);
        	rootView	.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        			| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar

            mCustomView = currentView;
            
            // The view is turned a quarter turn so that a portrait device plays the video in
            // landscape.
            mCustomView.setRotation(90);
            mCustomView.setBackgroundColor(Color.BLACK);
            // Swapping width and height makes the rotated view fill the screen. On a 1080×1920
            // screen it is laid out 1920 wide and 1080 tall before the 90° turn. Layout params the
            // view already has are left as they are.
            if (mCustomView.getLayoutParams() == null) {
            	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.width = ScreenUtil.getScreenHeight(mContext);
                layoutParams.height = ScreenUtil.getScreenWidth(mContext);
                mCustomView.setLayoutParams(layoutParams);
            }
            videoFullScreenContainer.addView(mCustomView);
            // Kept so that onHideCustomView can tell the web view the fullscreen view has gone.
            mCustomViewCallback = customViewCallback;
        }
    }
	
	@Override
	protected void onHideCustomView() {
		if (mCustomView != null) {
			// Brings the status bar back while content still lays out behind it.
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			
            // Cleared before the callback runs, so any re-entrant call to this method sees null
            // and returns.
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            
        	LinearLayout videoFullScreenContainer = (LinearLayout) rootView.findViewById(R.id.videoFullScreenContainer);
        	RelativeLayout mainContainer = (RelativeLayout) rootView.findViewById(R.id.mainContainer);
        	
            videoFullScreenContainer.removeAllViews();
        	videoFullScreenContainer.setVisibility(View.GONE);
        	mainContainer.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Returns true when a fullscreen video was showing and has been asked to close through the web
	 * view's chrome client, so the caller should consume the back press. Otherwise it returns
	 * false and does nothing.
	 */
	public boolean shouldInterceptBackEvent() {
		boolean isVideoPlaying = false;
		if (mCustomView != null) {
			isVideoPlaying = true;
			x5WebView.getWebChromeClient().onHideCustomView();
		}
		
		return isVideoPlaying;
	}
    
}
