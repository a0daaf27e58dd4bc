package com.cydetia.view.me.ui;

import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Profile of the person of the "personID" extra, titled by "pName"; for now only its top bar.
 */
public class PersonActivity extends BaseTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_placeholder);
	}

	@Override
	protected void findView() {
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
		String title = getIntent().getStringExtra("pName");
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_person));
	}

	@Override
	public String getPageID() {
		return null;
	}
}
