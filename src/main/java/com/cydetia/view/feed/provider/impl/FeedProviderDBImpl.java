/*
 * Stores whole feeds as JSON text in DBHelper.TABLE_FEED, one row per person, community and feed
 * ID. find and clearRelation take the person from DJCacheUtil.readPersonID, while deleteFeed and
 * insertFeed use the uid the row carries. Every key column passes through DBHelper.key both when
 * written and when matched.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.feed.model.MFeedDB;
import com.cydetia.view.feed.provider.FeedDBProvider;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.DBHelper;

/**
 * Local (database) implementation of FeedDBProvider.
 */
public class FeedProviderDBImpl implements FeedDBProvider {

	protected Context mContext;

	public FeedProviderDBImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * Fetched anew on each call rather than held in a field.
	 */
	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public MFeedDB find(String feedID, String communityID) {
		// The limit "1" returns at most one row, and this column order fixes the indexes 0 to 3
		// read below.
		Cursor c = db().query(DBHelper.TABLE_FEED, new String[] { "uid", "community_id", "feed_id", "feed_json" },
				"uid = ? AND community_id = ? AND feed_id = ?",
				new String[] { DBHelper.key(DJCacheUtil.readPersonID()), DBHelper.key(communityID), DBHelper.key(feedID) },
				null, null, null, "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			MFeedDB mFeedDB = new MFeedDB();
			mFeedDB.setUid(c.getString(0));
			mFeedDB.setCommunityID(c.getString(1));
			mFeedDB.setFeedID(c.getString(2));
			mFeedDB.setFeedJson(c.getString(3));
			return mFeedDB;
		} finally {
			// Closed in finally, so the cursor is released on both the found and the not-found
			// return.
			c.close();
		}
	}

	@Override
	public void deleteFeed(MFeedDB mFeedDB) {
		db().delete(DBHelper.TABLE_FEED, "uid = ? AND community_id = ? AND feed_id = ?",
				new String[] { DBHelper.key(mFeedDB.getUid()), DBHelper.key(mFeedDB.getCommunityID()),
						DBHelper.key(mFeedDB.getFeedID()) });
	}

	@Override
	public void insertFeed(MFeedDB mFeedDB) {
		ContentValues values = new ContentValues();
		values.put("uid", DBHelper.key(mFeedDB.getUid()));
		values.put("community_id", DBHelper.key(mFeedDB.getCommunityID()));
		values.put("feed_id", DBHelper.key(mFeedDB.getFeedID()));
		// feed_json is the one column stored as given, without DBHelper.key.
		values.put("feed_json", mFeedDB.getFeedJson());
		db().insert(DBHelper.TABLE_FEED, null, values);
	}

	@Override
	public void clearRelation(String communityID) {
		String uid = DBHelper.key(DJCacheUtil.readPersonID());
		String cid = DBHelper.key(communityID);
		// Removes this person's feeds in the community whose feed_id appears in no relation row of
		// the same person and community, of any type; uid and cid are bound twice, once for each
		// query.
		db().delete(DBHelper.TABLE_FEED, "uid = ? AND community_id = ? AND feed_id NOT IN (SELECT feed_id FROM "
				+ DBHelper.TABLE_FEED_RELATION + " WHERE u_id = ? AND c_id = ?)",
				new String[] { uid, cid, uid, cid });
	}
}
