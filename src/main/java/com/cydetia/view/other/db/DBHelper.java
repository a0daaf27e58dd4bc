/*
 * Owns the schema of the app's shared local SQLite database, whose name comes from the app folder
 * name, and hands out one helper per application context. onCreate makes every table on first
 * open. The public table names and key() let callers use the tables, storing null IDs as empty
 * strings so that lookups with a null ID still match.
 */
package com.cydetia.view.other.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.mobile.android.base.BaseConfiguration;

/**
 * The database of the app's local data: cached feeds (table feed), the cached feed lists that
 * refer to them (table feed_relation), the community menus received (table topic_receive), the
 * recent contact groups of the scope picker (table recent_contact, each a JSON list of contacts),
 * the instruction picker's search history (table instruction_search) and the portal's groups, all
 * groups, products and list items (tables portal_group, portal_all_group, portal_product,
 * portal_list, each row one item as JSON). Null keys are stored as "".
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String TABLE_FEED = "feed";
	public static final String TABLE_FEED_RELATION = "feed_relation";
	public static final String TABLE_TOPIC_RECEIVE = "topic_receive";
	public static final String TABLE_RECENT_CONTACT = "recent_contact";
	public static final String TABLE_INSTRUCTION_SEARCH = "instruction_search";
	public static final String TABLE_PORTAL_GROUP = "portal_group";
	public static final String TABLE_PORTAL_ALL_GROUP = "portal_all_group";
	public static final String TABLE_PORTAL_PRODUCT = "portal_product";
	public static final String TABLE_PORTAL_LIST = "portal_list";

	private static DBHelper instance;
	/**
	 * The application context the current helper was made for; getInstance compares it by
	 * identity.
	 */
	private static Context instanceContext;

	/** The one helper of the running application (a new application gets a new one). */
	public static synchronized DBHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context gets a new helper; the previous one is replaced without
		// being closed here.
		if (instance == null || instanceContext != app) {
			instance = new DBHelper(app);
			instanceContext = app;
		}
		return instance;
	}

	private DBHelper(Context context) {
		// Version 1, with an empty onUpgrade, so the schema in onCreate is the only one.
		super(context, BaseConfiguration.getAppFolderName() + "_local.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table has a primary key or index, so the same data can be stored in several rows.
		db.execSQL("CREATE TABLE " + TABLE_FEED
				+ " (uid TEXT, community_id TEXT, feed_id TEXT, feed_json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_FEED_RELATION
				+ " (u_id TEXT, c_id TEXT, feed_id TEXT, seq INTEGER, type TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_TOPIC_RECEIVE + " (c_id TEXT, menu_id TEXT, menu_json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_RECENT_CONTACT + " (u_id TEXT, c_id TEXT, contacts_json TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_INSTRUCTION_SEARCH + " (u_id TEXT, c_id TEXT, s_name TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PORTAL_GROUP + " (u_id TEXT, c_id TEXT, group_json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PORTAL_ALL_GROUP + " (u_id TEXT, c_id TEXT, group_json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PORTAL_PRODUCT + " (u_id TEXT, c_id TEXT, product_json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PORTAL_LIST + " (u_id TEXT, c_id TEXT, tag_id TEXT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The value as stored for a key column: null becomes "". */
	public static String key(String value) {
		// Needed because = in SQL never matches NULL. Storing "" for a null ID means a query bound
		// with key(null) finds the row.
		return value == null ? "" : value;
	}
}
