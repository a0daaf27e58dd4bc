/*
 * Hosts an X5 WebView in a fragment that either builds and loads its own view or adopts one
 * preloaded earlier and kept in an application-wide map. processLogic reads the URL, title and tag
 * name from the arguments or the activity intent and appends parameters. settingWebView then
 * configures the view, installs page and chrome clients, registers the "onClick" JavaScript bridge
 * and loads the page. The needLoad flag is cleared by setAttachDelegate or setX5View; it decides
 * whether findView uses the layout's own WebView or re-parents the shared one, and whether
 * onDestroy tears it down. File chooser requests wait in mUploadMessage or fileCallback until
 * onActivityResult answers them. setWebUrl preloads a page under a template_version key, and
 * setTitleAjaxUse reveals an adopted view and broadcasts once.
 */
package com.cydetia.view.other.component.webview.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.onActivityForResult.OnActivityForResultUtils;
import com.cydetia.mobile.android.framework.component.onActivityForResult.SimpleOnActivityForResultCallback;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.kekai.yixin.YiXinUtil;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.cydetia.view.other.component.webview.util.DefaultX5ChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultX5WebViewClient;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.yixincaifu.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Base fragment hosting an X5 WebView
public abstract class BaseX5WebFragment extends BaseFragment {

    /**
     * Request code for the single-URI chooser path; onActivityResult uses it to deliver the result
     * to mUploadMessage.
     */
    private static final int REQUEST_FOR_WEB = 12;
    /**
     * Request code for the multi-URI chooser path, whose result is delivered to fileCallback.
     */
    private static final int FILECHOOSER_RESULTCODE = 100;
    protected WebView x5WebView;
    protected ProgressBar webProgressView;
    protected View webErrorView;
    protected String webUrl;
    protected String webTitle;
    protected String mTitle;
    protected String tagName;
    protected String windowState;
    /**
     * Pending single-URI chooser callback, set in chooseFile and set back to null once a result
     * (or null) is delivered.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-URI chooser callback; before a new request replaces it, onShowFileChooser
     * answers it with null.
     */
    protected ValueCallback<Uri[]> fileCallback;
    /**
     * Camera output file from createCameraIntent; used as the chosen file when the picker returns
     * RESULT_OK but no data URI.
     */
    protected File fileChoose;
    private View mCustomView;
    /**
     * Maps a page URL to the title that was current just before that page's own title arrived;
     * filled in onReceivedTitle.
     */
    protected Map<String, String> titleMap;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private com.tencent.smtt.sdk.WebChromeClient x5ChromeClient;
    private LinearLayout ll_webview;
    /**
     * True once any page has finished, or as soon as a preloaded view is adopted; the page client
     * reads it through the listener.
     */
    private boolean isLoadFinished = false;
    // 是否需要自行加载页面；false 表示复用已预加载的 WebView
    protected boolean needLoad = true;
    /**
     * Receives title updates; when it is a Fragment, processLogic reads parameters from
     * getArguments instead of the activity intent.
     */
    protected AttachDelegate attachDelegate;
    /**
     * Lets onResume skip the like-count refresh on the first resume after creation.
     */
    private boolean isFirstLoad = true;
    /**
     * Key and version of an adopted view; both must be non-empty before setTitleAjaxUse sends its
     * broadcast.
     */
    private String mapKey;
    private String x5view_version;
    /**
     * Keeps the "web_view" broadcast to one per fragment instance.
     */
    private boolean isSendBroadcast = false;
    private WebChromeClient chromeClient;
    private ViewGroup rootView;

    public BaseX5WebFragment() {
    }

    /**
     * Unlike setAttachDelegate, this constructor leaves needLoad true, so the fragment still loads
     * its own page.
     */
    @SuppressLint("ValidFragment")
    public BaseX5WebFragment(AttachDelegate delegate) {
        attachDelegate = delegate;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // titleMap must exist before the first onReceivedTitle writes to it.
        titleMap = new HashMap<String, String>();
    }

