/*
 * Stores the list of ticked picture paths as one newline-joined string in a private
 * SharedPreferences file, so every picker screen reads and writes the same list.
 * clearSelectedImages drops the list when the picker closes.
 */
package com.cydetia.view.other.component.multimage.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pictures ticked so far in the picker screens, kept between them until the picker closes.
 */
public class Util {

	private static final String PREFS = "multimage";
	private static final String KEY = "selected_images";
	// paths cannot hold a newline, so it separates them
	private static final String SEPARATOR = "\n";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static ArrayList<String> getSeletedImages(Context context) {
		String saved = prefs(context).getString(KEY, "");
		ArrayList<String> images = new ArrayList<String>();
		// An empty string means nothing was saved; splitting it would give one empty path.
		if (!saved.isEmpty()) {
			images.addAll(Arrays.asList(saved.split(SEPARATOR)));
		}
		return images;
	}

	public static void saveSelectedImags(Context context, ArrayList<String> images) {
		StringBuilder saved = new StringBuilder();
		for (String image : images) {
			if (saved.length() > 0) {
				saved.append(SEPARATOR);
			}
			saved.append(image);
		}
		// apply updates the in-memory preferences at once and writes to disk later, so a following
		// getSeletedImages already sees the new list.
		prefs(context).edit().putString(KEY, saved.toString()).apply();
	}

	public static void clearSelectedImages(Context context) {
		prefs(context).edit().remove(KEY).apply();
	}
}
