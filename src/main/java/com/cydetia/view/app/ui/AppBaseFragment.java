/*
 * Hosts the portal home screen: a title bar with community-switch, search and scan buttons above a
 * WebView whose page talks to native code through a JavaScript bridge registered as "dj". Page
 * calls arrive on the bridge methods, which start asynchronous service or database loads. Each
 * callback wraps its outcome in a JSReturnParam carrying the page's callbackId and sends it as
 * message 9 to the fragment's handler, which pushes it back into the page with loadUrl on the main
 * thread. Feed loads fill webFeedList and mPresetMenu, and later detail, create and comment
 * requests read whatever the most recent feed load stored there. The lifecycle order matters:
 * initData reads the cached user and community, findView binds views and configures the WebView,
 * and setListener registers the notification/topic receiver that onDestroy unregisters.
 */
package com.cydetia.view.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.onActivityForResult.OnActivityForResultUtils;
import com.cydetia.mobile.android.framework.component.onActivityForResult.SimpleOnActivityForResultCallback;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.LocationService;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.cdn.MCDNGateway;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.command.MCommand;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRichText;
import com.cydetia.mobile.esn.model.feed.MFeedWeb;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadParam;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.model.PersonPartyBirthInfo;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.PortalAllGroupProvider;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.app.widget.PullToRefreshLayout;
import com.cydetia.view.app.widget.PullableWebView;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.contact.ui.GroupSearchActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.ui.CommentActivity;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.feed.view.BaseFeedOnClickListener;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.lifecircle.ILifeCircleExtraObserver;
import com.cydetia.view.lifecircle.ILifeCircleExtraOwner;
import com.cydetia.view.lifecircle.LifeCircleExtraUtil;
import com.cydetia.view.lifecircle.OnLifeCircleExtraState;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.contract.IMainBottomDisableContract;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.provider.FileUploadService;
import com.cydetia.view.other.component.imagepicker.ImagePickerOption;
import com.cydetia.view.other.component.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.model.js.JSAddCommentParam;
import com.cydetia.view.other.component.webview.model.js.JSBottomEnableParam;
import com.cydetia.view.other.component.webview.model.js.JSCreateFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSNeedLoginParam;
import com.cydetia.view.other.component.webview.model.js.JSPicDownloadParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalAllGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalGroupParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalProductParam;
import com.cydetia.view.other.component.webview.model.js.JSPortalTopicParam;
import com.cydetia.view.other.component.webview.model.js.JSProductParam;
import com.cydetia.view.other.component.webview.model.js.JSRequestJoinParam;
import com.cydetia.view.other.component.webview.model.js.JSReturnParam;
import com.cydetia.view.other.component.webview.model.js.JSShowPortalDetailParam;
import com.cydetia.view.other.component.webview.model.js.JSShowPortalErrorParam;
import com.cydetia.view.other.component.webview.model.js.JSShowPortalListParam;
import com.cydetia.view.other.component.webview.model.js.JSTabFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSTopicParam;
import com.cydetia.view.other.component.webview.model.js.PromptParam;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.component.webview.util.DefaultWebChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用fragment
 */
public class AppBaseFragment extends BaseFragment implements IProcessScanListener, IMainBottomDisableContract {
    /**
     * Public and static but not final, so any class can reassign them at runtime; code comparing
     * against them sees the current value rather than a fixed constant.
     */
    public static int RESPONSE_CODE_READ_CACHE = 1;
    public static int RESPONSE_CODE_NEED_UPDATE = 2;
    public static int RESPONSE_CODE_IS_NEW = 3;
    public static int RESPONSE_CODE_FAILED = 4;
    public static int RESPONSE_CODE_TO_MEMBER = 110; // 访客登录成功,转为正式会员
    public static int RESPONSE_CODE_TO_VISITOR = 101; // 正式用户切换为访客
    public static int RESPONSE_CODE_TO_REFUSE = 102; // 审核未通过
    public static int RESPONSE_CODE_TO_CLOSE = 103; // 企业关闭
    /**
     * Private handler code that shows the error overlay. It shares the handler with PROCESS_GONE
     * (10) and the literal 9 used for page replies, so all three values must stay distinct.
     */
    private static final int SHOW_ERROR = 1;
    /**
     * Protected so subclasses can send it to handler to hide notifyProgressView.
     */
    protected static final int PROCESS_GONE = 10;
    /**
     * Filled once in initData from DJCacheUtil. mCommunityID is a snapshot, while many bridge
     * methods call DJCacheUtil.readCommunityID() again on each request, so the two can differ if
     * the cached community changes while this fragment lives.
     */
    protected String mUserID;
    protected String mCommunityID;
    protected String mCommunityName;
    protected NotifyErrorView notifyErrorView;
    protected NotifyProgressView notifyProgressView;
    protected IconView icon_scan;
    protected IconView icon_search;
    protected PullToRefreshLayout pullToRefreshLayout;
    protected TextView icon_switch;
    protected TextView community_name2;
    protected View notification_unread;
    protected View button_menu;
    protected View holder;
    protected FrameLayout topbar_content_fl;
    // 社区扫一扫
    protected View scan;
    protected View ll_search;
    // 扫描二维码
    protected TextView tv_qrcode;
    protected ImageView iv_title;
    // Web相关
    protected DefaultWebChromeClient webChromeClient;
    protected PullableWebView appView;
    /**
     * Created lazily by getBroadcastReceivers. It holds the one-shot comment receivers that
     * goComment registers, so onDestroy can unregister any that never fired.
     */
    private List<BroadcastReceiver> broadcastReceivers = null;
    // 系统通知
    protected View notifyView;
    // 标题栏
    protected RelativeLayout topbarView;
    protected ImageView topbarBgView;
    protected RelativeLayout topbar_content_rl;
    protected RelativeLayout rl_app_bg;
    // 显示党员生日
    protected LinearLayout topbarBirthView;
    protected TextView topbar_birth_text;
    protected TextView topbar_birth_click;
    // 是否已打开过党员生日页面
    protected boolean alreadyShowApartyBirth = false;

    /**
     * Registered in setListener and unregistered in onDestroy. It is nulled afterwards so a second
     * onDestroy does not unregister twice.
     */
    private MessageReceiver messageReceiver;

    /**
     * Written by needLoginIn and read inside its login-result callback. A second needLoginIn
     * before the login screen returns overwrites it, so the earlier request's result is sent under
     * the newer callback id.
     */
    private String jsCallbackId;

    /**
     * Replaced on every updateUserHeadPortraitIn call; onActivityResult forwards picker results to
     * whichever instance is current.
     */
    protected ImagePickerUtils imagePickerUtils;

    /**
     * Holds the feeds most recently handed to the page by requestFeedIn: page 1 clears it and
     * later pages append. showFeedDetailIn and goComment look up feeds here by feedID before
     * asking the feed service, so these objects carry the text changes made by getReplaceContent
     * and replaceAllstr.
     */
    private List<MFeed> webFeedList = new ArrayList<>(); //webView使用，存feed对象

    /**
     * Obtained on first use inside the loadHomeUnRead background task and reused afterwards.
     */
    private TopicReceiveProvider topicReceiveProviderDB;

    /**
     * Null until requestPortalFeedIn or requestFeedIn resolves a tag. Its subMainPageCompanyID
     * redirects createFeedIn, addCommentIn and the feed loads to that company, and the menu itself
     * is passed along to the detail and comment screens.
     */
    private PresetMenu mPresetMenu; // 用于文章回复时

    /**
     * Created in initData. Every portal bridge load goes through it, so initData has to run before
     * the page can call the bridge.
     */
    protected PortalService portalService;
    /**
     * 是否需要禁用底部导航栏
     */
    protected boolean needDisableBottomNav;

    // 消息接收者
    private class MessageReceiver extends BroadcastReceiver {

        /**
         * Handles the two actions registered in setListener. A "notification" broadcast recounts
         * the unread dot, but only when a community is known. A "topic" broadcast whose type is
         * "topic_unread" refreshes the home badges through loadHomeUnRead. The WebView's
         * onPageFinished and requestFeedIn send that topic broadcast themselves, so each page load
         * and each network feed fetch ends in an unread refresh through here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("notification".equals(intent.getAction()) && StringUtil.isNotEmpty(mCommunityID)) {
                setNotificationUnRead(mCommunityID);
            } else if ("topic".equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                if ("topic_unread".equals(type)) {
                    loadHomeUnRead();
                }
            }
        }

    }

    /**
     * Layout inflated by the base fragment; findView expects every id it looks up to exist in it.
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_app;
    }

    /**
     * Runs before findView, so the ids and portalService are ready when settingWebView installs
     * the bridge that uses them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 用户信息
        mCommunityID = DJCacheUtil.readCommunityID(); // 当前登录企业ID
        mCommunityName = DJCacheUtil.read("communityName");
        mUserID = DJCacheUtil.readPersonID();

        portalService = ServiceFactory.getPortalService(mContext);
    }

    /**
     * Binds the title bar, WebView and notice views, then applies configuration to their
     * visibility and icon text. Later checks override earlier ones: for the specific company_key
     * value below, icon_switch shows icon_jth_switch even for visitors, because that check runs
     * after the experience-mode check that sets icon_goback.
     */
    @Override
    protected void findView() {
        holder = findViewById(R.id.holder);
        topbar_content_fl = (FrameLayout) findViewById(R.id.topbar_content_fl);
        topbarBgView = (ImageView) findViewById(R.id.topbarBgView);
        rl_app_bg = (RelativeLayout) findViewById(R.id.rl_app_bg);


        topbarView = (RelativeLayout) findViewById(R.id.topbarView);
        topbar_content_rl = (RelativeLayout) findViewById(R.id.topbar_content_rl);

        iv_title = (ImageView) findViewById(R.id.iv_title);

        button_menu = findViewById(R.id.button_menu);
        icon_switch = (TextView) findViewById(R.id.icon_switch);

        // A non-empty icon_custom_switch resource string replaces the default glyph from the
        // layout.
        if (StringUtil.isNotEmpty(mContext.getResources().getString(R.string.icon_custom_switch))) {
            icon_switch.setText(mContext.getResources().getString(R.string.icon_custom_switch));
        }

        // 扫一扫
        scan = findViewById(R.id.scan);
        // The scan entry is removed only by configuration; visitor blocking happens later, on tap,
        // in onClickEvent.
        if (Configuration.isHideQrCodeOnPortal()) {
            scan.setVisibility(View.GONE);
        }

        // 搜索
        ll_search = findViewById(R.id.ll_search);
        icon_search = (IconView) findViewById(R.id.icon_search);
        icon_scan = (IconView) findViewById(R.id.icon_scan);

        // Search appears only when the canshowsearch_switch setting is supported.
        if (!Configuration.isSupport(mContext, R.string.canshowsearch_switch)) {
            ll_search.setVisibility(View.GONE);
        }

        // 定义体验、退出按钮
        if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
            // Any mode other than ExpStateNo (visitor or experience) shows the go-back glyph,
            // which matches the exit route clickButtonMenu takes for those users.
            icon_switch.setText(R.string.icon_goback);
        }
        // 配置文件控制
        if (!Configuration.isCanShowSwitchCommunity(mContext)) {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
            button_menu.setVisibility(View.INVISIBLE);
        }
        // This check runs last among the icon rules, so for this key it wins over both the custom
        // glyph and icon_goback.
        if (getString(R.string.company_key).equals("6816471952741844684")) {
            icon_switch.setText(R.string.icon_jth_switch);
        }

        notification_unread = findViewById(R.id.unread_message);
        appView = (PullableWebView) findViewById(R.id.appView);
        // Must follow the appView lookup, since settingWebView configures that view and installs
        // the clients and the bridge on it.
        settingWebView();

        community_name2 = (TextView) findViewById(R.id.community_name2);

        notifyView = findViewById(R.id.notifyView);
        notifyProgressView = (NotifyProgressView) findViewById(R.id.notifyProgressView);
        // 失败信息
        notifyErrorView = (NotifyErrorView) findViewById(R.id.notifyErrorView);

        // 下拉刷新
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        // 党员生日
        topbarBirthView = (LinearLayout) findViewById(R.id.topbarBirthView);
        // Hidden until getPersonBirthInfo finds a tip to show.
        topbarBirthView.setVisibility(View.GONE);
        topbar_birth_text = (TextView) findViewById(R.id.topbar_birth_text);
        topbar_birth_click = (TextView) findViewById(R.id.topbar_birth_click);
        topbar_birth_click.setTextColor(ThemeEngine.getInstance().getColor("titleBackGroundColor"));
    }

    @Override
    protected void addCutomeViews() {
        this.addCustomViews(notifyProgressView);
        super.addCutomeViews();
    }