    @Override
    protected void findView() {
        // rootView holds the activity's decor view.
        rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        // needLoad 为 false 时复用已预加载的 WebView
        if (needLoad) {
            x5WebView = (WebView) findViewById(R.id.webView);
            enableX5ViewCookie();
        } else {
            // Reuse path: x5WebView must already have been set by setX5View. The view is removed
            // from its previous parent first, because addView throws if the child still has a
            // parent.
            ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
            ViewGroup viewGroup = (ViewGroup) x5WebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            ll_webview.addView(x5WebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webErrorView = findViewById(R.id.webErrorView);
        webProgressView = (ProgressBar) findViewById(R.id.webProgressView);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void settingWebView() {
        // Software rendering is forced for this view.
        x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 首先 对x5webview进行参数设置
        WebSettings webSettings = x5WebView.getSettings();

        // Multiple windows are turned off, so new-window requests are not handed to the chrome
        // client as separate windows.
        webSettings.setSupportMultipleWindows(false);

        // 设置是否支持缩放
        webSettings.setSupportZoom(false);

        // 设置是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(false);

        // 以概览的方式载入页面
        webSettings.setLoadWithOverviewMode(true);

        // 是否显示缩放控件
        webSettings.setDisplayZoomControls(false);

        // 告诉 WebView 启用或禁止文件访问
        webSettings.setAllowFileAccess(true);

        // 禁止 file URL 中的 JavaScript 访问其他本地文件
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }


        // 允许访问 content URL
        webSettings.setAllowContentAccess(true);

        // 禁止 file URL 中的 JavaScript 访问任意来源
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setBlockNetworkImage(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // WebView 启用或者添加他的缓存数据
        webSettings.setAppCacheEnabled(true);
        // getCacheMode is the hook subclasses override to change caching; by default it gives
        // LOAD_DEFAULT.
        webSettings.setCacheMode(getCacheMode());
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(true);
        // The user agent is the engine's default string with the WebViewUserAgent text appended
        // through string concatenation.
        webSettings.setUserAgentString(webSettings
                .getUserAgentString() + new WebViewUserAgent(mContext));

        // On API 21 and above, the platform's compatibility constant for mixed content is passed
        // to the X5 settings.
        if (Build.VERSION.SDK_INT >= 21) {
            // 混合内容采用兼容模式
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL. The isAdded check
        // avoids startActivity on a detached fragment, and the history step forward runs in either
        // case.
        x5WebView.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (isAdded()) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                x5WebView.goBackOrForward(1);
            }
        });
        // showOtherWindows becomes true when the host delegate is a Fragment or when an adopted
        // view is reused; it is passed to the page client.
        boolean showOtherWindows = false;
        if (attachDelegate != null && attachDelegate instanceof Fragment) {
            showOtherWindows = true;
        }
        if (!needLoad && !showOtherWindows) {
            showOtherWindows = true;
        }
        // Callbacks through which the page client opens links in a new WebActivity, navigates
        // back, and asks whether a page has finished loading.
        DefaultX5WebViewClient.IWebClientListener listener = new DefaultX5WebViewClient.IWebClientListener() {
            @Override
            public void onOpenUrlWithNewTab(String url) {
                // The new WebActivity gets the URL, and tagName serves as both title and tag. Its
                // category extra is 21 when the URL contains "ccm/recharge" and 10 otherwise,
                // including a null URL.
                Intent regIntent = new Intent(mContext,
                        WebActivity.class);
                if (url != null && url.contains("ccm/recharge")) {
                    regIntent.putExtra("category", 21);
                } else {
                    regIntent.putExtra("category", 10);
                }
                regIntent.putExtra("title", tagName);
                regIntent.putExtra("tagName", tagName);
                regIntent.putExtra("web_url", url);
                startActivity(regIntent);
            }


            @Override
            public void windowGoBack() {
                goBack();
            }

            @Override
            public boolean isLoadFinished() {
                return isLoadFinished;
            }
        };
        DefaultX5WebViewClient webViewClient = new DefaultX5WebViewClient(x5WebView, webUrl, showOtherWindows, listener, webErrorView, mContext) {

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                // Title rules: if there is back history, the current history item's title is used,
                // falling back to webTitle. With no history, mTitle is used when non-empty,
                // otherwise webTitle. Example: the first page with mTitle "A" shows "A"; after
                // moving to a page titled "B", canGoBack is true and "B" is shown.
                isLoadFinished = true;
                if (attachDelegate != null) {
                    if (x5WebView.copyBackForwardList() != null && x5WebView.canGoBack()) {
                        com.tencent.smtt.sdk.WebHistoryItem navigationItem = x5WebView.copyBackForwardList().getCurrentItem();
                        if (navigationItem != null) {
                            String titleInNavigationItem = navigationItem.getTitle();
                            if (StringUtil.isNotEmpty(titleInNavigationItem)) {
                                attachDelegate.setTitle(titleInNavigationItem);
                            } else {
                                attachDelegate.setTitle(webTitle);
                            }
                        } else {
                            attachDelegate.setTitle(webTitle);
                        }
                    } else if (mTitle != null && !mTitle.equals("")) {
                        attachDelegate.setTitle(mTitle);
                    } else {
                        attachDelegate.setTitle(webTitle);
                    }
                }
                // Only these two page routes get customizedAppCallback once loading finishes.
                if (url.contains("pbmeeting/mobile/index.html#/activity") || url.contains("pbmeeting/mobile/index.html#/threeMeeting")) {
                    x5WebView.evaluateJavascript("javascript:appCtx.customizedAppCallback()", null);
                }
                // The base handling runs first, then the subclass hook, then the fullscreen
                // injection. For URLs without a matching tag, getJs returns just "javascript:", so
                // an empty script is loaded.
                super.onPageFinished(x5WebView, url);
                BaseX5WebFragment.this.onPageFinished();
                String js = getJs(url);
                view.loadUrl(js);
            }

        };

        x5WebView.setWebViewClient(webViewClient);
        x5ChromeClient = new DefaultX5ChromeClient(x5WebView) {
            private View mVideoProgressView;
            private Bitmap mDefaultVideoPoster;

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {

                // The page title goes to the delegate only when there is no tagName and no
                // explicit title; otherwise the host's title is kept.
                if (tagName == null && attachDelegate != null && title != null && StringUtil.isEmpty(mTitle)) {
                    attachDelegate.setTitle(title);
                }
                // The old webTitle is stored under the URL before it is overwritten. Swapping
                // these two lines would store the new title instead.
                titleMap.put(view.getUrl(), webTitle);
                webTitle = title;
                super.onReceivedTitle(view, title);
            }


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // While a full-screen custom view is shown inside a WebActivity, its top bar is
                // hidden and landscape is forced; onHideCustomView restores the bar and portrait.
                super.onShowCustomView(view, customViewCallback);
                if (mActivity != null && mActivity instanceof WebActivity) {
                    View topBar = ((WebActivity) mActivity).getTopBar();
                    if (topBar != null) {
                        topBar.setVisibility(View.GONE);
                    }
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mActivity != null && mActivity instanceof WebActivity) {
                    View topBar = ((WebActivity) mActivity).getTopBar();
                    if (topBar != null) {
                        topBar.setVisibility(View.VISIBLE);
                    }
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public Intent createCameraIntent() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());

                Uri imageUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider", fileChoose);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(fileChoose);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                return cameraIntent;
            }

            @Override
            public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intents) {
                // This path handles API below 21 or an active X5 core. onShowFileChooser handles
                // the opposite case, so each request is served by exactly one of them.
                if (Build.VERSION.SDK_INT < 21 || x5WebView.getX5WebViewExtension() != null) {
                    mUploadMessage = uploadMsg;
                    try {
                        startSelectFileActivityForResult(intents, REQUEST_FOR_WEB);
                    } catch (ActivityNotFoundException e) {
                        // Only an immediate launch failure lands here. The pending callback is
                        // cleared so a later chooser request starts fresh.
                        mUploadMessage = null;
                        Toast.makeText(mActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override // Android API 21
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= 21 && (webView.getX5WebViewExtension() == null)) {
                    // The engine expects each chooser callback to be answered, so an earlier one
                    // still pending is completed with null before being replaced.
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    fileCallback = valueCallback;
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startSelectFileActivityForResult(intent, FILECHOOSER_RESULTCODE);
                    } catch (ActivityNotFoundException e) {
                        fileCallback = null;
                        Toast.makeText(mActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        // Returning false tells the engine that no chooser was shown.
                        return false;
                    }
                    return true;
                }
                return false;
            }


        };
        x5WebView.setWebChromeClient(x5ChromeClient);
        settingJavascript();
        // The bridge name "onClick" is what the script from getJs calls (onClick.fullscreen()).
        x5WebView.addJavascriptInterface(new JsObject(), "onClick");
        // The page is loaded here only when needLoad is set and the client does not override the
        // URL. If addOpenID returns false, the URL is loaded directly; otherwise it is not loaded
        // here.
        if (!webViewClient.shouldOverrideUrlLoading(x5WebView, webUrl) && needLoad) {
            // 走鉴权 addOpenID
            if (!webViewClient.addOpenID(x5WebView, webUrl, mContext)) {
                x5WebView.loadUrl(webUrl, null);
            }
        }
    }

