/*
 * Contract for two server calls that report back through DataCallbackHandler: a basic call that
 * yields MBasicTransInfo, and an upgrade query that takes a parameter map and yields UpdateBean.
 */
package com.cydetia.mobile.android.framework.service.synch;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.model.update.UpdateBean;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

import java.util.Map;

/**
 * The basic synch (hosts and switches) and the upgrade check.
 */
public interface SynchService {

	void basic(DataCallbackHandler<Void, Void, MBasicTransInfo> resultHandler);

	void upgrade(Map param, DataCallbackHandler<Void, Void, UpdateBean> resultHandler);
}
