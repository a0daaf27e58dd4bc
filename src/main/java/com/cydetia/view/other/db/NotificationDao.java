/*
 * Keeps notices on the device in their own SQLite database until they are removed.
 * insertNotifications writes a batch in one transaction and replaces any row with the same person,
 * notice ID and kind. The finders read the signed-in person's notices or count them per community,
 * and deleteOneNotification removes one notice. ID columns are written and queried through
 * DBHelper.key, so null IDs are stored and matched as empty strings.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The notices kept on the device until read, in a small database of their own (table
 * notification: person, community, notice ID and kind, server type, time, feed, the notice as
 * JSON). A notice is read, and removed, when its row is tapped.
 */
public class NotificationDao {

	private static final String TABLE = "notification";

	private final SQLiteOpenHelper helper;

	public NotificationDao(Context context) {
		String name = BaseConfiguration.getAppFolderName() + "_notification.db";
		// Built on the application context, so the helper outlives any one screen without holding
		// an activity.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The primary key leaves out community_id, so a notice ID and kind is kept only
				// once per person, whatever its community.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (user_id TEXT, community_id TEXT, notification_id TEXT,"
						+ " notification_type INTEGER, notice_type INTEGER, notification_time TEXT, feed_id TEXT,"
						+ " notification_json TEXT, PRIMARY KEY (user_id, notification_id, notification_type))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Keeps the notices; one already kept (same person, ID and kind) is replaced. */
	public void insertNotifications(List<NotificationBean> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction makes the batch all-or-nothing and faster than separate commits. An
		// exception skips setTransactionSuccessful, so endTransaction rolls the whole batch back.
		db.beginTransaction();
		try {
			// An empty list commits an empty transaction; a null list throws.
			for (NotificationBean bean : list) {
				ContentValues values = new ContentValues();
				values.put("user_id", DBHelper.key(bean.userID));
				values.put("community_id", DBHelper.key(bean.communityID));
				values.put("notification_id", DBHelper.key(bean.notificationID));
				values.put("notification_type", bean.notificationType);
				values.put("notice_type", bean.noticeType);
				values.put("notification_time", bean.notificationTime);
				values.put("feed_id", bean.feedid);
				values.put("notification_json", bean.notificationJson);
				// CONFLICT_REPLACE deletes the old row and inserts the new one, which gets a new
				// rowid and so sorts as newest in findNotifications. For example, two beans with
				// the same person, ID and type leave one row, holding the later bean.
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The kept notices of the signed-in person in the community, the latest first. */
	public List<NotificationBean> findNotifications(String communityID) {
		List<NotificationBean> list = new ArrayList<NotificationBean>();
		Cursor c = helper.getReadableDatabase().query(TABLE, null, "user_id = ? AND community_id = ?",
				new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(communityID) }, null, null, "rowid DESC");
		try {
			while (c.moveToNext()) {
				NotificationBean bean = new NotificationBean();
				bean.userID = c.getString(c.getColumnIndex("user_id"));
				bean.communityID = c.getString(c.getColumnIndex("community_id"));
				bean.notificationID = c.getString(c.getColumnIndex("notification_id"));
				bean.notificationType = c.getInt(c.getColumnIndex("notification_type"));
				bean.noticeType = c.getInt(c.getColumnIndex("notice_type"));
				bean.notificationTime = c.getString(c.getColumnIndex("notification_time"));
				bean.feedid = c.getString(c.getColumnIndex("feed_id"));
				bean.notificationJson = c.getString(c.getColumnIndex("notification_json"));
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The unread count of person uid in each community, by community ID. */
	public HashMap<String, Integer> findAllNotificationUnreadByUid(String uid) {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT community_id, COUNT(*) FROM " + TABLE
				+ " WHERE user_id = ? GROUP BY community_id", new String[] { DBHelper.key(uid) });
		try {
			while (c.moveToNext()) {
				// Every kept row counts as unread, because a notice is removed once it is read.
				counts.put(c.getString(0), c.getInt(1));
			}
		} finally {
			c.close();
		}
		return counts;
	}

	/** The unread count of the signed-in person in the community. */
	public Integer findUnReadCount(String communityID) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE
				+ " WHERE user_id = ? AND community_id = ?",
				new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(communityID) });
		try {
			// COUNT(*) always returns one row, so the 0 is only a fallback for an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Removes one notice of the person in the community. */
	public void deleteOneNotification(String personID, String communityID, String notificationID, int notificationType) {
		// The type is bound as text; the INTEGER column's affinity makes SQLite compare it as a
		// number. When no row matches, the table is left unchanged.
		helper.getWritableDatabase().delete(TABLE,
				"user_id = ? AND community_id = ? AND notification_id = ? AND notification_type = ?",
				new String[] { DBHelper.key(personID), DBHelper.key(communityID), DBHelper.key(notificationID),
						String.valueOf(notificationType) });
	}
}
