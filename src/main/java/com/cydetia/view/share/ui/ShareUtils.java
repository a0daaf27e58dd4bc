/*
 * Launches ShareActivity for a result and turns what it returns into calls on a caller-supplied
 * IShare listener, then performs the actual share. showShare copies the public support flags into
 * the intent. onActivityResult either creates and initialises the chosen platform's share object
 * and asks the listener for a message, or passes an action code on to the listener. shareMessage
 * then sends the message through that stored share object, so it needs an earlier platform result
 * to have set it.
 */
package com.cydetia.view.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.ShareFactory;
import com.cydetia.view.share.ShareManager;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.yixincaifu.R;

public class ShareUtils {

	private Context mContext;
	/**
	 * Action codes from ShareActivity; 1 is not used here because it marks a platform choice, and
	 * 0 is Activity.RESULT_CANCELED.
	 */
	public static final int RESULT_TIPOFF = 2; // 举报
	public static final int RESULT_TRANFORM = 4; // 转发、收藏
	public static final int RESULT_DELETE = 3; // 取消收藏
	public static final int RESULT_FORBIDDEN = 5; // 禁止分享
	public static final int RESULT_REFRESH = 6; // 刷新
	public static final int RESULT_BROWSER = 7; // 浏览器
	public static final int RESULT_INSTRUCTIONS = 8; // 频道指令中心
	public static final int RESULT_RECOMMEND = 9; // 频道推荐
	public static final int REQUEST_SHARE = 288;
	/**
	 * Public switches that showShare copies into the intent, so set them before calling it; share
	 * and tipoff default to on, the rest to off.
	 */
	public boolean isSupportForward = false; // 是否允许转发
    public boolean isSupportShare = true; //是否需要分享到其他页面
	public boolean isMe = false; //是否是自己的，表示收藏功能
	public boolean isSupportTipoff = true; // 是否允许举报
	public boolean isSuppertRefresh = false; // 是否允许刷新
	public boolean isSupportBrowser = false;//  是否允许浏览器打开
	public boolean isSupportInstructions = false;//  是否允许频道指令中心
	public boolean isSupportRecommend = false;//  是否允许频道推荐
	private IShare shareListenr;
	/**
	 * Optional; when it has a non-blank page id, each successful share is reported through
	 * PortalService.forward.
	 */
	public WebViewCydeTiaParam webParam;
	private BaseShare share;

	public ShareUtils(Context context) {
		this.mContext = context;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
        case REQUEST_SHARE:
            // Result 1 with a platform type builds and initialises the share object. If the result
            // carries a menu parameter, getShareMessageForWeb is called, otherwise
            // getShareMessage; without a listener nothing more happens.
            if(resultCode == 1){
                int platformType = data.getIntExtra("platform", -1);
                JSShowOptMenuParam m = (JSShowOptMenuParam) data.getSerializableExtra("menuParam");
                if(platformType != -1) {
                    share = ShareFactory.getSharePlatform(mContext, platformType);
                    share.init();
                    if(shareListenr != null && m == null){
                        shareListenr.getShareMessage(this , platformType);
                    }else if (shareListenr != null && m != null) {
                    	shareListenr.getShareMessageForWeb(this, platformType, m);
					}
                }
            }else if(resultCode == ShareUtils.RESULT_FORBIDDEN){
                ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.share_no_share));
            }else if(resultCode != Activity.RESULT_CANCELED){
                if(shareListenr != null){
                    shareListenr.shareOperate(resultCode);
                }
            }
			break;

		default:
			break;
		}
	}

	public void showShare(StartActivityForResultDelegate attachObject,JSShowOptMenuParam menuParam) {
		Intent shareIntent = new Intent(mContext, ShareActivity.class);
		shareIntent.putExtra("menuParam", menuParam);
		shareIntent.putExtra("canForward", isSupportForward);
		shareIntent.putExtra("canTipoff", isSupportTipoff);
		shareIntent.putExtra("canShare", isSupportShare);
		shareIntent.putExtra("canRefresh", isSuppertRefresh);
		shareIntent.putExtra("canBrowser", isSupportBrowser);
		shareIntent.putExtra("isMe", isMe);
		shareIntent.putExtra("canInstructions", isSupportInstructions);
		shareIntent.putExtra("canRecommend", isSupportRecommend);
		attachObject.startActivityForResult(shareIntent, REQUEST_SHARE);
	}

	public void shareMessage(Bitmap bitmap, ShareMessage shareMessage) {
        // The bitmap is handed over through a static field of ShareManager, not as an argument to
        // share().
        ShareManager.bitmap = bitmap;
        // 应用编号为128时，分享链接去掉access_token
        if (Configuration.getAppCode(mContext, R.string.app_code).equals("128") && shareMessage != null) {
			String url = shareMessage.getUrl();
			// The url is rewritten on the caller's ShareMessage itself; a null message or blank
			// url skips the step.
			if (StringUtil.isNotBlank(url)) {
				String url_new = Utils.removeUrlParam(url, "access_token");
				shareMessage.setUrl(url_new);
			}
		}
		// share is set only in onActivityResult, by the last platform result.
		share.share(shareMessage, new IShareListener() {
			@Override
			public void onSuccess(boolean isShowToast) {
				if(isShowToast){
					DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.share_success));
				}
				if (webParam != null) {
					String pageID = webParam.getPageID();
					if (StringUtil.isNotBlank(pageID)) {
						PortalService service = ServiceFactory
								.getPortalService(mContext);
						service.forward(pageID, webParam.getPageType(),
								share.getType(), webParam.isPreview(),
								null);
					}

				}
				MLogger.onEvent(mContext, "Share",
						share.getType());
			}

			@Override
			public void onSuccess() {
				// The no-argument success delegates with true, so it always shows the success
				// toast.
				onSuccess(true);
			}

			@Override
			public void onFail(String errMsg) {
				// Failures log an empty type, while success and cancel log the platform type;
				// cancel shows no toast.
				DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.share_failed));
				MLogger.onEvent(mContext, "Share","");
			}

			@Override
			public void onCancle() {
				MLogger.onEvent(mContext, "Share",share.getType());
			}
		});
	}

	/**
	 * shareOperate receives action codes; the two message methods receive this ShareUtils and the
	 * platform type after a platform is picked.
	 */
	public interface IShare {

		public void shareOperate(int operate);

		public void getShareMessage(ShareUtils shareUtils,int type);
		public void getShareMessageForWeb(ShareUtils shareUtils,int type,JSShowOptMenuParam menuParam);

	}

	/**
	 * Without a listener, platform choices and action codes from the sheet are dropped.
	 */
	public void setShareListenr(IShare shareListenr) {
		this.shareListenr = shareListenr;
	}

}
