/*
 * Fetches the basic synch info and checks for an upgrade. upgrade takes a raw Map of request
 * parameters.
 */
package com.cydetia.mobile.android.framework.provider.Synch;

import com.cydetia.mobile.android.framework.model.update.UpdateBean;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

import java.util.Map;

/**
 * The basic synch and the upgrade check.
 */
public interface SynchProvider {

	MBasicTransInfo findBasicInfo();

	UpdateBean upgrade(Map param);
}
