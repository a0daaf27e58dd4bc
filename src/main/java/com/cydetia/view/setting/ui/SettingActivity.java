/*
 * Shows SettingFragment in screen_content of the placeholder layout, with the base top bar and
 * screen_empty hidden. Each onStart then finds the fragment's own bar, colours its title and back
 * glyph from the theme, and routes its taps here, where onClickEvent finishes on topbar_left.
 */
package com.cydetia.view.setting.ui;

import android.view.View;

import com.cydetia.view.im.ui.SettingFragment;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.yixincaifu.R;

/**
 * Settings screen: hosts SettingFragment, which draws its own top bar; this screen gives that bar
 * its back button.
 */
public class SettingActivity extends BaseTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_placeholder);
	}

	@Override
	protected void findView() {
		topbarView.setVisibility(View.GONE);
		findViewById(R.id.screen_empty).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		// replace leaves exactly one fragment in the container each time processLogic runs.
		getSupportFragmentManager().beginTransaction().replace(R.id.screen_content, new SettingFragment()).commit();
	}

	/**
	 * The page's views exist from the start on. Its bar takes the theme's title background, so its
	 * title and back button take the theme's title colour.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		TopbarView settingBar = (TopbarView) findViewById(R.id.fr_setting_top_bar_view);
		// When the bar is not found, nothing is styled and no back tap is wired.
		if (settingBar != null) {
			// Read again at every onStart, so a theme change shows when the screen comes back into
			// view.
			int titleColor = ThemeEngine.getInstance().getColor("themeTitleColor", R.color.color_white);
			settingBar.setTitleTextColor(titleColor);
			settingBar.setLeftIC(R.string.icon_back);
			settingBar.setLeftIcColor(titleColor);
			settingBar.setLeftClickListener(this);
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
