/*
 * Fills rows of the recent-notification list, one public method per kind of notice. Each method
 * works out a title resource, a time string and a content string, then passes them to row(). row()
 * reuses or inflates the view, clears its tag, sets the three texts and wires the click. The
 * follow row also starts an asynchronous name lookup. It uses the view tag to check that the row
 * still shows the same follower when the answer arrives.
 */
package com.cydetia.view.main.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.notification.MInviteNotification;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.feed.model.ServiceReceipt;
import com.cydetia.view.main.adapter.NotificationRecentAdapter.NotificationClickListener;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.Date;

import io.rong.imlib.model.UserInfo;

/**
 * Builds the rows of the recent-notification list, one kind of notice each: a title naming the
 * kind, the time and the text; a tap on the row goes to the given click listener. A row made here
 * is reused when it comes back as convertView.
 */
public class NotificationSetupUtils {

	/**
	 * Used to inflate rows, resolve strings and reach the IM info service; it is kept for the life
	 * of this object.
	 */
	private final Context mContext;

	public NotificationSetupUtils(Context context) {
		mContext = context;
	}

	/**
	 * Gives a system-kind row with the time and content as passed.
	 */
	public View setupSystem(View convertView, Integer subType, String time, String content,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_system, time, content, listener);
	}

	/**
	 * Gives the same row as setupSystem for the same time and content.
	 */
	public View setupSystem1(View convertView, Integer type, Integer subType, String time, String content,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_system, time, content, listener);
	}

	public View setupServiceReceipts(View convertView, ServiceReceipt receipt, MNotification notification,
			NotificationClickListener listener) {
		// The time comes from the notification, so it must not be null. The content is the
		// receipt's title, or its content when the title is empty.
		return row(convertView, R.string.notif_kind_receipt, notification.getNotificationTime(), text(receipt), listener);
	}

	public View setupSystemReceiptsLouder(View convertView, ServiceReceipt receipt, MNotification notification,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_louder, notification.getNotificationTime(), text(receipt), listener);
	}

	public View setupServiceReceiptsHead(View convertView, ServiceReceipt news, MNotification notification,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_head, notification.getNotificationTime(), text(news), listener);
	}

	public View setupSystemReceipts(View convertView, String content, MNotification notification,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_receipt, notification.getNotificationTime(), content, listener);
	}

	public View setupServiceReceiptsPayment(View convertView, ServiceReceipt payment, MNotification notification,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_payment, notification.getNotificationTime(), text(payment), listener);
	}

	public View setupSystemPushOpen(View convertView, Integer subType, String time, ServiceReceipt push,
			NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_push, time, text(push), listener);
	}

	public View setupSystemDefault(View convertView, NotificationClickListener listener) {
		// Has no time, so the time field shows an empty string; the content is the
		// unsupported-notice text.
		return row(convertView, R.string.notif_kind_system, null, mContext.getString(R.string.notif_unsupported), listener);
	}

	public View setupNotificationComment(View convertView, MComment comment, NotificationClickListener listener) {
		// A null comment leaves the content empty. Otherwise the author name and message are
		// formatted into notif_comment_text.
		return row(convertView, R.string.notif_kind_comment, null, comment == null ? null
				: mContext.getString(R.string.notif_comment_text, comment.getAuthorName(), comment.getMessage()), listener);
	}

	public View setupCommentAt(View convertView, MComment comment, NotificationClickListener listener) {
		return row(convertView, R.string.notif_kind_at, null, comment == null ? null
				: mContext.getString(R.string.notif_comment_text, comment.getAuthorName(), comment.getMessage()), listener);
	}

	public View setupFollow(View convertView, String time, final String personID, NotificationClickListener listener) {
		final View row = row(convertView, R.string.notif_kind_follow, time, mContext.getString(R.string.notif_follow_text), listener);
		// The tag is set after row() has cleared it. It marks which follower this row currently
		// shows.
		row.setTag(personID);
		if (StringUtil.isNotEmpty(personID)) {
			// the follower's name, once known, unless the row shows another notice by then
			ServiceFactory.getMIMInfoService(mContext).getIMPersonInfos(personID, new DataCallbackHandler<Void, Void, UserInfo>() {
				@Override
				public void onSuccess(UserInfo user) {
					// Guards against recycled rows. Suppose the row showed follower A and is
					// rebound to follower B before A's info arrives: the tag is now B, so A's late
					// reply is dropped. Any other kind of notice leaves the tag null, and the
					// reply is dropped too.
					if (user != null && personID.equals(row.getTag())) {
						((TextView) row.findViewById(R.id.notification_content)).setText(mContext.getString(R.string.notif_follow_named, user.getName()));
					}
				}
			});
		}
		return row;
	}

	public View setupServicePush(View convertView, MFeed feed, NotificationClickListener listener) {
		// A null feed or null rich text leaves the content empty.
		String title = feed == null || feed.getText() == null ? null : feed.getText().getTitle();
		return row(convertView, R.string.notif_kind_push, null, title, listener);
	}

	public View setupAt(View convertView, MFeed feed, NotificationClickListener listener) {
		// A feed without an author still formats, with an empty name in place of the author.
		String text = feed == null ? null : mContext.getString(R.string.notif_comment_text,
				feed.getAuthor() == null ? "" : feed.getAuthor().getAuthName(), feed.getContent());
		return row(convertView, R.string.notif_kind_at, null, text, listener);
	}

	public View setupRequest(View convertView, MInviteNotification invite, NotificationClickListener listener) {
		// A null invite still gives a row, with no time and the fixed invite text.
		return row(convertView, R.string.notif_kind_invite, invite == null ? null : invite.getNotificationTime(),
				mContext.getString(R.string.notif_invite_text), listener);
	}

	/**
	 * A null receipt gives null, which row() shows as empty text.
	 */
	private static String text(ServiceReceipt receipt) {
		if (receipt == null) {
			return null;
		}
		return StringUtil.isNotEmpty(receipt.getTitle()) ? receipt.getTitle() : receipt.getContent();
	}

	/** The time as the lists show it: a time in milliseconds relative to now, else as given. */
	private static String time(String time) {
		// Null or empty times show as an empty string, not as a parse failure.
		if (StringUtil.isEmpty(time)) {
			return "";
		}
		try {
			// The string is taken as epoch milliseconds. A value that is not a whole number, such
			// as "12:30", fails parseLong and is shown unchanged.
			return DateUtil.getDateFot(new Date(), new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	private View row(View convertView, int kind, String time, String content, final NotificationClickListener listener) {
		View row = convertView;
		// A convertView is reused only if it is a row of this layout, which is checked by its ID.
		// Any other view, or none, gives a freshly inflated row.
		if (row == null || row.getId() != R.id.notification_row) {
			row = View.inflate(mContext, R.layout.adapter_notification_recent, null);
		}
		// Clearing the tag makes a follow lookup still pending from the row's earlier use stop
		// matching.
		row.setTag(null);
		((TextView) row.findViewById(R.id.notification_kind)).setText(kind);
		((TextView) row.findViewById(R.id.notification_time)).setText(time(time));
		((TextView) row.findViewById(R.id.notification_content)).setText(content == null ? "" : content);
		// A new click listener is set on each bind. The listener passed in must be non-null when
		// the row is tapped, and no row data is passed to it.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNotificationClick();
			}
		});
		return row;
	}
}
