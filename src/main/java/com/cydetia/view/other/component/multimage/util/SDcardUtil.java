/*
 * True only when shared storage is mounted for reading and writing; read-only or removed storage
 * gives false.
 */
package com.cydetia.view.other.component.multimage.util;

import android.os.Environment;

/**
 * The shared storage where the device keeps its pictures.
 */
public class SDcardUtil {

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
