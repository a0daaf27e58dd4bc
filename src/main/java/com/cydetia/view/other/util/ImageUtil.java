/*
 * Decodes and rewrites bitmaps, recycling each intermediate bitmap once a newer one replaces it.
 * Pictures for big views are decoded in RGB_565. Upload copies are downsampled by a power of two,
 * scaled to an exact longest side and written as JPEG. Avatars are centre-cropped and scaled.
 * Template covers are copied out of drawables into a file once and reused after that.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: large pictures decoded in the cheaper RGB_565 format, pictures shrunk for
 * upload, square avatars and the bundled template covers.
 */
public class ImageUtil {

	/** Longest side of a picture made for upload. */
	private static final int MAX_UPLOAD_SIDE = 1280;
	/**
	 * JPEG quality for upload copies, on the 0-100 scale.
	 */
	private static final int UPLOAD_QUALITY = 85;

	private static BitmapFactory.Options bigOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 and keeps no alpha, so transparent parts
		// are lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/** Drawable resource resId decoded for a big view; null for id 0 or no bitmap. */
	public static Drawable openBigDrawable(Context context, int resId) {
		// Resource id 0 never names a resource.
		if (resId == 0) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			// Any failure, including a missing resource, gives null rather than an exception.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, bigOptions());
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** The picture file at filePath as a drawable; null when it cannot be read. */
	public static Drawable openBigDrawableByPath(Context context, String filePath) {
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, bigOptions());
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Writes the picture at srcPath to dest as a JPEG whose longest side is at most 1280 px.
	 * False when the picture cannot be read or written.
	 */
	public static boolean getSmallerImage(String srcPath, File dest) {
		if (srcPath == null || dest == null) {
			return false;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the width and height, without allocating pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, bounds);
		int side = Math.max(bounds.outWidth, bounds.outHeight);
		// An unreadable file leaves outWidth and outHeight at -1, so side is not positive.
		if (side <= 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while the decoded side would still be at least 1280; e.g. side
		// 4000: 4000/2 = 2000 keeps 2, and 4000/4 = 1000 stops there, so the decode is about 2000
		// px.
		while (side / (options.inSampleSize * 2) >= MAX_UPLOAD_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		int current = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (current > MAX_UPLOAD_SIDE) {
			// Continuing the example, 1280 / 2000 = 0.64, so a 2000x1500 bitmap becomes 1280x960.
			float scale = (float) MAX_UPLOAD_SIDE / current;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap can return the same object when the size does not change, and
			// that must not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			// compress returns false when encoding fails; opening a file that cannot be created
			// throws FileNotFoundException, which is an IOException.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
			// The bitmap is recycled on every path once the write is over, so the caller only gets
			// the file.
			bitmap.recycle();
		}
	}

	/** The middle square of the picture at path, scaled to edge x edge; null when unreadable. */
	public static Bitmap centerSquareScaleBitmap(String path, int edge) {
		// Decoded at full size and in the default config; very large files can run out of memory
		// here.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || edge <= 0) {
			// A non-positive edge returns the whole bitmap uncropped.
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		// The offsets centre the crop: 800x600 gives side 600 at x 100, y 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
		Bitmap result = Bitmap.createScaledBitmap(square, edge, edge, true);
		// createBitmap and createScaledBitmap may return their input unchanged, so the returned
		// bitmap is never recycled.
		if (square != bitmap && square != result) {
			square.recycle();
		}
		if (bitmap != result) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * The bundled template cover number coverID (drawable template_cover_coverID), as a file in
	 * the picture download folder; written there on first use.
	 */
	public static File getLocalCover(Context context, String coverID) {
		// Once written, the file is reused without decoding the resource again.
		File file = new File(FilePathUtil.getDownloadPictureFolder(), "template_cover_" + coverID + ".jpg");
		if (!file.exists()) {
			int id = context.getResources().getIdentifier("template_cover_" + coverID, "drawable",
					context.getPackageName());
			if (id != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				if (bitmap != null) {
					FileUtil.saveBitmapToFile(bitmap, file);
				}
			}
		}
		// The file is returned even when no drawable matched and nothing was written, so callers
		// must check that it exists.
		return file;
	}

	/**
	 * Close errors are ignored because the result has already been decided.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