    /**
     * With camera permission the chooser starts at once. Otherwise a one-shot callback is
     * registered with PermissionUtil, and it clears PermissionUtil.callBack on either outcome.
     * Results come back through mActivity.
     */
    private void startSelectFileActivityForResult(final Intent intent, final int requestCode) throws ActivityNotFoundException {
        boolean have = PermissionUtil.verifyCameraPermission(mActivity);
        if (!have) {//没有相机权限，则先申请，再启动activity
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int permRequestCode, List<String> perms, boolean isAllGranted) {
                    PermissionUtil.callBack = null;
                    // The chooser is launched only if the first permission reported is CAMERA.
                    if (perms == null || !(Manifest.permission.CAMERA.equalsIgnoreCase(perms.get(0)))) return;
                    mActivity.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onPermissionsDenied(int permRequestCode, List<String> perms, boolean hasForeverAlarm) {
                    PermissionUtil.callBack = null;
                    if (perms == null || !(Manifest.permission.CAMERA.equalsIgnoreCase(perms.get(0)))) return;
                    // When no rationale is to be shown, the camera hint toast appears.
                    // EXTRA_INITIAL_INTENTS is then removed, so the chooser still opens without
                    // the extra camera choices.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, perms.get(0))) {
                        ToastUtil.showMessage(mContext, mContext.getString(R.string.prompt_no_camera) + "\n" + mContext.getString(R.string.prompt_open_camera), Toast.LENGTH_LONG);
                    }
                    intent.removeExtra(Intent.EXTRA_INITIAL_INTENTS);
                    mActivity.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Switches to landscape when the current configuration is portrait and to portrait otherwise,
     * so each call toggles the orientation.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            // 切换到横屏
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 切换到竖屏
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The checks run in order and the first substring found wins. A URL matching none gives "",
     * and getJs then injects nothing.
     */
    private String getTagByUrl(String url) {
        return url.contains("qq") ? "tvp_fullscreen_button"
                : (url.contains("youku") ? "x-zoomin"
                : (url.contains("bilibili") ? "icon-widescreen"
                : (url.contains("acfun") ? "controller-btn-fullscreen"
                : (url.contains("le") ? "hv_ico_screen" : ""))));

    }

    /**
     * For a tag such as "x-zoomin", this builds
     * "javascript:document.getElementsByClassName('x-zoomin')[0].addEventListener('click', ...)",
     * whose handler calls the onClick bridge's fullscreen and returns false.
     */
    private String getJs(String url) {
        String js = "javascript:";
        String tag = getTagByUrl(url);
        if (StringUtil.isEmpty(tag)) {
            return js;
        } else {
            js = js + "document.getElementsByClassName('" + tag + "')[0].addEventListener('click',function(){onClick.fullscreen();return false;});";
            return js;
        }
    }


    private void startActivityForResult(Intent intent) {
        // Launches through OnActivityForResultUtils with request code 12 and completes
        // mUploadMessage with one URI. The data URI comes first, then the camera file when
        // RESULT_OK had no data, and null for any other result code.
        OnActivityForResultUtils.startActivityForResult(mActivity, 12, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent data) {
                if (mUploadMessage != null) {
                    Uri res = null;
                    if (resultCode == Activity.RESULT_OK) {
                        if (data == null) {
                            // If there is not data, then we may have taken a
                            // photo
                            res = null;
                        } else {
                            res = data.getData();
                        }

                        if (res == null && fileChoose != null) {
                            res = Uri.fromFile(fileChoose);
                        }

                    }

                    mUploadMessage.onReceiveValue(res);
                    mUploadMessage = null;
                    fileChoose = null;
                }
            }
        });

    }

