/*
 * Takes the provider's blocking pet-information request off the caller's path by wrapping it in an
 * MAsyncTask built with the caller's handler. The task's background step gets the provider from
 * ProviderFactory using this service's context and returns its MReturnObject, and the handler
 * supplied to the task receives the outcome.
 */
package com.cydetia.view.kekai.service.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.kekai.service.WeiChongYiService;
import com.cydetia.view.main.provider.ProviderFactory;

public class WeiChongYiServiceImpl extends BaseService implements WeiChongYiService {

    public WeiChongYiServiceImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public void addNewPetInfo(DefaultDataCallbackHandler<Void, Void, MReturnObject> handler) throws AppException {
        // execute() starts the task and this method returns at once, so callers must read the
        // result in the handler rather than after the call.
        new MAsyncTask<Void, Void, MReturnObject>(handler) {
            @Override
            protected MReturnObject doBackground(Void... params) {
                return ProviderFactory.getWeiChongYiProvider(WeiChongYiServiceImpl.this.mContext).addNewPetInfo();
            }
        }.execute();
    }
}
