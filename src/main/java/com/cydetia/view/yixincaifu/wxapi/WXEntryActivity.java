/*
 * Receives WeChat's callbacks. onCreate and onNewIntent pass each incoming intent to the SDK,
 * which then calls onReq or onResp, and the screen closes after either one. onResp turns an answer
 * into onBinded with the authorisation code, or into onCancel, for every listener queued in
 * GlobalApplication.
 */
package com.cydetia.view.yixincaifu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's answer screen (WeChat opens <package>.wxapi.WXEntryActivity): hands the code of an
 * authorisation, or its cancel, to the listeners waiting in GlobalApplication.getWxListeners.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Configuration.getWeChat(this));
		// When handleIntent returns false, no callback will follow to close the screen, so it is
		// closed here.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest intent.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	/** Each waiting listener gets this one answer and is then dropped. */
	@Override
	public void onResp(BaseResp resp) {
		List<IWXBindListener> waiting = ((GlobalApplication) getApplication()).getWxListeners();
		// The list is copied and emptied before any listener runs. A listener that queues itself
		// again is then kept for the next answer, instead of being cleared or changing the list
		// under the loop.
		List<IWXBindListener> listeners = new ArrayList<IWXBindListener>(waiting);
		waiting.clear();
		// Only a successful SendAuth answer yields a code; an error, a cancel or any other type of
		// response goes to onCancel.
		String code = resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
				? ((SendAuth.Resp) resp).code : null;
		for (IWXBindListener listener : listeners) {
			if (code != null) {
				listener.onBinded(code);
			} else {
				listener.onCancel();
			}
		}
		finish();
	}
}
