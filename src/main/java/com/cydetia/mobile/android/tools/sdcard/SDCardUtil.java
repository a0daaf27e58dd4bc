/*
 * Treats external storage as usable only when its state is exactly MEDIA_MOUNTED. A read-only
 * mount counts as not mounted, and getCardFile then returns null.
 */
package com.cydetia.mobile.android.tools.sdcard;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {

	/**
	 * sd卡是否处于挂载状态
	 */
	public static boolean checkSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * sd卡根目录（未挂载时返回null）
	 */
	public static File getCardFile() {
		if (checkSDCardState()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}
}
