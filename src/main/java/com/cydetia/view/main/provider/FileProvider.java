package com.cydetia.view.main.provider;

import com.cydetia.mobile.android.framework.provider.listener.CDNUploadListener;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.esn.model.common.MReturnObject;

import java.io.File;

/**
 * Files on the server: download to local storage, upload to the CDN, short links.
 */
public interface FileProvider {

	/**
	 * Downloads fileUrl into fileSaveDirPath under fileName; returns the file, or null on failure.
	 */
	File downloadFile(String fileUrl, String fileSaveDirPath, String fileName);

	/**
	 * As downloadFile, telling the listener of the start, the progress and the end.
	 */
	File downloadFile(String fileUrl, String fileSaveDirPath, String fileName, IDownloadListener listener);

	/**
	 * Uploads the local file to the CDN with the upload token; the listener gets the file's hash
	 * and key, or an error.
	 */
	void uploadFileToCDN(String communityID, String uploadToken, String localFilePath, CDNUploadListener listener);

	/**
	 * The short link of a file: message holds it when success.
	 */
	MReturnObject getFileShortChain(String fileID, String communityID);
}
