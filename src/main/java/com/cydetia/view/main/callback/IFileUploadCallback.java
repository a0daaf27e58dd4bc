/*
 * Reports how an upload of an UploadFileList ended, through one of four outcomes. Each method gets
 * the list that was sent and whether the upload was cancelled.
 */
package com.cydetia.view.main.callback;

import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.other.model.FileBean;

/**
 * How an upload of files ended: all sent, a server error (its MError, or null), no network, or
 * another failure with a message.
 */
public interface IFileUploadCallback {

	void onSuccess(UploadFileList<FileBean> files, boolean isCancel);

	void onUploadError(UploadFileList<FileBean> files, Object error, boolean isCancel);

	void onNoNetwork(UploadFileList<FileBean> files, String message, boolean isCancel);

	void onLocaleError(UploadFileList<FileBean> files, String message, boolean isCancel);
}
