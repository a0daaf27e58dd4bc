/*
 * Caches the person's portal groups in the shared DBHelper database as one JSON row per group,
 * keyed by the uID and cID of a key object. saveGroup replaces the whole set for that pair in one
 * transaction, and list reads it back in insertion order.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.provider.PortalGroupProvider;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of PortalGroupProvider: each group as JSON in table
 * portal_group, keyed by person and community.
 */
public class PortalGroupDBProviderImpl implements PortalGroupProvider {

	protected Context mContext;

	public PortalGroupDBProviderImpl(Context context) {
		this.mContext = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public List<MPortalGroup> list(MPortalGroup key) {
		List<MPortalGroup> list = new ArrayList<MPortalGroup>();
		// Ordering by rowid returns groups as they were saved; no rows gives an empty list.
		Cursor c = db().query(DBHelper.TABLE_PORTAL_GROUP, new String[] { "group_json" }, "u_id = ? AND c_id = ?",
				new String[] { DBHelper.key(key.getuID()), DBHelper.key(key.getcID()) }, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				list.add(JSONUtil.parseJSON(c.getString(0), MPortalGroup.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public void saveGroup(MPortalGroup key, List<MPortalGroup> groups) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// Removing the old rows first makes the save a replace; if an exception escapes before
			// setTransactionSuccessful, endTransaction rolls back and the previous groups stay.
			db.delete(DBHelper.TABLE_PORTAL_GROUP, "u_id = ? AND c_id = ?",
					new String[] { DBHelper.key(key.getuID()), DBHelper.key(key.getcID()) });
			for (MPortalGroup group : groups) {
				ContentValues values = new ContentValues();
				// Every row takes the key's IDs, not the group's own, so the group objects need
				// not carry uID or cID.
				values.put("u_id", DBHelper.key(key.getuID()));
				values.put("c_id", DBHelper.key(key.getcID()));
				values.put("group_json", JSONUtil.toJSON(group));
				db.insert(DBHelper.TABLE_PORTAL_GROUP, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
