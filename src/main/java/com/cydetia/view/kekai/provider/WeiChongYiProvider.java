/*
 * Declares a blocking call that fetches new-user pet information as an MReturnObject.
 */
package com.cydetia.view.kekai.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MReturnObject;

public interface WeiChongYiProvider {
    MReturnObject addNewPetInfo() throws AppException;
}
