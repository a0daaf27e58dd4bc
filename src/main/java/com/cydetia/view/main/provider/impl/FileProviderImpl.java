package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.provider.FileProvider;

import java.io.File;

/**
 * HTTP implementation of FileProvider.
 */
public class FileProviderImpl extends BaseHttpProvider implements FileProvider {

	public FileProviderImpl(Context context) {
		super(context);
	}

	@Override
	public File downloadFile(String fileUrl, String fileSaveDirPath, String fileName) {
		return requestFile(fileUrl, fileSaveDirPath, fileName, null);
	}
}
