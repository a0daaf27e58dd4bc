/*
 * Shows the picture menu that ImageActivity opens and returns the chosen option as the result
 * code. It reads "url" (the decoded QR text) and "filepath" from the Intent. Option 1 returns the
 * file path, option 2 returns the url and is hidden when the url is empty, and options 3 and 4
 * return no data. Tapping outside, back or menu closes without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.cydetia.view.other.component.attach;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * 图片操作菜单
 * 
 */
public class ImageMenuActivity extends CydetiaBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * These values must match the result cases in ImageActivity.onActivityResult.
	 */
	public static final int OPTION_1 = 1;
	public static final int OPTION_2 = 2;
	public static final int OPTION_3 = 3;
	public static final int OPTION_4 = 4;
	public static final Integer CANCEL_VALUE = Integer.valueOf(0);
	private LinearLayout option_1;
	private LinearLayout option_2;
	private LinearLayout option_3;
	private LinearLayout option_4;
	private String url;
	private String filepath;
	private RelativeLayout outside;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.view_image_menu);
		setCanLog(false);
		url = getIntent().getStringExtra("url");
		filepath = getIntent().getStringExtra("filepath");
	}

	@Override
	protected void findView() {
		outside = (RelativeLayout) findViewById(R.id.outside);
		option_1 = (LinearLayout) findViewById(R.id.option_1);
		option_2 = (LinearLayout) findViewById(R.id.option_2);
		option_3 = (LinearLayout) findViewById(R.id.option_3);
		option_4 = (LinearLayout) findViewById(R.id.option_4);
		// With no decoded QR text there is nothing to handle, so the QR option is hidden.
		if (StringUtil.isEmpty(url)) {
			option_2.setVisibility(View.GONE);
		}

	}

	@Override
	protected void setListener() {
		option_1.setOnClickListener(this);
		option_2.setOnClickListener(this);
		option_3.setOnClickListener(this);
		option_4.setOnClickListener(this);
		outside.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			}
		});
	}

	@Override
	protected void onClickEvent(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.option_1:
			intent.putExtra("filepath", filepath);
			setResult(OPTION_1, intent);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		case R.id.option_2:
			intent.putExtra("url", url);
			setResult(OPTION_2, intent);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		case R.id.option_3:
			setResult(OPTION_3);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		case R.id.option_4:
			setResult(OPTION_4);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu close the menu and are consumed; every other key goes to the superclass.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public String getPageID() {
		return null;
	}
}
