/*
 * Caches portal list items per person, community and tag in the shared DBHelper database. Only
 * each item's content string is stored, not JSON of the whole object; list rebuilds items from the
 * key columns plus that content, so any other fields of a saved item are not kept.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.app.model.MPortalListForDB;
import com.cydetia.view.app.provider.PortalListProvider;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of PortalListProvider: each item's JSON in table portal_list,
 * keyed by person, community and tag.
 */
public class PortalListDBProviderImpl implements PortalListProvider {

	protected Context mContext;

	public PortalListDBProviderImpl(Context context) {
		this.mContext = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * One builder for the three WHERE arguments keeps the delete and the query on the same key, in
	 * the column order of the clause.
	 */
	private static String[] keyArgs(MPortalListForDB key) {
		return new String[] { DBHelper.key(key.getUserID()), DBHelper.key(key.getCommunityID()),
				DBHelper.key(key.getTagID()) };
	}

	@Override
	public List<MPortalListForDB> list(MPortalListForDB key) {
		List<MPortalListForDB> list = new ArrayList<MPortalListForDB>();
		Cursor c = db().query(DBHelper.TABLE_PORTAL_LIST, new String[] { "u_id", "c_id", "tag_id", "content" },
				"u_id = ? AND c_id = ? AND tag_id = ?", keyArgs(key), null, null, "rowid");
		try {
			while (c.moveToNext()) {
				MPortalListForDB item = new MPortalListForDB();
				// The ID fields come from the stored columns, which hold what DBHelper.key
				// returned at save time.
				item.setUserID(c.getString(0));
				item.setCommunityID(c.getString(1));
				item.setTagID(c.getString(2));
				item.setContent(c.getString(3));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public void savePortalList(MPortalListForDB key, List<MPortalListForDB> items) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// The delete and the inserts run in one transaction, so an empty items list clears the
			// tag's entry and a failure leaves the old items in place.
			db.delete(DBHelper.TABLE_PORTAL_LIST, "u_id = ? AND c_id = ? AND tag_id = ?", keyArgs(key));
			for (MPortalListForDB item : items) {
				ContentValues values = new ContentValues();
				values.put("u_id", DBHelper.key(key.getUserID()));
				values.put("c_id", DBHelper.key(key.getCommunityID()));
				values.put("tag_id", DBHelper.key(key.getTagID()));
				values.put("content", item.getContent());
				db.insert(DBHelper.TABLE_PORTAL_LIST, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
