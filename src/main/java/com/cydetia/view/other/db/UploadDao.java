/*
 * Keeps messages waiting to be sent in an SQLite table, one row per person, message ID and message
 * type. insertToUpload adds or replaces a row, updateToUpload changes its payload and status in
 * place, and deleteUpload removes it, all keyed on the same three columns. The two finders read
 * only rows at status 1 or 2 for a person in a community. Every key column goes through
 * DBHelper.key on both write and read, so a row is found only when the caller passes the same raw
 * values it was queued with. values() builds the columns that insert and update share.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.view.feed.model.UploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The send queue, in a small database of its own (table upload: person, community, message ID,
 * time, type, the queued bean as JSON, status and the server's fail type). Status 1 is sending, 2
 * failed, 3 answered by the server: the queue is the rows at 1 or 2.
 */
public class UploadDao {

	private static final String TABLE = "upload";

	private final SQLiteOpenHelper helper;

	public UploadDao(Context context) {
		// Each app folder name gets its own database file.
		String name = BaseConfiguration.getAppFolderName() + "_upload.db";
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The three-column primary key allows one row per message per person and type, so
				// a message queued twice replaces the earlier row.
				db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, community_id TEXT, message_id TEXT,"
						+ " message_time TEXT, message_type TEXT, message_json TEXT, status INTEGER,"
						+ " fail_type INTEGER, PRIMARY KEY (user_id, message_id, message_type))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Queues the message of userID with the status; a message already queued is replaced. */
	public void insertToUpload(String userID, UploadBean bean, int status) {
		// A new queue entry always starts with fail_type 0.
		ContentValues values = values(bean, status, 0);
		values.put("user_id", DBHelper.key(userID));
		values.put("community_id", DBHelper.key(bean.communityID));
		values.put("message_id", DBHelper.key(bean.messageID));
		values.put("message_type", DBHelper.key(bean.messageType));
		// SQLite's REPLACE deletes the old row and inserts a new one, so a message queued again
		// gets a new rowid and moves to the top of findUploadByUid's rowid DESC order.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Sets the queued message's bean, status and fail type; false when it is not queued. */
	public boolean updateToUpload(String userID, UploadBean bean, int status, int failType) {
		// community_id and the key columns are not changed; only time, JSON, status and fail type
		// are. update returns the number of rows hit, so 0 means the message was never queued or
		// was already deleted.
		return helper.getWritableDatabase().update(TABLE, values(bean, status, failType),
				"user_id = ? AND message_id = ? AND message_type = ?",
				new String[] { DBHelper.key(userID), DBHelper.key(bean.messageID), DBHelper.key(bean.messageType) }) > 0;
	}

	/** The number of messages of the person in the community still in the queue. */
	public int findUploadCountByUid(String personID, String communityID) {
		// COUNT(*) always yields exactly one row, and the moveToFirst guard only covers a cursor
		// that is empty anyway.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE
				+ " WHERE user_id = ? AND community_id = ? AND status IN (1, 2)",
				new String[] { DBHelper.key(personID), DBHelper.key(communityID) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** The messages of the person in the community still in the queue, the latest queued first. */
	public List<UploadBean> findUploadByUid(String personID, String communityID) {
		List<UploadBean> list = new ArrayList<UploadBean>();
		// fail_type is not read back, so the beans this returns leave it unset. rowid DESC puts
		// the most recently inserted or replaced row first.
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "user_id", "community_id", "message_id",
				"message_time", "message_type", "message_json", "status" },
				"user_id = ? AND community_id = ? AND status IN (1, 2)",
				new String[] { DBHelper.key(personID), DBHelper.key(communityID) }, null, null, "rowid DESC");
		try {
			while (c.moveToNext()) {
				UploadBean bean = new UploadBean();
				bean.userID = c.getString(0);
				bean.communityID = c.getString(1);
				bean.messageID = c.getString(2);
				bean.messageTime = c.getString(3);
				bean.messageType = c.getString(4);
				bean.messageJson = c.getString(5);
				bean.messageStatus = c.getInt(6);
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Drops the message from the queue. */
	public void deleteUpload(String userID, String messageID, String messageType) {
		helper.getWritableDatabase().delete(TABLE, "user_id = ? AND message_id = ? AND message_type = ?",
				new String[] { DBHelper.key(userID), DBHelper.key(messageID), DBHelper.key(messageType) });
	}

	/**
	 * Holds only the non-key columns, so insert must add the key columns itself and update cannot
	 * move a row to another key.
	 */
	private static ContentValues values(UploadBean bean, int status, int failType) {
		ContentValues values = new ContentValues();
		values.put("message_time", bean.messageTime);
		values.put("message_json", bean.messageJson);
		values.put("status", status);
		values.put("fail_type", failType);
		return values;
	}
}
