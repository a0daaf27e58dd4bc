/*
 * Caches the community's full group list in the shared DBHelper database, one JSON row per group.
 * Only cID comes from the key object; the person part of the key is read from
 * DJCacheUtil.readPersonID at each call, so both methods act on whoever is signed in at that
 * moment.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.app.provider.PortalAllGroupProvider;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of PortalAllGroupProvider: each group as JSON in table
 * portal_all_group, keyed by the signed-in person and the community.
 */
public class PortalAllGroupDBProviderImpl implements PortalAllGroupProvider {

	protected Context mContext;

	public PortalAllGroupDBProviderImpl(Context context) {
		this.mContext = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public List<MGroup> list(MGroup key) {
		List<MGroup> list = new ArrayList<MGroup>();
		// Rows come back in rowid order, which is insertion order within one save, so the saved
		// list order is kept; no rows gives an empty list.
		Cursor c = db().query(DBHelper.TABLE_PORTAL_ALL_GROUP, new String[] { "group_json" }, "u_id = ? AND c_id = ?",
				new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(key.getcID()) }, null, null,
				"rowid");
		try {
			while (c.moveToNext()) {
				list.add(JSONUtil.parseJSON(c.getString(0), MGroup.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public void saveGroup(MGroup key, List<MGroup> groups) {
		// Read once, so the delete and every insert use the same person even if the stored person
		// changes during the save.
		String uID = DBHelper.key(DJCacheUtil.readPersonID());
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// The delete and the inserts share one transaction, so readers never see a
			// half-replaced list, and an empty groups list just clears the entry.
			db.delete(DBHelper.TABLE_PORTAL_ALL_GROUP, "u_id = ? AND c_id = ?",
					new String[] { uID, DBHelper.key(key.getcID()) });
			for (MGroup group : groups) {
				ContentValues values = new ContentValues();
				values.put("u_id", uID);
				values.put("c_id", DBHelper.key(key.getcID()));
				values.put("group_json", JSONUtil.toJSON(group));
				db.insert(DBHelper.TABLE_PORTAL_ALL_GROUP, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
