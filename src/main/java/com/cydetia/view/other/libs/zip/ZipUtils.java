/*
 * Unpacks a zip archive entry by entry into a target folder, refusing any entry whose path would
 * resolve outside it.
 */
package com.cydetia.view.other.libs.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip 解压工具（java.util.zip）
 */
public class ZipUtils {

	/**
	 * 把 zip 文件解压到目录 destDir（没有时创建），同名文件被覆盖
	 */
	public static void decompressionFile(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
		try {
			byte[] buffer = new byte[8192];
			// The trailing separator stops a sibling such as "dest2" from passing the prefix test
			// for "dest".
			String destPath = dest.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				// Canonical paths resolve "..". An entry like "../x" aborts the whole extraction,
				// and files already written stay where they are.
				if (!(file.getCanonicalPath() + File.separator).startsWith(destPath)) {
					throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Archives may list files without separate directory entries, so parent folders
				// are made here.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// ZipInputStream.read returns -1 at the end of the current entry, so copy
					// stops there and the loop moves on to the next entry.
					copy(in, out, buffer);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
