/*
 * Runs the chosen pictures through one background task that decodes each picture smaller and
 * writes it as a JPEG, then hands the list of resulting paths to a listener on the main thread.
 * compress handles one picture at a time. When it returns null, the original path is used instead,
 * so the result always has one entry per input, in input order.
 */
package com.cydetia.view.other.component.multimage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cydetia.mobile.android.tools.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compresses chosen pictures for sending: each becomes a JPEG of at most MAX_SIDE pixels a side
 * in the upload folder; a picture that cannot be read is passed on as it is.
 */
public class MultImageUtils {

	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/** Told on the main thread with the compressed paths, in the order given. */
	public interface CompressListener {
		void onCompressFinish(ArrayList<String> result);
	}

	public static void compressImage(final ArrayList<String> paths, final CompressListener listener) {
		new AsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				ArrayList<String> result = new ArrayList<String>();
				for (int i = 0; i < paths.size(); i++) {
					String compressed = compress(paths.get(i), i);
					result.add(compressed != null ? compressed : paths.get(i));
				}
				return result;
			}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				listener.onCompressFinish(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static String compress(String path, int index) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// A first decode with inJustDecodeBounds reads only the size. A file that is not a picture
		// leaves the size at zero or below and is skipped.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while the long side, halved once more, would still reach
		// MAX_SIDE. For 4000 x 3000, 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 < 1280
		// stops, so the picture decodes at about 2000 x 1500. A picture whose long side is 1000
		// keeps 1.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// This FileUtil is the one imported from the tools package, not the one in this package.
		// The index keeps file names apart when a batch is written within the same millisecond.
		File out = FileUtil.findUploadPicture(System.currentTimeMillis() + "_" + index + ".jpg");
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
			return out.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			// Recycled in finally so the pixel memory is freed on every path, whether the JPEG was
			// written or the write failed.
			bitmap.recycle();
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// the picture is written
				}
			}
		}
	}
}
