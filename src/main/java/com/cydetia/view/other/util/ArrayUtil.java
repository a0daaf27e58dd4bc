/*
 * Converts between string arrays and lists and copies a list into a new UploadFileList.
 */
package com.cydetia.view.other.util;

import com.cydetia.view.main.model.UploadFileList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conversions between string arrays and lists, and copies of file lists for an upload.
 */
public class ArrayUtil {

	public static String[] listToArray(List<String> list) {
		// An array of exactly the right size is filled in place; a null list throws.
		return list.toArray(new String[list.size()]);
	}

	/** A new, modifiable list of the array's items. */
	public static List<String> arrayToList(String[] array) {
		// Arrays.asList is fixed-size, so wrapping it in an ArrayList allows add and remove; a
		// null array throws.
		return new ArrayList<String>(Arrays.asList(array));
	}

	/** A new upload list holding the same items (a null list gives an empty one). */
	public static <T> UploadFileList<T> copy(List<T> list) {
		UploadFileList<T> copy = new UploadFileList<T>();
		if (list != null) {
			// A shallow copy: the items are shared with the source list.
			copy.addAll(list);
		}
		return copy;
	}
}
