/*
 * Reports what a screen shows. texts walks the view tree depth-first and collects the non-empty
 * TextView texts. show prints those texts, lays the root out at a fixed size and writes it as a
 * PNG. The Activity and Dialog variants pass their window's decor view, so the whole window is
 * captured.
 */
package com.cydetia.testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a screen shows: its visible texts, and a screenshot under target/screens/. */
public final class Screens {

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so its children are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels and entered text are collected
		// as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	public static void show(String name, Activity activity) {
		show(name, activity.getWindow().getDecorView());
	}

	public static void show(String name, Dialog dialog) {
		show(name, dialog.getWindow().getDecorView());
	}

	/** Prints the texts of the view and saves it, laid out at 360x640, as target/screens/name.png. */
	public static void show(String name, View root) {
		System.out.println("== " + name + ": " + texts(root));
		// Matches the w360dp-h640dp mdpi screen that StartApp configures, where one dp is one
		// pixel.
		int width = 360;
		int height = 640;
		// EXACTLY forces the root to this size whatever it asks for. measure and layout must both
		// run before draw, or the views have no size.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// Wrapped so that a failed write stops the test without every caller declaring
			// IOException.
			throw new IllegalStateException(e);
		}
	}
}
