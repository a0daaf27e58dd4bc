/*
 * Shows one feed item as a rich web page inside a WebView and drives the comment, favorite and
 * praise bar beneath it. processLogic takes the feed from the host activity's intent, or fetches
 * it by ID through getFeed, then builds the detail URL, configures the WebView and loads the page;
 * setupFeed and setPraise choose which bottom bar is visible and color its icons from the feed's
 * state. Every bar action first checks the login token and, when a subMainPageCompanyID argument
 * exists, a cached status string that getSubMainStatus refreshes. Favorite and praise outcomes are
 * collected in broadcastTypeList, which exit() broadcasts under the "feed" action when the
 * fragment is destroyed, while CommentReceiver reloads the page's comments on matching broadcasts.
 * shareOperate and onActivityResult serve the share menu: report, delete, forward as a card,
 * refresh, and sending the feed into a chat.
 */
package com.cydetia.view.feed.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.im.util.IMUserUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAction;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.service.FavoriteService;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.im.model.FeedMessageContent;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.ShareManager;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.component.webview.model.TipoffParam;
import com.cydetia.view.other.component.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.component.webview.ui.BaseX5WebFragment;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushDetailFragment extends BaseX5WebFragment implements ShareUtils.IShare {
    /**
     * Log tag used by the "dj" bridge's setNavigationTitle override.
     */
    public static String TAG = PushDetailFragment.class.getSimpleName();

    private WebView web_wv;// 富文本加载框
    private ProgressBar web_pb;// 进度条
    private View web_error;// 重载
    /**
     * Detail page address built in processLogic, without the "&inApp=true" suffix the WebView
     * actually loads; forwarded cards carry this value, DefaultWebViewClient receives it, and when
     * it is empty the forward actions in shareOperate do nothing.
     */
    private String webUrl;
    /**
     * Last page title reported by the WebChromeClient; it changes whenever the WebView navigates
     * to another page.
     */
    private String webTitle;
    /**
     * Filled by page script through the "injs" bridge after every finished page; it becomes an
     * empty string when the page has no element named "description".
     */
    private String webDesc;
    /**
     * Community scope passed to every feed, praise, favorite and share call, and compared with the
     * community a page script reports before a list screen opens; a non-empty subMainPageCompanyID
     * argument always overrides it.
     */
    private String communityID;// 企业
    /**
     * Null until the feed arrives, either from the intent in processLogic or from getFeed's
     * callback, so every action that needs it checks for null first.
     */
    private MFeed mFeed;// 推送实体
    private String mFeedID;// 推送ID
    /**
     * Registered in initData and unregistered in onDestroy; the field is set to null there so a
     * second destroy pass does not unregister twice.
     */
    private CommentReceiver commentReceiver;
    /**
     * Exactly one of the two bars is shown once a feed is known: bottom when the feed allows
     * comments, bottom2 otherwise.
     */
    private View bottom, bottom2; // 底部栏
    /**
     * The icons come in pairs, one per bar, and are always recolored together so both bars show
     * the same favorite and praise state.
     */
    private IconView bottom_fav_icon, bottom_fav_icon2, bottom_praise_icon, bottom_praise_icon2;
    private TextView bottom_comment_text;
    private LinearLayout bottom_fav_ll2, bottom_praise_ll2;
    private View push_content; // 内容
    private FeedService feedService;
    private TopicPreset mTopicPreset;
    /**
     * Tags for what the user changed here, sent as the "type" extra of one "feed" broadcast in
     * exit(); the two favorite tags replace each other, "feed_praise" is appended on every praise
     * toggle and may repeat, and a successful delete clears the list down to "feed_delete".
     */
    private List<String> broadcastTypeList = new ArrayList<String>();
    /**
     * Set true on the first onPageFinished and never reset in this class; DefaultWebViewClient
     * reads it through the listener's isLoadFinished.
     */
    private boolean isLoadFinished = false;

    @Override
    protected int getContentView() {
        // Layout that holds both bottom bars, the content area with its error view, the WebView
        // and the progress bar.
        return R.layout.activity_push_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept in a field because the praise listener, the favorite flow and the delete flow all
        // call it.
        feedService = ServiceFactory.getFeedService(mContext);
        commentReceiver = new CommentReceiver();
        IntentFilter msgFilter = new IntentFilter();
        msgFilter.addAction("comment");
        msgFilter.addAction("feed");
        // Listens for both "comment" and "feed" actions on mContext; onDestroy must unregister on
        // the same context, which is why both calls use mContext.
        mContext.registerReceiver(commentReceiver, msgFilter);
    }

    @Override
    protected void findView() {
        bottom = findViewById(android.support.v4.R.id.bottom);
        bottom2 = findViewById(R.id.bottom2);
        push_content = findViewById(R.id.push_content);
        web_wv = (WebView) findViewById(R.id.webView);
        // The error view is looked up inside push_content rather than from the whole layout.
        web_error = (View) push_content.findViewById(R.id.webErrorView);
        // 防止穿透点击到下方的点赞收藏！！
        web_error.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        web_pb = (ProgressBar) findViewById(R.id.webProgressView);
        // Kept invisible until onPageFinished so the progress bar, not a half-drawn page, is what
        // the user sees during the first load.
        web_wv.setVisibility(View.INVISIBLE);
        bottom_comment_text = (TextView) findViewById(R.id.bottom_comment_text);
        bottom_fav_icon = (IconView) findViewById(R.id.bottom_fav_icon);
        bottom_praise_icon = (IconView) findViewById(R.id.bottom_praise_icon);
        bottom_fav_icon2 = (IconView) findViewById(R.id.bottom_fav_icon2);
        bottom_praise_icon2 = (IconView) findViewById(R.id.bottom_praise_icon2);
        bottom_fav_ll2 = (LinearLayout) findViewById(R.id.bottom_fav_ll2);
        bottom_praise_ll2 = (LinearLayout) findViewById(R.id.bottom_praise_ll2);
    }

    @Override
    protected void setListener() {
        // Only the comment text is wired here; the favorite and praise controls get listeners in
        // setupFeed and setPraise, so they are inert until a feed is known.
        bottom_comment_text.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        // Read on every click, so the fragment must have been created with an arguments bundle; a
        // null or empty value sends the click down the plain visitor-access path.
        String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");
        switch (view.getId()) {
            case R.id.bottom_comment_text:

                // Without a login token the click only shows the login prompt and goes no further.
                if (DJCacheUtil.readToken() == null) {
                    VisitorCommunityUtil.isVisitorNeedLogin(getActivity());
                } else if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                    // The cached status decides the outcome: "0" opens the comment screen, "1"
                    // shows the join dialog, "2" shows the audit prompt and "3" shows the refusal;
                    // any other non-empty value matches no branch and the click does nothing.
                    String pcStatus = DJCacheUtil.read("sub_main_status");

                    // With no cached status the click is not queued: the user sees a wait message
                    // and must tap again once getSubMainStatus has stored a value.
                    if (StringUtil.isEmpty(pcStatus)) {

                        DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.tips_network_waite));

                        getSubMainStatus(subMainPageCompanyID);
                    } else {
                        if ("0".equals(pcStatus)) {
                            // If the feed has not been loaded yet the comment screen is not
                            // opened.
                            if (mFeed != null) {
                                Intent commentIntent = new Intent(mContext, CommentActivity.class);
                                commentIntent.putExtra("CATEGORY", 0);
                                commentIntent.putExtra("mFeed", mFeed);
                                PresetMenu presetMenu = new PresetMenu();
                                // The PresetMenu carries the sub-company ID to CommentActivity;
                                // the plain visitor path below sends no PresetMenu.
                                presetMenu.setSubMainPageCompanyID(subMainPageCompanyID);
                                commentIntent.putExtra("presetMenu", presetMenu);
                                mContext.startActivity(commentIntent);
                            }

                        } else if ("1".equals(pcStatus)) {
                            VisitorCommunityUtil.showAddDialogBySubID(mContext, (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                        } else if ("2".equals(pcStatus)) {
                            // Assumes the host activity extends BaseActivity, since
                            // showConfirmPrompt is called on it; the left button logs out and the
                            // right button only closes the prompt.
                            BaseActivity mActivity = (BaseActivity) PushDetailFragment.this.getActivity();
                            mActivity.showConfirmPrompt(
                                    null,
                                    ResourceUtils.getString(R.string.qrcode_by_audit),
                                    mContext.getResources().getString(R.string.btn_quit_login),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
                                        }
                                    }, mContext.getResources().getString(R.string.visitor_button_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else if (pcStatus.equals("3")) {
                            // The cached status is rewritten to "1" before the refusal dialog
                            // appears, so the next tap goes straight to the join dialog instead of
                            // showing the refusal again; for example status "3" with reason "X"
                            // shows "X" once, then later taps follow the "1" branch.
                            DJCacheUtil.keep("sub_main_status", "1");
                            // The refusal text comes from what getSubMainStatus stored next to the
                            // status and is appended to the localized prefix.
                            String read = DJCacheUtil.read("sub_main_refuse");
                            DialogUtil.showAlert(mContext, ResourceUtils.getString(R.string.join_refused),
                                    mContext.getString(R.string.refused_reason) + read,
                                    mContext.getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            NormalUtils.doLogout(mContext, mApplication, false);
                                            dialogInterface.dismiss();
                                        }
                                    }, mContext.getResources().getString(R.string.btn_join_apply_again), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            VisitorCommunityUtil.showAddDialogBySubID(mContext, (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                                        }
                                    }, false);
                        }



                    }


                } else {
                    // Without a sub-company ID, access is left to VisitorCommunityUtil; when it
                    // reports that no extra access is needed, the comment screen opens with only
                    // the category and the feed.
                    if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
                        if (mFeed != null) {
                            Intent commentIntent = new Intent(mContext, CommentActivity.class);
                            commentIntent.putExtra("CATEGORY", 0);
                            commentIntent.putExtra("mFeed", mFeed);
                            mContext.startActivity(commentIntent);
                        }
                    }
                }
                break;
            // The favorite icon in the first bar and the favorite container in the second bar
            // share one handler; the gate is the same as for commenting, and passing it runs
            // onFavorite.
            case R.id.bottom_fav_icon:
            case R.id.bottom_fav_ll2:

                if (DJCacheUtil.readToken() == null) {
                    VisitorCommunityUtil.isVisitorNeedLogin(getActivity());
                } else if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                    String pcStatus = DJCacheUtil.read("sub_main_status");

                    if (StringUtil.isEmpty(pcStatus)) {

                        DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.tips_network_waite));

                        getSubMainStatus(subMainPageCompanyID);
                    } else {
                        if ("0".equals(pcStatus)) {
                            // onFavorite itself checks for a null feed, so an unloaded feed makes
                            // this a no-op.
                            this.onFavorite();

                        } else if ("1".equals(pcStatus)) {
                            VisitorCommunityUtil.showAddDialogBySubID(mContext, (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                        } else if ("2".equals(pcStatus)) {
                            BaseActivity mActivity = (BaseActivity) PushDetailFragment.this.getActivity();
                            mActivity.showConfirmPrompt(
                                    null,
                                    ResourceUtils.getString(R.string.qrcode_by_audit),
                                    mContext.getResources().getString(R.string.btn_quit_login),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
                                        }
                                    }, mContext.getResources().getString(R.string.visitor_button_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else if (pcStatus.equals("3")) {
                            // Same status rewrite as in the comment branch, so a refusal is shown
                            // once before the flow switches to the join dialog.
                            DJCacheUtil.keep("sub_main_status", "1");
                            String read = DJCacheUtil.read("sub_main_refuse");
                            DialogUtil.showAlert(mContext, ResourceUtils.getString(R.string.join_refused),
                                    mContext.getString(R.string.refused_reason) + read,
                                    mContext.getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            NormalUtils.doLogout(mContext, mApplication, false);
                                            dialogInterface.dismiss();
                                        }
                                    }, mContext.getResources().getString(R.string.btn_join_apply_again), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            VisitorCommunityUtil.showAddDialogBySubID(mContext, (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                                        }
                                    }, false);
                        }



                    }


                } else {
                    // Same visitor-access check as the comment path, ending in the favorite
                    // toggle.
                    if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
                        this.onFavorite();
                    }
                }

                break;
        }

    }

    @Override
    public void onPageStarted(String strUrl) {
        super.onPageStarted(strUrl);
    }

    @Override
    protected void processLogic() {
        // The feed and its ID come from the host activity's intent, while the sub-company ID comes
        // from this fragment's arguments.
        Intent intent = mActivity.getIntent();
        mFeed = (MFeed) intent.getSerializableExtra("mFeed");
        // A feed passed in the intent is shown at once; only when it is missing does the fragment
        // fetch it by ID.
        if (mFeed != null) {
            mFeedID = mFeed.getFeedID();
            communityID = mFeed.getCommunityID();
            setupFeed();
        } else {
            mFeedID = intent.getStringExtra("feedID");
            // Community starts from the cached value and is replaced by the sub-company ID before
            // getFeed runs, because getFeed reads communityID at call time.
            communityID = DJCacheUtil.readCommunityID();

            String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");
            if (StringUtil.isNotEmpty(subMainPageCompanyID)) {
                communityID = subMainPageCompanyID;
            }
            getFeed();
        }

        // Applied again for both branches, so even a feed passed in the intent is shown under the
        // sub-company scope; a feed from community "A" opened with argument "B" builds its URL and
        // makes every later call with "B".
        String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");
        if (StringUtil.isNotEmpty(subMainPageCompanyID)) {
            communityID = subMainPageCompanyID;
        }
        // Both mFeedID and communityID must be settled before this line, since the page address is
        // fixed here and never rebuilt.
        webUrl = Configuration.getRichFeedDetailUrl(mContext, mFeedID, communityID);
        // Must run after webUrl is set, since DefaultWebViewClient receives webUrl in its
        // constructor, and before loadUrl so the bridges and clients are in place for the first
        // page.
        settingWebView();
        // The suffix goes only on the loaded address; webUrl keeps the bare form that forwarded
        // cards and the client use.
        web_wv.loadUrl(webUrl + "&inApp=true", null); // 加载地址

    }

    /**
     * Called from processLogic when no feed came with the intent, and from the error view's retry
     * button; a successful result replaces mFeed and redraws the bottom bar.
     */
    public void getFeed() {
        ServiceFactory.getFeedService(mContext).getFeed(mFeedID, communityID, new DefaultDataCallbackHandler<Void, Void, MFeed>() {
            @Override
            public void onSuccess(MFeed result) {
                mFeed = result;
                setupFeed();
            }
        });
    }

    private void setupFeed() {
        // With no feed only the first bar is hidden; bottom2 keeps whatever visibility it already
        // had.
        if (mFeed == null) {
            bottom.setVisibility(View.GONE);
        } else {
            // Chooses the bar from the feed's comment permission: bottom with the comment hint
            // when comments are allowed, bottom2 without comment entry otherwise.
            if (mFeed.isCanComment()) {
                bottom_comment_text.setText(mContext.getResources().getString(R.string.hint_input_tocomment));
                bottom_comment_text.setEnabled(true);
                bottom.setVisibility(View.VISIBLE);
                bottom2.setVisibility(View.GONE);
            } else {
                bottom2.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
            }

            // Listeners are attached on every call, replacing earlier ones; in the second bar the
            // favorite container, not bottom_fav_icon2, receives clicks.
            bottom_comment_text.setOnClickListener(this);
            bottom_fav_icon.setOnClickListener(this);
            bottom_fav_ll2.setOnClickListener(this);

            // Only a collection status equal to 1 counts as favorited; null or any other value
            // gives the grey icon.
            if (mFeed.getCollStatus() != null && mFeed.getCollStatus() == 1) {
                bottom_fav_icon.setTextColor(getResources().getColor(R.color.color_ff8833));
                bottom_fav_icon2.setTextColor(getResources().getColor(R.color.color_ff8833));
            } else {
                bottom_fav_icon.setTextColor(getResources().getColor(R.color.color_666666));
                bottom_fav_icon2.setTextColor(getResources().getColor(R.color.color_666666));
            }
            // Praise state is drawn last and may leave the praise controls without listeners when
            // the feed has no praise data.
            setPraise(mFeed);
        }
    }

    /**
     * 此方法覆盖父类中的方法，用于返回统计要用到的Page ID
     */
    @Override
    public String getPageID() {
        return "FeedDetail";
    }

    /**
     * 此方法覆盖父类中的方法，用于返回统计要用到的Tag
     */
    @Override
    public String getTagName() {
        return "Rich";
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hiddenZoomControls(WebSettings webSettings) {
        webSettings.setDisplayZoomControls(false); // 隐藏放大缩小按钮
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {
        // All settings are applied on the WebView's own settings object, before any page is
        // loaded.
        WebSettings webSettings = web_wv.getSettings();// 设置加缩放控件方法
        webSettings.setSupportZoom(true); // 设支持缩放
        webSettings.setBuiltInZoomControls(true); // 显示放大缩小 controler

        if (Build.VERSION.SDK_INT >= 11) {
        }

        if (Build.VERSION.SDK_INT >= 16) {
        }

        if (Build.VERSION.SDK_INT >= 16) {
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // String concatenation appends the WebViewUserAgent's toString() output straight after the
        // default agent, so the page can tell it is running inside the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + new WebViewUserAgent(mContext));
        // 加入下载功能
        web_wv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Downloads are not handled in the WebView: the URL is handed to whichever app
                // answers ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // 所有js暴露的方法(getWebParam\getWebDesc)需要添加@JavascriptInterface标记
        web_wv.addJavascriptInterface(new DefaultInJavaScript(mActivity) {
            /**
             * 获取页面布局中的描述信息
             *
             * @param desc
             */
            @Override
            @JavascriptInterface
            public void getWebDesc(final String desc) {
                // Called from script through the bridge, so it runs on a WebView bridge thread
                // rather than the main thread.
                webDesc = desc;
            }

            @Override
            @JavascriptInterface
            public void getWebParam(final String json) {
                // Only a DetailActivity host keeps the page parameters, on its ShareUtils; empty
                // input clears them so a page without the element leaves no stale value behind.
                if (mActivity instanceof DetailActivity) {
                    if (StringUtil.isNotEmpty(json)) {
                        ((DetailActivity) mActivity).getShareUtils().webParam = JSONUtil.parseJSON(json, WebViewCydeTiaParam.class);
                    } else {
                        ((DetailActivity) mActivity).getShareUtils().webParam = null;
                    }
                }

            }
        }, "injs");

        // Exposed to page script as window.dj, giving the page access to list screens that need
        // the feed data held here.
        web_wv.addJavascriptInterface(new DJJavascriptImplOriginal(mActivity, web_wv) {

            @Override
            public void setNavigationTitle(String str) {
                Logger.D(TAG, "setNavigationTitle");
            }

            @Override
            @JavascriptInterface
            public void showReadListIn(JSFeedParam feed) {
                // Opens the read list only when the page's feed belongs to the current community
                // and the full feed has been loaded, since the screen receives mFeed.
                if (communityID.equals(feed.getCommunityID()) && mFeed != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FeedReadActionActivity.class);
                    intent.putExtra("feed", mFeed);
                    startActivity(intent);
                }
            }

            @Override
            @JavascriptInterface
            public void showPraiseListIn(JSFeedParam feed) {
                // Opens the praise list whenever the community matches, passing the page's feed
                // ID; the cached person list and count are added only when the loaded feed has
                // praise data, otherwise the screen receives just the ID.
                if (feed != null && communityID.equals(feed.getCommunityID())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PraisePersonListActivity.class);
                    intent.putExtra("feedID", feed.getFeedID());
                    if (mFeed != null && mFeed.getPraise() != null) {
                        intent.putExtra("personList", (Serializable) mFeed.getPraise().getPersonList());
                        intent.putExtra("praiseCount", mFeed.getPraise().getCount());
                    }
                    startActivity(intent);
                }
            }

            @Override
            @JavascriptInterface
            public void showCommentListIn(JSFeedParam feed) {
                // Same gate as the read list, because the comment list screen also receives the
                // whole mFeed.
                if (communityID.equals(feed.getCommunityID()) && mFeed != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CommentListActivity.class);
                    intent.putExtra("mFeed", mFeed);
                    startActivity(intent);
                }
            }

            @Override
            public void showRangeListIn(JSFeedParam feed) {
                // Requires the page's feed, the loaded feed, its range and the range's persons to
                // be present and the community to match before anything opens.
                if (feed != null && communityID.equals(feed.getCommunityID()) && mFeed != null && mFeed.getRange() != null
                        && mFeed.getRange().getPersons() != null) {
                    // Builds one ID-to-name cell per person in range order; a range with two
                    // persons produces two cells in the same order.
                    List<KeyValue<String, String>> cells = new ArrayList<KeyValue<String, String>>();
                    for (MActionPerson person : mFeed.getRange().getPersons()) {
                        KeyValue<String, String> cell = new KeyValue<String, String>();
                        cell.key = person.getPersonID();
                        cell.value = person.getPersonName();
                        cells.add(cell);
                    }
                    IntentUtil.openPersonList(mContext, mFeed, cells);
                }
            }

            @Override
            public void setupSupportMethod() {
                // Registers, through addSupportMethods, the bridge method names this page
                // supports.
                Set<String> supportMethod = new HashSet<String>();
                supportMethod.add("showRangeList");
                supportMethod.add("showCommentList");
                supportMethod.add("showPraiseList");
                supportMethod.add("showReadList");
                addSupportMethods(supportMethod);
            }
        }, "dj");


        // Opens links the page asks to show in a new tab as separate WebActivity screens, and
        // shows web_error when loading fails.
        DefaultWebViewClient webViewClient = new DefaultWebViewClient(web_wv, webUrl, true, new DefaultWebViewClient.IWebClientListener() {
            @Override
            public void onOpenUrlWithNewTab(final String url) {
                Intent regIntent = new Intent(mContext, WebActivity.class);
                regIntent.putExtra("web_url", url);
                startActivity(regIntent);
            }

            @Override
            public void windowGoBack() {

            }

            @Override
            public boolean isLoadFinished() {
                return isLoadFinished;
            }
        }, web_error, mContext) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar is shown at the start of every navigation, not only the first.
                web_pb.setVisibility(View.VISIBLE);
                // Share parameters from the previous page are dropped before the new page loads,
                // so the share menu never uses another page's values.
                if (mActivity instanceof DetailActivity) {
                    ((DetailActivity) mActivity).getShareUtils().webParam = null;
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView is revealed and the progress bar hidden only here, after any page
                // finishes.
                isLoadFinished = true;
                web_wv.setVisibility(View.VISIBLE);
                web_pb.setVisibility(View.GONE);
                // Each script is wrapped in try/catch so a page without the element still calls
                // back; with no "description" element, indexing [0] gives undefined, reading
                // .content throws, and the catch sends an empty string.
                web_wv.loadUrl("javascript:try{window.injs.getWebDesc(document.getElementsByName('description')[0].content);}catch(e){window.injs.getWebDesc('');}",
                        null);
                // Passes the text of the parameter element to getWebParam, or an empty string when
                // the element is missing, which clears the stored parameters.
                web_wv.loadUrl("javascript:try{window.injs.getWebParam(document.getElementsByName('cydetiaAppParamJson')[0].text);}catch(e){window.injs.getWebParam('');}",
                        null);
                super.onPageFinished(view, url);
            }
        };


        web_wv.setWebViewClient(webViewClient);

        // Retry refetches the feed through getFeed; it does not reload the page itself.
        webViewClient.setRetryClickListener(new DefaultWebViewClient.IRetryClickListener() {
            @Override
            public void onRetryClicked() {
                getFeed();
            }
        });

        web_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Stores the title on every report, then lets the base client run.
                webTitle = title;
                super.onReceivedTitle(view, title);
            }
        });
    }

    // 根据推送的点赞状态设置底部点赞按钮
    private void setPraise(MFeed mFeed) {
        // When the feed carries no praise data the method returns without attaching listeners or
        // recoloring, so the praise buttons stay inert.
        MFeedAction praise = mFeed.getPraise();
        if (praise != null) {
            // Each call makes fresh listeners bound to the given feed object, and doPraise mutates
            // that same object in place.
            bottom_praise_icon.setOnClickListener(new POnClickListener(mFeed));
            bottom_praise_ll2.setOnClickListener(new POnClickListener(mFeed));
            if (praise.isOperated()) {
                // Praise colors come from skinManager, while the favorite colors use plain
                // resources.
                bottom_praise_icon.setTextColor(skinManager.getColorValue(R.color.color_fc667f));
                bottom_praise_icon2.setTextColor(skinManager.getColorValue(R.color.color_fc667f));
            } else {
                bottom_praise_icon.setTextColor(skinManager.getColorValue(R.color.color_666666));
                bottom_praise_icon2.setTextColor(skinManager.getColorValue(R.color.color_666666));
            }
        }
    }

    /**
     * 点赞按钮事件
     */
    class POnClickListener implements View.OnClickListener {
        /**
         * The feed this listener toggles; it is the same object as mFeed when created from
         * setupFeed, so counts and the person list change on the fragment's feed.
         */
        private MFeed feed;

        public POnClickListener(MFeed feed) {
            this.feed = feed;
        }

        @Override
        public void onClick(View v) {

            // Same login and sub-company gate as the comment and favorite buttons, ending in
            // doPraise when the status is "0" or no sub-company is set.
            String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");

            if (DJCacheUtil.readToken() == null) {
                VisitorCommunityUtil.isVisitorNeedLogin(PushDetailFragment.this.getActivity());
            } else if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                String pcStatus = DJCacheUtil.read("sub_main_status");

                if (StringUtil.isEmpty(pcStatus)) {

                    DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.tips_network_waite));

                    getSubMainStatus(subMainPageCompanyID);
                } else {
                    if ("0".equals(pcStatus)) {
                        doPraise();
                    } else if ("1".equals(pcStatus)) {
                        VisitorCommunityUtil.showAddDialogBySubID(mContext, (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                    } else if ("2".equals(pcStatus)) {
                        BaseActivity mActivity = (BaseActivity) PushDetailFragment.this.getActivity();
                        mActivity.showConfirmPrompt(
                                null,
                                ResourceUtils.getString(R.string.qrcode_by_audit),
                                mContext.getResources().getString(R.string.btn_quit_login),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
                                    }
                                }, mContext.getResources().getString(R.string.visitor_button_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else if (pcStatus.equals("3")) {
                        // Same status rewrite as in onClickEvent, turning the refusal into the
                        // join-dialog path on the next tap.
                        DJCacheUtil.keep("sub_main_status", "1");
                        String read = DJCacheUtil.read("sub_main_refuse");
                        DialogUtil.showAlert(mContext, ResourceUtils.getString(R.string.join_refused),
                                mContext.getString(R.string.refused_reason) + read,
                                mContext.getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        NormalUtils.doLogout(mContext, mApplication, false);
                                        dialogInterface.dismiss();
                                    }
                                }, mContext.getResources().getString(R.string.btn_join_apply_again), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                        VisitorCommunityUtil.showAddDialogBySubID(mContext, (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                                    }
                                }, false);
                    }



                }


            } else {
                // Uses the outer fragment's context explicitly, since this listener is an inner
                // class.
                if (!VisitorCommunityUtil.isVisitorNeedAccess(PushDetailFragment.this.mContext)) {
                    doPraise();
                }
            }

        }


        /**
         * Updates the feed optimistically before the server answers and undoes the change in the
         * failure callback; a feed with no praise data only shows a toast.
         */
        private void doPraise() {
            if (feed.getPraise() == null) {
                DJToastUtil.showMessage(
                        mContext,
                        mContext.getResources().getString(
                                R.string.push_detail_no_praise));
                return;
            }

            boolean isPraise = true;
            // Toggles the operated flag: a praised feed is unpraised and the other way round.
            if (!feed.getPraise().isOperated()) {
                isPraise = true;
            } else {
                isPraise = false;
            }
            feed.getPraise().setOperated(isPraise);
            // Example: count 4 and not praised becomes 5 and praised; count 4 and already praised
            // becomes 3.
            feed.getPraise().setCount(
                    isPraise ? (feed.getPraise().getCount() + 1) : (feed
                            .getPraise().getCount() - 1));
            if (isPraise) {
                MActionPerson actionPerson = new MActionPerson();
                actionPerson.setPersonID(DJCacheUtil.readPersonID());
                actionPerson.setPersonName(DJCacheUtil.read("personName"));
                // The current user is inserted at index 0 so the failure rollback can remove the
                // entry by position.
                feed.getPraise().getPersonList()
                        .add(0, actionPerson);
            } else {
                if (feed.getPraise().getPersonList() != null) {
                    // Removes only the first entry whose person ID equals the cached ID, then
                    // stops.
                    for (int i = 0; i < feed.getPraise().getPersonList()
                            .size(); i++) {
                        MActionPerson actionPerson = feed.getPraise()
                                .getPersonList().get(i);
                        if (actionPerson != null
                                && DJCacheUtil.readPersonID().equals(
                                actionPerson.getPersonID())) {
                            feed.getPraise().getPersonList().remove(i);
                            break;
                        }
                    }
                }
            }
            // Appended on every toggle, so praising then unpraising leaves two "feed_praise"
            // entries for exit() to send.
            broadcastTypeList.add("feed_praise");
            setPraise(feed);
            if (isPraise) {
                MLogger.onEvent(mContext, "FeedPraise", "FeedDetail");
                // The page's own praise counter is bumped only after the server accepts the
                // praise, through the page's web.feedPraise function.
                feedService.insertPraise(feed.getFeedID(), communityID,
                        new DataCallbackHandler<Void, Void, Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                super.onSuccess(result);

                                web_wv.loadUrl("javascript:web.feedPraise(1);", null);

                            }

                            @Override
                            public void onError(AppException e) {
                                super.onError(e);
                                // Rollback: count back down, operated cleared and the entry
                                // inserted at index 0 removed.
                                feed.getPraise().setCount(
                                        feed.getPraise().getCount() - 1);
                                feed.getPraise().setOperated(false);
                                feed.getPraise().getPersonList().remove(0);
                                Intent intent = new Intent();
                                intent.setAction("feed");
                                // A fresh local list holding only "feed_praise" is broadcast at
                                // once with the rolled-back feed, so other screens resync
                                // immediately; the field list keeps its own entry for exit().
                                List<String> broadcastTypeList = new ArrayList<String>();
                                broadcastTypeList.add("feed_praise");
                                intent.putExtra("type", (Serializable) broadcastTypeList);
                                intent.putExtra("feed", feed);
                                mContext.sendBroadcast(intent);
                                // Redraws the praise icons from the rolled-back feed.
                                setPraise(feed);
                                DJToastUtil.showMessage(
                                        mContext,
                                        mContext.getResources()
                                                .getString(
                                                        R.string.push_detail_praise_failed));
                            }
                        });
            } else {
                feedService.deletePraise(feed.getFeedID(), communityID,
                        new DataCallbackHandler<Void, Void, Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                super.onSuccess(result);
                                // The page's counter is decremented only after the server confirms
                                // the removal.
                                web_wv.loadUrl("javascript:web.feedPraise(-1);", null);
                            }

                            @Override
                            public void onError(AppException e) {
                                super.onError(e);
                                // Restores the praise state after a failed removal; the user is
                                // put back at index 0, so someone who was third in the list shows
                                // up first.
                                feed.getPraise().setCount(
                                        feed.getPraise().getCount() + 1);
                                feed.getPraise().setOperated(true);
                                MActionPerson actionPerson = new MActionPerson();
                                actionPerson.setPersonID(DJCacheUtil.readPersonID());
                                actionPerson.setPersonName(DJCacheUtil.read("personName"));
                                feed.getPraise().getPersonList().add(0, actionPerson);
                                Intent intent = new Intent();
                                intent.setAction("feed");
                                List<String> broadcastTypeList = new ArrayList<String>();
                                broadcastTypeList.add("feed_praise");
                                intent.putExtra("type", (Serializable) broadcastTypeList);
                                intent.putExtra("feed", feed);
                                // Broadcasts the restored feed immediately, as in the praise
                                // failure path.
                                mContext.sendBroadcast(intent);
                                setPraise(feed);
                                DJToastUtil.showMessage(
                                        mContext,
                                        mContext.getResources()
                                                .getString(
                                                        R.string.push_detail_praise_failed));
                            }
                        });
            }
        }
    }

    public void exit() {
        // Adds a browse tag when the cached show type matches the browse constant; with nothing
        // cached, readInt falls back to the visit type's value.
        if (BaseConstant.MOBILE_SHOW_TYPE_BROWSE.equals(CacheAppData.readInt(mContext, "mobile.visit.show.type",
                BaseConstant.MOBILE_SHOW_TYPE_VISIT.intValue()))) {
            broadcastTypeList.add("feed_browse");
        }

        // Nothing is sent when nothing was recorded; otherwise one broadcast carries all tags and
        // the current mFeed, which may still be null if the feed never loaded.
        if (!broadcastTypeList.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction("feed");
            intent.putExtra("type", (Serializable) broadcastTypeList);
            // The feed sent is the one praise and favorite updates were applied to, so receivers
            // get its latest counts and statuses.
            intent.putExtra("feed", mFeed);
            mContext.sendBroadcast(intent);
        }
    }

    // 接收Comment操作页发出广播
    private class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("comment".equals(action)) {
                // For the "comment" action the "type" extra is a single string, while for "feed"
                // it is a list of tags.
                String type = intent.getStringExtra("type");
                if ("message_send_success".equals(type)) {
                    web_wv.loadUrl("javascript:web.refreshComment();", null);
                }
            } else if ("feed".equals(action)) {
                // The list is read without a type check and only its contents are tested; a
                // missing extra gives null and is ignored.
                List<String> typeList = (List<String>) intent
                        .getSerializableExtra("type");
                // Praise and favorite tags, including this fragment's own rollback broadcasts, do
                // not trigger a refresh; only "comment_delete" does.
                if (typeList != null
                        && typeList.contains("comment_delete")) {
                    web_wv.loadUrl("javascript:web.refreshComment();", null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps broadcasts away from a WebView that is about to be destroyed,
        // and keeps exit()'s own "feed" broadcast from coming back to this fragment.
        if (commentReceiver != null) {
            mContext.unregisterReceiver(commentReceiver);
            commentReceiver = null;
        }


        // The WebView is torn down before exit(), which needs only mContext and the collected
        // tags.
        destroyWebView(web_wv);


        // Sends the collected tags; after a successful delete, finish() leads here and the list
        // holds "feed_delete", plus "feed_browse" when the browse check passes.
        exit();
        super.onDestroy();
    }

    private void destroyWebView(WebView wv) {
        // Loads a blank page and clears history before destroy so nothing from the feed page keeps
        // running; any exception is printed and swallowed so onDestroy still reaches exit() and
        // super.onDestroy().
        try {
            wv.stopLoading();
            wv.clearFormData();
            wv.clearAnimation();
            wv.clearDisappearingChildren();
            wv.loadUrl("about:blank", null);
            wv.clearHistory();
            wv.destroyDrawingCache();
            wv.removeAllViews();
            wv.destroy();
            // Only a request to the runtime; collection is not guaranteed to happen here.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getShareMessageForWeb(ShareUtils shareUtils, int type,JSShowOptMenuParam menuParam) {
    }

    @Override
    public void getShareMessage(final ShareUtils shareUtils, int type) {

        progressShow(mContext.getResources().getString(R.string.processing_loading), false);
        ShareManager shareManager = new ShareManager();
        shareManager.shareWeixin(mContext, DJCacheUtil.readToken(), communityID,
                mFeed, new ShareManager.OnShareListener() {

                    @Override
                    public void onPrepare(String webUrl, String title, String descrition, Bitmap bmp, String image) {
                        // 分享一定传递一个url地址
                        progressHide();
                        // Title and description come from the feed's own text, not from the
                        // callback's title and description; a feed without text is shared with
                        // neither.
                        ShareMessage shareMessage = new ShareMessage();
                        if (mFeed != null && mFeed.getText() != null) {
                            shareMessage.setTitle(mFeed.getText().getTitle());
                            shareMessage.setDescription(mFeed.getText()
                                    .getSummary());
                        }
                        // URL, image and bitmap come from the prepare callback, which is what the
                        // share needs.
                        shareMessage.setUrl(webUrl);
                        shareMessage.setImageUrl(image);
                        shareUtils.shareMessage(bmp, shareMessage);
                    }

                    @Override
                    public void onError(int error_no, String error_message) {
                        // On failure the progress is hidden and the error message from
                        // ShareManager is shown as a toast.
                        progressHide();
                        DJToastUtil.showMessage(mContext, error_message);
                    }
                });
    }

    /** Gives a forwarded card the title and description the share prepares (a plain feed has no rich text). */
    private void prepareCard(final TransformCard transformCard) {
        new ShareManager().shareWeixin(mContext, DJCacheUtil.readToken(), communityID, mFeed, new ShareManager.OnShareListener() {
            @Override
            public void onPrepare(String webUrl, String title, String descrition, Bitmap bmp, String image) {
                transformCard.setTitle(title);
                transformCard.setDesc(descrition);
            }

            @Override
            public void onError(int error_no, String error_message) {
            }
        });
    }

    @Override
    public void shareOperate(int type) {
        switch (type) {
            case 2: // 举报
                // A missing feed is reported as deleted, since the report form needs the feed ID.
                if (mFeed == null) {
                    ToastUtil.showMessage(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.push_detail_deleted));
                    return;
                }
                Intent tipoffIntent = new Intent(mContext, WebActivity.class);
                // The report screen is a WebActivity given a category code, the report page
                // address and a TipoffParam holding the feed ID and message type.
                tipoffIntent.putExtra("category", 14);
                tipoffIntent.putExtra("web_url",
                        Configuration.getWebUrl(mContext, R.string.url_gototipoff));
                tipoffIntent.putExtra("title", mContext.getResources().getString(R.string.btn_tipoff));
                TipoffParam tipoffParam = new TipoffParam();
                tipoffParam.setTipoffedMsgID(mFeed.getFeedID());
                tipoffParam.setTipoffedMsgType("1");
                tipoffIntent.putExtra("tipoff", tipoffParam);
                startActivity(tipoffIntent);
                break;
            case 3: // 删除
                // Deleting is refused with a hint whenever the state from getMISEXP is anything
                // other than ExpStateNo.
                if (Configuration.getMISEXP(mContext) != Configuration.ExpState.ExpStateNo) {
                    DJToastUtil.showHintToast(mContext, mContext.getResources().getString(R.string.prompt_nologin));
                }
                else {
                    showConfirmPrompt(
                            mContext.getResources().getString(R.string.alert_title_propmpt),
                            mContext.getResources().getString(R.string.prompt_push_detail),
                            mContext.getResources().getString(R.string.btn_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, mContext.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Deletion only starts after the user confirms in the second
                                    // dialog; the first button just closes it.
                                    progressShow(mContext.getResources().getString(R.string.processing_deleting), false);
                                    feedService.deleteFeed(mFeed.getFeedID(), communityID,
                                            new DataCallbackHandler<Void, Void, MError>(errorHandler) {
                                                @Override
                                                public void onSuccess(MError result) {
                                                    super.onSuccess(result);
                                                    progressHide();
                                                    // The feed is also removed from the local feed store
                                                    // so lists do not show it again.
                                                    ServiceFactory.getFeedService(mContext).removeFeed(communityID, mFeed.getFeedID());
                                                    // Earlier tags are discarded: a list of
                                                    // ["feed_praise", "feed_favorite"] becomes
                                                    // ["feed_delete"], so the exit broadcast reports
                                                    // only the deletion.
                                                    broadcastTypeList.clear();
                                                    broadcastTypeList.add("feed_delete");
                                                    // Finishing the activity leads to onDestroy, which
                                                    // sends that broadcast through exit().
                                                    mActivity.finish();
                                                }

                                                @Override
                                                public void onError(AppException e) {
                                                    super.onError(e);
                                                    progressHide();
                                                    // On failure the screen stays open with the feed
                                                    // unchanged.
                                                    showShortToast(mContext.getResources().getString(R.string.tips_get_failed));
                                                }
                                            });
                                }
                            });
                }
                break;
            case 4: // 推荐
                // With instant messaging switched off there is no chat choice: the feed is
                // forwarded as a card straight away, and break leaves the case.
                if (!Configuration.isSupport(mContext, R.string.im_switch)) {
                    // 未开启即时通讯时直接推荐到消息
                    if (!StringUtil.isEmpty(webUrl)) {
                        MLogger.onEvent(mContext, communityID, "FeedFWD");
                        Intent newIntent = new Intent(mContext, NewActivity.class);
                        // The card has type 3, gets its title and description from prepareCard,
                        // and carries webUrl as its data.
                        TransformCard transformCard = new TransformCard();
                        transformCard.setType(3);
                        prepareCard(transformCard);
                        transformCard.setData(webUrl);
                        newIntent.putExtra("from", 7);
                        newIntent.putExtra("transformCard", transformCard);
                        String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");
                        newIntent.putExtra("subMainPageCompanyID", subMainPageCompanyID);
                        startActivity(newIntent);
                    }
                    break;
                }
                // 推荐到消息、同事或群组
                final List<String> items = new ArrayList<String>();
                items.add(mContext.getResources().getString(R.string.btn_msg));
                items.add(mContext.getResources().getString(R.string.btn_private_chat));
                if (ConnectRongUtils.isGroupChatEnable(mContext)) {
                    items.add(mContext.getResources().getString(R.string.btn_group_chat));
                }
                DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.btn_operation), items, mContext
                                .getString(R.string.btn_cancel),
                        new DialogUtil.OnDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(int item) {
                                switch (item) {
                                    case 0:
                                        if (!StringUtil.isEmpty(webUrl)) {
                                            MLogger.onEvent(mContext, communityID, "FeedFWD");
                                            Intent newIntent = new Intent(mContext, NewActivity.class);
                                            TransformCard transformCard = new TransformCard();
                                            transformCard.setType(3);
                                            prepareCard(transformCard);
                                            transformCard.setData(webUrl);
                                            newIntent.putExtra("from", 7);
                                            newIntent.putExtra("transformCard", transformCard);
                                            String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");
                                            newIntent.putExtra("subMainPageCompanyID", subMainPageCompanyID);
                                            startActivity(newIntent);
                                        }
                                        break;
                                    case 1:
                                        // Opens the picker for one person; the choice comes back
                                        // through onActivityResult under request code 23.
                                        Intent personSelectIntent = new Intent(mContext,
                                                ScopeOptionActivity.class);
                                        // 点到Recomment页面不可多选方式启动
                                        personSelectIntent.putExtra(
                                                "isPersonSupportMuti",
                                                false);
                                        personSelectIntent
                                                .putExtra("category",
                                                        2);
                                        startActivityForResult(personSelectIntent,
                                                23);
                                        break;
                                    case 2:
                                        // Opens the picker for one group, with category 3 and the
                                        // same request code 23, so onActivityResult tells the two
                                        // apart by result code.
                                        Intent personSelectIntent3 = new Intent(mContext,
                                                ScopeOptionActivity.class);
                                        // 点到Recomment页面不可多选方式启动
                                        personSelectIntent3.putExtra(
                                                "isGroupSupportMuti",
                                                false);
                                        personSelectIntent3.putExtra(
                                                "category",
                                                3);
                                        startActivityForResult(personSelectIntent3,
                                                23);
                                        break;
                                }
                            }
                        }, null);
                break;

            case 6: // 刷新

                // Reloads whatever page the WebView currently shows, which may differ from webUrl
                // after navigation; a blank URL skips the reload.
                String url = web_wv.getUrl();
                if (!StringUtil.isBlank(url)) {
                    web_wv.loadUrl(url, null);
                }

                break;


            case 8:

                if (!StringUtil.isEmpty(webUrl)) {

                    // Forwards the same card as case 4 but also passes the feed and the
                    // isInstructions flag, and passes the sub-company ID even when it is null or
                    // empty.
                    Intent newIntent = new Intent(mContext, NewActivity.class);
                    TransformCard transformCard = new TransformCard();
                    transformCard.setType(3);
                    prepareCard(transformCard);
                    transformCard.setData(webUrl);
                    newIntent.putExtra("from", 7);
                    newIntent.putExtra("transformCard", transformCard);
                    newIntent.putExtra("mFeed", mFeed);

                    String subMainPageCompanyID = getArguments().getString("subMainPageCompanyID");

                    if (StringUtil.isNotEmpty(subMainPageCompanyID)) {
                    }
                    newIntent.putExtra("subMainPageCompanyID", subMainPageCompanyID);

                    newIntent.putExtra("isInstructions", true);
                    startActivity(newIntent);
                }


                break;


            case 9:

                // 以下为分享动态OR新闻动态
                DialogUtil.showAlert(getActivity(), getActivity().getResources().getString(R.string.message_recommend),
                        getActivity().getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, getActivity().getResources().getString(R.string.btn_share_recommend), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 推送给服务
                                Intent i = new Intent(mContext, UploadService.class);
                                i.putExtra("messageType", 3);
                                i.putExtra("mFeed", mFeed);
                                mContext.startService(i);
                                dialog.dismiss();
                            }
                        }, false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // At most one of these is set, picked by the result code of the picker started from
        // shareOperate.
        MContactPerson resultPerson = null;
        MGroup resultGroup = null;
        try {
            switch (requestCode) {
                case 23:
                    String result = null;
                    if (data != null) {
                        // The picker returns its choice as a JSON map under "result"; with no data
                        // intent the result stays null and nothing is parsed.
                        result = data.getStringExtra("result");
                    }

                    switch (resultCode) {
                        case 2:
                            if (!StringUtil.isEmpty(result)) {
                                HashMap<String, MContactPerson> temp = JSONUtil.parseJSON(result,
                                        new TypeToken<HashMap<String, MContactPerson>>() {
                                        }.getType());
                                if (temp != null && temp.values() != null) {
                                    // The picker was started in single-select mode, so only the
                                    // first value is used; an empty map makes toArray()[0] throw,
                                    // which the outer catch absorbs, so nothing is sent.
                                    resultPerson = (MContactPerson) temp.values().toArray()[0];
                                }
                            }
                            break;
                        case 3:
                            if (!StringUtil.isEmpty(result)) {
                                HashMap<String, MGroup> temp = JSONUtil.parseJSON(result,
                                        new TypeToken<HashMap<String, MGroup>>() {
                                        }.getType());
                                if (temp != null && temp.values() != null) {
                                    // Same single-value rule for a group result, under result code
                                    // 3.
                                    resultGroup = (MGroup) temp.values().toArray()[0];
                                }
                            }
                            break;
                    }
                    break;
            }
            // Only a person or group chosen under request 23 leads to a chat message; other
            // results just pass to super.
            if (resultGroup != null || resultPerson != null) {
                final MContactPerson resultPersonFinal = resultPerson;
                final MGroup resultGroupFinal = resultGroup;
                ShareManager shareManager = new ShareManager();
                shareManager.shareWeixin(mContext, DJCacheUtil.readToken(), communityID, mFeed,
                        new ShareManager.OnShareListener() {
                            @Override
                            public void onPrepare(String webUrl, String title, String descrition, Bitmap bmp, String image) {
                                progressHide();

                                Message message = new Message();
                                // The chat message carries the prepared title, description and
                                // image, with the feed ID stored as its extra.
                                FeedMessageContent messageContent = FeedMessageContent.obtain(title, descrition, image);
                                messageContent.setExtra(mFeed.getFeedID());
                                message.setContent(messageContent);

                                String targetId;
                                String targetName;
                                Conversation.ConversationType type;
                                if (resultGroupFinal != null) {
                                    // A group is addressed by its group ID as a group
                                    // conversation; a person's ID is first converted to the IM
                                    // user ID used for a private conversation.
                                    targetId = resultGroupFinal.getgID();
                                    targetName = resultGroupFinal.getgName();
                                    type = Conversation.ConversationType.GROUP;

                                    message.setTargetId(resultGroupFinal.getgID());
                                    message.setConversationType(type);
                                } else {
                                    targetId = IMUserUtil.convertPIDToIMUserID(resultPersonFinal.getpID());
                                    targetName = resultPersonFinal.getpName();
                                    type = Conversation.ConversationType.PRIVATE;

                                    message.setTargetId(targetId);
                                    message.setConversationType(type);
                                }

                                // The conversation screen is opened before the message is sent to
                                // the same target.
                                RongIM.getInstance().startConversation(mContext, type, targetId, targetName);
                                RongIM.getInstance()
                                        .sendMessage(message, "", null, new IRongCallback.ISendMessageCallback() {

                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                            }

                            @Override
                            public void onError(int error_no, String error_message) {
                                progressHide();
                                DJToastUtil.showMessage(mContext, error_message);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reached, even after an exception in the code above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toggles the favorite on the server and updates the local feed only after a successful reply;
     * a feed that has not loaded makes this a no-op.
     */
    private void onFavorite() {
        if (mFeed != null) {
            final FavoriteService favorite = ServiceFactory.getFavoriteService(mContext);
            // A collection status equal to 1 means the feed is already favorited, so the call
            // cancels it; any other value, including null, adds it.
            if (mFeed.getCollStatus() != null && 1 == mFeed.getCollStatus()) {
                progressShow(mContext.getResources().getString(R.string.push_detail_unfavorite), true);
                favorite.cancel(mFeed.getFeedID(), "1", communityID, new DefaultDataCallbackHandler<Void, Void, Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        mFeed.setCollStatus(0);
                        // The server's integer reply becomes the new collection count.
                        mFeed.setCollectionNum(result);
                        bottom_fav_icon.setTextColor(getResources().getColor(R.color.color_666666));
                        bottom_fav_icon2.setTextColor(getResources().getColor(R.color.color_666666));
                        // The two tags replace each other, so the list keeps only the latest
                        // state: favoriting gives ["feed_favorite"], and cancelling afterwards
                        // gives ["feed_favorite_cancel"].
                        broadcastTypeList.add("feed_favorite_cancel");
                        broadcastTypeList.remove("feed_favorite");
                        // Writes the changed feed back to the local feed store under the current
                        // community.
                        ServiceFactory.getFeedService(mContext).updateFeed(communityID, mFeed);
                        super.onSuccess(result);

                    }

                    @Override
                    public void onError(AppException e) {
                        // On failure the feed and icons stay as they were and only a toast is
                        // shown.
                        showShortToast(mContext.getResources().getString(R.string.push_detail_unfavorite_failed));
                        super.onError(e);
                    }

                    @Override
                    public void onHandleFinal() {
                        // The progress message is hidden here, which runs after both success and
                        // failure.
                        progressHide();
                        super.onHandleFinal();
                    }
                });
            } else {
                progressShow(mContext.getResources().getString(R.string.processing_collecting), true);
                MLogger.onEvent(mContext, "FeedCollect", "FeedDetail");
                favorite.add(mFeed.getFeedID(), "1", communityID,
                        new DefaultDataCallbackHandler<Void, Void, Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // Mirror of the cancel branch: status 1, new count, orange icons
                                // and the "feed_favorite" tag.
                                mFeed.setCollStatus(1);
                                mFeed.setCollectionNum(result);
                                bottom_fav_icon.setTextColor(getResources().getColor(R.color.color_ff8833));
                                bottom_fav_icon2.setTextColor(getResources().getColor(R.color.color_ff8833));
                                broadcastTypeList.remove("feed_favorite_cancel");
                                broadcastTypeList.add("feed_favorite");
                                ServiceFactory.getFeedService(mContext).updateFeed(communityID, mFeed);
                                super.onSuccess(result);

                            }

                            @Override
                            public void onError(AppException e) {
                                // A failed add leaves the feed untouched and shows the favorite
                                // failure message.
                                showShortToast(mContext.getResources().getString(R.string.push_detail_favorite_failed));
                                super.onError(e);
                            }

                            @Override
                            public void onHandleFinal() {
                                progressHide();
                                super.onHandleFinal();
                            }
                        });
            }
        }
    }

    private void getSubMainStatus(String subMainPageCompanyID) {
        if (!StringUtil.isEmpty(subMainPageCompanyID)) {
            // Asks for the access state of this sub-company; the clicks that call this do not wait
            // for the answer.
            VisitorCommunityUtil.checkPresetMenuAccessControlBySubID(getActivity(), subMainPageCompanyID, new DataCallbackHandler<Void, Void, Map>() {
                @Override
                public void onSuccess(Map map) {
                    // Both status and message are cached only when the reply has a non-empty
                    // "pcStatus"; otherwise the cache is left alone, and the next tap again shows
                    // the wait message and asks again.
                    if (map != null && map.containsKey("pcStatus")) {
                        String pcStatus = (String) map.get("pcStatus");
                        String statusMessage = (String) map.get("statusMessage");
                        if (!StringUtil.isEmpty(pcStatus)) {
                            DJCacheUtil.keep("sub_main_status", pcStatus);
                            DJCacheUtil.keep("sub_main_refuse", statusMessage);
                        }
                    }
                }
            });
        }
    }

}
