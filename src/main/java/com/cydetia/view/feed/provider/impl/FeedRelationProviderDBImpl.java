/*
 * Caches feed lists per person, community and type as rows of DBHelper.TABLE_FEED_RELATION, each
 * naming a feed_id and its seq position. deleteAndSave replaces one list whole, and findFeedByType
 * reads it back in seq order. FeedProviderDBImpl.clearRelation then drops stored feeds that no row
 * names.
 */
package com.cydetia.view.feed.provider.impl;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.feed.dto.FeedRelation;
import com.cydetia.view.feed.provider.FeedRelationProvider;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.DBHelper;

/**
 * Local (database) implementation of FeedRelationProvider.
 */
public class FeedRelationProviderDBImpl implements FeedRelationProvider {

	protected Context mContext;

	public FeedRelationProviderDBImpl(Context context) {
		this.mContext = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public List<FeedRelation> findFeedByType(String communityID, String type) {
		List<FeedRelation> list = new ArrayList<FeedRelation>();
		// Sorted by seq ascending, so the list comes back in saved order; columns 0 to 4 follow
		// this array.
		Cursor c = db().query(DBHelper.TABLE_FEED_RELATION, new String[] { "u_id", "c_id", "feed_id", "seq", "type" },
				"u_id = ? AND c_id = ? AND type = ?",
				new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(communityID), DBHelper.key(type) },
				null, null, "seq");
		try {
			// No rows gives an empty list, never null.
			while (c.moveToNext()) {
				FeedRelation relation = new FeedRelation();
				relation.setuID(c.getString(0));
				relation.setcID(c.getString(1));
				relation.setFeedID(c.getString(2));
				relation.setSeq(c.getInt(3));
				relation.setType(c.getString(4));
				list.add(relation);
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public void clearRelationByFeedID(String communityID, String feedID) {
		// type is not in the filter, so the feed leaves every list of this community at once.
		db().delete(DBHelper.TABLE_FEED_RELATION, "u_id = ? AND c_id = ? AND feed_id = ?",
				new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(communityID), DBHelper.key(feedID) });
	}

	@Override
	public void deleteAndSave(String communityID, String type, List<FeedRelation> relations) {
		SQLiteDatabase db = db();
		// The delete and all inserts share one transaction, so a failure midway leaves the old
		// list rather than half of a new one.
		db.beginTransaction();
		try {
			// The delete uses the current person, but the inserts use each relation's own uID and
			// cID; these must match for findFeedByType to see the new list.
			db.delete(DBHelper.TABLE_FEED_RELATION, "u_id = ? AND c_id = ? AND type = ?",
					new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(communityID), DBHelper.key(type) });
			// A null list just empties this type's list.
			if (relations != null) {
				for (FeedRelation relation : relations) {
					ContentValues values = new ContentValues();
					values.put("u_id", DBHelper.key(relation.getuID()));
					values.put("c_id", DBHelper.key(relation.getcID()));
					values.put("feed_id", DBHelper.key(relation.getFeedID()));
					values.put("seq", relation.getSeq());
					values.put("type", DBHelper.key(relation.getType()));
					db.insert(DBHelper.TABLE_FEED_RELATION, null, values);
				}
			}
			// Without this mark, endTransaction rolls back everything, the delete included.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