    /**
     * Subclasses override this to choose the WebSettings cache mode that settingWebView applies.
     */
    protected int getCacheMode() {
        return WebSettings.LOAD_DEFAULT;
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClickEvent(View view) {
    }

    public void clickRight(boolean isDispatch) {
    }

    public void reload() {
        x5WebView.reload();
    }

    /**
     * If windowState is "onProgress", the page's own web.historyBack() is asked to navigate;
     * otherwise the host activity finishes. In both cases the superclass result is returned.
     */
    @Override
    public boolean goBack() {
        if ("onProgress".equals(windowState)) {
            x5WebView.loadUrl("javascript:web.historyBack()", null);
        } else {
            mActivity.finish();
        }
        return super.goBack();
    }

    @Override
    protected void processLogic() {
        if (attachDelegate instanceof Fragment) {
            if (getArguments() != null) {
                // Parameters come from fragment arguments when the host is a Fragment; if
                // getArguments() is null, the fields keep their current values.
                webUrl = getArguments().getString("web_url");
                mTitle = getArguments().getString("title");
                tagName = getArguments().getString("tagName");
            }

        } else {
            Intent mIntent = mActivity.getIntent();
            webUrl = mIntent.getStringExtra("web_url");
            mTitle = mIntent.getStringExtra("title");
            tagName = mIntent.getStringExtra("tagName");
        }

        // 追加 openID 鉴权参数
        webUrl = UrlUtil.addOpenID(webUrl);

        if (StringUtil.isEmpty(webUrl)) {
            DJToastUtil.showMessage(mContext,
                    mContext.getResources()
                            .getString(R.string.web_app_disabled));
        } else {
            if (StringUtil.isNotBlank(tagName)
                    && !webUrl.contains("tagName")) {
                if (webUrl.contains("?")) {
                    webUrl += ("&tagName=" + tagName);
                } else {
                    webUrl += ("?tagName=" + tagName);
                }
            }
        }
        webUrl = YiXinUtil.appendParamsForCourse(webUrl);
        // A reused view is not reloaded; its current page gets the query parameters through
        // invokeJsMethod instead.
        if (!needLoad) {
            invokeJsMethod();
        }
        if (attachDelegate != null) {
            attachDelegate.setTitle(mTitle);
        }
        // settingWebView must come last, since it reads the finished webUrl, needLoad and
        // attachDelegate.
        settingWebView();

    }

    /**
     * Parses the URL's query into key/value pairs and passes them as JSON to the page's loadData.
     * Only pieces with exactly one "=" are kept, and values stay exactly as written. Example:
     * "a=1&b=2&c" gives loadData({"a":"1","b":"2"}), with key order set by the HashMap. A URL with
     * no query does nothing.
     */
    public void invokeJsMethod() {
        if (webUrl.startsWith("http") || webUrl.startsWith("https")) {
            try {
                URL url = new URL(webUrl);
                if (url != null) {
                    String query = url.getQuery();
                    if (StringUtil.isNotEmpty(query)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        String[] queryArray = query.split("&");
                        for (int i = 0; i < queryArray.length; i++) {
                            String[] queryArrayChild = queryArray[i].split("=");
                            if (queryArrayChild.length == 2)
                                map.put(queryArrayChild[0], queryArrayChild[1]);
                        }
                        if (map != null && !map.isEmpty()) {
                            // The progress bar shown here stays visible until setTitleAjaxUse
                            // hides it on success.
                            webProgressView.setVisibility(View.VISIBLE);
                            x5WebView.evaluateJavascript("javascript:loadData(" + JSONUtil.toJSON(map) + ")", null);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // A malformed URL is only logged, and no data is sent.
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The WebView is destroyed on detach whenever one is set, whether it was created here or
        // adopted.
        if (x5WebView != null) {
            x5WebView.destroy();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (x5WebView != null) {
            // Passing false clears the in-memory cache but leaves cache files on disk.
            x5WebView.clearCache(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (x5WebView != null) {
            // WebView timers are process-wide, so this resumes JavaScript timers paused by any
            // onPause.
            x5WebView.resumeTimers();
            // The like-count refresh runs only on later resumes of the works-show page, never on
            // the first resume.
            if (StringUtil.isNotEmpty(webUrl) && !isFirstLoad
                    && webUrl.contains("worksshow/worksShowIndex.action")) {
                x5WebView.evaluateJavascript("javascript:refreshLikeCount()", null);
            }
            if (isFirstLoad) {
                isFirstLoad = !isFirstLoad;
            }
            // customizedAppCallback is evaluated on every resume, whatever the page is.
            x5WebView.evaluateJavascript("javascript:appCtx.customizedAppCallback()", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (x5WebView != null) {
            x5WebView.pauseTimers();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key is always consumed (returns true); every other key returns false so the
        // caller handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mCustomView != null && chromeClient != null) {
                    chromeClient.onHideCustomView();
                } else {
                    goBack();
                }
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    private void confirmBack() {
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results;
        // Multi-URI path: parseResult turns the result into URIs. If it gives null on RESULT_OK
        // and a camera file exists, that file's URI becomes the single result.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == fileCallback)
                return;
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            if (results == null && resultCode == Activity.RESULT_OK && fileChoose != null) {
                results = new Uri[]{Uri.fromFile(fileChoose)};
            }
            fileCallback.onReceiveValue(results);
            fileCallback = null;
            fileChoose = null;

        } else if (requestCode == REQUEST_FOR_WEB) {
            // Both paths return early when no callback is pending, which also skips the superclass
            // call at the end.
            if (null == mUploadMessage) {
                return;
            }
            Uri res = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // If there is not data, then we may have taken a
                    // photo
                    res = null;
                } else {
                    res = intent.getData();
                }

                if (res == null && fileChoose != null) {
                    res = Uri.fromFile(fileChoose);
                }
                // A content URI is passed through Utils.contentUriToFileUri before delivery; a
                // null URI, for example from RESULT_CANCELED, is delivered unchanged.
                res = Utils.contentUriToFileUri(mContext, res);

            }
            mUploadMessage.onReceiveValue(res);

            mUploadMessage = null;
            fileChoose = null;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // Only a WebView created by this fragment is torn down here; adopted views (needLoad
        // false) are skipped.
        if (x5WebView != null && needLoad) {
            destroyWebView(x5WebView);
        }
        super.onDestroy();
    }

    /**
     * Stops loading, blanks the page, clears data and children, then destroys the view. Any
     * exception is printed and not rethrown, so onDestroy's superclass call still runs.
     */
    private void destroyWebView(WebView wv) {
        try {
            wv.stopLoading();
            if (needLoad) {
                wv.loadUrl("about:blank", null);
            }

            wv.clearFormData();
            wv.clearAnimation();
            wv.clearDisappearingChildren();
            wv.clearHistory();
            wv.destroyDrawingCache();
            wv.removeAllViews();
            wv.destroy();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getPageID() {
        return "Web";
    }

    @Override
    public String getTagName() {
        return super.getTagName();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPageStarted(String url) {

    }

    /**
     * Called by the page client on every finished page, after the title is updated and before the
     * fullscreen script is injected.
     */
    public void onPageFinished() {
    }

    /**
     * Hook where subclasses add JavaScript interfaces. settingWebView calls it before registering
     * the onClick bridge, and setWebUrl calls it after setting its page client.
     */
    public void settingJavascript() {

    }

    /**
     * Switches the fragment to reuse mode; it must be called before findView so the shared view is
     * re-parented and not looked up in the layout.
     */
    @Override
    public void setAttachDelegate(AttachDelegate attachDelegate) {
        super.setAttachDelegate(attachDelegate);
        this.attachDelegate = attachDelegate;
        needLoad = false;
    }

    /**
     * Preloads a page in a new WebView and stores it in the application map under
     * templateName_version. Example: "home" and "3" give key "home_3" and cache flag
     * "home_3_load", which is set false now and true when the page finishes.
     */
    public void setWebUrl(final String templateName, final String version, String webUrl, BaseActivity context) {
        this.webUrl = webUrl;
        mContext = context;
        if (mActivity == null) {
            mActivity = (CydetiaBaseActivity) context;
        }
        x5WebView = new WebView(context);
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setUserAgentString(webSettings
                .getUserAgentString() + new WebViewUserAgent(mContext));
        enableX5ViewCookie();
        x5WebView.loadUrl(webUrl, null);
        DJCacheUtil.keepBoolean(mContext, templateName + "_" + version + "_load", false);
        x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // When a page starts loading, it defines a global NativeEvnParamsInject object
                // whose webHost comes from Configuration.
                String injectJs = "NativeEvnParamsInject=function(){};\n" +
                        "NativeEvnParamsInject.webHost='" + Configuration.getWebHost(mContext) + "';";
                x5WebView.evaluateJavascript(injectJs, null);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                Log.v("ajax", templateName + "_" + version + " is load finish,url = " + url);
                super.onPageFinished(webView, url);
                Map<String, String> map = new HashMap<>();
                map.put("msg", "ok");
                try {
                    // The DefaultWebViewClient script runs only if the page defines da. The input
                    // script is added only when the cached securityInputMode is 1 (default 0).
                    x5WebView.evaluateJavascript("javascript:if(da){"
                            + DefaultWebViewClient.readCydetiaJJS(mContext) + "}", null);
                    int inputswitch = CacheAppData.readInt(mContext, "securityInputMode", 0);
                    if (inputswitch == 1) {
                        x5WebView.evaluateJavascript("javascript:" + DefaultWebViewClient.readInputJS(mContext), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put("msg", "error");
                }
                // 通过 da.check 通知前端 js 的加载结果
                x5WebView.evaluateJavascript("javascript:if(da){da.check('" + JSONUtil.toJSON(map) + "')}", null);
                // The loaded flag is set true even after an error, since it only records that the
                // page finished.
                DJCacheUtil.keepBoolean(mContext, templateName + "_" + version + "_load", true);
            }
        });
        settingJavascript();
        Map<String, Object> x5ViewMap = ((GlobalApplication) context.getApplication()).getTemplateX5WebViewMap();
        x5ViewMap.put(templateName + "_" + version, x5WebView);
    }

    /**
     * Adopts a preloaded view: reuse mode, recorded key and version, marked as loaded, and hidden
     * until setTitleAjaxUse reveals it.
     */
    public void setX5View(com.tencent.smtt.sdk.WebView x5View, String mapKey, String x5view_version) {
        x5WebView = x5View;
        needLoad = false;
        this.mapKey = mapKey;
        this.x5view_version = x5view_version;
        Log.v("ajax", "setX5View, url = " + x5WebView.getUrl());
        isLoadFinished = true;
        x5WebView.setVisibility(View.INVISIBLE);
    }

    public void setTitleAjaxUse(String result) {
        // "fail" shows the error view, whose retry button shows progress again and reruns
        // invokeJsMethod. Any other result reveals the view.
        if (result.equals("fail")) {
            webErrorView.setVisibility(View.VISIBLE);
            Button retry = (Button) webErrorView.findViewById(R.id.button_try_again);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webProgressView.setVisibility(View.VISIBLE);
                    webErrorView.setVisibility(View.GONE);
                    invokeJsMethod();
                }
            });
        } else {
            x5WebView.setVisibility(View.VISIBLE);
            if (webProgressView != null && webProgressView.isShown()) {
                Log.v("ajax", "x5view showing");
                // Timers are resumed and the progress bar hidden only while the progress bar is on
                // screen.
                x5WebView.resumeTimers();
                webProgressView.setVisibility(View.GONE);
            }
            if (ll_webview != null && ll_webview.getVisibility() != View.VISIBLE) {
                ll_webview.setVisibility(View.VISIBLE);
            }
            if (attachDelegate != null) {
                String titleFromX5 = x5WebView.getTitle();
                // The page title is passed to the delegate unless it is empty or contains either
                // of the two listed markers.
                if (StringUtil.isNotEmpty(titleFromX5) && !titleFromX5.contains("mobileproduct_findProductIndex")
                        && !titleFromX5.contains("mobileshop_findProductByShopId")) {
                    attachDelegate.setTitle(x5WebView.getTitle());
                }
            }

            Log.v("ajax", "setTitleAjaxUse, isSendBroadcast = " + isSendBroadcast);
            // Example: mapKey "home" and version "3" send action "web_view" with extras
            // mapKey="home_3" and "home_version"="3".
            if (!isSendBroadcast && StringUtil.isNotEmpty(mapKey) && StringUtil.isNotEmpty(x5view_version)) {
                isSendBroadcast = true;
                Intent intent = new Intent();
                intent.setAction("web_view");
                intent.putExtra("mapKey", mapKey + "_" + x5view_version);
                intent.putExtra(mapKey + "_version", x5view_version);
                mActivity.sendBroadcast(intent);
            }
        }
    }

    private void enableX5ViewCookie() {
        // CookieManager is a singleton, so this turns on cookie acceptance for all X5 views in the
        // process.
        CookieManager.getInstance().setAcceptCookie(true);
    }


    private void stopJsReady() {
        String inject = "da.djJsReady";
        // The callback runs after da.djJsReady is read and, whatever its value, sets da.djJsReady
        // and web.inCydetia to false.
        x5WebView.evaluateJavascript(inject, new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                x5WebView.evaluateJavascript("da.djJsReady=false;web.inCydetia=false;", null);
            }
        });


    }


    /**
     * Registered as "onClick"; its fullscreen method, called from the injected click handler,
     * toggles the screen orientation.
     */
    public class JsObject {
        @JavascriptInterface
        public void fullscreen() {
            fullScreen();
        }
    }


}
