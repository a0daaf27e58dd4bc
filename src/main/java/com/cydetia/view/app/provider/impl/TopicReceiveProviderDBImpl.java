package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.other.db.DBHelper;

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

	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public void deleteAndSave(String communityID, List<PresetMenu> presetMenus) {
		SQLiteDatabase db = db();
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
			return c.moveToFirst() ? JSONUtil.parseJSON(c.getString(0), PresetMenu.class) : null;
		} finally {
			c.close();
		}
	}
}
