package com.cydetia.view.other.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conversions between string arrays and lists.
 */
public class ArrayUtil {

	public static String[] listToArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}

	/** A new, modifiable list of the array's items. */
	public static List<String> arrayToList(String[] array) {
		return new ArrayList<String>(Arrays.asList(array));
	}
}
