/*
 * Gives the portal and theme subfolders of the app's file folder, both resolved through
 * FilePathUtil.getDir.
 */
package com.cydetia.view.other.util;

import com.cydetia.mobile.android.tools.file.FilePathUtil;

import java.io.File;

/**
 * The app's private folders for downloaded portal pages and theme files.
 */
public class DJFileUtil {

	private static final String PORTAL_FOLDER = "portal";
	private static final String THEME_FOLDER = "theme";

	public static File getPortalFolder() {
		return FilePathUtil.getDir(FilePathUtil.getAppFileFolder(), PORTAL_FOLDER);
	}

	public static File getThemeResourceFolder() {
		return FilePathUtil.getDir(FilePathUtil.getAppFileFolder(), THEME_FOLDER);
	}
}
