/*
 * Hands a ShareMessage to a mail app through an ACTION_SENDTO mailto: intent, and reports success
 * as soon as the app opens, not when the mail is sent.
 */
package com.cydetia.view.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.share.model.ShareMessage;

/**
 * Shares a link by e-mail: opens the mail app with the title as subject and the description and
 * link as text.
 */
public class EmailShare extends BaseShare {

	public EmailShare(Context context) {
		super(context);
	}

	@Override
	public boolean isInstalled() {
		// Always true: whether a mail app exists is found only when sharing.
		return true;
	}

	@Override
	public void share(ShareMessage message, IShareListener listener) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, StringUtil.filterNull(message.getTitle()));
		String description = StringUtil.filterNull(message.getDescription());
		// Joins the description and the link with a newline, so "d" and "u" give "d\nu"; an empty
		// description leaves only the link.
		intent.putExtra(Intent.EXTRA_TEXT, (description.isEmpty() ? "" : description + "\n") + StringUtil.filterNull(message.getUrl()));
		// NEW_TASK lets the start succeed from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			// false means no "shared" toast for e-mail.
			listener.onSuccess(false);
		} catch (ActivityNotFoundException e) {
			// When no app takes mailto:, the failure goes to the listener instead of crashing.
			listener.onFail(e.getMessage());
		}
	}

	@Override
	public String getType() {
		return "Email";
	}
}
