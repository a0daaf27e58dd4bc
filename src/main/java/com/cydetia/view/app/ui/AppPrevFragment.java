/*
 * Shows a community's portal home page in a web view inside a pull-to-refresh layout. The page
 * comes from portalService.loadHomePage, and each response code decides what happens next: a
 * member, visitor, refused or closed prompt; the error overlay; or loading the returned HTML file.
 * processLogic sets the title, fetches community details into the cache and then does the first
 * load. Pull-to-refresh and onStartFragment go through onForceLoadView, which asks the page's
 * JavaScript to refresh its data. The title, top bar and backgrounds are rebuilt from ThemeEngine
 * properties and cached community values.
 */
package com.cydetia.view.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.widget.PullToRefreshLayout;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

import java.io.File;

public class AppPrevFragment extends AppBaseFragment {
    /**
     * Static, so one count is shared by every instance of this fragment in the process; only
     * reloadPic reads or changes it.
     */
    private static int clickCount = 0;

    @Override
    protected void setListener() {
        // The base class sets up its listeners first; the code below only adds the refresh,
        // title-layout and retry behaviour.
        super.setListener();
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The page is first told through JavaScript to reload its current tab;
                // onForceLoadView then queries the home page again and calls refreshFinish(0) in
                // both its success and error callbacks, which stops the pull indicator.
                appView.loadUrl("javascript:web.reloadTabByIndex()");
                onForceLoadView(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // topbarView may be null, so it is only made visible when present.
        if (topbarView != null) {
            topbarView.setVisibility(View.VISIBLE);
        }

        // For this one fixed community ID the title has no side margins, may wrap onto several
        // lines and uses 16sp text. Every other community gets 40dp margins, a single line and
        // 18sp.
        if("72307681599581792244252".equals(DJCacheUtil.readCommunityID())){

                RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) community_name2.getLayoutParams();
                // 设置边距，单位是像素
                layoutParams.setMargins(0,0,0,0);

                // When the search switch is on, the title sits left of the search box; otherwise
                // it sits left of the scan button.
                if(Configuration.isSupport(mContext, R.string.canshowsearch_switch)){
                    layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.ll_search);
                }else{
                    layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.scan);
                }
                community_name2.setSingleLine(false);
                community_name2.setLayoutParams(layoutParams);
                community_name2.setTextSize(16);
        }else{
            // 获取屏幕密度比
            float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) community_name2.getLayoutParams();
        // 设置边距，单位是像素
        layoutParams.setMargins((int) (40 * density), 0, (int) (40 * density), 0);

        layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.scan);

            community_name2.setSingleLine(true);
            community_name2.setLayoutParams(layoutParams);
            community_name2.setTextSize(18);
        }

        notifyErrorView.setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {

            @Override
            public void onRetry() {
                // With person "p1" and community "c1", the keys are "p1_" and "p1_c1", and the
                // page file is <portal folder>/p1/p1_c1portal.html.
                String preKey = DJCacheUtil.readPersonID() + "_";
                String htmlPreKey = DJCacheUtil.readPersonID() + "_" + DJCacheUtil.readCommunityID();
                String portalHtmlName = htmlPreKey + "portal.html";
                File portalDir = new File(DJFileUtil.getPortalFolder() + "/" + DJCacheUtil.readPersonID());
                File htmlFile = new File(portalDir, portalHtmlName);

                // The stored source version and the page's HTML version are removed before the
                // files, so the retry reload starts without either value.
                CacheAppData.remove(mContext, preKey + "sourceVersion");
                DJCacheUtil.remove(htmlPreKey + "htmlVersion");

                // File.delete removes a directory only when it is empty, so the HTML file inside
                // it is checked and deleted separately below.
                if (portalDir.exists()) {
                    portalDir.delete();
                }

                if (htmlFile.exists()) {
                    htmlFile.delete();
                }

                // Passing false lets loadHomePage skip its cache flag on this retry.
                loadView(false);
            }
        });
    }

    @Override
    protected void processLogic() {
        // The title is set first from the cached name, so something shows at once; accessCommunity
        // sets it again once fresh community data arrives.
        setCustomTitle();
        accessCommunity();
        loadView(false);
    }

    @Override
    public void onClickEvent(View v) {
        super.onClickEvent(v);
        switch (v.getId()) {
            // Same reload as the retry listener, but without clearing any cached version or portal
            // files.
            case R.id.button_try_again:
                loadView(false);
                break;
        }
    }

    /**
     * Full-screen load: shows the progress overlay and hides the error view. On failure the
     * overlay switches to the error view. onForceLoadView instead refreshes the page already
     * shown.
     */
    public void loadView(boolean bCache) {
        notifyView.setVisibility(View.VISIBLE);
        notifyProgressView.setVisibility(View.VISIBLE);
        notifyErrorView.setVisibility(View.INVISIBLE);
        portalService.loadHomePage(DJCacheUtil.readCommunityID(), bCache,
                null, new DataCallbackHandler<Void, Integer, Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> result) {
                        // The "theme" broadcast goes out on every successful reply, before the
                        // response code is looked at.
                        Intent themIntent = new Intent();
                        themIntent.setAction("theme");
                        mContext.sendBroadcast(themIntent);
                        boolean isSuccess = true;
                        // A null reply or blank data counts as failure, whatever the code.
                        if (result != null && StringUtil.isNotBlank(result.getData())) {
                            // Member code: the dialog's one button stores 0 under "CStatus_" +
                            // community ID + person ID (for "c1" and "p1" the key is
                            // "CStatus_c1p1") and returns to the main activity. The early return
                            // skips the error overlay, the QiYu colour and the title refresh.
                            if (Integer.valueOf(RESPONSE_CODE_TO_MEMBER).equals(result.getCode())) {
                                mActivity.showConfirmPrompt(ResourceUtils.getString(R.string.visitor_in_prompt), mContext.getResources().getString(R.string.visitor_button_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 0);
                                                mApplication.exitToMainActivity(mContext);
                                                dialog.dismiss();
                                            }
                                        }
                                        , null, null
                                );
                                return;

                            } else if (Integer.valueOf(RESPONSE_CODE_TO_VISITOR).equals(result.getCode())) {

                                // Visitor code: the user can either log out or stay as a visitor,
                                // which stores 1 under the same CStatus key and returns to the
                                // main activity.
                                mActivity.showConfirmPrompt(ResourceUtils.getString(R.string.visitor_out_prompt),
                                        mContext.getResources().getString(R.string.btn_quit_login),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NormalUtils.doLogout(mContext, mApplication, false);
                                                dialog.dismiss();
                                            }
                                        },
                                        mContext.getResources().getString(R.string.visitor_button_ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 1);
                                                mApplication.exitToMainActivity(mContext);
                                                dialog.dismiss();
                                            }
                                        });
                                return;
                            } else if (Integer.valueOf(RESPONSE_CODE_TO_REFUSE).equals(result.getCode())) {
                                // Refused code: the status is stored as 1 before the dialog opens.
                                // This branch has no return, so the title refresh and
                                // super.onSuccess still run with isSuccess true.
                                DJCacheUtil.keepStatusInt(mContext, 1);
                                mActivity.showConfirmPrompt(ResourceUtils.getString(R.string.join_refused),
                                        mContext.getString(R.string.refused_reason)
                                                + result.getMsg(),
                                        mContext.getString(R.string.btn_quit_login),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NormalUtils.doLogout(mContext, mApplication, false);
                                                dialog.dismiss();
                                            }
                                        },
                                        mContext.getResources().getString(R.string.btn_join_apply_again),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                VisitorCommunityUtil.doAddThisCommunity(mContext, (GlobalApplication) mContext.getApplicationContext(), DJCacheUtil
                                                        .readCommunityID());
                                                dialog.dismiss();
                                            }
                                        });
                            } else if (Integer.valueOf(RESPONSE_CODE_TO_CLOSE).equals(result
                                    .getCode())) {
                                // Closed code: the server message is shown, or the default
                                // closed-community prompt when that message is empty; the only
                                // button logs out.
                                String msg = result.getMsg();
                                if (StringUtil.isEmpty(msg)) {
                                    msg = mContext.getResources().getString(R.string.community_close_prompt);
                                }
                                mActivity.showConfirmPrompt(msg,
                                        mContext.getResources().getString(R.string.btn_quit_login),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NormalUtils.doLogout(mContext, mApplication, false);
                                                dialog.dismiss();
                                            }
                                        }, null, null
                                );
                                return;
                            } else if (Integer.valueOf(RESPONSE_CODE_FAILED).equals(result
                                    .getCode())) {
                                // Failed code: no dialog, only the error overlay below.
                                isSuccess = false;
                            } else {

                                // 校验门户文件是否存在，文件已被删除时需重新刷新页面
                                File portalDir = new File(DJFileUtil.getPortalFolder() + "/" + DJCacheUtil.readPersonID());
                                // A "success" file in the person's portal folder is needed before
                                // the returned path is used. Without it, the person's source
                                // version is cleared and the load counts as failed.
                                File flagFile = new File(portalDir, "success");
                                if(flagFile.exists()){
                                    try {
                                        File file = new File(result.getData());
                                        if(file != null && file.exists()){
                                            String data = new String(FileUtil.getBytes(file.getAbsolutePath()),"UTF-8");
                                            appView.loadDataWithBaseURL("file://" + file.getParent() + "/", data, "text/html", "UTF-8", null);
                                        }else{
                                            isSuccess = false;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        isSuccess = false;
                                    }
                                }else{
                                    CacheAppData.remove(mContext, DJCacheUtil.readPersonID() + "_sourceVersion");
                                    isSuccess = false;
                                }
                            }
                        } else {
                            isSuccess = false;
                        }
                        // Only failure changes the overlay here. On success the progress overlay
                        // stays until onProgressUpdate reaches 100.
                        if (!isSuccess) {
                            notifyView.setVisibility(View.VISIBLE);
                            notifyProgressView.setVisibility(View.INVISIBLE);
                            notifyErrorView.setVisibility(View.VISIBLE);
                        }

                        // The QiYu title colour is only set when its switch is on and a token is
                        // cached; it uses the theme's title colour, with topbar_blue as the
                        // fallback.
                        if (Configuration.isSupport(mContext, R.string.QiYu_switch)
                                && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                            SyQiYuManager.mSyQiYuManager.setTitleBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
                        }

                        setCustomTitle();
                        super.onSuccess(result);
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                        // values[0] is the progress percent. Once the bar reads 100, message 10 is
                        // posted to the handler with a delay of 1000 ms.
                        notifyProgressView.getProgressView().setProgress(values[0]);
                        if (notifyProgressView.getProgressView().getProgress() == 100) {
                            handler.sendEmptyMessageDelayed(10, 1000);
                        }
                        super.onProgressUpdate(values);
                    }

                    @Override
                    public void onError(AppException exception) {
                        // Any error shows the error view in place of the progress view; its retry
                        // listener clears the cached files and loads again.
                        notifyView.setVisibility(View.VISIBLE);
                        notifyProgressView.setVisibility(View.INVISIBLE);
                        notifyErrorView.setVisibility(View.VISIBLE);
                        super.onError(exception);
                    }

                    @Override
                    public void onHandleFinal() {
                        super.onHandleFinal();
                    }
                });
    }

    @Override
    public void onForceRefresh() {
        // Refreshes the page in place before the base class does its own refresh.
        onForceLoadView(false);
        super.onForceRefresh();
    }

    public void onForceLoadView(boolean bCache) {
        // Does nothing until the web view exists. Unlike loadView, this shows the web view at once
        // and does not start the progress overlay.
        if (appView == null) {
            return;
        }
        notifyErrorView.setVisibility(View.INVISIBLE);
        appView.setVisibility(View.VISIBLE);

        portalService.loadHomePage(DJCacheUtil.readCommunityID(), bCache, null,
                new DataCallbackHandler<Void, Integer, Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> result) {
                        pullToRefreshLayout.refreshFinish(0);
                        if (result != null) {
                            Intent themIntent = new Intent();
                            themIntent.setAction("theme");
                            mContext.sendBroadcast(themIntent);
                            // Update-needed code: the progress overlay is shown and the new HTML
                            // file is loaded like the first page. A read failure is only printed
                            // and does not switch to the error view.
                            if (Integer.valueOf(RESPONSE_CODE_NEED_UPDATE).equals(result.getCode())) {
                                notifyView.setVisibility(View.VISIBLE);
                                notifyProgressView.setVisibility(View.VISIBLE);
                                if (StringUtil.isNotBlank(result.getData())) {
                                    try {
                                        File file = new File(result.getData());
                                        String data = new String(FileUtil.getBytes(file.getAbsolutePath()),"UTF-8");
                                        appView.loadDataWithBaseURL("file://" + file.getParent() + "/", data, "text/html", "UTF-8", null);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else if (Integer.valueOf(RESPONSE_CODE_TO_MEMBER).equals(result.getCode())) {
                                // Same member prompt as in loadView, but its only button is passed
                                // in the second position, with null text and listener in the
                                // first.
                                mActivity.showConfirmPrompt(ResourceUtils.getString(R.string.visitor_in_prompt),
                                        null, null, mContext.getResources().getString(R.string.visitor_button_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 0);
                                                mApplication.exitToMainActivity(mContext);
                                                dialog.dismiss();
                                            }
                                        });
                            } else if (Integer.valueOf(RESPONSE_CODE_TO_VISITOR).equals(result.getCode())) {
                                mActivity.showConfirmPrompt(ResourceUtils.getString(R.string.visitor_out_prompt),
                                        mContext.getResources().getString(R.string.btn_quit_login),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NormalUtils.doLogout(mContext, mApplication, false);
                                                dialog.dismiss();
                                            }
                                        },
                                        mContext.getResources().getString(R.string.visitor_button_ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID()
                                                        + DJCacheUtil.readPersonID(), 1);
                                                mApplication.exitToMainActivity(mContext);
                                                dialog.dismiss();
                                            }
                                        });
                            } else if (Integer.valueOf(RESPONSE_CODE_TO_REFUSE).equals(result.getCode())) {
                                DJCacheUtil.keepStatusInt(mContext, 1);
                                mActivity.showConfirmPrompt(ResourceUtils.getString(R.string.join_refused),
                                        mContext.getString(R.string.refused_reason)
                                                + result.getMsg(),
                                        mContext.getString(R.string.btn_quit_login),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NormalUtils.doLogout(mContext, mApplication, false);
                                                dialog.dismiss();
                                            }
                                        },
                                        mContext.getResources().getString(R.string.btn_join_apply_again),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                VisitorCommunityUtil.doAddThisCommunity(mContext, (GlobalApplication) mContext.getApplicationContext(), DJCacheUtil
                                                        .readCommunityID());
                                                dialog.dismiss();
                                            }
                                        });

                            } else if (Integer.valueOf(RESPONSE_CODE_TO_CLOSE).equals(result
                                    .getCode())) {
                                String msg = result.getMsg();
                                if (StringUtil.isEmpty(msg)) {
                                    msg = mContext.getResources().getString(R.string.community_close_prompt);
                                }
                                mActivity.showConfirmPrompt(msg,
                                        mContext.getResources().getString(R.string.btn_quit_login),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NormalUtils.doLogout(mContext, mApplication, false);
                                                dialog.dismiss();
                                            }
                                        }, null, null
                                );
                            } else if (Integer.valueOf(RESPONSE_CODE_FAILED).equals(result.getCode())) {
                                // Failed code shows the error view, but the page already loaded
                                // stays in place underneath.
                                notifyView.setVisibility(View.VISIBLE);
                                notifyProgressView.setVisibility(View.INVISIBLE);
                                notifyErrorView.setVisibility(View.VISIBLE);
                            } else {
                                // Any other code, or a null reply, keeps the current page and asks
                                // its JavaScript to refresh data; every seventh time it also
                                // reloads the images through reloadPic.
                                appView.loadUrl("javascript:web.refreshData();");
                                reloadPic();
                            }
                        } else {
                            appView.loadUrl("javascript:web.refreshData();");
                            reloadPic();
                        }
                        // The title is rebuilt after every reply, including those that show a
                        // dialog.
                        setCustomTitle();
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(AppException exception) {
                        pullToRefreshLayout.refreshFinish(0);
                        notifyView.setVisibility(View.VISIBLE);
                        notifyProgressView.setVisibility(View.INVISIBLE);
                        notifyErrorView.setVisibility(View.VISIBLE);
                        super.onError(exception);
                    }
                });
    }

	/**
	 * 每累计刷新七次，重新加载一次门户图片
	 */
	private void reloadPic() {
		// Trace from 0: calls one to six raise the count to 6. The seventh call sees 6 > 5, runs
		// web.initPic() and resets to 0, so images reload on every seventh call.
		if (clickCount > 5) {
			appView.loadUrl("javascript:web.initPic();");
			clickCount = 0;
		} else {
			clickCount++;
		}
	}

    @Override
    public void onStartFragment() {
        // -1 skips the status check. Otherwise, when the cached status differs from the one held
        // here, the new status is kept and, if the application object exists, the app is exited
        // and MainActivity is started again with the current intent's status extras.
        if (curStatus != -1) {
            if (curStatus != DJCacheUtil.readStatusInt(mContext)) {
                curStatus = DJCacheUtil.readStatusInt(mContext);
                if (mApplication != null) {
                    // Missing extras come through as -1 and null, and are passed on unchanged.
                    int statusTag = getActivity().getIntent().getIntExtra("statusTag", -1);
                    String statusTagReason = getActivity().getIntent().getStringExtra("statusTagReason");
                    mApplication.exitApp(null);
                    Intent data = new Intent();
                    data.putExtra("statusTag", statusTag);
                    data.putExtra("statusTagReason", statusTagReason);
                    data.setClass(mContext, MainActivity.class);
                    mContext.startActivity(data);
                }
            }
        }
        // Runs on every start, after any restart above has been started.
        onForceRefresh();
        super.onStartFragment();
    }

    @Override
    public void onStopFragment() {

        // Adds nothing to the base class's stop handling.
        super.onStopFragment();
    }

    private void accessCommunity() {
        // Fetches the details of the community mCommunityID for the cached person and caches its
        // name, short link, form ID, logo and contact-set type.
        CommunityService communityService = ServiceFactory.getCommunityService(mContext);
        communityService.accessCommunity(DJCacheUtil.readPersonID(), mCommunityID,
                new DefaultDataCallbackHandler<Void, Void, MCommunity>() {
                    @Override
                    public void onSuccess(MCommunity result) {
                        if (result != null) {
                            mCommunityName = result.getcName();
                            DJCacheUtil.keep("communityName", mCommunityName);
                            DJCacheUtil.keep("communityShortChain", result.getShortChain());
                            // The form ID key carries the community ID, so each community keeps
                            // its own entry.
                            DJCacheUtil.keep("ColInfoFormID_" + result.getcID(), result.getColInfoFormID());
                            // the entered community's configuration (sign-in points and ranking read it)
                            ConfigManager.config = null;
                            // The config is cleared and read again once the new community's values
                            // are in the cache.
                            ConfigManager.readConfig(mContext);
                            // 如果圈子Logo发生变化 删除之前的圈子Logo缓存
                            if (StringUtil.isNotBlank(DJCacheUtil.read("communityLogo"))
                                    && !(DJCacheUtil.read("communityLogo").equals(result.getLogo()))) {
                                AvatarUtil.deleteCommunityAvatar(mContext, mCommunityID);
                                // 圈子二维码也要根据当前Logo重新生成，删除之前缓存
                                AvatarUtil.deleteCommunityQrCode(mContext, mCommunityID);
                            }
                            // The new logo is stored only after the comparison above; storing it
                            // first would make the old and new values always equal.
                            DJCacheUtil.keep("communityLogo", result.getLogo());
                            setCustomTitle();

                            // A missing contact-set type becomes CONTACTSETTYPE_OPENED before it
                            // is stored, so keepInt is never given null.
                            if (result.getContactSetType() == null) {
                                result.setContactSetType(MCommunity.CONTACTSETTYPE_OPENED);
                            }
                            DJCacheUtil.keepInt(mContext, "ContactSetType_" + result.getcID(), result.getContactSetType());
                        }
                        super.onSuccess(result);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    // For request 0 with result 528, the app returns to the main activity only
                    // when the cached community no longer matches the one this fragment was opened
                    // with.
                    case 528:
                        if (!mCommunityID.equals(DJCacheUtil.readCommunityID())) {
                            mApplication.exitToMainActivity((MainActivity) mActivity);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();

        // The portal background is reset first, then the top bar colour, its opacity, its image
        // and the web view opacity.
        NormalUtils.setPortalBg(rl_app_bg);
        topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
        if (topbarView.getBackground() != null) {
            // Opacity is a percent (default 100) turned into alpha 0–255 with integer maths: 50
            // gives 50 * 255 / 100 = 127, and 100 gives 255.
            topbarView.getBackground().setAlpha(
                    NumberParser.parseString(ThemeEngine.getInstance().getProperties(
                            "titleBackGroundOpacity"), 100) * 255
                            / 100);
        }

        String bgImgUrl = null;
        // Only the "customImg" style supplies an image URL; for any other style Glide is given
        // null.
        String topStyleType = ThemeEngine.getInstance().getProperties("topStyleType");
        if ("customImg".equalsIgnoreCase(topStyleType)) {
            bgImgUrl = ThemeEngine.getInstance().getProperties("titleImgUrl");
        }
        Glide.with(this).load(bgImgUrl).into(topbarBgView);
        // The web view background uses the same title opacity as the top bar.
        if (appView.getBackground() != null) {
            appView.getBackground().setAlpha(
                    NumberParser.parseString(ThemeEngine.getInstance().getProperties(
                            "titleBackGroundOpacity"), 100) * 255
                            / 100);
        }
    }

    private void setCustomTitle() {
        // 无图片模式（默认模式）
        iv_title.setVisibility(View.GONE);
        // Each call resets the title image to hidden and the name to visible before the mode is
        // applied.
        community_name2.setVisibility(View.VISIBLE);
        String titleName = DJCacheUtil.read("communityName");
        String topTitleType = ThemeEngine.getInstance().getProperties("topTitleType");
        // 自定义标题
        if ("customizeName".equalsIgnoreCase(topTitleType)) {
            String varTitleName = ThemeEngine.getInstance().getProperties("titleName");
            // An empty or missing custom name falls back to the cached community name.
            if (varTitleName != null && !"".equals(varTitleName)) {
                titleName = varTitleName;
            }
            community_name2.setText(titleName);
        } // 隐藏模式
        else if ("hideName".equalsIgnoreCase(topTitleType)) {
            // INVISIBLE keeps the title's space in the layout, so views placed relative to it do
            // not move.
            community_name2.setVisibility(View.INVISIBLE);
        } // 默认模式
        else {
            community_name2.setText(titleName);
        }
    }
}