    @Override
    protected void refreshTheme() {
        // Each color falls back to the white resource when the theme has no value for its key.
        super.refreshTheme();
        // 标题
        community_name2
                .setTextColor(ThemeEngine.getInstance().getColor("themeTitleColor", io.rong.imkit.R.color.color_white));
        // icon
        icon_switch.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
        icon_search.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
        icon_scan.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));

        setStatusTextColor();
    }

    /**
     * Click handling for search, switch and scan goes to onClickEvent through this fragment. The
     * MessageReceiver registered here is the one onDestroy unregisters.
     */
    @Override
    protected void setListener() {
        ll_search.setOnClickListener(this);

        button_menu.setOnClickListener(this);
        // 通知广播
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification");
        filter.addAction("topic");
        mContext.registerReceiver(messageReceiver, filter);

        scan.setOnClickListener(this);

        // 党员生日
        topbar_birth_click.setOnClickListener(new View.OnClickListener() {

            // Dismisses the birthday banner by hand and records the same login flag that the
            // banner's five-second auto-hide writes.
            @Override
            public void onClick(View v) {
                Utils.saveFromLogin(true);
                topbarBirthView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Scan is blocked for visitor and experience modes with a hint toast. Other users get
     * QrcodeScanActivity with request code 0, and this fragment is registered as the application's
     * scan listener, so processScanResult judges the decoded command.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.button_menu: // 企业圈待提取
                clickButtonMenu();
                break;
            case R.id.scan: // 企业圈待提取
                // 访客处理
                if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
                    DJToastUtil.showHintToast(mContext, mContext.getResources().getString(R.string.prompt_nologin));
                    break;
                }
                // 点击扫码启动微门户二维码扫描界面
                Intent itScan = new Intent(mContext, QrcodeScanActivity.class);
                // Request code 0 keeps onActivityResult from passing the scan result to the image
                // picker.
                startActivityForResult(itScan, 0);// 打开扫码界面
                mApplication.setScanListener(this);
                // 设置动画
                mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
                break;
            case R.id.ll_search: // 搜索
                IntentUtil.openIntent(mContext, GlobalSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 切换企业圈按钮点击响应方法
     */
    public void clickButtonMenu() {
        // Chooses where the switch button leads, and the first matching branch wins, so order
        // matters. Two specific company_key values take dedicated routes. Next come the
        // isEnterCommunityFromPortalLeftMenu setting, a missing token, a logged-in user without a
        // community, and visitor or experience mode; otherwise the community list opens. Example:
        // the key matches neither value, the setting is off and the token is empty, so
        // CommunityCategoryActivity opens with noLogin 2. Nothing happens when switching is
        // disabled in configuration.
        if (Configuration.isCanShowSwitchCommunity(mContext)) {
            if (getString(R.string.company_key).equals("6816471952741844684")) {
                String url = Configuration.getCategoryListUrl(mContext);
                Intent itWeb = new Intent(mContext, WebActivity.class);
                itWeb.putExtra("category", 21);
                // The token and company are appended directly, so the configured category list URL
                // must already end with a query separator such as "?" or "&".
                itWeb.putExtra("web_url",
                        url + "accessToken=" + DJCacheUtil.readToken() + "&companyID=" + DJCacheUtil.readCommunityID());
                startActivity(itWeb);
            } else if (getString(R.string.company_key).equals("2171695608891655797")
                    && DJCacheUtil.readToken() == null) { // 页面显示登录页面
                // This branch tests readToken() == null, while later branches use isEmpty. An
                // empty token string therefore skips this login route and falls through to the
                // later checks.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("communityID", DJCacheUtil.readCommunityID());
                intent.putExtra("communityName", DJCacheUtil.read("communityName"));
                intent.putExtra("visited", true);
                startActivity(intent);
            } else if (Configuration.isSupport(mContext, R.string.isEnterCommunityFromPortalLeftMenu)) { // 如果包含需要执行直接进入
                // 访客？
                if (StringUtil.isEmpty(DJCacheUtil.readToken())) {
                    Intent intent = new Intent(mContext, CommunityCategoryActivity.class);
                    intent.putExtra("noLogin", 2);// 跳转到选择地域页面
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CommunityCategoryActivity.class);
                    intent.putExtra("noLogin", 5);
                    startActivity(intent);
                }
            } else if (StringUtil.isEmpty(DJCacheUtil.readToken())) { // 无登录用户
                Intent intent = new Intent(mContext, CommunityCategoryActivity.class);
                intent.putExtra("noLogin", 2);// 跳转到选择地域页面
                mContext.startActivity(intent);
            } else if (!DJCacheUtil.readBoolean(mContext, "hasCommunity", false)
                    && Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) { // 无企业
                Intent intent = new Intent(mContext, CommunityCategoryActivity.class);
                intent.putExtra("noLogin", 3);// 跳转到选择地域页面
                mContext.startActivity(intent);
            } else if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) { // 访客||体验用户
                // 分两种情况，一种是体验模式下，一种是访客模式
                if (Configuration.ExpState.ExpStateFormal == Configuration.getMISEXP(mContext)) { // 退出体验
                    DJCacheUtil.clear(DJCacheUtil.ClearType.ClearTypeExperienced); // 体验用户的一些缓存
                    Configuration.setMISEXP(mContext, Configuration.ExpState.ExpStateNo);
                    ((GlobalApplication) mContext.getApplicationContext()).exitToMainActivity(mContext);
                    Intent intent = new Intent(mContext, MCommunityActivity.class);
                    startActivityForResult(intent, 0);
                    IntentUtil.openTemplateList(mContext, 16);
                } else {
                    IntentUtil.openTemplateList(mContext, 17);
                }
            } else {
                // Default route for a logged-in member: the community chooser opens with request
                // code 0, which onActivityResult does not forward to the image picker.
                Intent intent = new Intent(mContext, MCommunityActivity.class);
                startActivityForResult(intent, 0);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.hold);
            }
        }
    }

    /**
     * Shows the cross-community unread dot and, in party-building builds, fetches birthday info.
     * onPageFinished fetches birthday info again after every page load, and alreadyShowApartyBirth
     * keeps the birthday page from opening more than once.
     */
    @Override
    protected void processLogic() {
        // 显示企业通知数
        if (StringUtil.isNotEmpty(mCommunityID)) {
            setNotificationUnRead(mCommunityID);
        }
        // 是否在党建版本上面
        if (Configuration.isDangJianDev(mContext)) {
            getPersonBirthInfo();
        }
    }

    /**
     * 设置所有企业圈的企业通知数量(首页)
     *
     * @param mCommunityID 当前企业ID，不计入统计
     */
    public void setNotificationUnRead(String mCommunityID) {
        // Counts unread notices in other companies only, and only when the mode is ExpStateNo.
        // Entries with empty keys, the current company, the key "20000" or null counts are
        // skipped. Example: {A:3, current:5, "20000":2, B:null} sums to 3, so the dot shows;
        // {current:5} sums to 0 and hides it. The parameter shadows the field and must be
        // non-null, because equals is called on it for every non-empty key.
        if (Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) { // 遍历数据库中通知的企业的未读数
            NotificationDao notificationDao = new NotificationDao(mContext);
            HashMap<String, Integer> map = notificationDao.findAllNotificationUnreadByUid(mUserID);
            int notificationCount = 0;
            if (map != null) {
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    // 过滤到为空的值
                    if (!StringUtil.isEmpty(entry.getKey()) && !mCommunityID.equals(entry.getKey())
                            && !"20000".equals(entry.getKey()) && entry.getValue() != null) {
                        notificationCount += entry.getValue();
                    }
                }
            }

            // Guards against a call before findView has bound the dot view.
            if (notification_unread != null) {
                if (notificationCount > 0) {
                    notification_unread.setVisibility(View.VISIBLE);
                } else {
                    notification_unread.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getPageID() {
        return "AppHome";
    }

    /**
     * 设置webview
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void settingWebView() {
        // Configures the page host: a transparent background, zoom without on-screen controls,
        // JavaScript on, and file URLs barred from reaching other files or origins. Page loads and
        // form data are not cached, the default encoding is UTF-8, and the user agent is extended
        // with app details. It then installs the page client, the fullscreen-video chrome client
        // and the "dj" bridge, whose anonymous object keeps a reference to this fragment for as
        // long as the WebView holds it.
        appView.setBackgroundColor(0); // 设置webview背景为透明
        if (appView.getBackground() != null) {
            appView.getBackground().setAlpha(0);
        }

        WebSettings webSettings = appView.getSettings();
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        // setDisplayZoomControls requires API 11, so it sits in a @TargetApi helper that is called
        // only behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            hiddenZoomControls(webSettings);
        }

        webSettings.setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);// 禁止 file URL 中的 JavaScript 访问其他本地文件
        }
        webSettings.setAllowContentAccess(true); // 允许在WebView使用ContentProvider*
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);// 禁止 file URL 中的 JavaScript 访问任意来源
        }
        webSettings.setBlockNetworkImage(false); // 解决图片不显示
        webSettings.setUseWideViewPort(true); // 支持网页平铺，没这句话，可能会出现页面自适应不了屏幕问题
        webSettings.setJavaScriptEnabled(true); // 解决JS不执行问题
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 设置是否允许webview使用缓存?
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 需要测试是否合适
		/*
         * 关闭表单数据的保存. 为了避免表单数据的处理，例如在表单里搜索，网站应该关闭保存表单数据的功能. 这样也就不会影响到他人。*/
        webSettings.setSaveFormData(false);

        /*
         * Set whether the DOM storage API is enabled. The default value is
		 * false. Note: This property only really needs to be enabled for
		 * Android 2.2 (Froyo) and below. For Android 2.3 (Gingerbread) and
		 * above the DOM storage API is always enabled.
		 */
        webSettings.setDomStorageEnabled(false);

        webSettings.setGeolocationEnabled(true);
        // 设置编码格式，缺这句代码调试页面可以，放到手机上就会出现乱码问题
        webSettings.setDefaultTextEncodingName("utf-8");
        // 数据库支持
        webSettings.setDatabaseEnabled(true);
        // 修改User-Agent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + new WebViewUserAgent(mContext).toString());


        // Both overrides in this client do their own work first and then hand off to
        // DefaultWebViewClient.
        appView.setWebViewClient(new DefaultWebViewClient(appView, null, true, null, null, mContext) {

            // After each page load this hides the notice overlay and broadcasts
            // topic/topic_unread, so MessageReceiver refreshes the badges through loadHomeUnRead.
            // It also ends MainActivity's landing animation when that setting is on, and refetches
            // birthday info in party-building builds.
            @Override
            public void onPageFinished(WebView view, String url) {
                notifyView.setVisibility(View.INVISIBLE);
                // 重置topic红点的值
                Intent msgIntent = new Intent();
                msgIntent.setAction("topic");
                msgIntent.putExtra("type", "topic_unread");
                AppBaseFragment.this.mContext.sendBroadcast(msgIntent);

                // 微门户落地页动画
                if (Configuration.isSupport(AppBaseFragment.this.mContext, R.string.PortalTransitionAnimation)
                        && AppBaseFragment.this.getActivity() instanceof MainActivity) {
                    ((MainActivity) AppBaseFragment.this.getActivity()).hideLoadingAnimation();
                }
                if (Configuration.isDangJianDev(AppBaseFragment.this.mContext)) {
                    getPersonBirthInfo();
                }
                super.onPageFinished(view, url);
            }

            // The landing animation is also ended on a load error, so it does not stay over a
            // failed page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 微门户落地页动画
                if (Configuration.isSupport(AppBaseFragment.this.mContext, R.string.PortalTransitionAnimation)
                        && AppBaseFragment.this.getActivity() instanceof MainActivity) {
                    ((MainActivity) AppBaseFragment.this.getActivity()).hideLoadingAnimation();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        // Handles fullscreen video: the element's view is moved into videoFullScreenContainer and
        // the normal content is hidden. mCustomView and mCustomViewCallback are the client's own
        // fields, and rootView is the fragment's root view.
        webChromeClient = new DefaultWebChromeClient(mActivity, appView) {

            @Override
            public void chooseFile(ValueCallback<Uri> uploadMsg, Intent acceptType) {
            }

            // A second fullscreen request while one is already showing is refused by calling its
            // callback at once. Otherwise the view is rotated 90 degrees. When it has no layout
            // params, its width is set to the screen height and its height to the screen width, so
            // the rotated view fills a portrait screen. Example: on a 1080x1920 display the view
            // is laid out at 1920x1080 and covers the display after rotation.
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // 若要旋转则需根据源码修改
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                LinearLayout videoFullScreenContainer = (LinearLayout) rootView
                        .findViewById(R.id.videoFullScreenContainer);
                RelativeLayout mainContainer = (RelativeLayout) rootView.findViewById(R.id.mainContainer);
                mainContainer.setVisibility(View.GONE);
                videoFullScreenContainer.setVisibility(View.VISIBLE);
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                mCustomView = view;
                // 旋转
                mCustomView.setRotation(90);
                mCustomView.setBackgroundColor(Color.BLACK);
                if (mCustomView.getLayoutParams() == null) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.width = ScreenUtil.getScreenHeight(AppBaseFragment.this.mContext);
                    lp.height = ScreenUtil.getScreenWidth(AppBaseFragment.this.mContext);
                    mCustomView.setLayoutParams(lp);
                }
                videoFullScreenContainer.addView(mCustomView);
                mCustomViewCallback = callback;
            }

            // Reverses onShowCustomView. It restores the system UI flags and clears mCustomView
            // before invoking the saved callback, then empties and hides the video container and
            // shows the main content again.
            @Override
            public void onHideCustomView() {
                if (mCustomView != null) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    mCustomView = null;
                    // 状态栏变化....
                    mCustomViewCallback.onCustomViewHidden();
                    LinearLayout videoFullScreenContainer = (LinearLayout) rootView
                            .findViewById(R.id.videoFullScreenContainer);
                    RelativeLayout mainContainer = (RelativeLayout) rootView.findViewById(R.id.mainContainer);
                    videoFullScreenContainer.removeAllViews();
                    videoFullScreenContainer.setVisibility(View.GONE);
                    mainContainer.setVisibility(View.VISIBLE);
                }
            }

        };

        appView.setWebChromeClient(webChromeClient);

        // Exposed to page script as window.dj. Android calls these methods on a WebView background
        // thread rather than the UI thread, which is why results travel as handler messages with
        // what = 9, and screen work is posted to handler or runOnUiThread. Each data-loading
        // method picks a cache or a network load by the param's cache flag, replies success with
        // the data, or replies fail with the original param.
        appView.addJavascriptInterface(new DJJavascriptImplOriginal(mActivity, appView) {
            // Debounce state for touchPortalTopicIn: isClicked marks a lookup in flight, and
            // trackingClickStart is the time the last lookup finished.
            private long trackingClickStart = 0;
            private boolean isClicked = false;

            @Override
            public void requestPortalTopicIn(final JSPortalTopicParam portalParam) {
                // 保留
            }

            // Returns portal groups to the page. The asynchronous load is started first, and
            // super.requestPortalGroupIn runs immediately after, before any result arrives.
            @Override
            public void requestPortalGroupIn(final JSPortalGroupParam portalParam) {
                if (portalParam.isCache()) {
                    portalService.loadPortalGroupInCache(DJCacheUtil.readCommunityID(), portalParam.getCount(),
                            new DefaultDataCallbackHandler<Void, Void, List<MPortalGroup>>() {

                                @Override
                                public void onSuccess(List<MPortalGroup> result) {
                                    Logger.E("success", "requestPortalGroupIn");
                                    Message msg = new Message();
                                    msg.what = 9;
                                    portalParam.setData(result);
                                    msg.obj = (JSReturnParam.success(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onError(e);
                                }
                            });
                } else {
                    portalService
                            .loadPortalGroup(DJCacheUtil.readCommunityID(), portalParam.getPage(), portalParam
                                    .getCount(), new DefaultDataCallbackHandler<Void, Void, List<MPortalGroup>>() {

                                @Override
                                public void onSuccess(List<MPortalGroup> result) {
                                    Logger.E("success", "requestPortalGroupIn");
                                    Message msg = new Message();
                                    msg.what = 9;
                                    portalParam.setData(result);
                                    msg.obj = (JSReturnParam.success(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onError(e);
                                }
                            });
                }

                super.requestPortalGroupIn(portalParam);
            }

            /**
             * 获取全部组织
             *
             * @param portalParam
             */
            @Override
            public void requestAllGroupIn(final JSPortalAllGroupParam portalParam) {
                // The shape of the group data depends on page. Page 0 converts each group to
                // MPortalGroup, mapping gID, gName, logo and desc to groupID, groupName, groupLogo
                // and content; any other page passes the MGroup list through unchanged. Example:
                // page 0 with {gID:"g1", gName:"A"} sends {groupID:"g1", groupName:"A"}. A null
                // network result becomes an empty list, while a null cache result leaves the
                // param's data as it was.
                if (portalParam.isCache()) {
                    portalService.loadAllGroupInCache(DJCacheUtil.readCommunityID(), portalParam.getCount(),
                            new DefaultDataCallbackHandler<Void, Void, List<MGroup>>() {

                                @Override
                                public void onSuccess(List<MGroup> result) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    if (result != null) {
                                        Logger.E("success", "requestAllGroupIn");
                                        List<MPortalGroup> mPortalGroupList = new ArrayList<>();
                                        if (portalParam.getPage() == 1) {
                                            portalParam.setData(result);
                                        } else if (portalParam.getPage() == 0) {
                                            for (MGroup mGroup : result) {
                                                MPortalGroup mPortalGroup = new MPortalGroup();
                                                mPortalGroup.setGroupID(mGroup.getgID());
                                                mPortalGroup.setGroupName(mGroup.getgName());
                                                mPortalGroup.setGroupLogo(mGroup.getLogo());
                                                mPortalGroup.setContent(mGroup.getDesc());
                                                mPortalGroupList.add(mPortalGroup);
                                            }
                                            portalParam.setData(mPortalGroupList);
                                        } else {
                                            portalParam.setData(result);
                                        }
                                    }
                                    msg.obj = (JSReturnParam.success(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onError(e);
                                }
                            });
                } else {
                    portalService.loadAllPortalGroup(DJCacheUtil.readCommunityID(), portalParam.getPage(), portalParam
                            .getCount(), new DefaultDataCallbackHandler<Void, Void, List<MGroup>>() {

                        @Override
                        public void onSuccess(List<MGroup> result) {
                            Message msg = new Message();
                            msg.what = 9;
                            if (result != null) {
                                Logger.E("success", "requestAllGroupIn");
                                List<MPortalGroup> mPortalGroupList=new ArrayList<>();
                                if (portalParam.getPage() == 1) {
                                    portalParam.setData(result);
                                } else if (portalParam.getPage() == 0) {
                                    for (MGroup mGroup : result) {
                                        MPortalGroup mPortalGroup = new MPortalGroup();
                                        mPortalGroup.setGroupID(mGroup.getgID());
                                        mPortalGroup.setGroupName(mGroup.getgName());
                                        mPortalGroup.setGroupLogo(mGroup.getLogo());
                                        mPortalGroup.setContent(mGroup.getDesc());
                                        mPortalGroupList.add(mPortalGroup);
                                    }
                                    portalParam.setData(mPortalGroupList);
                                } else {
                                    portalParam.setData(result);
                                }
                            } else {
                                portalParam.setData(new ArrayList<MGroup>());
                            }

                            msg.obj = (JSReturnParam.success(portalParam.getCallbackId(), portalParam));
                            AppBaseFragment.this.handler.sendMessage(msg);
                            super.onSuccess(result);
                        }

                        @Override
                        public void onError(AppException e) {
                            Message msg = new Message();
                            msg.what = 9;
                            msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                            AppBaseFragment.this.handler.sendMessage(msg);
                            super.onError(e);
                        }
                    });
                }
                super.requestAllGroupIn(portalParam);
            }

            // The cache path passes count as a string and no page. The network path needs a tagID,
            // defaults a null page to 1 and sends the device position from LocationService.
            @Override
            public void requestPortalListIn(final JSShowPortalListParam portalListParam) {
                if (portalListParam.isCache()) {
                    portalService
                            .loadPortalListInCache(
                                    portalListParam.getCount() + "",
                                    DJCacheUtil.readCommunityID(),
                                    portalListParam.getTagID(),
                                    new DefaultDataCallbackHandler<Void, Void, List<Map<String, Object>>>() {

                                        @Override
                                        public void onSuccess(List<Map<String, Object>> result) {
                                            Logger.E("success", "requestPortalListInCache");
                                            Message msg = new Message();
                                            msg.what = 9;
                                            portalListParam.setData(result);
                                            msg.obj = (JSReturnParam.success(portalListParam.getCallbackId(),
                                                    portalListParam));
                                            AppBaseFragment.this.handler.sendMessage(msg);
                                            super.onSuccess(result);
                                        }

                                        @Override
                                        public void onError(AppException e) {
                                            Message msg = new Message();
                                            msg.what = 9;
                                            msg.obj = (JSReturnParam.fail(portalListParam.getCallbackId(),
                                                    portalListParam));
                                            AppBaseFragment.this.handler.sendMessage(msg);
                                            super.onError(e);
                                        }
                                    });
                } else {
                    // Without a tagID the request returns here, with no load, no reply to the page
                    // and no super call.
                    if (StringUtil.isEmpty(portalListParam.getTagID())) {
                        return;
                    }
                    int i = portalListParam.getPage() == null ? 1 : portalListParam.getPage();
                    portalService.loadPortalList(i + "", portalListParam.getCount() + "", DJCacheUtil
                            .readCommunityID(), portalListParam.getTagID(), LocationService.getLongitude(),
                            LocationService.getLatitude(),
                            new DefaultDataCallbackHandler<Void, Void, List<Map<String, Object>>>() {

                                @Override
                                public void onSuccess(List<Map<String, Object>> result) {
                                    Logger.E("success", "requestPortalListIn");
                                    Message msg = new Message();
                                    msg.what = 9;
                                    portalListParam.setData(result);
                                    msg.obj = (JSReturnParam.success(portalListParam.getCallbackId(), portalListParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(portalListParam.getCallbackId(), portalListParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onError(e);
                                }
                            });
                }

                super.requestPortalListIn(portalListParam);
            }

            // First resolves the tag's PresetMenu within mCommunityID, and a missing menu fails
            // the request. A found menu is stored in mPresetMenu; when it names a sub-main-page
            // company, the feed is loaded for that company instead of the current one. The network
            // path always asks for page 1 with no max time. A null param skips the lookup and only
            // reaches super.
            @Override
            public void requestPortalFeedIn(final JSPortalFeedParam portalParam) {
                if (portalParam != null) {
                    ServiceFactory.getTopicService(mContext).loadPresetMenuByID(AppBaseFragment.this.mCommunityID, portalParam.getTagID(),
                            new DefaultDataCallbackHandler<Void, Void, PresetMenu>() {

                                @Override
                                public void onSuccess(PresetMenu presetMenu) {
                                    if (presetMenu == null) {
                                        Message msg = new Message();
                                        msg.what = 9;
                                        msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                                        AppBaseFragment.this.handler.sendMessage(msg);
                                    } else {
                                        mPresetMenu = presetMenu;
                                        String communityID = DJCacheUtil.readCommunityID();
                                        String subMainPageCompanyID = presetMenu.getSubMainPageCompanyID();
                                        if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                                            communityID = subMainPageCompanyID;
                                        }
                                        if (portalParam.isCache()) {
                                            portalService.loadPortalFeedInCache(communityID, portalParam.getTagID(),
                                                    portalParam.getTagName(), portalParam.getCount(),
                                                    new DefaultDataCallbackHandler<Void, Void, List<PortalFeed>>() {

                                                        @Override
                                                        public void onSuccess(List<PortalFeed> result) {
                                                            Logger.E("success", "requestPortalFeedIn");
                                                            Message msg = new Message();
                                                            msg.what = 9;
                                                            portalParam.setData(result);
                                                            msg.obj = (JSReturnParam.success(portalParam.getCallbackId(),
                                                                    portalParam));
                                                            AppBaseFragment.this.handler.sendMessage(msg);
                                                            super.onSuccess(result);
                                                        }

                                                        @Override
                                                        public void onError(AppException e) {
                                                            Message msg = new Message();
                                                            msg.what = 9;
                                                            msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(),
                                                                    portalParam));
                                                            AppBaseFragment.this.handler.sendMessage(msg);
                                                            super.onError(e);
                                                        }
                                                    });
                                        } else {
                                            portalService.loadPortalFeed(communityID, portalParam.getTagID(),
                                                    portalParam.getTagName(), 1, portalParam.getCount(), null,
                                                    new DefaultDataCallbackHandler<Void, Void, List<PortalFeed>>() {

                                                        @Override
                                                        public void onSuccess(List<PortalFeed> result) {
                                                            Logger.E("success", "requestPortalFeedIn");
                                                            Message msg = new Message();
                                                            msg.what = 9;
                                                            portalParam.setData(result);
                                                            msg.obj = (JSReturnParam.success(portalParam.getCallbackId(),
                                                                    portalParam));
                                                            AppBaseFragment.this.handler.sendMessage(msg);
                                                            super.onSuccess(result);
                                                        }

                                                        @Override
                                                        public void onError(AppException e) {
                                                            Message msg = new Message();
                                                            msg.what = 9;
                                                            msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(),
                                                                    portalParam));
                                                            AppBaseFragment.this.handler.sendMessage(msg);
                                                            super.onError(e);
                                                        }
                                                    });
                                        }
                                        super.onSuccess(presetMenu);
                                    }
                                }
                            });
                }
                super.requestPortalFeedIn(portalParam);
            }

            // Follows the same cache/network pattern with a plain DataCallbackHandler. The network
            // path sends page as a string together with the device position.
            @Override
            public void requestPortalProductIn(final JSPortalProductParam portalParam) {

                if (portalParam.isCache()) {
                    portalService.loadPortalProductInCache(DJCacheUtil.readCommunityID(), portalParam.getCount(),
                            new DataCallbackHandler<Void, Void, List<MPortalProduct>>() {

                                @Override
                                public void onSuccess(List<MPortalProduct> result) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    portalParam.setData(result);
                                    msg.obj = (JSReturnParam.success(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onError(e);
                                }
                            });
                } else {
                    portalService.loadPortalProduct(portalParam.getPage() + "", portalParam.getCount(), DJCacheUtil
                            .readCommunityID(), portalParam.getTagID(), LocationService.getLongitude(),
                            LocationService.getLatitude(), new DataCallbackHandler<Void, Void, List<MPortalProduct>>() {

                                @Override
                                public void onSuccess(List<MPortalProduct> result) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    portalParam.setData(result);
                                    msg.obj = (JSReturnParam.success(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(portalParam.getCallbackId(), portalParam));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onError(e);
                                }
                            });
                }

            }

            // Posted to handler because the bridge runs off the UI thread. Visitors who must log
            // in get whatever isVisitorNeedLogin shows instead of the product page. Others open
            // the product URL with productId, companyID and access_token, and category 15 is set
            // only when the page asks for right refresh.
            @Override
            public void showProductIn(final JSProductParam productParam) {
                AppBaseFragment.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!VisitorCommunityUtil.isVisitorNeedLogin(mContext)) {
                            Intent itWeb = new Intent(mContext, WebActivity.class);
                            if (productParam.isRightRefresh()) {
                                itWeb.putExtra("category", 15);
                            }
                            String url = Configuration.getWebUrl(mContext, R.string.product_path) + "?productId="
                                    + productParam.getProductID() + "&companyID=" + DJCacheUtil.readCommunityID()
                                    + "&access_token=" + DJCacheUtil.readToken();
                            itWeb.putExtra("web_url", url);
                            mContext.startActivity(itWeb);
                        }
                    }
                });
            }

            // Drops taps while a lookup is pending or within 200 ms after the previous one
            // finished. Example: the last lookup ended at t = 1000 ms, so a tap at 1150 ms is
            // ignored and one at 1250 ms proceeds. trackingClickStart starts at 0, so the first
            // tap passes. Both callbacks reset the state, so an error does not lock the topic.
            @Override
            public void touchPortalTopicIn(final JSTopicParam paramObj) {
                if (isClicked == true || System.currentTimeMillis() - trackingClickStart <= 200) {
                    return;
                }
                isClicked = true;
                ServiceFactory.getTopicService(mContext).loadPresetMenuByID(AppBaseFragment.this.mCommunityID, paramObj.getTagID(),
                        new DefaultDataCallbackHandler<Void, Void, PresetMenu>() {

                            @Override
                            public void onSuccess(PresetMenu presetMenu) {
                                if (presetMenu != null) {
                                    // Opening a topic resets its stored unread count to 0 with the
                                    // menu's update time. Menus with the sm.menu.customMainPage
                                    // code keep their stored count.
                                    if (!"sm.menu.customMainPage".equalsIgnoreCase(presetMenu.getCode())) {
                                        ProviderFactory.getTopicReceiveProviderDB(mContext).updateUnreadCount(AppBaseFragment.this.mCommunityID,
                                                presetMenu.getmID(), 0, presetMenu.getUnreadUpdateTime());
                                    }
                                    NormalUtils.doEnterActivity(mContext, presetMenu);
                                } else {
                                    DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
                                }
                                super.onSuccess(presetMenu);
                                trackingClickStart = System.currentTimeMillis();
                                isClicked = false;
                            }

                            @Override
                            public void onError(AppException e) {
                                super.onError(e);
                                trackingClickStart = System.currentTimeMillis();
                                isClicked = false;
                            }

                        });
                super.touchPortalTopicIn(paramObj);
            }

            // Resolves a picture id to a local file URL for the page. Types "1", "2" and "3"
            // select person, group and company avatar URLs. Any other type downloads the picture
            // by id, or from cdnAddr when one is given. A blank id fails at once, echoing picID.
            @Override
            public void getPicIn(final JSPicDownloadParam paramObj) {
                if (StringUtil.isBlank(paramObj.getPicID())) {
                    Message msg = new Message();
                    msg.what = 9;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("picID", paramObj.getPicID());
                    msg.obj = (JSReturnParam.fail(paramObj.getCallbackId(), map));
                    AppBaseFragment.this.handler.sendMessage(msg);
                } else {
                    String src;
                    if ("1".equals(paramObj.getType())) {
                        src = UrlUtil.getPersonAvatarUrl(paramObj.getPicID(), paramObj.getSize());
                    } else if ("2".equals(paramObj.getType())) {
                        src = UrlUtil.getGroupAvatarUrl(DJCacheUtil.readCommunityID(), paramObj.getPicID(),
                                paramObj.getSize());
                    } else if ("3".equals(paramObj.getType())) {
                        src = UrlUtil.getCommunityAvatarUrl(DJCacheUtil.readCommunityID(), paramObj.getSize());
                    } else {
                        String picID = paramObj.getPicID();
                        // Built-in template covers are served from local files without
                        // downloading. The part after the last underscore names the cover; for
                        // example, "template_cover_7" uses cover "7". This path replies and
                        // returns before super.getPicIn.
                        if (picID.startsWith("template_cover_")) {
                            Message msg = new Message();
                            msg.what = 9;
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("picID", picID);
                            File picFile = ImageUtil.getLocalCover(mContext,
                                    picID.substring(picID.lastIndexOf("_") + 1));
                            map.put("url", "file://" + picFile.getAbsolutePath());
                            msg.obj = (JSReturnParam.success(paramObj.getCallbackId(), map));
                            AppBaseFragment.this.handler.sendMessage(msg);
                            return;
                        }

                        if (StringUtil.isBlank(paramObj.getCdnAddr())) {
                            src = UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), paramObj.getPicID(),
                                    paramObj.getSize());
                        } else {
                            src = paramObj.getCdnAddr();
                        }
                    }
                    // The framework loader fetches the image into Universal Image Loader's disk
                    // cache. The reply then points at that cache file, so the page reads the image
                    // from local storage.
                    com.cydetia.mobile.android.framework.component.imageloader.ImageLoader.loadImage(src,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance()
                                            .getDiskCache());
                                    // If the cache file cannot be found, the page receives no
                                    // reply for this callbackId.
                                    if (file != null && file.exists()) {
                                        Message msg = new Message();
                                        msg.what = 9;
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("picID", paramObj.getPicID());
                                        // Types other than "0" get a "?t=<millis>" suffix, so the
                                        // page sees a new URL each time and does not reuse an
                                        // older copy of an avatar that may have changed.
                                        if ("0".equalsIgnoreCase(paramObj.getType())) {
                                            map.put("url", "file://" + file.getAbsolutePath());
                                        } else {
                                            map.put("url", "file://" + file.getAbsolutePath() + "?t="
                                                    + new Date().getTime());
                                        }
                                        msg.obj = (JSReturnParam.success(paramObj.getCallbackId(), map));
                                        AppBaseFragment.this.handler.sendMessage(msg);
                                    }
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }

                                // Failures echo the picID so the page can tell which image failed.
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("picID", paramObj.getPicID());
                                    msg.obj = (JSReturnParam.fail(paramObj.getCallbackId(), map));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                    super.onLoadingFailed(imageUri, view, failReason);
                                }

                            });
                    super.getPicIn(paramObj);
                }

            }

            // Opens the create-post screen for a tag after access checks. The community for the
            // lookup comes from the previous mPresetMenu, but the sub-main-page decision below
            // uses the freshly loaded menu. The checks run in order: no token prompts a visitor
            // login, a sub-main-page menu is gated by the cached sub_main_status, and otherwise
            // members pass unless isVisitorNeedAccess stops them.
            @Override
            public void createFeedIn(final JSCreateFeedParam paramObj) {
                AppBaseFragment.this.handler.post(new Runnable() {

                    public void run() {
                        // Returns quietly when the param or tagID is missing. No branch of this
                        // method sends a reply to the page.
                        if (paramObj == null || !StringUtil.isNotEmpty(paramObj.getTagID()))
                            return;
                        String communityID = DJCacheUtil.readCommunityID();
                        // 获取到tagID只需要判断访客即可,此处需要处理订阅号相关(子主页)
                        String subMainPageCompanyID = mPresetMenu != null ? mPresetMenu.getSubMainPageCompanyID() : null;
                        if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                            communityID = subMainPageCompanyID;
                        }
                        ServiceFactory.getTopicService(mContext).loadPresetMenuByID(communityID, paramObj.getTagID(),
                                new DefaultDataCallbackHandler<Void, Void, PresetMenu>() {

                                    @Override
                                    public void onSuccess(PresetMenu presetMenu) {
                                        String subMainPageCompanyID = null;
                                        if (presetMenu != null) {
                                            subMainPageCompanyID = presetMenu.getSubMainPageCompanyID();
                                        }
                                        /* 验证成功后还要处理子主页权限问题 */
                                        String pcStatus = DJCacheUtil.read("sub_main_status");
                                        // readToken() == null is the visitor test here; an empty
                                        // token string falls through to the sub-main-page or
                                        // member checks.
                                        if (DJCacheUtil.readToken() == null) {
                                            VisitorCommunityUtil.isVisitorNeedLogin(AppBaseFragment.this.getActivity());
                                        } else if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                                            // Status "0" means authorized: the create screen opens
                                            // with the sub-main-page company attached to its
                                            // TopicPreset. A menu without a TopicPreset opens
                                            // nothing.
                                            if ("0".equals(pcStatus)) { // 已授权
                                                if (presetMenu != null) {
                                                    if (presetMenu.getTopicPreset() != null) {
                                                        TopicPreset topicPreset = ObjUtil
                                                                .convertMTopicPresetToLocal(presetMenu.getTopicPreset());
                                                        topicPreset.setSubMainPageCompanyID(subMainPageCompanyID);
                                                        IntentUtil.openNewIntent(mContext, topicPreset);
                                                    }
                                                } else {
                                                    DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
                                                }
                                            } else if ("1".equals(pcStatus)) { // 未关注
                                                // Status "1" asks the user to join that
                                                // sub-main-page company.
                                                VisitorCommunityUtil.showAddDialogBySubID(mContext,
                                                        (GlobalApplication) mContext.getApplicationContext(),
                                                        subMainPageCompanyID);
                                            } else if ("2".equals(pcStatus)) { // 待审核
                                                // Status "2" means the request awaits review. The
                                                // host activity is assumed to be a BaseActivity, and
                                                // the dialog offers logging out or simply closing.
                                                BaseActivity activity = (BaseActivity) AppBaseFragment.this.getActivity();
                                                activity.showConfirmPrompt(
                                                        null,
                                                        ResourceUtils.getString(R.string.qrcode_by_audit),
                                                        mContext.getResources().getString(R.string.btn_quit_login),
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(final DialogInterface dialog,
                                                                                final int which) {
                                                                dialog.dismiss();
                                                                // 退出
                                                                NormalUtils.doLogout(
                                                                        mContext,
                                                                        (GlobalApplication) mContext
                                                                                .getApplicationContext(), false);
                                                            }

                                                        },
                                                        mContext.getResources().getString(
                                                                R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(final DialogInterface dialog,
                                                                                final int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                            } else if ("3".equals(pcStatus)) { // 审核未通过
                                                // Status "3" means the request was refused. The
                                                // cached status is reset to "1" before the dialog
                                                // shows, so the next attempt goes to the join prompt
                                                // instead of repeating the refusal. The dialog shows
                                                // the cached reason and offers logout or applying
                                                // again.
                                                DJCacheUtil.keep("sub_main_status", "1");
                                                String read = DJCacheUtil.read("sub_main_refuse");
                                                final String finalSubMainPageCompanyID = subMainPageCompanyID;
                                                DialogUtil
                                                        .showAlert(
                                                                mContext,
                                                                ResourceUtils.getString(R.string.join_refused),
                                                                mContext.getString(R.string.refused_reason) + read,
                                                                mContext.getString(R.string.btn_quit_login),
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(
                                                                            final DialogInterface dialogInterface,
                                                                            final int i) {
                                                                        // 退出
                                                                        NormalUtils.doLogout(mContext, AppBaseFragment.this.mApplication, false);
                                                                        dialogInterface.dismiss();
                                                                    }
                                                                },
                                                                mContext.getResources().getString(
                                                                        R.string.btn_join_apply_again),
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(
                                                                            final DialogInterface dialogInterface,
                                                                            final int i) {
                                                                        dialogInterface.dismiss();
                                                                        // 重新申请加入
                                                                        VisitorCommunityUtil
                                                                                .showAddDialogBySubID(
                                                                                        mContext,
                                                                                        (GlobalApplication) mContext
                                                                                                .getApplicationContext(),
                                                                                        finalSubMainPageCompanyID);
                                                                    }
                                                                }, false);
                                            }

                                        } else if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
                                            if (presetMenu != null) {
                                                if (presetMenu.getTopicPreset() != null) {
                                                    IntentUtil.openNewIntent(mContext, ObjUtil
                                                            .convertMTopicPresetToLocal(presetMenu.getTopicPreset()));
                                                }
                                            } else {
                                                DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
                                            }
                                        }

                                        super.onSuccess(presetMenu);
                                    }
                                });
                    }
                });
            }

            @Override
            public void showPortalErrorIn(JSShowPortalErrorParam portalErrorParam) {
                if (portalErrorParam != null) {
                    // The error overlay appears one second after the toast, through the SHOW_ERROR
                    // handler message, which also hides the progress view.
                    AppBaseFragment.this.handler.sendEmptyMessageDelayed(SHOW_ERROR, 1000);
                    ToastUtil.showMessage(mContext, portalErrorParam.getError() + "; " + portalErrorParam.getCode()
                            + "; " + portalErrorParam.getFile());
                }
                super.showPortalErrorIn(portalErrorParam);
            }

            // Reads the tag's menu synchronously from the local topic database. Status 0 means the
            // content may not be shown, so a toast appears and the method returns without calling
            // super. Otherwise Configuration.getShowUrl turns the page's map into a URL for the
            // menu code, which opens in WebActivity with category -1 for works-show menus and 21
            // for all others, with sourceType "10".
            @Override
            public void showPortalDetailIn(JSShowPortalDetailParam showPortalDetailParam) {
                String tagID = showPortalDetailParam.getTagID();
                if (StringUtil.isNotEmpty(tagID)) {
                    TopicReceiveProvider provider = ProviderFactory.getTopicReceiveProviderDB(mContext);
                    // A non-empty tagID must exist in the local topic database, since the returned
                    // menu is used directly.
                    PresetMenu presetMenu = provider.loadPresetMenuByID(DJCacheUtil.readCommunityID(), tagID);
                    if (presetMenu.getStatus() != null && presetMenu.getStatus().intValue() == 0) {
                        ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.new_ac_content_display_no));
                        return;
                    }
                    Map<String, String> map = showPortalDetailParam.getObject();
                    if (map != null) {
                        Intent itWeb = new Intent(mContext, WebActivity.class);
                        if ("worksshow.menu.worksShow".equals(presetMenu.getCode())) {
                            // 作品展示自定义跳转
                            itWeb.putExtra("category", -1);
                        } else {
                            itWeb.putExtra("category", 21);
                        }
                        String content = Configuration.getShowUrl(mContext, presetMenu.getCode(), map);
                        itWeb.putExtra("web_url", content);
                        Logger.D("djsq", content);
                        itWeb.putExtra("title", presetMenu.getmName());
                        itWeb.putExtra("tagName", presetMenu.getmName());
                        itWeb.putExtra("sourceID", presetMenu.getmID());
                        itWeb.putExtra("sourceType", "10");
                        mContext.startActivity(itWeb);
                    } else {
                        DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
                    }
                }
                super.showPortalDetailIn(showPortalDetailParam);
            }

            // The advertised names are the bridge method names without the trailing In; for
            // example, createFeed stands for createFeedIn. requestJoinGroupIn is the one name
            // listed with its suffix.
            @Override
            public void setupSupportMethod() {
                Set<String> set = new HashSet<String>();
                set.add("createFeed");
                set.add("getPic");
                set.add("requestPortalFeed");
                set.add("requestPortalGroup");
                set.add("requestFeed");
                set.add("showPortalError");
                set.add("requestAllGroup");
                set.add("showGroup");
                set.add("requestPortalTopic");
                set.add("showGroupList");
                set.add("requestJoinGroupIn");
                set.add("showProduct");
                set.add("showGroupSearch");
                set.add("showFeedDetail");
                set.add("requestPortalList");
                addSupportMethods(set);
            }

            // Opens the group through OnActivityForResultUtils with request code 16664. Only
            // result code 4098 replies, echoing paramObj; any other result leaves the page's
            // callback unanswered.
            @Override
            public void showGroupIn(final JSGroupParam paramObj) {
                Intent intent = new Intent();
                intent.setClass(mContext, GroupActivity.class);
                intent.putExtra("groupID", paramObj.getGroupID());
                intent.putExtra("groupName", paramObj.getGroupName());
                OnActivityForResultUtils.startActivityForResult(mContext, 16664, intent,
                        new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer resultCode, Intent data) {
                                if (resultCode == 4098) {
                                    Message msg = AppBaseFragment.this.handler.obtainMessage(9);
                                    msg.obj = JSReturnParam.success(paramObj.getCallbackId(), paramObj);
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                }
                            }
                        });
            }

            /**
             * 这个方法仅仅用于尝试加入公开或私密群
             *
             * @param paramObj
             */
            @Override
            public void requestJoinGroupIn(final JSRequestJoinParam paramObj) {
                // Joins a public or private group. With no token, the page is answered with
                // success (its own param echoed) and the login screen opens. A non-zero cached
                // status also answers success and shows the join-company dialog. Only status 0
                // calls joinGroup, and only that path reaches super.
                if (DJCacheUtil.readToken() == null) {
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = (JSReturnParam.success(paramObj.getCallbackId(), paramObj));
                    AppBaseFragment.this.handler.sendMessage(msg);
                    // 页面显示登录页面
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("communityID", DJCacheUtil.readCommunityID());
                    intent.putExtra("communityName", DJCacheUtil.read("communityName"));
                    intent.putExtra("visited", true);
                    mContext.startActivity(intent);
                } else {
                    int status = DJCacheUtil.readStatusInt(mContext);
                    // 非正式用户弹出登录框
                    if (status != 0) {
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = (JSReturnParam.success(paramObj.getCallbackId(), paramObj));
                        AppBaseFragment.this.handler.sendMessage(msg);
                        VisitorCommunityUtil.showAddDialog(mContext, (GlobalApplication) mContext.getApplicationContext());
                    } else {
                        // "1","2"等于 公开或者私有 加群
                        String type = "2";
                        // joinType 26 sends type "1"; anything else, including null, sends "2".
                        final Integer joinType = paramObj.getJoinType();
                        if (joinType != null && joinType == 26) {
                            type = "1";
                        }
                        ServiceFactory.getGroupService(mContext).joinGroup(DJCacheUtil.readCommunityID(),
                                paramObj.getGroupID(), type, new DefaultDataCallbackHandler<Void, Void, Void>() {
                                    // After joining, the cached group list for this company is
                                    // rewritten with the new user status for the joined group:
                                    // joinType 25 sets 1009 and 26 sets 1008, and the same pair
                                    // goes into the reply. If the group is not in the cache, the
                                    // request's own joinType fills the reply. Example: joinType 26
                                    // with the group absent from the cache replies {groupID,
                                    // groupType, joinType:26, userStatus:1008}.
                                    @Override
                                    public void onSuccess(Void result) {
                                        Message msg = new Message();
                                        String groupID = paramObj.getGroupID();
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("groupID", groupID);
                                        map.put("groupType", paramObj.getGroupType());
                                        PortalAllGroupProvider portalAllGroupProvider = ProviderFactory.getPortalAllGroupProvider(mContext);
                                        MGroup mDBGroup = new MGroup();
                                        mDBGroup.setcID(DJCacheUtil.readCommunityID());
                                        List<MGroup> mGroupList = portalAllGroupProvider.list(mDBGroup);

                                        List<String> gIds = new ArrayList<>();
                                        if(mGroupList!=null){
                                            List<MGroup> mNewList=new ArrayList<>();
                                            for (MGroup mGroup : mGroupList) {
                                                Integer groupJoinType = mGroup.getJoinType();
                                                String gID = mGroup.getgID();
                                                // gIds collects every cached id, matched or not, so
                                                // the check after the loop knows whether the joined
                                                // group was present.
                                                if(StringUtil.isNotEmpty(gID)&&gID.equals(groupID)&&groupJoinType!=null){
                                                    if (groupJoinType == 25) {
                                                        mGroup.setUserStatus(1009);
                                                        map.put("joinType", 25);
                                                        map.put("userStatus", 1009);
                                                    } else if (groupJoinType == 26) {
                                                        mGroup.setUserStatus(1008);
                                                        map.put("joinType", 26);
                                                        map.put("userStatus", 1008);
                                                    }
                                                }
                                                gIds.add(gID);
                                                mNewList.add(mGroup);
                                            }
                                            // saveGroup writes back every cached group, changed or
                                            // not, for the company set on mDBGroup.
                                            portalAllGroupProvider.saveGroup(mDBGroup,mNewList);
                                        }

                                        if(!gIds.contains(groupID)&&joinType!=null){
                                            if (joinType == 25) {
                                                map.put("joinType", 25);
                                                map.put("userStatus", 1009);
                                            } else if (joinType == 26) {
                                                map.put("joinType", 26);
                                                map.put("userStatus", 1008);
                                            }
                                        }

                                        msg.what = 9;
                                        msg.obj = (JSReturnParam.success(paramObj.getCallbackId(), map));
                                        AppBaseFragment.this.handler.sendMessage(msg);
                                        super.onSuccess(result);
                                    }

                                    @Override
                                    public void onError(AppException e) {
                                        Message msg = new Message();
                                        msg.what = 9;
                                        msg.obj = (JSReturnParam.fail(paramObj.getCallbackId(), paramObj));
                                        AppBaseFragment.this.handler.sendMessage(msg);
                                        super.onError(e);
                                    }
                                });
                        super.requestJoinGroupIn(paramObj);
                    }
                }
            }

            // The visitor check runs on the bridge thread; only the activity start is posted to
            // the UI thread.
            @Override
            public void showGroupSearchIn() { // 群组搜索
                if (VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
                    return;
                }
                AppBaseFragment.this.handler.post(new Runnable() {

                    public void run() {
                        IntentUtil.openIntent(mContext, GroupSearchActivity.class);
                    }
                });
            }

            // Here the visitor check itself runs inside the posted task.
            @Override
            public void showGroupListIn() {
                AppBaseFragment.this.handler.post(new Runnable() {

                    public void run() {
                        if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
                            IntentUtil.openIntent(mContext, "sm.menu.group");
                        }
                    }
                });

            }

            // Opens feed detail. The feed comes from webFeedList when the page loaded it through
            // requestFeedIn; otherwise the feed service is called directly on the bridge thread.
            // readFeed marks it read. Any exception is printed and the screen still opens, with
            // feedID and possibly a null feed.
            @Override
            public void showFeedDetailIn(JSFeedParam feedParam) {
                if (feedParam != null) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("feedID", feedParam.getFeedID());
                    intent.putExtra("presetMenu", mPresetMenu);
                    MFeed feed = null;
                    try {
                        for (MFeed tempFeed : webFeedList) {
                            if (tempFeed == null) {
                                continue;
                            }
                            if (feedParam.getFeedID().equals(tempFeed.getFeedID())) {
                                feed = tempFeed;
                                break;
                            }
                        }
                        if (feed == null) {
                            feed = ServiceFactory.getFeedService(mContext).find(feedParam.getFeedID(),
                                    DJCacheUtil.readCommunityID());
                        }
                        BaseFeedOnClickListener.readFeed(feed, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("mFeed", feed);
                    mContext.startActivity(intent);
                }
            }

            // Loads a tag's feeds for the page. Like requestPortalFeedIn, it first resolves the
            // PresetMenu, stores it in mPresetMenu and switches to the sub-main-page company when
            // one is set. Feeds pass through getReplaceContent, are cached in webFeedList, and
            // replaceAllstr then flattens newlines for the reply.
            @Override
            public void requestFeedIn(final JSTabFeedParam paramObj) {
                if (paramObj == null) {
                    return;
                }
                ServiceFactory.getTopicService(mContext).loadPresetMenuByID(AppBaseFragment.this.mCommunityID, paramObj.getTagID(),
                        new DefaultDataCallbackHandler<Void, Void, PresetMenu>() {

                            @Override
                            public void onSuccess(PresetMenu presetMenu) {
                                if (presetMenu == null) {
                                    Message msg = new Message();
                                    msg.what = 9;
                                    msg.obj = (JSReturnParam.fail(paramObj.getCallbackId(), paramObj));
                                    AppBaseFragment.this.handler.sendMessage(msg);
                                } else {
                                    mPresetMenu = presetMenu;
                                    String communityID = DJCacheUtil.readCommunityID();
                                    String subMainPageCompanyID = presetMenu.getSubMainPageCompanyID();
                                    if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                                        communityID = subMainPageCompanyID;
                                    }
                                    if (paramObj.isCache()) {
                                        portalService.loadFeedInCache(communityID, paramObj.getTagID(),
                                                paramObj.getTagName(), paramObj.getCount(),
                                                new DefaultDataCallbackHandler<Void, Void, List<MFeed>>() {

                                                    @Override
                                                    public void onSuccess(List<MFeed> result) {
                                                        List<MFeed> newList = getReplaceContent(result);
                                                        // Integer.valueOf(1).equals keeps a null page from
                                                        // throwing; only page 1 starts a fresh cache.
                                                        if (Integer.valueOf(1).equals(paramObj.getPage())) {
                                                            webFeedList.clear();
                                                        }
                                                        if (newList != null)
                                                            webFeedList.addAll(newList);
                                                        // replaceAllstr edits the same MFeed objects just
                                                        // added to webFeedList, so the cached feeds also
                                                        // lose their newlines.
                                                        List<MFeed> replacedList = replaceAllstr(newList);
                                                        Message msg = new Message();
                                                        msg.what = 9;
                                                        paramObj.setData(replacedList);
                                                        msg.obj = (JSReturnParam.success(paramObj.getCallbackId(),
                                                                paramObj));
                                                        AppBaseFragment.this.handler.sendMessage(msg);
                                                        super.onSuccess(result);
                                                    }

                                                    @Override
                                                    public void onError(AppException e) {
                                                        Message msg = new Message();
                                                        msg.what = 9;
                                                        msg.obj = (JSReturnParam.fail(paramObj.getCallbackId(),
                                                                paramObj));
                                                        AppBaseFragment.this.handler.sendMessage(msg);
                                                        super.onError(e);
                                                    }
                                                });
                                    } else {
                                        portalService.loadFeed(communityID, paramObj.getTagID(), paramObj.getTagName(),
                                                paramObj.getPage(), paramObj.getCount(), paramObj.getMaxTime(),
                                                new DefaultDataCallbackHandler<Void, Void, List<MFeed>>() {

                                                    @Override
                                                    public void onSuccess(List<MFeed> result) {
                                                        // Network loads broadcast topic_unread on both
                                                        // success and error, so the badges are refreshed
                                                        // through MessageReceiver either way.
                                                        Intent msgIntent = new Intent();
                                                        msgIntent.setAction("topic");
                                                        msgIntent.putExtra("type", "topic_unread");
                                                        mContext.sendBroadcast(msgIntent);

                                                        List<MFeed> newList = getReplaceContent(result);
                                                        if (Integer.valueOf(1).equals(paramObj.getPage())) {
                                                            webFeedList.clear();
                                                        }
                                                        if (newList != null)
                                                            webFeedList.addAll(newList);
                                                        List<MFeed> replacedList = replaceAllstr(newList);
                                                        Logger.E("success", "requestFeedIn");
                                                        Message msg = new Message();
                                                        msg.what = 9;
                                                        paramObj.setData(replacedList);
                                                        msg.obj = (JSReturnParam.success(paramObj.getCallbackId(),
                                                                paramObj));
                                                        AppBaseFragment.this.handler.sendMessage(msg);
                                                        super.onSuccess(result);
                                                    }

                                                    @Override
                                                    public void onError(AppException e) {
                                                        Intent msgIntent = new Intent();
                                                        msgIntent.setAction("topic");
                                                        msgIntent.putExtra("type", "topic_unread");
                                                        mContext.sendBroadcast(msgIntent);

                                                        Message msg = new Message();
                                                        msg.what = 9;
                                                        msg.obj = (JSReturnParam.fail(paramObj.getCallbackId(),
                                                                paramObj));
                                                        AppBaseFragment.this.handler.sendMessage(msg);
                                                        super.onError(e);
                                                    }
                                                });
                                    }
                                    super.onSuccess(presetMenu);
                                }
                            }
                        });
            }

            // Applies the same access rules as createFeedIn but without a menu lookup. The
            // sub-main-page company comes from mPresetMenu as stored by the last feed load, and
            // authorized or member users go to goComment with that company. This method is not
            // posted to the handler.
            @Override
            public void addCommentIn(final JSAddCommentParam paramObj) {
                String communityID = DJCacheUtil.readCommunityID();
                // 获取到tagID只需要判断访客即可,此处需要处理订阅号相关(子主页)
                final String subMainPageCompanyID = mPresetMenu != null ? mPresetMenu.getSubMainPageCompanyID() : null;
                if (StringUtil.isNotEmpty(subMainPageCompanyID)) {
                    communityID = subMainPageCompanyID;
                }
                /* 验证成功后还要处理子主页权限问题 */
                String pcStatus = DJCacheUtil.read("sub_main_status");
                if (DJCacheUtil.readToken() == null) {
                    VisitorCommunityUtil.isVisitorNeedLogin(AppBaseFragment.this.getActivity());
                } else if (!StringUtil.isEmpty(subMainPageCompanyID)) {
                    if ("0".equals(pcStatus)) { // 已授权
                        goComment(paramObj, communityID);
                    } else if ("1".equals(pcStatus)) { // 未关注
                        VisitorCommunityUtil.showAddDialogBySubID(mContext,
                                (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                    } else if ("2".equals(pcStatus)) { // 待审核
                        final BaseActivity activity = (BaseActivity) AppBaseFragment.this.getActivity();
                        activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit), mContext
                                        .getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dialog.dismiss();
                                        // 退出
                                        NormalUtils.doLogout(mContext,
                                                (GlobalApplication) mContext.getApplicationContext(), false);
                                    }

                                },
                                mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else if ("3".equals(pcStatus)) { // 审核未通过
                        // As in createFeedIn, a refused status is reset to "1" so the next tap
                        // offers to join again.
                        DJCacheUtil.keep("sub_main_status", "1");
                        String read = DJCacheUtil.read("sub_main_refuse");
                        DialogUtil.showAlert(mContext, ResourceUtils.getString(R.string.join_refused),
                                mContext.getString(R.string.refused_reason) + read,
                                mContext.getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int i) {
                                        // 退出
                                        NormalUtils.doLogout(mContext, AppBaseFragment.this.mApplication, false);
                                        dialogInterface.dismiss();
                                    }
                                }, mContext.getResources().getString(R.string.btn_join_apply_again),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int i) {
                                        dialogInterface.dismiss();
                                        // 重新申请加入
                                        VisitorCommunityUtil.showAddDialogBySubID(mContext,
                                                (GlobalApplication) mContext.getApplicationContext(), subMainPageCompanyID);
                                    }
                                }, false);
                    }
                } else if (!VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
                    goComment(paramObj, communityID);
                }
            }

            // Only the "flush" message is handled here: type 98 turns pull-to-refresh off and 99
            // turns it on. Every prompt still reaches super, and msg must be non-null.
            @Override
            public void showPromptIn(PromptParam paramObj) {
                if (paramObj.getMsg().equals("flush")) {
                    if (paramObj.getType() == 98) {
                        AppBaseFragment.this.appView.setCanPull(false);
                    } else if (paramObj.getType() == 99) {
                        AppBaseFragment.this.appView.setCanPull(true);
                    }
                }
                super.showPromptIn(paramObj);
            }

            @Override
            public void sportRefresh(String param) {

            }

            @Override
            public void setNavigationTitle(String param) {

            }

            /**
             * 得到自定义首页样式
             *
             * @param param
             */
            @Override
            public void getCustomMainPageIn(String param) {
                // Downloads a custom main page file for the page. A small progress overlay is
                // shown on the UI thread first. This method hides the overlay only on error; on
                // success it stays until the page calls customMainPageFinishedIn.
                Map paraMap = JSONUtil.parseJSON(param, Map.class);
                if (paraMap != null) {
                    final String communityID = (String) paraMap.get("communityID");
                    // The parsed map is cast directly, so loadCache must be a JSON boolean and the
                    // ids must be strings.
                    boolean loadCache = (Boolean) paraMap.get("loadCache");
                    final String mobileMainPageID = (String) paraMap.get("mobileMainPageID");
                    final String callbackId = (String) paraMap.get("callbackId");
                    AppBaseFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mContext.isFinishing()) {
                                ProgressLoading.progressSmallBgShow(mContext, null, false);
                            }
                        }
                    });
                    ServiceFactory.getPortalService(mContext).loadHomePage(communityID, false, mobileMainPageID,
                            new DataCallbackHandler<Void, Integer, Response<String>>() {
                                @Override
                                public void onSuccess(Response<String> result) {
                                    // A non-blank path replies {filePath} with its absolute form.
                                    // A blank path sends nothing, and the overlay then stays until
                                    // customMainPageFinishedIn.
                                    if (result != null && StringUtil.isNotBlank(result.getData())) {
                                        try {
                                            File file = new File(result.getData());
                                            Map resultMap = new HashMap();
                                            resultMap.put("filePath", file.getAbsolutePath());
                                            Message message = new Message();
                                            message.what = 9;
                                            message.obj = (JSReturnParam.success(callbackId, resultMap));
                                            AppBaseFragment.this.handler.sendMessage(message);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    super.onSuccess(result);
                                }

                                @Override
                                public void onError(AppException e) {
                                    super.onError(e);
                                    AppBaseFragment.this.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!mContext.isFinishing()) {
                                                ProgressLoading.progresssSmallBgHide();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onHandleFinal() {
                                    super.onHandleFinal();
                                }
                            });
                }
            }

            // Gives the page the current login. With a token it replies at once with personID,
            // companyID, accessToken and openID and returns before super. Without one it opens
            // LoginActivity from BaseActivity.activity with request code 16641 and calls super
            // right away.
            @Override
            public void needLoginIn(final JSNeedLoginParam loginParam) {
                if (loginParam != null) {
                    jsCallbackId = loginParam.getCallbackId();

                    if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                        Map<String, String> map = new HashMap<>();
                        map.put("personID", DJCacheUtil.readPersonID());
                        map.put("companyID", DJCacheUtil.readCommunityID());
                        map.put("accessToken", DJCacheUtil.readToken());
                        map.put("openID", CacheUserData.getInstance().readAccessToken().getOpenID());
                        Message msg = AppBaseFragment.this.handler.obtainMessage(9);
                        msg.obj = JSReturnParam.success(jsCallbackId, map);
                        AppBaseFragment.this.handler.sendMessage(msg);
                        return;
                    }
                    Intent intent = new Intent(BaseActivity.activity, LoginActivity.class);
                    intent.putExtra("communityID", DJCacheUtil.readCommunityID());
                    intent.putExtra("communityName", DJCacheUtil.read("communityName"));
                    intent.putExtra("visited", true);
                    // Result 16642 replies with the same four fields, read from the cache again so
                    // they carry what login just stored. Any other result replies fail with no
                    // data.
                    OnActivityForResultUtils.startActivityForResult(BaseActivity.activity, 16641, intent, new SimpleOnActivityForResultCallback() {
                        @Override
                        public void success(Integer resultCode, Intent data) {
                            if (resultCode == 16642) {
                                Map<String, String> map = new HashMap<>();
                                map.put("personID", DJCacheUtil.readPersonID());
                                map.put("companyID", DJCacheUtil.readCommunityID());
                                map.put("accessToken", DJCacheUtil.readToken());
                                map.put("openID", CacheUserData.getInstance().readAccessToken().getOpenID());
                                Message msg = AppBaseFragment.this.handler.obtainMessage(9);
                                msg.obj = JSReturnParam.success(jsCallbackId, map);
                                AppBaseFragment.this.handler.sendMessage(msg);
                            } else {
                                Message msg = AppBaseFragment.this.handler.obtainMessage(9);
                                msg.obj = JSReturnParam.fail(jsCallbackId, null);
                                AppBaseFragment.this.handler.sendMessage(msg);
                            }
                        }
                    });
                }
                super.needLoginIn(loginParam);
            }

            /**
             * 加载结束回调
             *
             * @param param
             */
            @Override
            public void customMainPageFinishedIn(String param) {
                // Called by the page once the custom main page has rendered. It refreshes the
                // unread badges, hides the overlay shown by getCustomMainPageIn, and answers
                // "success" when a callbackId is given.
                loadHomeUnRead();
                AppBaseFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mContext.isFinishing()) {
                            ProgressLoading.progresssSmallBgHide();
                        }
                    }
                });
                if (StringUtil.isNotEmpty(param)) {
                    Map paraMap = JSONUtil.parseJSON(param, Map.class);
                    if (paraMap != null && paraMap.containsKey("callbackId")) {
                        String callbackId = (String) paraMap.get("callbackId");
                        Message message = new Message();
                        message.what = 9;
                        message.obj = (JSReturnParam.success(callbackId, "success"));
                        AppBaseFragment.this.handler.sendMessage(message);
                    }
                }
            }

            // Requests page 1, with one item, of the tag's timeline in mCommunityID and answers
            // "success" once it returns; errors send no reply.
            @Override
            public void updateUnReadDataByTagIDIn(String param) {
                if (!StringUtil.isEmpty(param)) {
                    Map<String, Object> map = JSONUtil.parseJSON(param, Map.class);
                    if (map != null && map.containsKey("tagID")) {
                        final String callbackId = (String) map.get("callbackId");
                        String tagID = (String) map.get("tagID");
                        ServiceFactory.getFeedService(mContext).findTimelineFeed(AppBaseFragment.this.mCommunityID, 1, 1, null, null, null, null, tagID, null, new DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>>() {
                            @Override
                            public void onSuccess(MPageObject<MFeed> mPageObject) {
                                super.onSuccess(mPageObject);
                                Message message = new Message();
                                message.what = 9;
                                message.obj = (JSReturnParam.success(callbackId, "success"));
                                AppBaseFragment.this.handler.sendMessage(message);
                            }
                        });
                    }
                }
            }

            /**
             * 此方法触发上传图片
             *
             * @param param
             */
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void updateUserHeadPortraitIn(String param) {
                // Picks an image and uploads it as the user's avatar; only a non-empty param
                // starts the picker. isAllowEdit "1" (the default) crops to at least 204 by 204,
                // because width and height from the page are used only when above 204. Example:
                // width 150 gives 204 and width 600 gives 600. Any other isAllowEdit passes no
                // option, so no crop size is set.
                String callbackId = null;
                Double type = 0.0; // 0-头像，1-背景图
                String isAllowEdit = "1"; // 0=不额外处理，1=给予裁剪数值/发送裁剪数值/进入cdn的
                Double width = 204.0;
                Double height = 204.0;
                if (!StringUtil.isEmpty(param)) {
                    Map<String, Object> map = JSONUtil.parseJSON(param, Map.class);
                    // Numeric values are cast to Double, so the page must send type, width and
                    // height as JSON numbers.
                    if (map != null && map.containsKey("type")) {
                        type = (Double) map.get("type");
                    }
                    if (map != null && map.containsKey("isAllowEdit")) {
                        isAllowEdit = (String) map.get("isAllowEdit");
                    }
                    if (map != null && map.containsKey("callbackId")) {
                        callbackId = (String) map.get("callbackId");
                    }
                    final String finalCallbackId = callbackId;
                    if (imagePickerUtils != null) {
                        imagePickerUtils = null;
                    }
                    // Routing through this fragment's startActivityForResult makes the picker's
                    // result arrive in onActivityResult, which forwards it to imagePickerUtils.
                    imagePickerUtils = new ImagePickerUtils(mContext, new StartActivityForResultDelegate() {
                        @Override
                        public void startActivityForResult(Intent intent, int requestCode) {
                            AppBaseFragment.this.startActivityForResult(intent, requestCode);
                        }
                    }, new ImagePickerUtils.OnCapturePrepare() {
                        @Override
                        public void onCapture(String imagePath) {
                            File file = new File(imagePath);
                            // The captured file must exist and be readable before uploadFile
                            // compresses and uploads it.
                            if (file != null && file.exists() && file.canRead()) {
                                uploadFile(finalCallbackId, imagePath);

                            } else {
                                DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.text_choose_file_failed));
                            }
                        }

                        @Override
                        public void onCapture(List<String> fileList) {

                        }
                    });
                    ImagePickerOption option = null;
                    if ("1".equals(isAllowEdit)) {
                        if (map != null && map.containsKey("width")) {
                            Double tempWidth = (Double) map.get("width");
                            if (tempWidth > 204) {
                                width = tempWidth;
                            }
                        }
                        if (map != null && map.containsKey("height")) {
                            Double tempHeight = (Double) map.get("height");
                            if (tempHeight > 204) {
                                height = tempHeight;
                            }
                        }

                        option = new ImagePickerOption(0, 0, width.intValue(), height.intValue());
                    }
                    imagePickerUtils.open(option);
                }
            }

            // A disable value of "1", in any letter case, turns bottom navigation off; any other
            // value turns it back on.
            @Override
            public void setBottomEnableIn(@NonNull JSBottomEnableParam jsBottomEnableParam) {
                disableBottomNav("1".equalsIgnoreCase(jsBottomEnableParam.getDisable()));
            }

        }, "dj");
    }

    /**
     * Stores the flag on every call, but pushes it to MainActivity only when this fragment is the
     * current tab's fragment. A page in a background tab therefore cannot lock navigation, and the
     * stored flag is still reported by needDisableBottomNav.
     */
    private void disableBottomNav(boolean disable) {
        needDisableBottomNav = disable;
        if (mActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) mActivity;
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.getTabHost().getCurrentTabTag());
            if (fragment == this) {
                activity.disableBottomNav(disable);
            }
        }
    }

    /**
     * 去掉feed内容中的\n
     *
     * @param result
     * @return
     */
    private List<MFeed> replaceAllstr(List<MFeed> result) {
        // Edits the feeds in place and returns the same list, null included. Newlines in content,
        // the rich-text title and web titles become spaces. Summaries also have the U+001F control
        // character replaced; both replaceAll calls match it, the second through the regex escape.
        // Example: content "a\nb" becomes "a b".
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                String content = result.get(i).getContent();
                if (StringUtil.isNotEmpty(content) && content.contains("\n")) {
                    content = content.replaceAll("\n", " ");
                }
                result.get(i).setContent(content);
                MFeedRichText text = result.get(i).getText();
                if (text != null) {
                    String summary = text.getSummary();
                    if (StringUtil.isNotEmpty(summary)) {
                        summary = summary.replaceAll("\n", " ").replaceAll("\u001F", " ").replaceAll("\\u001F", " ");
                    }
                    text.setSummary(summary);
                    String title = text.getTitle();
                    if (StringUtil.isNotEmpty(title) && title.contains("\n")) {
                        title = title.replaceAll("\n", " ");
                    }
                    text.setTitle(title);
                }
                List<MFeedWeb> webs = result.get(i).getWebs();
                if (webs != null && webs.size() > 0) {
                    for (int j = 0; j < webs.size(); j++) {
                        String title = webs.get(j).getTitle();
                        if (StringUtil.isNotEmpty(title) && title.contains("\n")) {
                            title = title.replaceAll("\n", " ");
                        }
                        webs.get(j).setTitle(title);
                        String summary = webs.get(j).getSummary();
                        if (StringUtil.isNotEmpty(summary)) {
                            summary = summary.replaceAll("\n", " ").replaceAll("\u001F", " ").replaceAll("\\u001F", " ");
                        }
                        webs.get(j).setSummary(summary);
                    }
                }
            }
        }
        return result;
    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    private void hiddenZoomControls(WebSettings webSettings) {
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * 获取要传给web页面的数据（替换特殊字符）
     *
     * @param result
     */
    private List<MFeed> getReplaceContent(List<MFeed> result) {

        // Cleans feed text before it reaches the page through loadUrl. The returned list is new
        // but holds the same MFeed objects, edited in place; a null or empty input gives an empty
        // list.
        List<MFeed> newList = new ArrayList<MFeed>();
        if (result != null && result.size() > 0) {
            for (MFeed feed : result) {
                String content = feed.getContent();
                if (StringUtil.isNotEmpty(content)) {
                    // A pair of backslashes is removed entirely, because the pattern is the regex
                    // for two literal backslashes. Example: "a", two backslashes, then "b" becomes
                    // "ab".
                    if (content.indexOf("\\\\") != -1) {
                        try {
                            content = content.replaceAll("\\\\\\\\", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Newline, carriage return, tab, backspace and NUL each become a space.
                    content = content.replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ")
                            .replaceAll("\b", " ").replaceAll("\0", " ");
                    feed.setContent(content);
                }
                if (feed.getText() != null) {
                    MFeedRichText mFeedRichText = feed.getText();
                    if (StringUtil.isNotEmpty(mFeedRichText.getTitle())) {
                        String title = mFeedRichText.getTitle();
                        if (title.indexOf("\\\\") != -1) {
                            try {
                                title = title.replaceAll("\\\\\\\\", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        title = title.replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ")
                                .replaceAll("\b", " ").replaceAll("\0", " ");
                        mFeedRichText.setTitle(title);
                    }
                    if (StringUtil.isNotEmpty(mFeedRichText.getSummary())) {
                        String summary = mFeedRichText.getSummary();
                        if (summary.indexOf("\\\\") != -1) {
                            try {
                                summary = summary.replaceAll("\\\\\\\\", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Summaries also escape double quotes: each " becomes \" and then U+001F
                        // becomes a space. Example: say "hi" becomes say \"hi\". Titles and
                        // content are not escaped this way.
                        summary = summary.replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ")
                                .replaceAll("\b", " ").replaceAll("\0", " ").replaceAll("\"", "\\\\\"")
                                .replaceAll("\u001F", " ").replaceAll("\\u001F", " ");
                        mFeedRichText.setSummary(summary);
                    }
                    feed.setText(mFeedRichText);
                }

                if (feed.getRead() != null) {
                    List<MActionPerson> personList = feed.getRead().getPersonList();
                    for (int i = 0; i < personList.size(); i++) {
                        MActionPerson person = personList.get(i);
                        String personName = person.getPersonName();
                        // Straight double quotes in reader names become the curly “ mark; both
                        // replaceAll patterns match the plain quote. Example: Tom "T" becomes Tom
                        // “T“. When a read object is present, its person list and every name in it
                        // must be non-null.
                        if (personName.contains("\"") || personName.contains("\\\"")) {
                            personName = personName.replaceAll("\"", "“").replaceAll("\\\"", "“");
                        }
                        person.setPersonName(personName);
                    }
                }
                newList.add(feed);
            }
        }
        return newList;
    }

    /**
     * Reports the last value set by disableBottomNav or by the restart observer in
     * onActivityCreated.
     */
    @Override
    public boolean needDisableBottomNav() {
        return needDisableBottomNav;
    }

    /**
     * 是否正在更新首页角标
     */
    private boolean isUpdating = false;

    /**
     * Fetches the home unread counts for mCommunityID and uses the one result twice. It updates
     * the bottom-tab badges in a background task, and it sends the whole result plus personID to
     * the page through javascript:web.writeNew.
     */
    private void loadHomeUnRead() {
        ServiceFactory.getPortalService(mContext).loadHomeUnread(mCommunityID,
                new DefaultDataCallbackHandler<Void, Void, MHomeUnReadObject>(errorHandler) {

                    @Override
                    public void onSuccess(MHomeUnReadObject result) {
                        if (result != null) {
                            final List<MHomeUnReadParam> homeUnReadParamList = result.getTopicPreset();
                            List<MPresetMenuMini> mPresetMenuMinis = ConfigManager.readBottoms(AppBaseFragment.this.mContext);
                            // isUpdating is set inside doInBackground and cleared in
                            // onPostExecute. A response that arrives while a task is running skips
                            // the badge update, but the page update below still happens.
                            if (mPresetMenuMinis != null && !isUpdating) {
                                final List<MPresetMenuMini> finalMPresetMenuMinis = mPresetMenuMinis;
                                AsyncTask<Void, Void, List<PresetMenu>> task = new AsyncTask<Void, Void, List<PresetMenu>>() {
                                    @Override
                                    protected void onPostExecute(List<PresetMenu> presetMenus) {
                                        for (PresetMenu p : presetMenus) {
                                            Integer unReadNumSum = p.getUnReadNum();
                                            if (mActivity != null && mActivity instanceof MainActivity) {
                                                String countStr = null;
                                                // Badge text: null or 0 clears the badge, 1 to 99
                                                // show the number, and 100 or more show "99+".
                                                // Example: 7 gives "7" and 150 gives "99+".
                                                if (unReadNumSum != null && unReadNumSum > 0) {
                                                    if (unReadNumSum < 100) {
                                                        countStr = unReadNumSum + "";
                                                    } else {
                                                        countStr = "99+";
                                                    }
                                                }
                                                ((MainActivity) mActivity).setCustomMainPageCount(p.getmID(), countStr);
                                            }
                                        }
                                        isUpdating = false;
                                    }

                                    @Override
                                    protected List<PresetMenu> doInBackground(Void... params) {
                                        // Starts from the configured bottom menus. Every non-null
                                        // count is written to the topic database and copied onto
                                        // the menu with the same tagID; menus without a count keep
                                        // their converted value.
                                        isUpdating = true;
                                        List<PresetMenu> presetMenus = ObjUtil.convertPresetMenuMiniToLocal(finalMPresetMenuMinis);
                                        if (homeUnReadParamList != null && !homeUnReadParamList.isEmpty()) {
                                            for (MHomeUnReadParam homeUnReadParam : homeUnReadParamList) {
                                                Integer unReadNumSum = homeUnReadParam.getCount();
                                                if (unReadNumSum != null) {
                                                    String menuID = homeUnReadParam.getTagID();
                                                    if (topicReceiveProviderDB == null) {
                                                        topicReceiveProviderDB = ProviderFactory.getTopicReceiveProviderDB(AppBaseFragment.this.mContext);
                                                    }
                                                    try {
                                                        topicReceiveProviderDB.updateUnreadCount(mCommunityID, menuID,
                                                                unReadNumSum, "");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    for (PresetMenu p : presetMenus) {
                                                        if (StringUtil.isNotEmpty(menuID) && menuID.equals(p.getmID())) {
                                                            p.setUnReadNum(unReadNumSum);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        return presetMenus;
                                    }
                                };
                                task.execute();
                            }

                            // The result is round-tripped through JSON into a map so that personID
                            // can be added before it is written into the javascript: URL.
                            String unReadMapStr = JSONUtil.toJSON(result);
                            Map<String, Object> unReadMap = JSONUtil.parseJSON(unReadMapStr, Map.class);
                            if (unReadMap == null) {
                                unReadMap = new HashMap<>();
                            }
                            unReadMap.put("personID", DJCacheUtil.readPersonID());
                            unReadMapStr = JSONUtil.toJSON(unReadMap);
                            if (unReadMapStr != null) {
                                // The JSON sits between single quotes as the argument of the
                                // page's web.writeNew function.
                                appView.loadUrl("javascript:web.writeNew('" + unReadMapStr + "')");
                            }
                        }
                        super.onSuccess(result);
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        supportPortalVideoFullScreen();
    }

    /**
     * 微门户恢复时，若视频处于全屏则重新设置全屏Flag
     */
    private void supportPortalVideoFullScreen() {
        // Checked only under MainActivity, whose decor view must contain videoFullScreenContainer.
        // When that container is visible, a video is in fullscreen, and the immersive flags from
        // onShowCustomView are set again.
        if (mActivity instanceof MainActivity) {
            View decor = mActivity.getWindow().getDecorView();
            LinearLayout videoFullScreenContainer = (LinearLayout) decor.findViewById(R.id.videoFullScreenContainer);
            if (videoFullScreenContainer.getVisibility() == View.VISIBLE) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Unregisters pending comment receivers and the message receiver before the base class tears
     * down, so none of them fires into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        clearBroadcastReceivers();
        if (messageReceiver != null) {
            mContext.unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Each comment receiver removes itself once it fires, so only those still waiting remain here.
     * The list is nulled and recreated on next use.
     */
    private void clearBroadcastReceivers() {
        if (broadcastReceivers != null && broadcastReceivers.size() > 0) {
            for (BroadcastReceiver receiver : broadcastReceivers) {
                mContext.unregisterReceiver(receiver);
            }
            broadcastReceivers.clear();
            broadcastReceivers = null;
        }
    }

    private List<BroadcastReceiver> getBroadcastReceivers() {
        if (broadcastReceivers == null) {
            broadcastReceivers = new ArrayList<BroadcastReceiver>();
        }
        return broadcastReceivers;
    }

    /**
     * Accepts preset-menu commands and any action command except password login. Every other
     * command type, and the password login action, returns false.
     */
    @Override
    public boolean processScanResult(MCommand mCommand) {
        if (MCommand.COMMAND_TYPE_PRESETMENU.equals(mCommand.getCommandType())) {
            return true;
        } else if (MCommand.COMMAND_TYPE_ACTION.equals(mCommand.getCommandType())) {
            MAction action = mCommand.getAction();
            if (!action.getCode().equals("action.uc.login.by.password")) {
                return true;
            }
        }
        return false;
    }

    public void goComment(final JSAddCommentParam paramObj, String communityID) {
        // Opens the comment screen for a page feed. The feed is looked up in webFeedList first and
        // then through the feed service under the current cached company; if neither has it,
        // nothing happens. With a commentID, the comment is fetched from communityID, and a reply
        // screen (CATEGORY 1) opens only if it exists. Without one, a new-comment screen (CATEGORY
        // 0) opens, and a one-shot receiver waits to notify the page.
        if (paramObj == null || !StringUtil.isNotEmpty(paramObj.getFeedID())) {
            return;
        }
        MFeed feed = null;
        // Null entries are skipped, and the first feed with a matching feedID wins.
        for (MFeed tempFeed : webFeedList) {
            if (tempFeed == null) {
                continue;
            }
            if (paramObj.getFeedID().equals(tempFeed.getFeedID())) {
                feed = tempFeed;
                break;
            }
        }
        if (feed == null) {
            feed = ServiceFactory.getFeedService(mContext).find(paramObj.getFeedID(), DJCacheUtil.readCommunityID());
        }
        if (feed != null) {
            final MFeed myFeed = feed;
            if (StringUtil.isNotEmpty(paramObj.getCommentID())) {
                ServiceFactory.getCommentService(mContext).getComment(communityID, paramObj.getFeedID(),
                        paramObj.getCommentID(), new DefaultDataCallbackHandler<Void, Void, MComment>(errorHandler) {

                            @Override
                            public void onSuccess(MComment comment) {

                                if (comment != null) {
                                    // 重新刷新评论列表
                                    Intent commentIntent = new Intent(mContext, CommentActivity.class);
                                    commentIntent.putExtra("CATEGORY", 1);
                                    commentIntent.putExtra("mFeed", myFeed);
                                    commentIntent.putExtra("presetMenu", mPresetMenu);
                                    commentIntent.putExtra("comment", comment);
                                    mContext.startActivity(commentIntent);
                                }
                                super.onSuccess(comment);
                            }
                        });

            } else { // 发表评论成功后通知web页面
                // Listens for "comment" broadcasts. Only type message_send_success replies to the
                // page, but any "comment" broadcast removes and unregisters the receiver, so each
                // call sends at most one reply.
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String type = intent.getStringExtra("type");
                        if ("message_send_success".equals(type)) {
                            Message msg = new Message();
                            msg.what = 9; // 通知web页面
                            msg.obj = (JSReturnParam.success(paramObj.getCallbackId(), paramObj));
                            AppBaseFragment.this.handler.sendMessage(msg);
                        }
                        getBroadcastReceivers().remove(this);
                        mContext.unregisterReceiver(this);
                    }
                };
                // Kept in the list so onDestroy can unregister it if no broadcast ever arrives.
                getBroadcastReceivers().add(broadcastReceiver);
                mContext.registerReceiver(broadcastReceiver, new IntentFilter("comment"));

                Intent commentIntent = new Intent(mContext, CommentActivity.class);
                commentIntent.putExtra("CATEGORY", 0);
                commentIntent.putExtra("presetMenu", mPresetMenu);
                commentIntent.putExtra("mFeed", feed);
                mContext.startActivity(commentIntent);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment, which in normal fragment creation is the main thread. Bridge
     * callbacks from other threads reach the UI through it.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROCESS_GONE:
                    notifyProgressView.setVisibility(View.GONE);
                    break;
                // Page replies: the string form of the JSReturnParam is loaded into appView as a
                // URL, and null or empty params are dropped.
                case 9:
                    JSReturnParam param = (JSReturnParam) msg.obj;
                    if (param == null || param.isEmpty()) {
                        break;
                    }
                    String paramStr = param.toString();
                    appView.loadUrl(paramStr);
                    break;
                // Shows the error overlay and hides the progress view; showPortalErrorIn schedules
                // this message.
                case SHOW_ERROR:
                    notifyView.setVisibility(View.VISIBLE);
                    notifyProgressView.setVisibility(View.INVISIBLE);
                    notifyErrorView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pads the title content below the status bar and grows both the bar and its frame by the
     * status bar height minus 10 px. Example: a 63 px status bar adds 53 px. The heights are added
     * to rather than set, so calling this twice adds the amount twice.
     */
    @Override
    public void setTitleBarPadding() {
        BaseActivity context = (BaseActivity) mContext;
        int statusBarHeight = context.getStatusBarHeight();
        topbar_content_rl.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams topbarViewLayoutParams = topbarView.getLayoutParams();
        if (topbarViewLayoutParams != null) {
            topbarViewLayoutParams.height += statusBarHeight - 10;
        }
        ViewGroup.LayoutParams layoutParams = topbar_content_fl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height += statusBarHeight - 10;
        }
    }

    /**
     * 获取生日信息字段
     */
    private void getPersonBirthInfo() {
        // Fetches the user's party birthday info. Just after login, a non-empty tip shows in the
        // banner for 5 seconds; the login flag is then stored and the banner hides. Separately,
        // when the server marks the birthday page for display and it has not been opened yet,
        // WebActivity opens it with category 21, no navigation bar and sourceType "10". A missing
        // title or URL becomes an empty string.
        ServiceFactory.getPersonService(mContext).getPersonPartyBirthInfo(DJCacheUtil.readCommunityID(),
                DJCacheUtil.readPersonID(), new DefaultDataCallbackHandler<Void, Void, MReturnData<PersonPartyBirthInfo>>() {
                    @Override
                    public void onSuccess(MReturnData<PersonPartyBirthInfo> mReturnData) {
                        super.onSuccess(mReturnData);
                        /*************** 党员生日字段 *******************/
                        String partyAgeTipContent = "";
                        if (mReturnData != null && mReturnData.getContent() != null
                                && mReturnData.getContent().getPartyAgeTipContent() != null
                                && !StringUtil.isEmpty(mReturnData.getContent().getPartyAgeTipContent())) {
                            partyAgeTipContent = mReturnData.getContent().getPartyAgeTipContent();
                        }
                        // 首页显示
                        boolean isFromLogin = Utils.isFromLogin(); // 是否刚刚登录成功
                        if (isFromLogin && !StringUtil.isEmpty(partyAgeTipContent)) {
                            topbarBirthView.setVisibility(View.VISIBLE);
                            topbar_birth_text.setText(partyAgeTipContent);
                            // 定时5秒后自动隐藏
                            topbarBirthView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Utils.saveFromLogin(true);
                                    if (topbarBirthView.getVisibility() != View.GONE) {
                                        topbarBirthView.setVisibility(View.GONE);
                                    }
                                }
                            }, 5 * 1000);
                        } else {
                            topbarBirthView.setVisibility(View.GONE);
                        }

                        /*************** 党员生日推送 ************************/
                        // 服务端返回需要显示时打开党员生日页面
                        if (mReturnData != null && mReturnData.getContent() != null) {
                            PersonPartyBirthInfo info = mReturnData.getContent();
                            if (info != null && info.isPartyBirthShow() && !alreadyShowApartyBirth) {
                                String partyBirthTitle = "";
                                String partyBirthUri = "";
                                if (!StringUtil.isEmpty(info.getPartyBirthTitle())) {
                                    partyBirthTitle = info.getPartyBirthTitle();
                                }

                                if (!StringUtil.isEmpty(info.getPartyBirthUri())) {
                                    partyBirthUri = info.getPartyBirthUri();
                                }

                                // Set before the activity starts, so the next page load does not
                                // open the page again.
                                alreadyShowApartyBirth = true;
                                Intent itWeb = new Intent(mContext, WebActivity.class);
                                int category = 21;
                                itWeb.putExtra("category", category);
                                itWeb.putExtra("web_url", partyBirthUri);
                                itWeb.putExtra("title", partyBirthTitle);
                                itWeb.putExtra("hideNavigationBar", true);
                                itWeb.putExtra("sourceType", "10");
                                mContext.startActivity(itWeb);
                            }
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                        super.onError(e);
                    }
                });
    }

    private void uploadFile(final String callbackId, String filePath) {
        // Compresses the picked image into a new avatar file, uploads it to the CDN as one public
        // file of type 1, and then reports the CDN metadata to the server. If compression fails,
        // only a toast is shown and the page gets no reply.
        final File uploadFile = FileUtil.findUploadAvatar(FileUtil.createPictureName());
        if (ImageUtil.getSmallerImage(filePath, uploadFile)) {
            FileUploadService fileUploadService = new FileUploadService(mContext);
            final UploadFileList<FileBean> fileBeens = new UploadFileList<>();
            final FileBean fileBean = new FileBean();
            fileBean.size = uploadFile.length();
            fileBean.name = uploadFile.getName();
            fileBean.filePath = uploadFile.getPath();
            fileBean.fileType = 1;
            fileBeens.add(fileBean);
            fileBeens.isPublic = true;
            // The overlay shown here is hidden by onLocaleError, onUploadError and onNoNetwork,
            // and at the end of both server-report callbacks; each of those also deletes the
            // temporary file.
            showProgressLoading(mContext.getResources().getString(R.string.processing_uploading), false);

            // 上传图片
            fileUploadService.uploadFileToCDN(DJCacheUtil.readCommunityID(), 0, fileBeens, new IFileUploadCallback() {
                @Override
                public void onSuccess(UploadFileList<FileBean> result, boolean compressed) {
                    // Exactly one file was queued, so index 0 is that file. cdnGateway may be
                    // null, which leaves the HTTPS domain null.
                    FileBean fileBean = result.get(0);
                    MCDNGateway cdnGateway = result.getCdnUploadToken().getCdnGateway();
                    String cdnDomainHTTPS = null;
                    if (cdnGateway != null) {
                        cdnDomainHTTPS = cdnGateway.getDomainHTTPS();
                    }
                    String etag = fileBean.fileID;
                    final String fileKey = fileBean.key;
                    long fileSize = fileBean.size;
                    final String fileName = fileBean.name;

                    uploadFileParamToServer(DJCacheUtil.readCommunityID(), fileName, cdnDomainHTTPS, fileKey,
                            String.valueOf(fileSize), etag, new DefaultDataCallbackHandler<Void, Void, Map<String, String>>() {
                                @Override
                                public void onSuccess(Map<String, String> map) {
                                    super.onSuccess(map);
                                    // Success means the map holds Status "0". The chat user info
                                    // is then refreshed where those switches are on, the old
                                    // cached avatar is deleted so it reloads, and the page
                                    // receives personID.
                                    if (map != null && map.containsKey("Status") && map.get("Status").equals("0")) {
                                        try {
                                            DJToastUtil.showCrouton(mContext, mContext.getResources().getString(R.string.tips_upload_success));
                                            if (Configuration.isSupport(mContext, R.string.QiYu_switch)
                                                    && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                                                String imgUrl = UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1");
                                                SyQiYuManager.mSyQiYuManager.setRightAvatar(imgUrl);
                                                SyQiYuManager.mSyQiYuManager.initUserInfo();
                                            }
                                            if (Configuration.isSupport(mContext, R.string.im_switch)
                                                    && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                                                RongCloudEvent.getInstance().initUserInfo(mContext);
                                            }
                                            // 删除老的图片
                                            AvatarUtil.deleteUserAvatar(mContext, DJCacheUtil.readPersonID());

                                            Message msg = new Message();
                                            msg.what = 9; // 通知web页面
                                            Map map1 = new HashMap();
                                            map1.put("personID", DJCacheUtil.readPersonID());
                                            msg.obj = (JSReturnParam.success(callbackId, map1));
                                            AppBaseFragment.this.handler.sendMessage(msg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        DJToastUtil.showCrouton(mActivity, mContext.getResources().getString(R.string.tips_upload_failed2));
                                    }
                                    uploadFile.delete();
                                    hideProgressLoading();
                                }

                                @Override
                                public void onError(AppException e) {
                                    super.onError(e);
                                    DJToastUtil.showCrouton(mActivity, mContext.getResources().getString(R.string.tips_upload_failed2));
                                    uploadFile.delete();
                                    hideProgressLoading();
                                }
                            });
                }

                @Override
                public void onLocaleError(UploadFileList<FileBean> result, String msg, boolean compressed) {
                    DJToastUtil.showCrouton(mActivity, msg);
                    uploadFile.delete();
                    hideProgressLoading();
                }

                @Override
                public void onUploadError(UploadFileList<FileBean> result, Object tag, boolean compressed) {
                    DJToastUtil.showCrouton(mActivity, mContext.getResources().getString(R.string.tips_upload_failed));
                    uploadFile.delete();
                    hideProgressLoading();
                }

                @Override
                public void onNoNetwork(UploadFileList<FileBean> result, String msg, boolean compressed) {
                    DJToastUtil.showCrouton(mActivity, msg);
                    uploadFile.delete();
                    hideProgressLoading();
                }
            });
        } else {
            DJToastUtil.showCrouton(mActivity, mContext.getResources().getString(R.string.tips_upload_failed));
        }

    }

    private void uploadFileParamToServer(final String communityID, final String fileName, final String cdnDomainHTTPS,
                                         final String originalCDNAddr, final String fileSize, final String etag, DefaultDataCallbackHandler<Void, Void, Map<String, String>> defaultDataCallbackHandler) {

        // Runs the server call on a background task. A map with Status "0" means the call returned
        // without throwing; an exception leaves the map null, which uploadFile's onSuccess treats
        // as a failure if it is delivered there.
        new MAsyncTask<Void, Void, Map<String, String>>(defaultDataCallbackHandler) {
            @Override
            protected Map<String, String> doBackground(Void... params) {
                Map<String, String> map = null;
                try {
                    ProviderFactory.getCDNProvider(AppBaseFragment.this.mContext).uploadCDNParamToServer(communityID, fileName, cdnDomainHTTPS,
                            originalCDNAddr, fileSize, etag);
                    map = new HashMap<>();
                    map.put("Status", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return map;
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with data and a positive request code go to the picker. The scan screen and
        // the community chooser are started with request code 0, so their results are never
        // forwarded.
        if (imagePickerUtils != null && data != null && requestCode > 0) {
            imagePickerUtils.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers for the owning activity's extra lifecycle events. On RESTART, the
     * bottom-navigation flag is reloaded from GlobalApplication.disableBottomNavByWeb and
     * reapplied, and the web view is told that the app view is showing again. A missing owner is
     * reported to crash reporting as a caught exception instead of crashing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final ILifeCircleExtraOwner lifeCircleExtraOwner = mActivity;
        if (lifeCircleExtraOwner != null) {
            lifeCircleExtraOwner.registerLifeCircleExtraObserver(new ILifeCircleExtraObserver() {

                @Override
                public void onReceivedLifeCircleExtraEvent(@NonNull final OnLifeCircleExtraState state) {
                    if (state == OnLifeCircleExtraState.RESTART) {
                        needDisableBottomNav = GlobalApplication.disableBottomNavByWeb;
                        disableBottomNav(needDisableBottomNav);

                        // 网页原生APP视图显示状态处理
                        LifeCircleExtraUtil.webOriginalAppViewShowState(appView, OnLifeCircleExtraState.RESTART);
                    }
                }
            });
        } else {
            CrashReport.postCatchedException(new NullPointerException(AppBaseFragment.this.getClass().getSimpleName() + ": code line #2275\ntry invoke method ILifeCircleExtraOwner#registerLifeCircleExtraObserver but lifeCircleExtraOwner is null."));
        }
    }

    /**
     * Tells the web layer that the app view is pausing; this is the counterpart of the RESTART
     * handling registered in onActivityCreated.
     */
    @Override
    public void onPause() {
        super.onPause();

        // 网页原生APP视图显示状态处理
        LifeCircleExtraUtil.webOriginalAppViewShowState(appView, OnLifeCircleExtraState.PAUSE);
    }

    /**
     * Only a MainActivity host can change the status bar text color; under any other activity this
     * does nothing.
     */
    protected void setStatusTextColor() {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setStatusTextColor(BaseApplication.isStatusBarFontColorBlack);
        }
    }

}
