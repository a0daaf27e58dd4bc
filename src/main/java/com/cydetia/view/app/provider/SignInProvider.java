package com.cydetia.view.app.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MPersonSign;
import com.cydetia.mobile.esn.model.feed.mood.MPersonMood;

/**
 * Server access to the daily sign-in: signing in, today's state and the month's history.
 */
public interface SignInProvider {

	/** Signs in; the message of the answer is the MPersonSign as JSON text. */
	MReturnObject addSignIn(String tagName, String communityID, String location, String mood)
			throws AppException;

	/** Not successful with content: already signed in on that day (null: today). */
	MReturnData<MPersonSign> checkSignOn(String tagName, String communityID, String signDate)
			throws AppException;

	/** The sign-ins of a month ("yyyy-MM"). */
	MPageObject<MPersonMood> getSignInHistory(String tagName, String communityID, String month)
			throws AppException;
}
