/*
 * Reads a whole file into a string and writes a string over a file, both in UTF-8, and takes the
 * extension off a file name. Failures are printed and then turned into a null result or a silent
 * return; they are never thrown.
 */
package com.cydetia.view.other.component.multimage.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files (UTF-8) read and written whole, and file name extensions.
 */
public class FileUtil {

	/** The extension of fileName without the dot; "" when it has none. */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// A dot in last place gives "", as for "photo."; "a.tar.gz" gives "gz" and ".png" gives
		// "png".
		return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
	}

	/** The text of the file at path; null when it does not exist or cannot be read. */
	public static String getFileContent(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		// Missing paths and directories both fail this check, so they return null without an
		// exception.
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[8192];
			int n;
			while ((n = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, n);
			}
			// The bytes are decoded only after the whole file is read, so a multi-byte character
			// split across two reads stays whole.
			return new String(buffer.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	/** Replaces the content of file with text (nothing written for null text). */
	public static void writeToFile(File file, String text) {
		if (file == null || text == null) {
			return;
		}
		OutputStream out = null;
		try {
			// Passing false truncates an existing file, so its old content is replaced rather than
			// appended to.
			out = new FileOutputStream(file, false);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
