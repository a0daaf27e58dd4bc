/*
 * Shows a launch splash, either an animated GIF or a static image depending on Configuration, and
 * closes itself after a delay or when the skip button is tapped. processLogic picks the image and
 * posts a delayed SKIP_DELAY message to mHandler, which calls finish when it arrives, so findView
 * must have run first to fill the view fields. setStatusBar makes the status bar transparent on
 * API 23 and up.
 */
package com.cydetia.view.login.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import java.lang.reflect.Field;

import pl.droidsonroids.gif.GifImageView;

public class IntroDelayShowActivity extends CydetiaBaseActivity {

	/**
	 * Message code whose delayed delivery closes the splash screen.
	 */
	private static final int SKIP_DELAY = 1;

	private TrackBackGroundButton tbgb_skip;
	private ImageView iv_ad_view;
	private GifImageView splash_gif;

	/**
	 * Handler created during field initialisation, so it uses the looper of the thread building
	 * the activity; only SKIP_DELAY acts, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case SKIP_DELAY:
					finish();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void loadLayout() {

		setContentView(R.layout.activity_intro_delay_show);

		setSwipeBackEnable(false);

	}

	@Override
	protected void findView() {

		iv_ad_view = (ImageView) findViewById(R.id.iv_ad_view);
		tbgb_skip = (TrackBackGroundButton) findViewById(R.id.tbgb_skip);
		splash_gif = (GifImageView) findViewById(R.id.splash_gif);

	}

	@Override
	protected void processLogic() {
		// Exactly one of the two image views is made visible, and the other is set to GONE.
		if (Configuration.isLaunchImageUseGif(this)) {
			iv_ad_view.setVisibility(View.GONE);
			splash_gif.setImageResource(R.drawable.lanuch_splash);
			splash_gif.setVisibility(View.VISIBLE);
		} else if (!Configuration.isLaunchImageUseGif(this)) {
			splash_gif.setVisibility(View.GONE);
			iv_ad_view.setImageResource(R.drawable.loading_bg);
			iv_ad_view.setVisibility(View.VISIBLE);
		}

		// The resource holds whole seconds, for example "5" gives 5 * 1000 = 5000 ms; non-numeric
		// text makes Integer.parseInt throw NumberFormatException.
		String intro_delay_seconds = mContext.getResources().getString(R.string.intro_delay_seconds);

		if (StringUtil.isNotEmpty(intro_delay_seconds)) {
			mHandler.sendEmptyMessageDelayed(SKIP_DELAY, Integer.parseInt(intro_delay_seconds) * 1000);
		} else {
			// An empty resource falls back to a fixed 3000 ms delay.
			mHandler.sendEmptyMessageDelayed(SKIP_DELAY, 3000);
		}

	}

	@Override
	protected void setListener() {

		tbgb_skip.setOnClickListener(this);

	}

	@Override
	protected void onClickEvent(View view) {

		switch (view.getId()) {
			case R.id.tbgb_skip:
				this.finish();
				break;

			default:
				break;
		}
	}

	@Override
	public String getPageID() {
		return null;
	}

	@Override
	public void setStatusBar() {
		// Below API 23 the method returns early, so neither the window flags nor the status text
		// color are changed.
		if (Build.VERSION.SDK_INT >= 23) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			return;
		}
		// On API 24 and up, reflection writes transparent into DecorView's semi-transparent status
		// bar color field; any exception is swallowed and the default tint stays.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			try {
				Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
				Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
				field.setAccessible(true);
				field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  // 改为透明
			} catch (Exception e) {

			}
		}
		setStatusTextColor(true);
	}


}
