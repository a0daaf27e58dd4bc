/*
 * Shows the current community's name, its short link and a QR code, all derived from cached
 * values, and lets the user share the link. The ShareUtils instance is created in loadLayout with
 * this activity as its listener. Tapping the top bar's right button opens the share panel, which
 * calls back getShareMessage to build the message. onActivityResult passes results on to
 * ShareUtils so that share flows which go through another activity can finish.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;

/**
 * 邀请同事加入社区（"show_title"为标题）：社区的二维码和短链接，右上角分享短链接。
 */
public class InviteActivity extends BaseTopActivity implements ShareUtils.IShare, StartActivityForResultDelegate {

	private ShareUtils shareUtils;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_invite);
		// Created here, in the first hook, because onClickEvent and onActivityResult both depend
		// on it.
		shareUtils = new ShareUtils(this);
		shareUtils.setShareListenr(this);
		shareUtils.isSupportTipoff = false;
	}

	@Override
	protected void findView() {
		String title = getIntent().getStringExtra("show_title");
		// Falls back to the default invite title when the caller passes no "show_title" or an
		// empty one.
		topbarView.setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_invite));
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightIC(R.string.icon_operation_more);
		((TextView) findViewById(R.id.invite_name)).setText(DJCacheUtil.read("communityName"));
		((TextView) findViewById(R.id.invite_link)).setText(DJCacheUtil.read("communityShortChain"));
		// The QR code image is fetched from a URL built from the community ID. The name and link
		// above come straight from the cache.
		ImageLoader.displayImage(UrlUtil.getQrcodeUrl(DJCacheUtil.readCommunityID()), (ImageView) findViewById(R.id.invite_qrcode));
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topbar_right) {
			shareUtils.showShare(this, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, share results returned to this activity would never reach
		// ShareUtils.
		shareUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void getShareMessage(ShareUtils utils, int type) {
		ShareMessage message = new ShareMessage();
		// The shared title is the invite text followed by the community name. The shared link is
		// the same short link shown on screen.
		message.setTitle(getString(R.string.notif_invite_text) + DJCacheUtil.read("communityName"));
		message.setUrl(DJCacheUtil.read("communityShortChain"));
		utils.shareMessage(null, message);
	}

	@Override
	public void shareOperate(int operate) {
	}

	@Override
	public void getShareMessageForWeb(ShareUtils utils, int type, JSShowOptMenuParam menuParam) {
	}

	@Override
	public String getPageID() {
		return null;
	}
}
