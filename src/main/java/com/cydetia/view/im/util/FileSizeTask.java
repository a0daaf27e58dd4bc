/*
 * Measures a directory off the UI thread and shows that size, plus a stored download-folder size,
 * in the settings cache row. It shows the total through its own CydeTiaMobileSetting instance,
 * which finds the text view lazily.
 */
package com.cydetia.view.im.util;

import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;

import java.io.File;

/**
 * 获取文件大小的异步线程任务类
 */

public class FileSizeTask extends AsyncTask<File, Void, Long> {

	private CydeTiaMobileSetting mSetting;

	public FileSizeTask(CydetiaBaseActivity activity, GlobalApplication globalApplication) {
		mSetting = new CydeTiaMobileSetting(activity, globalApplication);
	}

	@Override
	protected Long doInBackground(File... params) {
		long size = 0;
		// With no argument, or if measuring throws, the result stays 0.
		if (params.length > 0) {
			File file = params[0];
			try {
				size = FileUtil.getFileSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	@Override
	protected void onPostExecute(Long fileSize) {
		super.onPostExecute(fileSize);
		long downloadFolderSize = DJCacheUtil.readLong(mSetting.getActivity(), "DownloadFolderSize", 0L);
		// Adds the stored "DownloadFolderSize" value, default 0; for example, 1024 + 2048 shows
		// 3072.
		fileSize = fileSize + downloadFolderSize;
		// A total of 0 leaves the label unchanged.
		if (fileSize > 0)
			mSetting.setCacheText(fileSize);
	}
}
