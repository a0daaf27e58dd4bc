/*
 * Wraps every screen layout in a shared frame. setContentView loads activity_base_top, picks out
 * its top bar and blank view, and inflates the screen's own layout into the frame's content
 * container.
 */
package com.cydetia.view.main.base;

import android.view.ViewGroup;

import com.cydetia.view.main.view.BlankView;
import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.yixincaifu.R;

/**
 * A screen with the app's top bar: setContentView puts the given layout under a TopbarView,
 * which is then reachable as topbarView, with blankView (hidden) over the layout for an empty
 * state.
 */
public abstract class BaseTopActivity extends CydetiaBaseActivity {

	protected BlankView blankView;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_base_top);
		// The inherited topbarView is set here, so subclasses can use it only after
		// setContentView.
		topbarView = (TopbarView) findViewById(R.id.baseTopbarView);
		blankView = (BlankView) findViewById(R.id.baseBlankView);
		ViewGroup content = (ViewGroup) findViewById(R.id.baseTopContent);
		getLayoutInflater().inflate(layoutResID, content, true);
	}
}
