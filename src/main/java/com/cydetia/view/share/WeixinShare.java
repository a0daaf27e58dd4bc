/*
 * Builds a WeChat webpage message from a ShareMessage and hands it to the WeChat SDK, sending it
 * to a chat or to the moments depending on toCircle. One IWXAPI is created lazily per instance and
 * reused by init, isInstalled and share. init registers the app ID and is expected to run before
 * sharing. The thumbnail comes from the static ShareManager.bitmap rather than from the message,
 * so it is whatever was last stored there.
 */
package com.cydetia.view.share;

import android.content.Context;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.yixincaifu.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link to WeChat (a chat, or the moments when toCircle) through the WeChat SDK; it needs
 * the WeChat app on the device.
 */
public class WeixinShare extends BaseShare {

	private final boolean toCircle;
	private IWXAPI api;

	public WeixinShare(Context context, boolean toCircle) {
		super(context);
		this.toCircle = toCircle;
	}

	/**
	 * Created on first use, so constructing the share touches nothing of the SDK.
	 */
	private IWXAPI api() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(mContext, Configuration.getWeChat(mContext), true);
		}
		return api;
	}

	@Override
	public void init() {
		api().registerApp(Configuration.getWeChat(mContext));
	}

	@Override
	public boolean isInstalled() {
		return api().isWXAppInstalled();
	}

	@Override
	public void share(ShareMessage message, IShareListener listener) {
		if (!isInstalled()) {
			listener.onFail(mContext.getString(R.string.share_uninstalled) + mContext.getString(R.string.share_weixin));
			return;
		}
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = message.getUrl();
		WXMediaMessage media = new WXMediaMessage(page);
		media.title = message.getTitle();
		media.description = message.getDescription();
		if (ShareManager.bitmap != null) {
			media.setThumbImage(ShareManager.bitmap);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time suffix keeps each transaction label apart from the last one, at the grain of
		// one millisecond.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = media;
		req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// Success is reported when sendReq returns true, without waiting for WeChat's own answer
		// about the share.
		if (api().sendReq(req)) {
			listener.onSuccess();
		} else {
			listener.onFail(mContext.getString(R.string.share_failed));
		}
	}

	@Override
	public String getType() {
		return toCircle ? "WeixinCircle" : "Weixin";
	}
}
