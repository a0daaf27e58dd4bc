package com.cydetia.view.login.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.advertisement.MAdModel;
import com.cydetia.mobile.esn.model.common.MReturnData;

/**
 * Server access to the launch ad: the current ad and the record of how it was seen.
 */
public interface AdProvider {

	/** The ad to show next launch; content is null when there is none. */
	MReturnData<MAdModel> getCurrentAd(String personID, String customID) throws AppException;

	/** Records a visit of type "show", "skip" or "click". */
	MReturnData<String> recordVisitAd(String adID, String personID, String customID, String type)
			throws AppException;
}
