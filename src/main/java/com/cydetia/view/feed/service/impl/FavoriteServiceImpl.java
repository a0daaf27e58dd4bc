/*
 * Sends favourite and unfavourite requests for an object through the favourite provider. Each
 * request runs inside its own MAsyncTask tied to the caller's callback handler, and the Integer
 * the provider returns is handed back unchanged.
 */
package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.feed.service.FavoriteService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 收藏服务实现类（收藏保存在服务器上）
 */
public class FavoriteServiceImpl extends BaseService implements FavoriteService {

	public FavoriteServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void add(final String objID, final String objType, final String communityID,
			DataCallbackHandler<Void, Void, Integer> callbackHandler) {
		new MAsyncTask<Void, Void, Integer>(callbackHandler) {
			@Override
			protected Integer doBackground(Void... params) {
				// objType and communityID go to the provider as given; nothing here limits objType
				// to the values the interface mentions.
				return ProviderFactory.getFavoriteProvider(mContext).add(objID, objType, communityID);
			}
		}.execute();
	}

	@Override
	public void cancel(final String objID, final String objType, final String communityID,
			DataCallbackHandler<Void, Void, Integer> callbackHandler) {
		new MAsyncTask<Void, Void, Integer>(callbackHandler) {
			@Override
			protected Integer doBackground(Void... params) {
				// Mirrors add exactly; only the provider method differs, so the two stay
				// symmetric.
				return ProviderFactory.getFavoriteProvider(mContext).cancel(objID, objType, communityID);
			}
		}.execute();
	}
}
