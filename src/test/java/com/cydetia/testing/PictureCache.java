package com.cydetia.testing;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;

import java.io.File;

/**
 * The picture cache (the image loader's disk cache, where sent pictures are kept too) is one folder
 * for the whole test run: a test that shows or sends pictures empties it after itself.
 */
public final class PictureCache {

	/** Stops the loads still running, then deletes the cached files. */
	public static void empty() {
		// Checked first, so that a loader never set up in this test is not touched.
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
		}
		// ImageLoader here is the app's own class, which gives the cache folder; the universal
		// image loader is named in full above to avoid the name clash.
		delete(ImageLoader.getCacheDirectory());
	}

	private static void delete(File folder) {
		// listFiles gives null when the folder does not exist, which leaves nothing to do.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Emptied first, because File.delete removes only empty folders.
				delete(file);
			}
			// Failures are ignored, so a file that cannot be deleted simply stays.
			file.delete();
		}
	}
}
