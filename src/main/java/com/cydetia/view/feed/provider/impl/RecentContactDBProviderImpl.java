/*
 * Reads recent-contact groups from the local database. Each row of the recent-contact table for a
 * person and community holds one group as JSON, and queryContactList returns one list per row,
 * newest first by the time column.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;
import android.database.Cursor;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.provider.RecentContactProvider;
import com.cydetia.view.other.db.DBHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of RecentContactProvider.
 */
public class RecentContactDBProviderImpl implements RecentContactProvider {

	protected Context mContext;

	public RecentContactDBProviderImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public List<List<MContactPerson>> queryContactList(String personID, String communityID) {
		List<List<MContactPerson>> groups = new ArrayList<List<MContactPerson>>();
		Cursor c = DBHelper.getInstance(mContext).getReadableDatabase().query(DBHelper.TABLE_RECENT_CONTACT,
				new String[] { "contacts_json" }, "u_id = ? AND c_id = ?",
				new String[] { DBHelper.key(personID), DBHelper.key(communityID) }, null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				List<MContactPerson> contacts = JSONUtil.parseJSON(c.getString(0),
						new TypeToken<List<MContactPerson>>() {
						}.getType());
				// A row whose JSON yields null or an empty list is dropped, so every returned
				// group has at least one contact; when no rows match, the outer list is empty.
				if (contacts != null && !contacts.isEmpty()) {
					groups.add(contacts);
				}
			}
		} finally {
			c.close();
		}
		return groups;
	}
}
