/*
 * Runs the two sync requests on a background MAsyncTask and passes each result to the caller's
 * DataCallbackHandler. basic fetches the basic info from SynchProvider. When a result comes back,
 * it caches the agreement info, the SSO cookie key, the basic info with its request start time,
 * and an auth JSON string under fixed keys. upgrade only forwards its parameters to the provider
 * and returns the result as it is.
 */
package com.cydetia.mobile.android.framework.service.synch.Impl;

import android.content.Context;
import android.util.Log;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.SynchBasicKeeper;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.model.update.UpdateBean;
import com.cydetia.mobile.android.framework.provider.BaseProviderFactory;
import com.cydetia.mobile.android.framework.provider.Synch.SynchProvider;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.framework.service.synch.SynchService;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

import java.util.Date;
import java.util.Map;

public class SynchServiceImpl extends BaseService implements SynchService {

    public SynchServiceImpl(Context mContext) {
        super(mContext);
    }

    public void basic(DataCallbackHandler<Void, Void, MBasicTransInfo> resultHandler) {
        new MAsyncTask<Void, Void, MBasicTransInfo>(resultHandler) {
            protected MBasicTransInfo doBackground(Void... params) {
                SynchProvider synchProvider = BaseProviderFactory.getSynchProvider(SynchServiceImpl.this.mContext);
                // Taken before the network call, so the time kept with the basic info is the
                // moment the request started.
                Long startTime = (new Date()).getTime();
                MBasicTransInfo basicInfo = synchProvider.findBasicInfo();

                // Built-in auth JSON with every flag set to "true" and each list holding one host;
                // it is stored when the server sends no auth info.
                String oauthDefaultInfo="{\"auth\":{\"cdnOpenFileAccessFromFileURLs\":\"true\",\"cdnOpenInterfaceCer\":\"true\",\"cdnOpenWebCer\":\"true\",\"openFileAccessFromFileURLs\":\"true\",\"openInterfaceCer\":\"true\",\"openWebCer\":\"true\"},\"cdnOpenFileAccessFromFileURLs\":[\"app.host.example\"],\"cdnOpenInterfaceCer\":[\"app.host.example\"],\"cdnOpenWebCer\":[\"app.host.example\"],\"openFileAccessFromFileURLs\":[\"app.host.example\"],\"openInterfaceCer\":[\"app.host.example\"],\"openWebCer\":[\"app.host.example\"]}";

                // When the provider returns null, nothing is cached and the handler receives null.
                if(basicInfo!=null)
                {
                	String ai = basicInfo.getAuthInfo();

                	// A null auth string keeps the built-in default, so "oauth.info" is always
                	// written whenever basicInfo is present.
                	if(ai!=null) {
                		oauthDefaultInfo = basicInfo.getAuthInfo();
                	}

                	
                	Map<String, Object> agreementInfo = basicInfo.getAgreenmentInfo();
                	if(agreementInfo!=null) {
                		String agreementInfoString = null;
                        try {
                        	// If serialising fails, the log shows null and "agreement.info" is not
                        	// written; the remaining cache writes still run.
                        	agreementInfoString = JSONUtil.toJSON(agreementInfo);
                            CacheAppData.keep(SynchServiceImpl.this.mContext,"agreement.info",agreementInfoString);
                        } catch (Exception e) {
                            Log.wtf(this.getClass().getSimpleName(), "JSON解析异常: " + agreementInfoString);
                        }
                	}

                    // Written on every successful sync with whatever value the server returned.
                    CacheAppData.keep(SynchServiceImpl.this.mContext,"cookies.key",basicInfo.getSsoCookieKey());

                    SynchBasicKeeper.keep(SynchServiceImpl.this.mContext, basicInfo,startTime);
                    // The auth JSON is cached last, after the basic info has been kept.
                    CacheAppData.keep(SynchServiceImpl.this.mContext,"oauth.info",oauthDefaultInfo);
                }

                return basicInfo;
            }
        }.execute();
    }

    /**
     * param is final so the background task can capture it; it goes to the provider unchanged.
     */
    public void upgrade(final Map param, DataCallbackHandler<Void, Void, UpdateBean> resultHandler) {

        new MAsyncTask<Void, Void, UpdateBean>(resultHandler) {
            protected UpdateBean doBackground(Void... params) {
                SynchProvider synchProvider = BaseProviderFactory.getSynchProvider(SynchServiceImpl.this.mContext);
                // Returned unchanged, including null, to the result handler.
                UpdateBean upgradeInfo = synchProvider.upgrade(param);
                return upgradeInfo;
            }
        }.execute();
    }
}
