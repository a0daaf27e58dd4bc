/*
 * Reads a person's joined communities from a separate SQLite database whose name comes from the
 * app folder name. Each row keys one community by person and community ID and holds it as JSON.
 * The helper creates the table on first open, and lookups parse the stored JSON back into an
 * MCommunity.
 */
package com.cydetia.view.other.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.esn.model.community.MCommunity;

/**
 * The communities a person has joined, in a small database of their own (table community: person,
 * community, the community as JSON).
 */
public class CommunityDao {

	private static final String TABLE = "community";

	private final SQLiteOpenHelper helper;

	public CommunityDao(Context context) {
		String name = BaseConfiguration.getAppFolderName() + "_community.db";
		// The application context keeps the helper from holding on to an activity.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The primary key allows at most one row per person and community.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (person_id TEXT, community_id TEXT, content TEXT, PRIMARY KEY (person_id, community_id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The joined community communityID of personID, or null. */
	public MCommunity findCommunityByCommunityID(String personID, String communityID) {
		// Null IDs return null before any query, because a null value cannot be bound as a
		// selection argument.
		if (personID == null || communityID == null) {
			return null;
		}
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "content" },
				"person_id = ? AND community_id = ?", new String[] { personID, communityID }, null, null, null);
		try {
			// Only the first row is read; the primary key means there is at most one match.
			return c.moveToFirst() ? JSONUtil.parseJSON(c.getString(0), MCommunity.class) : null;
		} finally {
			c.close();
		}
	}
}
