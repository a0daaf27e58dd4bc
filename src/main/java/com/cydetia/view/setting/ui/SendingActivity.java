/*
 * Shows the upload queue of the cached person and community. loadUploads refills one list shared
 * with UploadAdapter, notifies the adapter and toggles the empty view; it runs at start, after
 * every "message" broadcast and after a drop. Row taps are off until addListViewClick installs the
 * prompt, and cancelListViewClick removes it again. A resend hands the stored message back to
 * UploadService.
 */
package com.cydetia.view.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.feed.model.UploadBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.setting.adapter.UploadAdapter;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The send queue ("show_title" names it): the person's messages still sending or failed, from
 * UploadDao, shown by UploadAdapter; reloaded when the upload service reports ("message"). A
 * failed message can be tapped to send it again or drop it from the queue.
 */
public class SendingActivity extends BaseTopActivity {

	private ListView sendingList;
	private View emptyView;
	private UploadDao uploadDao;
	/**
	 * Shared with the adapter and refilled in place, so the adapter sees every reload; a new list
	 * object would never reach it.
	 */
	private final List<UploadBean> uploads = new ArrayList<UploadBean>();
	private UploadAdapter adapter;
	private BroadcastReceiver messageReceiver;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_sending);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		sendingList = (ListView) findViewById(R.id.sending_lv);
		emptyView = findViewById(R.id.sending_empty);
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
		String title = getIntent().getStringExtra("show_title");
		// An empty or missing extra falls back to the title_sending string.
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_sending));
		uploadDao = new UploadDao(mContext);
		adapter = new UploadAdapter(this, uploads);
		sendingList.setAdapter(adapter);
		loadUploads();
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadUploads();
			}
		};
		// Registered after the first load; onDestroy unregisters it.
		registerReceiver(messageReceiver, new IntentFilter("message"));
	}

	@Override
	protected void onDestroy() {
		// Null when processLogic never ran, in which case there is nothing to unregister.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	private void loadUploads() {
		uploads.clear();
		// Rows are filtered by the person and community IDs read from DJCacheUtil at each reload.
		uploads.addAll(uploadDao.findUploadByUid(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID()));
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(uploads.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** While a message is sending, rows take no taps. */
	public void cancelListViewClick() {
		sendingList.setOnItemClickListener(null);
	}

	/** A failed message is in the list: a tap on a failed row offers to send it again or drop it from the queue. */
	public void addListViewClick() {
		sendingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header is added to this list here, so the position indexes uploads directly.
				final UploadBean upload = uploads.get(position);
				// Only rows whose messageStatus is 2 open the prompt; any other row ignores the
				// tap.
				if (upload.messageStatus != 2) {
					return;
				}
				showConfirmPrompt(getString(R.string.upload_drop_prompt), getString(R.string.upload_resend),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								resend(upload);
							}
						}, getString(R.string.upload_drop), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The queue entry is found by user, message ID and message type,
								// and the reload then shows it gone.
								uploadDao.deleteUpload(upload.userID, upload.messageID, upload.messageType);
								loadUploads();
							}
						});
			}
		});
	}

	/** Runs the upload service again for the stored message, as a resend; its reports reload the queue. */
	private void resend(UploadBean upload) {
		// messageType must be an integer string, or parseInt throws NumberFormatException. A type
		// of "0" goes as the feed conversion under uploadFeedBean, "1" as the comment conversion
		// under uploadCommentBean, and any other type as the comment conversion under
		// uploadInstructionBean.
		Intent intent = new Intent(mContext, UploadService.class).putExtra("resend", "1")
				.putExtra("messageType", Integer.parseInt(upload.messageType));
		if ("0".equals(upload.messageType)) {
			intent.putExtra("uploadFeedBean", ObjUtil.convertUploadToFeed(upload));
		} else {
			intent.putExtra("1".equals(upload.messageType) ? "uploadCommentBean" : "uploadInstructionBean", ObjUtil.convertUploadToComment(upload));
		}
		startService(intent);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
