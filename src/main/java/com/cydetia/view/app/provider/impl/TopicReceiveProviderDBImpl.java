/*
 * Keeps each community's preset menus in DBHelper.TABLE_TOPIC_RECEIVE as one row per menu. The
 * whole PresetMenu is serialized to JSON in menu_json, and the community and menu IDs, passed
 * through DBHelper.key, go in c_id and menu_id. deleteAndSave replaces a community's rows, list
 * and loadPresetMenuByID parse the JSON back, and updateUnreadCount reads one menu, changes it and
 * rewrites its JSON. Writes and lookups must key rows through DBHelper.key in the same way, or
 * lookups miss.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of TopicReceiveProvider: each menu as JSON in table
 * topic_receive, keyed by community and menu ID.
 */
public class TopicReceiveProviderDBImpl implements TopicReceiveProvider {

	protected Context mContext;

	public TopicReceiveProviderDBImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * The database is looked up from the DBHelper singleton on every call; this object holds no
	 * reference to it.
	 */
	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public void deleteAndSave(String communityID, List<PresetMenu> presetMenus) {
		SQLiteDatabase db = db();
		// The delete and all inserts run in one transaction, so if anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the community's old rows stay.
		// An empty list leaves the community with no rows.
		db.beginTransaction();
		try {
			db.delete(DBHelper.TABLE_TOPIC_RECEIVE, "c_id = ?", new String[] { DBHelper.key(communityID) });
			for (PresetMenu menu : presetMenus) {
				ContentValues values = new ContentValues();
				values.put("c_id", DBHelper.key(communityID));
				values.put("menu_id", DBHelper.key(menu.getmID()));
				values.put("menu_json", JSONUtil.toJSON(menu));
				db.insert(DBHelper.TABLE_TOPIC_RECEIVE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public PresetMenu loadPresetMenuByID(String communityID, String menuID) {
		Cursor c = db().query(DBHelper.TABLE_TOPIC_RECEIVE, new String[] { "menu_json" }, "c_id = ? AND menu_id = ?",
				new String[] { DBHelper.key(communityID), DBHelper.key(menuID) }, null, null, null, "1");
		try {
			// With the limit of "1", only the first matching row is read; the result is null when
			// the community has no such menu.
			return c.moveToFirst() ? JSONUtil.parseJSON(c.getString(0), PresetMenu.class) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public List<PresetMenu> list(String communityID) {
		List<PresetMenu> list = new ArrayList<PresetMenu>();
		Cursor c = db().query(DBHelper.TABLE_TOPIC_RECEIVE, new String[] { "menu_json" }, "c_id = ?",
				new String[] { DBHelper.key(communityID) }, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				list.add(JSONUtil.parseJSON(c.getString(0), PresetMenu.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public void updateUnreadCount(String communityID, String menuID, int count, String time) {
		// When no menu is stored, nothing is written. The count always replaces the stored one,
		// while a null or empty time keeps the stored time.
		PresetMenu menu = loadPresetMenuByID(communityID, menuID);
		if (menu == null) {
			return;
		}
		menu.setUnReadNum(count);
		if (StringUtil.isNotEmpty(time)) {
			menu.setUnreadUpdateTime(time);
		}
		ContentValues values = new ContentValues();
		values.put("menu_json", JSONUtil.toJSON(menu));
		db().update(DBHelper.TABLE_TOPIC_RECEIVE, values, "c_id = ? AND menu_id = ?",
				new String[] { DBHelper.key(communityID), DBHelper.key(menuID) });
	}
}
