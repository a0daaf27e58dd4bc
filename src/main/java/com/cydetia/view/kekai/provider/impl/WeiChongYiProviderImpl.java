/*
 * Performs the pet-information request over HTTP through BaseHttpProvider. It sends a GET to the
 * URL that Configuration builds from the context, then parses the response body into an
 * MReturnObject and returns it to the caller.
 */
package com.cydetia.view.kekai.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.kekai.provider.WeiChongYiProvider;
import com.cydetia.view.main.util.Configuration;

public class WeiChongYiProviderImpl extends BaseHttpProvider implements WeiChongYiProvider {

    public WeiChongYiProviderImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public MReturnObject addNewPetInfo() throws AppException {
        // No query parameters are sent, so the whole request is defined by the configured URL.
        String json = requestGet(Configuration.getWcyNewUserPetInfo(mContext));
        MReturnObject result = JSONUtil.parseJSON(json, MReturnObject.class);
        return result;
    }
}
