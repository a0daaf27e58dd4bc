package com.cydetia.view.main.base;

import android.view.ViewGroup;

import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.yixincaifu.R;

/**
 * A screen with the app's top bar: setContentView puts the given layout under a TopbarView,
 * which is then reachable as topbarView.
 */
public abstract class BaseTopActivity extends CydetiaBaseActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_base_top);
		topbarView = (TopbarView) findViewById(R.id.baseTopbarView);
		ViewGroup content = (ViewGroup) findViewById(R.id.baseTopContent);
		getLayoutInflater().inflate(layoutResID, content, true);
	}
}
