/*
 * Resolves and creates the app's working folders on storage. initAppFolder picks a writable base
 * directory once, builds cydetia/<app folder> under it into the static roots, and then creates
 * every fixed subfolder. Each getter runs that setup when its root is still null, then returns its
 * own subfolder, creating it if needed. The roots stay set for the life of the process, so later
 * calls only build paths.
 */
package com.cydetia.mobile.android.tools.file;

import android.os.Build;
import android.os.Environment;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.Exception.SDCardNoFoundException;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;

import java.io.File;

public class FilePathUtil {
	protected static final String sp = File.separator;
	private static final String CYDETIA_FOLDER = "cydetia/";
	private static final String TEMP_FOLDER = "temp";
	private static final String LOG_FOLDER = "mlog";
	private static final String DOWNLOAD_FOLDER = "download/";
	private static final String UPLOAD_FOLDER = "upload/";
	private static final String UPDATE_FOLDER = "update/";

	private static final String AVATAR_FOLDER = "avatar";
	private static final String PICTURE_FOLDER = "picture";
	private static final String SOUND_FOLDER = "sound";
	private static final String ATTACH_FOLDER = "attach";

	private static final String TYPE_ABBR = "abbr";
	private static final String TYPE_ORIG = "orig";

	/**
	 * Parent of both the per-app root and the open folder; only initAppFolder sets it.
	 */
	private static File cydetia_root = null;
	private static File app_root = null;

	public static void initAppFolder() throws AppException {
		if (app_root == null) {
			File f;
			// With external storage ready, API 29 and above use the app's external Documents
			// directory. Older versions use the card root, falling back to the external cache
			// directory when the card root is not writable. Without external storage, the internal
			// files directory is used.
			if (SDCardUtil.checkSDCardState()) {
				if (Build.VERSION.SDK_INT >= 29) {
					// Q SDK >= 29
					f = DJUtil.application().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
				} else {
					f = SDCardUtil.getCardFile();
					if (f != null && !f.canWrite()) {
						f = DJUtil.application().getExternalCacheDir();
					}
				}
			} else {
				f = DJUtil.application().getFilesDir();
			}
			// A null or unwritable base aborts setup with SDCardNoFoundException and leaves both
			// roots null, so the next getter call retries the whole setup.
			if (f != null && f.canWrite()) {
				cydetia_root = getDir(f, CYDETIA_FOLDER);
				app_root = getDir(cydetia_root, BaseConfiguration.getAppFolderName());
			} else {
				throw new SDCardNoFoundException();
			}
		}

		// These calls run even when the roots were already set, so each call to initAppFolder
		// recreates any subfolder deleted since. The getters see the roots set by this point, so
		// they do not re-enter setup.
		getOpenFolder();
		getLogFolder();
		getUpdateFolder();
		getDownloadAvatarFolder();
		getDownloadPictureFolder();
		getDownloadSoundFolder();
		getDownloadAttachFolder();
		getUploadAvatarFolder();
		getUploadPictureFolder();
		getUploadSoundFolder();
		getUploadAttachFolder();
	}

	/**
	 * Returns the File whether or not mkdirs succeeded, so callers cannot assume the directory
	 * exists. A null folder returns null.
	 */
	public static File getDir(String folder) {
		File f = null;
		if (folder != null) {
			f = new File(folder);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return f;
	}

	public static File getDir(String parent, String folder) {
		File f = null;
		if (parent != null) {
			f = new File(parent, folder);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return f;
	}

	public static File getDir(File parent, String folder) {
		File f = null;
		if (parent != null) {
			f = new File(parent, folder);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return f;
	}

	// typeSize 1 selects the abbreviated (thumbnail) folder, anything else the original
	private static File getDir(File parent, int typeSize) {
		// For example, getDownloadPictureFolder(1) resolves to download/picture/abbr under the app
		// root, while 2 resolves to download/picture/orig.
		return (typeSize == 1) ? getDir(parent, TYPE_ABBR) : getDir(parent,
				TYPE_ORIG);
	}

	public static File getTempFolder() {
		if (app_root == null) {
			initAppFolder();
		}
		return getDir(app_root, TEMP_FOLDER);
	}

	public static File getOpenFolder() {
		if (cydetia_root == null) {
			initAppFolder();
		}
		return getDir(cydetia_root, BaseConfiguration.getAppOpenFolderName());
	}

	public static File getDownloadFolder() {
		if (app_root == null) {
			initAppFolder();
		}
		return getDir(app_root, DOWNLOAD_FOLDER);
	}

	public static File getUploadFolder() {
		if (app_root == null) {
			initAppFolder();
		}
		return getDir(app_root, UPLOAD_FOLDER);
	}

	public static File getUpdateFolder() {
		if (app_root == null) {
			initAppFolder();
		}
		return getDir(app_root, UPDATE_FOLDER);
	}

	/**
	 * Does not depend on initAppFolder and always points at internal storage, whichever base the
	 * other folders use.
	 */
	public static File getAppFileFolder() {
		return DJUtil.application().getFilesDir();
	}

	public static File getDownloadAvatarFolder() {
		return getDir(getDownloadFolder(), AVATAR_FOLDER);
	}

	public static File getDownloadAvatarFolder(int typeSize) {
		return getDir(getDownloadAvatarFolder(), typeSize);
	}

	public static File getDownloadPictureFolder() {
		return getDir(getDownloadFolder(), PICTURE_FOLDER);
	}

	public static File getDownloadPictureFolder(int typeSize) {
		return getDir(getDownloadPictureFolder(), typeSize);
	}

	public static File getDownloadSoundFolder() {
		return getDir(getDownloadFolder(), SOUND_FOLDER);
	}

	public static File getDownloadAttachFolder() {
		return getDir(getDownloadFolder(), ATTACH_FOLDER);
	}

	public static File getUploadAvatarFolder() {
		return getDir(getUploadFolder(), AVATAR_FOLDER);
	}

	public static File getUploadPictureFolder() {
		return getDir(getUploadFolder(), PICTURE_FOLDER);
	}

	public static File getUploadSoundFolder() {
		return getDir(getUploadFolder(), SOUND_FOLDER);
	}

	public static File getUploadAttachFolder() {
		return getDir(getUploadFolder(), ATTACH_FOLDER);
	}

	public static File getLogFolder() {
		if (app_root == null) {
			initAppFolder();
		}
		return getDir(app_root, LOG_FOLDER);
	}

}
