/*
 * Gets a file's short link off the main thread: an MAsyncTask asks the file provider with the file
 * and community IDs, and the provider's MReturnObject goes to the caller's handler.
 */
package com.cydetia.view.main.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.FileService;

/**
 * 文件服务实现类
 */
public class FileServiceImpl extends BaseService implements FileService {

	public FileServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void getFileShortChain(final String fileID, final String communityID,
			DataCallbackHandler<Void, Void, MReturnObject> handler) {
		// The IDs are final so the anonymous task can read them; each call starts a new task and
		// gets a new provider.
		new MAsyncTask<Void, Void, MReturnObject>(handler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				return ProviderFactory.getFileProvider(mContext).getFileShortChain(fileID, communityID);
			}
		}.execute();
	}
}
