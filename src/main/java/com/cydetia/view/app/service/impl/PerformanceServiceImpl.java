/*
 * Commits a map of performance data through the performance provider inside an MAsyncTask built
 * with the caller's callback handler, catching provider failures so they do not leave the task.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.app.provider.PerformanceProvider;
import com.cydetia.view.app.service.PerformanceService;
import com.cydetia.view.main.provider.ProviderFactory;

import java.util.Map;

public class PerformanceServiceImpl extends BaseService implements PerformanceService {

    private static final String TAG = PerformanceServiceImpl.class.getSimpleName();
    
    public PerformanceServiceImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public void commitPerformanceData(final Map param, DataCallbackHandler<Void, Void, Void> callbackHandelr) {

        // The callback handler goes only to the task's constructor; this method adds no handling
        // of the outcome.
        new MAsyncTask<Void, Void, Void>(callbackHandelr) {
            @Override
            protected Void doBackground(Void... params) {

                // The provider is looked up again on every call.
                PerformanceProvider performanceProvider = ProviderFactory.getPerformanceProvider(mContext);

                try {
                	performanceProvider.commitPerformanceData(param);
                } catch (AppException e) {
                    // An AppException stops here; any other exception is not caught.
                    Logger.D(TAG, e);
                }
                // Void admits only null as a result.
                return null;
            }
        }.execute();

    }

}
