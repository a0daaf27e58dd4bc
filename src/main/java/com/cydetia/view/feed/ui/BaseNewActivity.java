/*
 * Runs the flow shared by the new-post screens. loadLayout reads the extras and starts an empty
 * post. The send button calls checkCondition and then prepareForSend, and the subclass ends by
 * calling send. send fills the post through setupUploadText and then setupAttachment, adds the web
 * links, ID, sender and target community, and starts UploadService with the post.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedWeb;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base of the new-post screens: a top bar with the send button, the post being built from the
 * "topicPreset" and "from" extras, and send, which hands the post to the upload queue.
 * Subclasses set their layout (holding normal_rl and form_rl) before calling loadLayout.
 */
public abstract class BaseNewActivity extends BaseTopActivity {

	/** The chosen range's people as shown text, kept for the range screen when it opens again. */
	public static SpannableStringBuilder spannableString;

	protected View normal_rl;
	protected View form_rl;
	protected TopicPreset mTopicPreset;
	/**
	 * The "from" extra, 0 when absent; it is copied to the post in send.
	 */
	protected int from;
	protected UploadFeedBean mUploadFeedBean;
	/** Web links the post carries. */
	protected List<MFeedWeb> webList = new ArrayList<MFeedWeb>();
	protected Handler mHandler = new Handler();

	@Override
	protected void loadLayout() {
		mTopicPreset = (TopicPreset) getIntent().getSerializableExtra("topicPreset");
		from = getIntent().getIntExtra("from", 0);
		// Each screen instance starts a new post; send may replace it with one passed in.
		mUploadFeedBean = new UploadFeedBean();
		mUploadFeedBean.feed = new MFeed();
	}

	@Override
	protected void findView() {
		normal_rl = findViewById(R.id.normal_rl);
		form_rl = findViewById(R.id.form_rl);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV(R.string.btn_send);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topbar_right) {
			// prepareForSend runs only when checkCondition passes; subclasses show their own
			// message when it fails.
			if (checkCondition()) {
				prepareForSend();
			}
		}
	}

	@Override
	protected void processLogic() {
		setTitle(mTopicPreset != null && StringUtil.isNotEmpty(mTopicPreset.gettName()) ? mTopicPreset.gettName()
				: getString(R.string.title_new));
	}

	/** True when the post may be sent. */
	public abstract boolean checkCondition();

	/** Gets the post ready and calls send when it is. */
	public abstract void prepareForSend();

	/** Puts the post's text into mUploadFeedBean.feed. */
	public abstract void setupUploadText();

	/** Puts the post's attachments (and their info type) into mUploadFeedBean.feed. */
	protected abstract void setupAttachment();

	/**
	 * Fills the post (the given one, else this screen's) with its text, attachments, sender and
	 * community, queues it on the upload service and closes the screen.
	 */
	protected void send(UploadFeedBean uploadFeedBean) {
		// A post passed in replaces this screen's and is filled below. With null, the screen's own
		// post is used.
		if (uploadFeedBean != null) {
			mUploadFeedBean = uploadFeedBean;
		}
		// Covers a post passed in without a feed, since the steps below write into feed.
		if (mUploadFeedBean.feed == null) {
			mUploadFeedBean.feed = new MFeed();
		}
		// Text comes before attachments, and both come before the webList check below, because
		// setupAttachment may add links to webList.
		setupUploadText();
		setupAttachment();
		if (!webList.isEmpty()) {
			// The feed gets a copy of the links. With none, any webs already on the feed are left
			// as they are.
			mUploadFeedBean.feed.setWebs(new ArrayList<MFeedWeb>(webList));
		}
		// A post that already has an ID keeps it; otherwise it gets a random UUID.
		if (StringUtil.isEmpty(mUploadFeedBean.feedID)) {
			mUploadFeedBean.feedID = UUID.randomUUID().toString();
		}
		mUploadFeedBean.userID = DJCacheUtil.readPersonID();
		// a sub company's menu or feed publishes in that company
		String subCompanyID = mTopicPreset != null ? mTopicPreset.getSubMainPageCompanyID()
				: getIntent().getStringExtra("subMainPageCompanyID");
		// With a preset, only the preset's company counts and the extra is ignored. Example:
		// preset company "X" gives communityID "X"; no preset and no extra gives the cached
		// community.
		mUploadFeedBean.communityID = StringUtil.isNotEmpty(subCompanyID) ? subCompanyID : DJCacheUtil.readCommunityID();
		mUploadFeedBean.from = from;
		if (mTopicPreset != null) {
			mUploadFeedBean.topicPresetID = mTopicPreset.gettID();
		}

		Intent upload = new Intent(mContext, UploadService.class);
		upload.putExtra("messageType", 0);
		upload.putExtra("uploadFeedBean", mUploadFeedBean);
		// The screen closes right after queuing, and the upload goes on in the service.
		startService(upload);
		finish();
	}

	@Override
	public String getPageID() {
		return "New";
	}
}
