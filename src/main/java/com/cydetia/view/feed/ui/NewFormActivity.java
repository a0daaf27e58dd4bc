/*
 * Hosts a web form inside an X5 WebView as a variant of the feed-posting screen and connects the
 * page's JavaScript to native code. When the user sends, prepareForSend asks the page to run
 * toSubmit(); the page answers through the injected "injs" object's saveFormFeed, which on status
 * "0" adds a link to the saved record and passes the upload bean to send. Field edits round-trip
 * through InputActivity: onInputFoucs stores the field id, and the returned text is written back
 * with _backfill. File picking keeps one pending callback per WebView API style and clears it
 * after each result is delivered.
 */
package com.cydetia.view.feed.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.feed.MFeedWeb;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.ui.InputActivity;
import com.cydetia.view.other.component.webview.util.DefaultX5ChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultX5WebViewClient;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.yixincaifu.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Replaces the base screen's normal compose area with the form layout and leaves sending to the
 * base class; the fields below carry state between the JavaScript callbacks, the chrome client and
 * onActivityResult.
 */
public class NewFormActivity extends BaseNewActivity {

    /**
     * Set to true by onPageFinished and read by the web client listener; nothing in this class
     * sets it back to false.
     */
    private boolean isLoadFinished = false;

    /**
     * Taken from the launching intent and handed to send when the page reports a saved form; it is
     * separate from the inherited mUploadFeedBean that setupUploadText and setupAttachment fill.
     */
    private UploadFeedBean uploadFeedBean;

    //填单
    private WebView form_wv;
    private View web_error;
    private ProgressBar web_pb;

    /**
     * Pending single-URI callback for request code 12, held until onActivityResult answers it and
     * then nulled.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Pending multi-URI callback for request code 100 on the platform chooser path.
     */
    protected ValueCallback<Uri[]> fileCallback;

    /**
     * Target file for a camera capture, used as the fallback result when the picker returns no
     * URI; cleared after every delivery.
     */
    private File fileChoose;

