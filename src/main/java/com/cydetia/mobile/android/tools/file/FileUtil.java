/*
 * Turns the folders that FilePathUtil gives into File objects for named files, and adds general
 * file helpers. The helpers format sizes, measure or delete whole folder trees, read, copy, move
 * and save files, and look up file-type icons by resource name. copyFile and getBytes share the
 * private copy loop. The save and copy methods share the null-tolerant close, and they report I/O
 * failure as false instead of throwing.
 */
package com.cydetia.mobile.android.tools.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {
	/** 原图目录（FilePathUtil 中 typeSize 为1是缩略图，其它为原图） */
	private static final int TYPE_ORIG = 2;

	public static File getDownloadFolder() {
		return FilePathUtil.getDownloadFolder();
	}

	public static File getUpdateFolder() {
		return FilePathUtil.getUpdateFolder();
	}

	public static File getDownloadPictureFolder() {
		return FilePathUtil.getDownloadPictureFolder();
	}

	/**
	 * 拍照/截图用的文件名
	 */
	public static String createPictureName() {
		// The name is the current time in milliseconds, so two calls within the same millisecond
		// give the same name.
		return System.currentTimeMillis() + ".jpg";
	}

	/** 对外打开（保存、分享给其它应用）的文件 */
	public static File findOpenFile(String fileName) {
		return findFile(FilePathUtil.getOpenFolder(), fileName);
	}

	public static File findUploadPicture(String fileName) {
		return findFile(FilePathUtil.getUploadPictureFolder(), fileName);
	}

	public static File findUploadAvatar(String fileName) {
		return findFile(FilePathUtil.getUploadAvatarFolder(), fileName);
	}

	public static File findUploadSound(String fileName) {
		return findFile(FilePathUtil.getUploadSoundFolder(), fileName);
	}

	/**
	 * 原图缓存路径（以文件ID命名）
	 */
	public static String findDownloadPictureOrig(String fileID) {
		// Only builds the path inside the original-picture folder. Whether the file exists is not
		// checked.
		File file = findFile(FilePathUtil.getDownloadPictureFolder(TYPE_ORIG), fileID);
		return file == null ? null : file.getAbsolutePath();
	}

	private static File findFile(File folder, String fileName) {
		// Returns null when the folder lookup gives null or the name is null. Otherwise it returns
		// a File for that name, whether or not the file exists.
		if (folder == null || fileName == null) {
			return null;
		}
		return new File(folder, fileName);
	}

	/**
	 * 本地路径转为图片加载用的 file:// 地址
	 */
	public static String urlFromPath(String path) {
		return "file://" + path;
	}

	/**
	 * 扩展名（不含点），没有时返回空串
	 */
	public static String getExt(String path) {
		if (path == null) {
			return "";
		}
		// Only the last path segment is searched, so dots in folder names are ignored.
		// "/x.d/readme" gives "", "a.tar.gz" gives "gz" and "name." gives "".
		String name = new File(path).getName();
		int index = name.lastIndexOf('.');
		return index == -1 ? "" : name.substring(index + 1);
	}

	public static String getMIMEType(File file) {
		String ext = getExt(file.getName()).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}

	/**
	 * 文件大小格式化，如 2097152 -> 2.00MB
	 */
	public static String FormetFileSize(long size) {
		// DecimalFormat follows the default locale, so the decimal separator may be a comma.
		DecimalFormat df = new DecimalFormat("0.00");
		// Steps are powers of 1024. For example, 1023 gives "1023B", 1536 gives 1536/1024 =
		// "1.50KB", and 1048576 gives "1.00MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/**
	 * 文件或文件夹（含子文件）的大小
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable folder, which then counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除文件或文件夹（含子文件），不存在也算成功
	 */
	public static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}
		// Children are removed first because File.delete fails on a non-empty folder. Their own
		// results are not checked; only the final state of this entry decides the return value.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete() || !file.exists();
	}

	public static byte[] getBytes(String path) throws IOException {
		// Reads the whole file into memory. A missing file throws FileNotFoundException, and the
		// stream is closed even when copying fails.
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static boolean copyFile(File src, File dest) {
		// Folders and missing sources return false. An existing dest is truncated and overwritten.
		if (src == null || dest == null || !src.isFile()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 移动文件（不能直接改名时复制后删除原文件）
	 */
	public static boolean moveFile(String srcPath, String destPath) {
		File src = new File(srcPath);
		File dest = new File(destPath);
		// renameTo fails when source and destination are on different file systems. In that case
		// the bytes are copied and the source is deleted.
		if (src.renameTo(dest)) {
			return true;
		}
		if (copyFile(src, dest)) {
			src.delete();
			return true;
		}
		return false;
	}

	public static boolean saveStringToFile(String content, String path) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Writes the text as UTF-8 and replaces any earlier content of the file.
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Writes JPEG at quality 100, so any transparency is dropped. The return value is
			// compress's own result.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 文件类型图标：drawable "fr_扩展名_尺寸"，没有对应图标时用 "fr_unknown_尺寸"
	 */
	public static int getIconID(Context context, String suffix, String size) {
		String ext = suffix == null ? "" : suffix.toLowerCase();
		// Builds a name such as "fr_pdf_big" from suffix "PDF" and size "big". getIdentifier
		// returns 0 when no drawable has that name.
		int id = context.getResources().getIdentifier("fr_" + ext + "_" + size, "drawable", context.getPackageName());
		if (id == 0) {
			// The fallback also returns 0 when no "fr_unknown_" drawable exists for this size.
			id = context.getResources().getIdentifier("fr_unknown_" + size, "drawable", context.getPackageName());
		}
		return id;
	}

	public static void fileView(Context context, ImageView imageView, String suffix, String size) {
		imageView.setImageResource(getIconID(context, suffix, size));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1. Neither stream is closed here; the caller
		// owns both.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	private static void close(java.io.Closeable closeable) {
		// Accepts null so finally blocks can close streams that were never opened. Errors from
		// close are only printed.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
