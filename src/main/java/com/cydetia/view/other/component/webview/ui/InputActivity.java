/*
 * Fills its EditText from the "inputValue" extra. The top bar's submit hands the edited text back
 * to the caller, and the back button ends the screen without a result.
 */
package com.cydetia.view.other.component.webview.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Edits one field of a web form: starts with the "inputValue" extra and returns the text as the
 * "text" extra with RESULT_OK.
 */
public class InputActivity extends BaseTopActivity {

	private EditText input_et;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_input);
	}

	@Override
	protected void findView() {
		input_et = (EditText) findViewById(R.id.input_et);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV(R.string.btn_submit);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		// Back finishes without setResult, so the caller sees RESULT_CANCELED and null data.
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topbar_right) {
			Intent data = new Intent();
			// An empty field is still returned, as an empty string.
			data.putExtra("text", input_et.getText().toString());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_input);
		String value = getIntent().getStringExtra("inputValue");
		// An empty or missing value leaves the field blank; otherwise the cursor is placed at the
		// end of the text.
		if (StringUtil.isNotEmpty(value)) {
			input_et.setText(value);
			input_et.setSelection(value.length());
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
