/*
 * Answers whether a network is active, and sends one file with form fields through
 * BaseHttpProvider's multipart upload. uploadFile copies the fields and wraps the file with its
 * form name and content type. An upload error carrying a server response becomes a
 * FileErrorException holding the server's code and message. Any other AppException goes to the
 * caller unchanged.
 */
package com.cydetia.view.other.component.net;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.model.FormFile;

import java.util.HashMap;
import java.util.Map;

/**
 * Network state and multipart file upload for the app screens.
 */
public class NetUtil {

	public static boolean hasNetwork(Context context) {
		// A null context counts as no network rather than causing a failure.
		return context != null && NetworkUtil.checkNetActive(context);
	}

	/**
	 * Posts file with params as a multipart form to url (the access token and app version are
	 * added) and returns the reply text; a refusal by the server comes as FileErrorException.
	 */
	public static String uploadFile(String url, Map<String, String> params, FormFile file, Context context)
			throws AppException {
		Map<String, Object> form = new HashMap<String, Object>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Fields with null values are left out of the form.
				if (e.getValue() != null) {
					form.put(e.getKey(), e.getValue());
				}
			}
		}
		// A file without a content type is sent as generic binary data.
		String contentType = file.getContentType() != null ? file.getContentType() : "application/octet-stream";
		UploadFile upload = new UploadFile(file.getFile(), file.getFormName(), contentType);
		try {
			return new BaseHttpProvider(context) {
			}.uploadFile(url, form, upload);
		} catch (AppException e) {
			// BaseHttpProvider wraps the server's error (status and body) in a general upload error.
			if (e.getCause() instanceof AppException && ((AppException) e.getCause()).getResponseCode() != 0) {
				AppException server = (AppException) e.getCause();
				throw new FileErrorException(new MError(server.getErrorCode(), server.getMessage()));
			}
			throw e;
		}
	}
}
