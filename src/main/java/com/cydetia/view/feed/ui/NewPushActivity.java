/*
 * Composes a push post on top of NewActivity's flow: it requires a title, wraps the typed text in
 * an MFeedRichText under that title, and marks the feed with info type "13". Each override calls
 * super first and then adds to what NewActivity has already prepared.
 */
package com.cydetia.view.feed.ui;

import android.widget.EditText;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.feed.MFeedRichText;
import com.cydetia.view.yixincaifu.R;

/**
 * New rich-text (push) post for the "topicPreset" extra: a title over the text and the compose
 * bar; sent as info type "13" with the title, summary and content in the feed's rich text.
 */
public class NewPushActivity extends NewActivity {

	private EditText title_et;

	@Override
	protected void findView() {
		super.findView();
		title_et = (EditText) findViewById(R.id.title_et);
	}

	@Override
	public boolean checkCondition() {
		// A blank or all-space title stops the send with a hint, before NewActivity's own checks
		// run.
		if (StringUtil.isEmpty(title_et.getText().toString().trim())) {
			ToastUtil.showMessage(mContext, getString(R.string.hint_push_title));
			return false;
		}
		return super.checkCondition();
	}

	@Override
	public void setupUploadText() {
		// super runs first so the feed's content is already filled; that same text then serves as
		// both summary and content.
		super.setupUploadText();
		MFeedRichText text = new MFeedRichText();
		text.setTitle(title_et.getText().toString().trim());
		text.setSummary(mUploadFeedBean.feed.getContent());
		text.setContent(mUploadFeedBean.feed.getContent());
		mUploadFeedBean.feed.setText(text);
	}

	@Override
	protected void setupAttachment() {
		super.setupAttachment();
		// Set after super, so this is the info type the feed is sent with, whatever super put
		// there.
		mUploadFeedBean.feed.setInfoType("13");
	}
}
