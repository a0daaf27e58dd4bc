/*
 * Reads members' points from a SQLite database of its own, with one JSON row per signed-in user
 * and member. The helper opens or creates the database on the first query, not in the constructor.
 * findMemberByPid then looks up the row by both keys and parses the JSON back into an
 * MMemberIntegral.
 */
package com.cydetia.view.main.provider.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.esn.model.personInfo.MMemberIntegral;
import com.cydetia.view.other.db.DBHelper;

/**
 * Members' levels and points kept on the device, in a small database of their own (table
 * member_integral: the signed-in user, the member, the MMemberIntegral as JSON).
 */
public class MemberIntegralDao {

	private static final String TABLE = "member_integral";

	private final SQLiteOpenHelper helper;

	public MemberIntegralDao(Context context) {
		// The file name starts with the app folder name, so apps with different folder names keep
		// separate files.
		String name = BaseConfiguration.getAppFolderName() + "_member_integral.db";
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The compound primary key allows only one row per user and member pair.
				db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, person_id TEXT, integral_json TEXT,"
						+ " PRIMARY KEY (user_id, person_id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The points of member personID kept for user userID, or null. */
	public MMemberIntegral findMemberByPid(String userID, String personID) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT integral_json FROM " + TABLE
				+ " WHERE user_id = ? AND person_id = ?", new String[] { DBHelper.key(userID), DBHelper.key(personID) });
		try {
			// Only the first row is read, and no row gives null. The cursor is closed in every
			// case, even if parsing throws.
			return c.moveToFirst() ? JSONUtil.parseJSON(c.getString(0), MMemberIntegral.class) : null;
		} finally {
			c.close();
		}
	}
}
