/*
 * Fills BaseNewActivity's steps for a text post. loadLayout picks the layout before the base reads
 * the extras. processLogic seeds the text, the @ person or the group according to "from".
 * checkCondition needs text, an attachment, a location or a card. send, reached through
 * prepareForSend, collects the text and the @ people, then the pictures, the location and the card
 * as a web link.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.widget.EditText;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.feed.MFeedWeb;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.main.view.AttachView;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New post screen: the text and the compose bar (pictures, @, topic, location, voice); opened for a
 * person ("from" 2), a group (3), a topic (4), a preset topic (5), a forwarded card (7) or a
 * prepared text with its pictures (9).
 */
public class NewActivity extends BaseNewActivity {

	private EditText content_et;
	private AttachView attachView;
	private TransformCard transformCard;

	@Override
	protected void loadLayout() {
		// The layout is set before super.loadLayout, which sets no layout itself; NewPushActivity
		// gets its own layout.
		setContentView(this instanceof NewPushActivity ? R.layout.activity_new_push : R.layout.activity_comment);
		super.loadLayout();
		transformCard = (TransformCard) getIntent().getSerializableExtra("transformCard");
	}

	@Override
	protected void findView() {
		super.findView();
		content_et = (EditText) findViewById(R.id.comment_et);
		attachView = (AttachView) findViewById(R.id.view_attach);
		attachView.setActivity(this).setEditType(AttachView.MESSAGE_TYPE_FEED).setEditText(content_et)
				.setLocationView(findViewById(R.id.view_location)).buildView();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processLogic() {
		super.processLogic();
		Intent intent = getIntent();
		// from was read in the base loadLayout. Value 2 expects a "person" extra and value 3 a
		// "group" extra.
		if (from == 2) {
			MContactPerson person = (MContactPerson) intent.getSerializableExtra("person");
			attachView.addAtPerson(person);
			// Example: a person named "Li" gives " @Li ", with a space on each side.
			content_et.setText(" @" + person.getpName() + " ");
		} else if (from == 3) {
			MGroup group = (MGroup) intent.getSerializableExtra("group");
			// The singleton map is copied into a HashMap, so the post holds a mutable map of this
			// one group.
			mUploadFeedBean.groups = new HashMap<String, String>(Collections.singletonMap(group.getgID(), group.getgName()));
		} else if (from == 4) {
			content_et.setText("#" + intent.getStringExtra("topic") + "#");
		} else if (from == 9) {
			content_et.setText(intent.getStringExtra("feedContent"));
			attachView.addAttachList((List<FileBean>) intent.getSerializableExtra("fileList"));
		}
		// Puts the cursor after any seeded text.
		content_et.setSelection(content_et.length());
	}

	@Override
	public boolean checkCondition() {
		// trim makes text of only spaces count as empty.
		if (StringUtil.isEmpty(content_et.getText().toString().trim()) && attachView.getAttachList().isEmpty()
				&& attachView.getLocation() == null && transformCard == null) {
			ToastUtil.showMessage(mContext, getString(R.string.tips_no_empty));
			return false;
		}
		return true;
	}

	@Override
	public void prepareForSend() {
		send(null);
	}

	@Override
	public void setupUploadText() {
		mUploadFeedBean.feed.setContent(content_et.getText().toString());
		// A new map on each send, built from AttachView's ID-to-person map, keeping only the
		// names.
		mUploadFeedBean.atPersons = new HashMap<String, String>();
		for (Map.Entry<String, MContactPerson> entry : attachView.getAtPersonMap().entrySet()) {
			mUploadFeedBean.atPersons.put(entry.getKey(), entry.getValue().getpName());
		}
	}

	@Override
	protected void setupAttachment() {
		// Every post from this screen gets info type "1".
		mUploadFeedBean.feed.setInfoType("1");
		// A copy, so later changes in AttachView do not reach the queued post.
		mUploadFeedBean.fileList = new ArrayList<FileBean>(attachView.getAttachList());
		if (attachView.getLocation() != null) {
			mUploadFeedBean.feed.setLbs(new ArrayList<MLocation>(Collections.singletonList(attachView.getLocation())));
		}
		if (transformCard != null) {
			// the forwarded card goes with the feed as its link
			mUploadFeedBean.transformCard = transformCard;
			// Maps the card to a link: type and title as they are, desc as the summary, data as
			// the URL.
			MFeedWeb web = new MFeedWeb();
			web.setType(transformCard.getType());
			web.setTitle(transformCard.getTitle());
			web.setSummary(transformCard.getDesc());
			web.setUrl(transformCard.getData());
			webList.add(web);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AttachView handles the result before the base activity.
		attachView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		attachView.onResume();
	}
}
