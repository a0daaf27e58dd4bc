/*
 * Opens the messaging app with the shared title and link as the draft body and leaves the
 * recipient to the user. Success is reported as soon as the app opens; failure is reported only
 * when no app takes the intent.
 */
package com.cydetia.view.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.share.model.ShareMessage;

/**
 * Shares a link by text message: opens the messaging app with the title and link filled in.
 */
public class SmsShare extends BaseShare {

	public SmsShare(Context context) {
		super(context);
	}

	@Override
	public boolean isInstalled() {
		// No check is made here, because a device without a messaging app is caught in share
		// instead.
		return true;
	}

	@Override
	public void share(ShareMessage message, IShareListener listener) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", StringUtil.filterNull(message.getTitle()) + " " + StringUtil.filterNull(message.getUrl()));
		// The context may not be an Activity, and Android needs a new task to start an activity
		// from such a context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			listener.onSuccess(false);
		} catch (ActivityNotFoundException e) {
			listener.onFail(e.getMessage());
		}
	}

	@Override
	public String getType() {
		return "Sms";
	}
}
