/*
 * A concrete DataCallbackHandler that can be created directly, with every hook left at its
 * default. Success and progress do nothing, and errors and the end go to the ITaskHandler if one
 * was given.
 */
package com.cydetia.mobile.android.framework.handler.def;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.ITaskHandler;

/**
 * A DataCallbackHandler to override only what is needed.
 */
public class DefaultDataCallbackHandler<Params, Progress, Result> extends DataCallbackHandler<Params, Progress, Result> {

	public DefaultDataCallbackHandler() {
	}

	public DefaultDataCallbackHandler(ITaskHandler taskHandler) {
		super(taskHandler);
	}
}
