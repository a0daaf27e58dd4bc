package com.cydetia.view.main.provider;

import java.io.File;

/**
 * Downloads files from the server to local storage.
 */
public interface FileProvider {

	/**
	 * Downloads fileUrl into fileSaveDirPath under fileName; returns the file, or null on failure.
	 */
	File downloadFile(String fileUrl, String fileSaveDirPath, String fileName);
}