    /**
     * Id of the form field being edited natively, quoted back into _backfill when InputActivity
     * returns.
     */
    private String jsCallbackId;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_new);
        this.setSwipeBackEnable(false);
        super.loadLayout();
        // Read here so it is already set by the time saveFormFeed can fire after the page loads.
        this.uploadFeedBean = (UploadFeedBean) getIntent().getSerializableExtra("uploadFeedBean");
    }

    @Override
    protected void findView() {
        super.findView();
        this.form_wv = findViewById(R.id.form_wv);
        this.web_pb = findViewById(R.id.webProgressView);
        this.web_error = findViewById(R.id.webErrorView);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Hides the base screen's regular compose area and shows the form container instead.
        normal_rl.setVisibility(View.GONE);
        form_rl.setVisibility(View.VISIBLE);
        // Settings and both JavaScript interfaces must be installed before loadUrl, or the first
        // page load would run without injs and dj.
        settingWebView();
        form_wv.loadUrl(Configuration.getFormRecordEditUrl(mContext, mTopicPreset.getContent()), null);
    }

    @Override
    public void setupUploadText() {
        // With no topic name the text is new_form_commit followed by new_form_form; with a topic
        // name such as Leave it is new_form_commit followed by Leave.
        String content = getResources().getString(R.string.new_form_commit)
                + (StringUtil.isEmpty(mTopicPreset.gettName()) ? getResources().getString(R.string.new_form_form)
                        : mTopicPreset.gettName());
        this.mUploadFeedBean.feed.setContent(content);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hiddenZoomControls(final WebSettings webSettings) {
        webSettings.setDisplayZoomControls(false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void settingWebView() {
        com.tencent.smtt.sdk.WebSettings webSettings = form_wv.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
        // File access stays on, but on API 16 and later pages loaded from file URLs are barred
        // from reading other files or other origins; those two setters only exist from API 16.
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setUseWideViewPort(true);// 这个很关键
        webSettings.setJavaScriptEnabled(true);//解析JavaScript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setAllowFileAccess(true); // 使能更多地访问文件

        webSettings.setAppCacheEnabled(true);//开启缓存功能
        // Although the app cache is enabled, LOAD_NO_CACHE makes every load fetch from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(false);// 不保存表格数据
        webSettings.setDomStorageEnabled(true);//缓存数据
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setDefaultTextEncodingName("utf-8");// 设置默认编码
        webSettings.setDatabaseEnabled(true);
        String userAgent = webSettings.getUserAgentString();

        WebViewUserAgent cydetiaUserAgent = new WebViewUserAgent(mContext);
        // The app's WebViewUserAgent text is appended to the default agent instead of replacing
        // it.
        webSettings.setUserAgentString(userAgent + cydetiaUserAgent);

        form_wv.addJavascriptInterface(new DefaultInJavaScript(NewFormActivity.this) {

            @JavascriptInterface
            @Override
            public void saveFormFeed(final String status, final String formID, final String formRecordID,
                    final String title)
            {
                // JavaScript interface calls can arrive off the main thread, so hiding progress,
                // editing webList and sending are posted to the activity handler.
                NewFormActivity.this.mHandler.post(new Runnable() {
                    public void run() {
                        NewFormActivity.this.progressHide();
                        // Any status other than "0" only hides the progress indicator; nothing is
                        // added or sent.
                        if ("0".equals(status)) {
                            MFeedWeb feedWeb = new MFeedWeb();
                            feedWeb.setType(2);
                            feedWeb.setTitle(title);
                            feedWeb.setUrl(Configuration.getFormRecordShowUrl(mActivity, formID, formRecordID));

                            // Added before send so the saved record's link travels with the feed.
                            NewFormActivity.this.webList.add(feedWeb);
                            NewFormActivity.this.send(uploadFeedBean);
                        }
                    }

                });
            }

            @JavascriptInterface
            public void onInputFoucs(String inputID, String type, String inputValue)
            {
                // Overwritten on each focus, so if a second field focuses before the first
                // returns, the later id receives the text.
                jsCallbackId = inputID;
                Intent mIntent = new Intent(NewFormActivity.this.mContext, InputActivity.class);
                mIntent.putExtra("type", type);
                mIntent.putExtra("inputValue", inputValue);
                // The result is matched by this same request code in onActivityResult.
                NewFormActivity.this.startActivityForResult(mIntent, 36865);
            }
        }, "injs");

        // Calls the page makes to these three methods on the "dj" object do nothing on this
        // screen.
        form_wv.addJavascriptInterface(new DJJavascriptImpl(NewFormActivity.this, form_wv) {

            @Override
            public void setupSupportMethod() {
                ;
            }

            @Override
            public void requestPortalList(String callObject) {
                ;
            }

            @Override
            public void showPortalDetail(String detail) {}
        }, "dj");

        form_wv.setWebViewClient(new DefaultX5WebViewClient(form_wv, "", false, new DefaultX5WebViewClient.IWebClientListener() {

            @Override
            public void windowGoBack() {

            }

            @Override
            public void onOpenUrlWithNewTab(String url) {

            }

            @Override
            public boolean isLoadFinished() {
                return NewFormActivity.this.isLoadFinished;
            }

        }, web_error, mContext) {

            /**
             * 表单开始加载的时候禁止右上角发送允博
             */
            @Override
            public void onPageStarted(WebView web, String url, Bitmap bitmap) {
                // Paired with onPageFinished, which turns the button back on, so sending stays off
                // during every load or reload.
                NewFormActivity.this.topbarView.setRightClickEnable(false);
                web_pb.setVisibility(View.VISIBLE);
                super.onPageStarted(web, url, bitmap);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                NewFormActivity.this.isLoadFinished = true;
                NewFormActivity.this.topbarView.setRightClickEnable(true);
                web_pb.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
            }
        });
        form_wv.setWebChromeClient(new DefaultX5ChromeClient(form_wv) {
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public Intent createCameraIntent() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is created before the intent is returned so its URI can be attached as
                // EXTRA_OUTPUT.
                fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(NewFormActivity.this.mContext,
                            NewFormActivity.this.mContext.getPackageName() + ".FileProvider", fileChoose);

                    //Granting Temporary Permissions to a URI 7.0新增
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(fileChoose);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                return cameraIntent;
            }

            public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {
                // On API 21 and later without the X5 extension, the system WebView uses
                // onShowFileChooser, so this legacy path returns without storing or answering the
                // callback.
                if (Build.VERSION.SDK_INT >= 21 && form_wv.getX5WebViewExtension() == null) { // 5.0以上使用原生的
                    return;
                }
                mUploadMessage = uploadMsg;
                try {
                    startSelectFileActivityForResult(intent, 12);
                } catch (ActivityNotFoundException e) {
                    // Cleared when no activity can handle the intent, so a stale callback is never
                    // answered later.
                    mUploadMessage = null;
                    Toast.makeText(NewFormActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                }
            }

            public boolean onShowFileChooser(WebView webView,
                    com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams)
            {
                if (Build.VERSION.SDK_INT >= 21 && webView.getX5WebViewExtension() == null) { // 5.0以上使用原生的

                    // Any earlier pending callback is answered with null before being replaced, so
                    // that request is closed instead of left open.
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    fileCallback = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startSelectFileActivityForResult(intent, 100);
                    } catch (ActivityNotFoundException e) {
                        fileCallback = null;
                        Toast.makeText(NewFormActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        // Returning false tells the WebView that no chooser was shown.
                        return false;
                    }
                    return true;
                } else {// 5.0以下不用处理
                    // For X5 or below API 21 the request is declined here, leaving file picking to
                    // chooseFile and openFileChooser.
                    return false;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Delegates the three-argument form to the inherited one-argument overload,
                // ignoring acceptType and capture.
                openFileChooser(uploadMsg);
            }

        });
    }

    /**
     * Launches at once when camera permission is held; otherwise it registers a one-shot
     * PermissionUtil callback, and the launch happens in whichever branch that callback takes.
     */
    private void startSelectFileActivityForResult(final Intent intent, final int requestCode) throws ActivityNotFoundException {
        boolean have = PermissionUtil.verifyCameraPermission(NewFormActivity.this);
        if (!have) {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int permsRequestCode, List<String> perms, boolean isAllGranted) {
                    // Clearing the static callBack makes the registered callback fire at most
                    // once.
                    PermissionUtil.callBack = null;
                    // Acts only when the first listed permission is CAMERA.
                    if (perms != null && Manifest.permission.CAMERA.equalsIgnoreCase(perms.get(0))) {
                        startActivityForResult(intent, requestCode);
                    }
                }

                @Override
                public void onPermissionsDenied(int permsRequestCode, List<String> perms, boolean isAllDenied) {
                    PermissionUtil.callBack = null;
                    if (perms != null && Manifest.permission.CAMERA.equalsIgnoreCase(perms.get(0))) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(NewFormActivity.this, perms.get(0))) {//用户选择了"不再询问"的情况下
                            ToastUtil.showMessage(mContext, mContext.getString(R.string.prompt_no_camera) + "\n" + mContext.getString(R.string.prompt_open_camera), Toast.LENGTH_LONG);
                        }
                        // On denial the chooser still opens, minus its extra initial intents, so
                        // existing files can still be picked.
                        intent.removeExtra(Intent.EXTRA_INITIAL_INTENTS);// 移除附加的初始 Intent
                        startActivityForResult(intent, requestCode);
                    }
                }
            });
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void setupAttachment() {
        mUploadFeedBean.feed.setInfoType("11");
    }

    @Override
    public void prepareForSend() {
        // Without a network only a message is shown; otherwise the page's toSubmit() runs and its
        // outcome comes back through saveFormFeed.
        if (!NetUtil.hasNetwork(mContext)) {
            DJToastUtil.showMessage(mContext, getResources().getString(R.string.new_form_check_net));
        } else {
            form_wv.loadUrl("javascript:toSubmit()", null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is always answered, with null on cancel, and then cleared along with
        // fileChoose.
        if (requestCode == 100) {
            if (null == fileCallback)
                return;
            Uri[] results = null;
            results = android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            // A capture written to EXTRA_OUTPUT usually returns no data, so parseResult gives
            // null; with RESULT_OK the camera file becomes the single result.
            if (results == null && resultCode == RESULT_OK && fileChoose != null) {
                results = new Uri[]{Uri.fromFile(fileChoose)};
            }
            fileCallback.onReceiveValue(results);
            fileCallback = null;
            fileChoose = null;
        } else if (requestCode == 12) {
            if (null == mUploadMessage)
                return;
            Uri result = null;
            // On cancel the callback receives null; on success the data URI is used, falling back
            // to the camera file, and is then converted by Utils.contentUriToFileUri.
            if (resultCode == RESULT_OK) {
                result = data == null ? null : data.getData();
                if (result == null && fileChoose != null) {
                    result = Uri.fromFile(fileChoose);
                }
                result = Utils.contentUriToFileUri(mContext, result);
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            fileChoose = null;
        } else if (requestCode == 36865) {
            if (resultCode == RESULT_OK) {
                //填单字段value回填
                String text = data.getStringExtra("text");
                if (StringUtil.isNotEmpty(text)) {
                    // JSONObject.quote escapes quotes and backslashes so the text cannot break the
                    // javascript: call; for example He said "hi" becomes "He said \"hi\"". Empty
                    // text leaves the field unchanged.
                    form_wv.loadUrl("javascript:_backfill(" + JSONObject.quote(jsCallbackId) + "," + JSONObject.quote(text) + ")", null);
                }
            }
        }
        // The base class still receives every result after the form-specific branches.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean checkCondition() {
        // Always true, so this screen never reports an unmet send condition; checks on the form's
        // content are left to the page's toSubmit.
        return true;
    }

    @Override
    public String getTagName() {
        return "Form";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (form_wv != null) {
            // resumeTimers restarts JavaScript timers for all WebViews in the process, not only
            // this one.
            form_wv.resumeTimers();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
