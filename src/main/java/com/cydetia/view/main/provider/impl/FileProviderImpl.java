/*
 * Implements FileProvider over BaseHttpProvider. Both downloadFile forms go to the inherited
 * requestFile, and the short-link lookup is a GET whose JSON reply is parsed into an
 * MReturnObject. uploadFileToCDN is not defined here and is taken from the base class.
 */
package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.main.provider.FileProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of FileProvider (the CDN upload is BaseHttpProvider's).
 */
public class FileProviderImpl extends BaseHttpProvider implements FileProvider {

	public FileProviderImpl(Context context) {
		super(context);
	}

	@Override
	public File downloadFile(String fileUrl, String fileSaveDirPath, String fileName) {
		// Passing null as the listener gives the listener-less download; the two overloads differ
		// only in this argument.
		return requestFile(fileUrl, fileSaveDirPath, fileName, null);
	}

	@Override
	public File downloadFile(String fileUrl, String fileSaveDirPath, String fileName, IDownloadListener listener) {
		return requestFile(fileUrl, fileSaveDirPath, fileName, listener);
	}

	@Override
	public MReturnObject getFileShortChain(String fileID, String communityID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fileID", fileID);
		params.put("communityID", communityID);
		// The URL is built from the path_file_short_chain string resource by
		// Configuration.getMobileUrl, and fileID and communityID go as the request parameters.
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_file_short_chain), params);
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}
}
