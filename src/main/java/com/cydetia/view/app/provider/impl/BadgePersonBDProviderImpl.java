/*
 * Keeps each person's badge list in its own SQLite file, one row per badge holding its JSON and
 * its place in the list. Rows are grouped by the user, community and person of a BadgePerson used
 * as a key. saveOneBadgePerson replaces a whole group in one transaction, and findOneBadgePerson
 * reads it back sorted by seq.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.view.app.model.BadgePerson;
import com.cydetia.view.app.provider.BadgePersonBDProvider;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of BadgePersonBDProvider: table badge_person (user, community,
 * person, place in the list, the badge as JSON) in a database of its own.
 */
public class BadgePersonBDProviderImpl implements BadgePersonBDProvider {

	private static final String TABLE = "badge_person";
	/**
	 * Shared by the delete and the select, so both address the same key columns in the order
	 * keys() returns them.
	 */
	private static final String WHERE = "user_id = ? AND community_id = ? AND person_id = ?";

	protected Context mContext;
	private final SQLiteOpenHelper helper;

	public BadgePersonBDProviderImpl(Context context) {
		this.mContext = context;
		String name = BaseConfiguration.getAppFolderName() + "_badge.db";
		// SQLiteOpenHelper opens the file lazily, so the table is created on the first database
		// request, at version 1.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, community_id TEXT, person_id TEXT,"
						+ " seq INTEGER, badge_json TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private static String[] keys(BadgePerson find) {
		return new String[] { DBHelper.key(find.getUserID()), DBHelper.key(find.getCommunityID()),
				DBHelper.key(find.getPersonID()) };
	}

	@Override
	public List<BadgePerson> findOneBadgePerson(BadgePerson findBadgePerson) {
		List<BadgePerson> badges = new ArrayList<BadgePerson>();
		// Sorting by seq restores the order given to saveOneBadgePerson; an unknown key yields an
		// empty list, never null.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT badge_json FROM " + TABLE + " WHERE " + WHERE
				+ " ORDER BY seq", keys(findBadgePerson));
		try {
			while (c.moveToNext()) {
				badges.add(JSONUtil.parseJSON(c.getString(0), BadgePerson.class));
			}
		} finally {
			c.close();
		}
		return badges;
	}

	@Override
	public void saveOneBadgePerson(BadgePerson findBadgePerson, List<BadgePerson> badgePersons) {
		String[] keys = keys(findBadgePerson);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first makes the save a replace, and an empty list clears the group; an
			// exception before setTransactionSuccessful rolls back, so the old rows stay.
			db.delete(TABLE, WHERE, keys);
			for (int i = 0; i < badgePersons.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("user_id", keys[0]);
				values.put("community_id", keys[1]);
				values.put("person_id", keys[2]);
				// seq is the list index, so badges [a, b, c] get 0, 1, 2.
				values.put("seq", i);
				values.put("badge_json", JSONUtil.toJSON(badgePersons.get(i)));
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
