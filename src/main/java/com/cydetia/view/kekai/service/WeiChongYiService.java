/*
 * Declares the asynchronous form of the pet-information request: the MReturnObject result goes to
 * a DefaultDataCallbackHandler instead of being returned.
 */
package com.cydetia.view.kekai.service;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnObject;

public interface WeiChongYiService {
    void addNewPetInfo(DefaultDataCallbackHandler<Void, Void, MReturnObject> handler) throws AppException;
}
