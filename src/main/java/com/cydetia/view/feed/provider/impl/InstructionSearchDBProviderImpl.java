/*
 * Keeps instruction search texts in a local SQLite table: save appends a row of person, community
 * and text, find reads rows back in rowid order, and delete removes every row matching all three
 * values. Each operation opens its database through db(). All three methods pass every value
 * through DBHelper.key in the same way, so a change to that step in one method must be made in the
 * others, or their filters stop matching the rows save wrote.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.view.feed.model.InstructionSearch;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the instruction picker's search history, per person and community, in the
 * order the texts were saved.
 */
public class InstructionSearchDBProviderImpl {

	protected Context mContext;

	public InstructionSearchDBProviderImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * Fetched again on every call rather than held in a field, so the class keeps no database
	 * handle of its own.
	 */
	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	/** The saved texts of the search's person and community; only the search's text when it has one. */
	public List<InstructionSearch> find(InstructionSearch search) {
		String where = "u_id = ? AND c_id = ?";
		List<String> args = new ArrayList<String>();
		args.add(DBHelper.key(search.getUid()));
		args.add(DBHelper.key(search.getcID()));
		if (search.getsName() != null) {
			where += " AND s_name = ?";
			args.add(DBHelper.key(search.getsName()));
		}
		List<InstructionSearch> list = new ArrayList<InstructionSearch>();
		Cursor c = db().query(DBHelper.TABLE_INSTRUCTION_SEARCH, new String[] { "u_id", "c_id", "s_name" }, where,
				args.toArray(new String[args.size()]), null, null, "rowid");
		try {
			while (c.moveToNext()) {
				InstructionSearch found = new InstructionSearch();
				found.setUid(c.getString(0));
				found.setcID(c.getString(1));
				found.setsName(c.getString(2));
				list.add(found);
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			c.close();
		}
		return list;
	}

	public void save(InstructionSearch search) {
		ContentValues values = new ContentValues();
		values.put("u_id", DBHelper.key(search.getUid()));
		values.put("c_id", DBHelper.key(search.getcID()));
		values.put("s_name", DBHelper.key(search.getsName()));
		// No check for an existing row is made here, so saving the same text twice may store it
		// twice; delete would then remove both copies.
		db().insert(DBHelper.TABLE_INSTRUCTION_SEARCH, null, values);
	}

	public void delete(InstructionSearch search) {
		db().delete(DBHelper.TABLE_INSTRUCTION_SEARCH, "u_id = ? AND c_id = ? AND s_name = ?",
				new String[] { DBHelper.key(search.getUid()), DBHelper.key(search.getcID()),
						DBHelper.key(search.getsName()) });
	}
}
