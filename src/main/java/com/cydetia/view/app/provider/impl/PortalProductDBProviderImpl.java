/*
 * Caches portal products in the shared DBHelper database as one JSON row per product, keyed by
 * person and community. saveProduct replaces the rows of one key in a transaction, and list
 * returns them in insertion order.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.provider.PortalProductProvider;
import com.cydetia.view.other.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local (database) implementation of PortalProductProvider: each product as JSON in table
 * portal_product, keyed by person and community.
 */
public class PortalProductDBProviderImpl implements PortalProductProvider {

	protected Context mContext;

	public PortalProductDBProviderImpl(Context context) {
		this.mContext = context;
	}

	private SQLiteDatabase db() {
		return DBHelper.getInstance(mContext).getWritableDatabase();
	}

	@Override
	public List<MPortalProduct> list(MPortalProduct key) {
		List<MPortalProduct> list = new ArrayList<MPortalProduct>();
		Cursor c = db().query(DBHelper.TABLE_PORTAL_PRODUCT, new String[] { "product_json" }, "u_id = ? AND c_id = ?",
				new String[] { DBHelper.key(key.getuID()), DBHelper.key(key.getcID()) }, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				list.add(JSONUtil.parseJSON(c.getString(0), MPortalProduct.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public void saveProduct(MPortalProduct key, List<MPortalProduct> products) {
		String uID = key.getuID();
		String cID = key.getcID();
		// The fallback applies only when both IDs are null: a key with uID "u1" and cID null keeps
		// those, while an all-null key with a first product from u2/c2 saves under u2/c2. With an
		// empty list, the null key is used as it is.
		if (uID == null && cID == null && !products.isEmpty()) {
			uID = products.get(0).getuID();
			cID = products.get(0).getcID();
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.delete(DBHelper.TABLE_PORTAL_PRODUCT, "u_id = ? AND c_id = ?",
					new String[] { DBHelper.key(uID), DBHelper.key(cID) });
			// Every row takes the resolved key rather than each product's own IDs, so later
			// products with other IDs are still stored under the first one's key.
			for (MPortalProduct product : products) {
				ContentValues values = new ContentValues();
				values.put("u_id", DBHelper.key(uID));
				values.put("c_id", DBHelper.key(cID));
				values.put("product_json", JSONUtil.toJSON(product));
				db.insert(DBHelper.TABLE_PORTAL_PRODUCT, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
