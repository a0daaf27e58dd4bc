/*
 * Shows which sign-in identities (phone, WeChat, email) the current user has linked, and lets the
 * user link, change or unlink them. processLogic creates the WeChat API handle and queries the
 * account list. The query sets three flags and the "done" markers, and onClickEvent reads those
 * flags to choose between opening a WebActivity page, starting a WeChat auth request, or showing a
 * dialog. WebActivity results come back through onActivityResult, which queries the accounts again
 * and refreshes the phone and email state. WeChat auth comes back through the IWXBindListener
 * callbacks onBinded and onCancel, after wxLogin has registered this activity in the application's
 * listener list. The queries write cache keys such as phone_num, email_num, wx_name and
 * wx_username, and the dialogs and the unbind call read them back.
 */
package com.cydetia.view.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.view.contact.service.PersonService;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;
import com.cydetia.view.login.service.WXLoginService;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.PushCacheManager;
import com.cydetia.view.other.component.push.service.PushService;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yixincaifu.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an IWXBindListener so the WeChat auth result can reach this screen, but only while it is
 * in the application's listener list that wxLogin adds it to.
 */
public class BindAccountActivity extends BaseTopActivity implements IWXBindListener {
    private RelativeLayout bind_phone_rl;
    private RelativeLayout bind_wx_rl;
    private RelativeLayout bind_email_rl;
    private TextView tv_phone_done;
    private TextView tv_email_done;
    private TextView tv_wx_done;
    /**
     * Created in processLogic; the WeChat click branch and wxLogin call into it, so they depend on
     * processLogic having run first.
     */
    private IWXAPI wx_api;
    /**
     * True once the server list contains a WECHAT account (parsed only while the WeChat switch is
     * on) or after a successful bind; set false by an unbind or a failed bind. Chooses between
     * starting auth and offering the unbind dialog.
     */
    private boolean wxFlag = false;
    /**
     * Set from PHONE entries in processLogic and recomputed from scratch in onActivityResult;
     * chooses between the bind page and the change-phone dialog.
     */
    private boolean phoneFlag = false;
    private boolean emailFlag = false;
    /**
     * Set to true only when the first account query fails, and never set back in this class, so
     * every bind row then shows the network tip for the life of this activity.
     */
    private boolean netError = false;
    private LinearLayout ll_wx_bind_show;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_bind_account);
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(R.string.title_bind_account);
    }

    @Override
    protected void findView() {
        ll_wx_bind_show = (LinearLayout) findViewById(R.id.ll_wx_bind_show);
        bind_phone_rl = (RelativeLayout) findViewById(R.id.bind_phone_rl);
        bind_wx_rl = (RelativeLayout) findViewById(R.id.bind_wx_rl);
        tv_phone_done = (TextView) findViewById(R.id.tv_phone_done);
        tv_email_done = (TextView) findViewById(R.id.tv_email_done);
        tv_wx_done = (TextView) findViewById(R.id.tv_wx_done);
        // The markers start hidden and only become visible once the account query reports the
        // matching account type.
        tv_phone_done.setVisibility(View.GONE);
        tv_wx_done.setVisibility(View.GONE);
        tv_email_done.setVisibility(View.GONE);
        // The same regWeixin switch also gates WECHAT parsing in processLogic, so hiding the
        // section and skipping the account stay consistent.
        if (!Configuration.isWXLoginSupport(mContext, R.string.regWeixin_switch)) {
            ll_wx_bind_show.setVisibility(View.GONE);
        }
        bind_email_rl = (RelativeLayout) findViewById(R.id.bind_email_rl);
        if (Configuration.isEmailLoginSupport(this)) {
            bind_email_rl.setVisibility(View.VISIBLE);
        } else {
            bind_email_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener for every row, and clicks arrive in onClickEvent
        // keyed by view id.
        topbarView.setLeftClickListener(this);
        bind_phone_rl.setOnClickListener(this);
        bind_wx_rl.setOnClickListener(this);
        bind_email_rl.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.topbar_left:
                finish();
                break;
            case R.id.bind_phone_rl:
                // Blocks the action when the initial query failed, because the flags would not
                // reflect the server's account list.
                if (netError) {
                    ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.tips_network_waite));
                    return;
                }
                // Not bound: opens the bind page. The configured URL is concatenated directly with
                // "access_token=", so it must already end with its query separator. The company ID
                // is appended as a second parameter.
                if (!phoneFlag) {
                    Intent bindIntent = new Intent(mContext, WebActivity.class);
                    bindIntent.putExtra("category", 18);
                    bindIntent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.url_goToWeixinBindPhone) + "access_token=" + DJCacheUtil.readToken()
                            + "&companyID=" + DJCacheUtil.readCommunityID());
                    bindIntent.putExtra("title", getResources().getString(R.string.bind_account_phone));
                    // Request code 4112 is matched in onActivityResult, which queries the accounts
                    // again when the page returns.
                    startActivityForResult(bindIntent, 4112);
                } else {
                    // Already bound: shows the cached phone_num with a single "change phone" item;
                    // the change page gets only the token, with no company ID.
                    ArrayList<String> items = new ArrayList<String>();
                    items.add(getResources().getString(R.string.bind_account_change_phone));
                    DialogUtil.showAlert(mContext, getResources().getString(R.string.bind_account_phone_already_bind) + "\"" + DJCacheUtil.read("phone_num") + "\"", items,
                            getResources().getString(R.string.btn_cancel), new DialogUtil.OnDialogItemClickListener() {

                                @Override
                                public void onDialogItemClick(int item) {
                                    // The item list has one entry, so only index 0 does anything.
                                    switch (item) {
                                        case 0:
                                            Intent bindIntent = new Intent(mContext, WebActivity.class);
                                            bindIntent.putExtra("category", 18);
                                            bindIntent.putExtra("web_url",
                                                    Configuration.getWebUrl(mContext, R.string.url_goToChangePhone) + "access_token=" + DJCacheUtil.readToken());
                                            bindIntent.putExtra("title", getResources().getString(R.string.bind_account_phone));
                                            startActivityForResult(bindIntent, 4112);
                                            break;

                                    }
                                }
                            }, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.bind_wx_rl:
                if (netError) {
                    ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.tips_network_waite));
                    return;
                }
                if (!wxFlag) {
                    // Requires WeChat to be installed and its reported supported API value to be
                    // at least the fixed threshold; otherwise a toast explains that binding is
                    // unavailable.
                    if (wx_api.isWXAppInstalled() && 570425345 <= wx_api.getWXAppSupportAPI()) {
                        wxLogin();
                    } else {
                        DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.bind_account_nonsupport_wechat));
                    }
                } else {
                    // Bound: the first dialog offers only "unbind", and choosing it opens a second
                    // confirmation dialog before any request is sent.
                    ArrayList<String> items = new ArrayList<String>();
                    items.add(getResources().getString(R.string.bind_account_unbind));
                    DialogUtil.showAlert(mContext, getResources().getString(R.string.bind_account_already_bind) + "\"" + DJCacheUtil.read("wx_name") + "\"", items,
                            getResources().getString(R.string.btn_cancel), new DialogUtil.OnDialogItemClickListener() {

                                @Override
                                public void onDialogItemClick(int item) {
                                    switch (item) {
                                        case 0:
                                            DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.prompt_bind_suggest),
                                                    getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }, getResources().getString(R.string.bind_account_unbind), new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            WXLoginService wxLoginService = ServiceFactory.getWXLoginInfoService(mContext);
                                                            // Uses wx_username cached by processLogic from the
                                                            // WECHAT account entry, so unbinding depends on that
                                                            // query having succeeded.
                                                            wxLoginService.unBindWX(DJCacheUtil.read("wx_username"),
                                                                    new DefaultDataCallbackHandler<Void, Void, MReturnWXUser<WXUserInfo>>() {

                                                                        @Override
                                                                        public boolean onPreExecute() {
                                                                            progressShow(getResources().getString(R.string.processing_account_unbinding));
                                                                            return super.onPreExecute();
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(MReturnWXUser<WXUserInfo> result) {
                                                                            // On success the wxLogined marker and the done
                                                                            // marker are cleared and wxFlag drops to false, so
                                                                            // the next click starts a fresh bind.
                                                                            if (result.isSuccess()) {
                                                                                ToastUtil.showMessage(mContext, getResources().getString(R.string.bind_account_unbind_success));
                                                                                // 微信解绑之后，删除微信的登录标识
                                                                                DJCacheUtil.keepBoolean(mContext, "wxLogined", false);
                                                                                tv_wx_done.setVisibility(View.GONE);
                                                                                wxFlag = false;

                                                                                // A message of "0" is treated as a forced logout. In
                                                                                // order, the code requests push device removal,
                                                                                // opens LoginActivity, drops the HTTP session, exits
                                                                                // the app with all cache cleared, and then fires a
                                                                                // basic sync call whose errors are ignored.
                                                                                if (result.getMessage().equals("0")) {
                                                                                    stopPushService();
                                                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                                                    startActivity(intent);
                                                                                    // 清除session
                                                                                    HttpClientFactory.removeSession();
                                                                                    mApplication.exitApp(DJCacheUtil.ClearType.ClearTypeAll);
                                                                                    BaseServiceFactory.getSynchService(mContext).basic(new DefaultDataCallbackHandler<Void, Void, MBasicTransInfo>() {
                                                                                        @Override
                                                                                        public void onSuccess(MBasicTransInfo result) {
                                                                                            super.onSuccess(result);
                                                                                        }

                                                                                        @Override
                                                                                        public void onError(AppException e) {

                                                                                        }
                                                                                    });
                                                                                }
                                                                            } else {
                                                                                // A non-success result only toasts; wxFlag and the
                                                                                // marker are left as they were.
                                                                                ToastUtil.showMessage(mContext, getResources().getString(R.string.bind_account_unbind_failed));
                                                                            }
                                                                            super.onSuccess(result);
                                                                        }

                                                                        @Override
                                                                        public void onHandleFinal() {
                                                                            // Runs after success or failure, so the progress
                                                                            // shown in onPreExecute is always hidden.
                                                                            progressHide();
                                                                            super.onHandleFinal();
                                                                        }
                                                                    });
                                                            // The confirmation dialog is dismissed as soon as
                                                            // the request is started, not when it completes.
                                                            dialog.dismiss();
                                                        }
                                                    }, false);
                                            break;
                                    }
                                }
                            }, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.bind_email_rl:
                if (netError) {
                    ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.tips_network_waite));
                    return;
                }

                // This branch is the reverse of the phone one: the bound case comes first. Both
                // cases open url_goToChangeEmail with category 19 and request code 4113.
                if (emailFlag) {
                    ArrayList<String> items = new ArrayList<String>();
                    items.add(getResources().getString(R.string.bind_account_change_email));
                    DialogUtil.showAlert(mContext, getResources().getString(R.string.bind_account_email_already_bind) + "\""
                                    + DJCacheUtil.read("email_num") + "\"", items,
                            getResources().getString(R.string.btn_cancel), new DialogUtil.OnDialogItemClickListener() {

                                @Override
                                public void onDialogItemClick(int item) {
                                    switch (item) {
                                        case 0:
                                            Intent bindIntent = new Intent(mContext, WebActivity.class);
                                            bindIntent.putExtra("category", 19);
                                            bindIntent.putExtra("web_url",
                                                    Configuration.getWebUrl(mContext, R.string.url_goToChangeEmail) + "access_token=" + DJCacheUtil.readToken());
                                            bindIntent.putExtra("title", getResources().getString(R.string.bind_account_email));
                                            startActivityForResult(bindIntent, 4113);
                                            break;

                                    }
                                }
                            }, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    // Not bound: the page also receives the company ID and the person ID as extra
                    // query parameters, which the change-only path leaves out.
                    Intent bindIntent = new Intent(mContext, WebActivity.class);
                    bindIntent.putExtra("category", 19);
                    bindIntent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.url_goToChangeEmail) + "access_token=" + DJCacheUtil.readToken()
                            + "&companyID=" + DJCacheUtil.readCommunityID() + "&personID=" + DJCacheUtil.readPersonID());
                    bindIntent.putExtra("title", getResources().getString(R.string.bind_account_email));
                    startActivityForResult(bindIntent, 4113);
                }
                break;

        }

    }

    // 微信登录
    private void wxLogin() {
        // Disabled so repeated taps cannot start a second auth while one is pending; onBinded,
        // onCancel and onResume enable it again.
        bind_wx_rl.setEnabled(false);
        // Registering here is what lets the application deliver the auth outcome to onBinded or
        // onCancel.
        mApplication.getWxListeners().add(this);
        progressShow(getResources().getString(R.string.processing_binding), true);
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope and tags the request with state "bind".
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        wx_api.sendReq(req);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void processLogic() {
        // The WeChat app ID comes from configuration; every later WeChat call goes through this
        // handle.
        wx_api = WXAPIFactory.createWXAPI(this, Configuration.getWeChat(mContext));

        PersonService service = ServiceFactory.getPersonService(mContext);
        // errorHandler is passed to the handler so the shared error path runs before onError below
        // sets netError.
        service.findAccounts(new DataCallbackHandler<Void, Void, List<MPersonAccount>>(errorHandler) {
            @Override
            public boolean onPreExecute() {
                progressShow(getResources().getString(R.string.processing_info_getting));
                return super.onPreExecute();
            }

            @Override
            public void onSuccess(List<MPersonAccount> result) {
                // Each entry is tested against all three types, and the flags are only ever raised
                // here. Example: with the switch on and the list [PHONE, WECHAT], i=0 sets
                // phoneFlag, i=1 sets wxFlag and caches wx_name and wx_username, and emailFlag
                // stays false. The loop ends normally because the early break needs all three
                // flags.
                for (int i = 0; i < result.size(); i++) {
                    // With the switch off, WECHAT entries are skipped, so wxFlag stays false.
                    if (Configuration.isWXLoginSupport(mContext, R.string.regWeixin_switch)) {
                        if (result.get(i).getType().equals("WECHAT")) {
                            DJCacheUtil.keep("wx_name", result.get(i).getNickName());
                            DJCacheUtil.keep("wx_username", result.get(i).getUsername());
                            wxFlag = true;
                            if (wxFlag && phoneFlag && emailFlag) {
                                break;
                            }
                        } else {
                            wxFlag = wxFlag;
                        }
                    }
                    if (result.get(i).getType().equals("PHONE")) {
                        DJCacheUtil.keep("phone_num", result.get(i).getUsername());
                        phoneFlag = true;
                        if (wxFlag && phoneFlag && emailFlag) {
                            break;
                        }
                    } else {
                        phoneFlag = phoneFlag;
                    }
                    if (result.get(i).getType().equals("EMAIL")) {
                        DJCacheUtil.keep("email_num", result.get(i).getUsername());
                        emailFlag = true;
                        if (wxFlag && phoneFlag && emailFlag) {
                            break;
                        }
                    } else {
                        emailFlag = emailFlag;
                    }
                }
                // Markers mirror the flags once the whole list has been read.
                if (phoneFlag) {
                    tv_phone_done.setVisibility(View.VISIBLE);
                } else {
                    tv_phone_done.setVisibility(View.GONE);
                }
                if (wxFlag) {
                    tv_wx_done.setVisibility(View.VISIBLE);
                } else {
                    tv_wx_done.setVisibility(View.GONE);
                }
                if (emailFlag) {
                    tv_email_done.setVisibility(View.VISIBLE);
                } else {
                    tv_email_done.setVisibility(View.GONE);
                }
                super.onSuccess(result);
            }

            @Override
            public void onHandleFinal() {
                progressHide();
                super.onHandleFinal();
            }

            @Override
            public void onError(AppException e) {
                // super runs first, so the shared error handling still happens before the rows are
                // blocked.
                super.onError(e);
                netError = true;
            }
        });

    }

    @Override
    public String getPageID() {
        return null;
    }

    // 停止push服务
    private void stopPushService() {
        // The call is made only when a push user ID is cached; with an empty ID nothing is sent.
        String userID = PushCacheManager.getInstance(mContext).getBDUserID();
        if (!StringUtil.isEmpty(userID)) {
            PushService pushService = ServiceFactory.getPushService(mContext);
            pushService.removePushDevice(userID, new DataCallbackHandler<Void, Void, Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    // Success is only logged; neither outcome changes this screen's state.
                    Logger.D(SettingActivity.class.toString(), "取消离线推送成功");
                }

                @Override
                public void onError(AppException e) {
                    super.onError(e);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both web requests are handled alike: the account list is fetched again so the markers
        // match whatever the page changed.
        if (requestCode == 4112 || requestCode == 4113) {
            // 绑定手机成功
            if (resultCode == 4112) {
                if (Configuration.isSupport(mContext, R.string.QiYu_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                    // 初始化七鱼、绑定手机回调
                    SyQiYuManager.mSyQiYuManager.initUserInfo();
                }
            }
            PersonService service = ServiceFactory.getPersonService(mContext);
            service.findAccounts(new DataCallbackHandler<Void, Void, List<MPersonAccount>>(errorHandler) {
                @Override
                public void onSuccess(List<MPersonAccount> result) {
                    // The local booleans start false, so a flag can drop from true to false if the
                    // server no longer lists the account. WeChat is not recomputed here. Example:
                    // after changing the email, the list [PHONE, EMAIL] sets both flags and
                    // rewrites phone_num and email_num.
                    boolean hasPhone = false;
                    boolean hasEmail = false;
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getType().equals("PHONE")) {
                            hasPhone = true;
                            DJCacheUtil.keep("phone_num", result.get(i).getUsername());
                        } else if (result.get(i).getType().equals("EMAIL")) {
                            hasEmail = true;
                            DJCacheUtil.keep("email_num", result.get(i).getUsername());
                        }
                    }

                    if (hasPhone) {
                        tv_phone_done.setVisibility(View.VISIBLE);
                        phoneFlag = true;
                    } else {
                        // INVISIBLE keeps the marker's space in the layout, unlike the GONE used
                        // in processLogic.
                        tv_phone_done.setVisibility(View.INVISIBLE);
                        phoneFlag = false;
                    }

                    if (hasEmail) {
                        tv_email_done.setVisibility(View.VISIBLE);
                        emailFlag = true;
                    } else {
                        tv_email_done.setVisibility(View.INVISIBLE);
                        emailFlag = false;
                    }

                    super.onSuccess(result);
                }

                @Override
                public void onError(AppException e) {
                    super.onError(e);
                }
            });
        }
        // The base handling runs after the refresh request has been started, for every request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBinded(String wx_code) {
        // Enabled before anything else, so the row is usable again whether or not a code arrived.
        bind_wx_rl.setEnabled(true);
        // With an empty code nothing is sent to the server.
        if (!StringUtil.isEmpty(wx_code)) {
            WXLoginService wxLoginService = ServiceFactory.getWXLoginInfoService(mContext);
            // Sends the auth code to the server, which performs the actual binding to the current
            // account.
            wxLoginService.bindWX(wx_code, new DataCallbackHandler<Void, Void, MReturnObject>() {
                @Override
                public boolean onPreExecute() {
                    progressShow(getResources().getString(R.string.processing_binding), true);
                    return super.onPreExecute();
                }

                @Override
                public void onSuccess(MReturnObject result) {
                    if (result.isSuccess()) {
                        // 将微信用户名保存到本地
                        if (StringUtil.isNotBlank(result.getMessage())) {
                            DJCacheUtil.keep("wx_name", result.getMessage());
                        }
                        tv_wx_done.setVisibility(View.VISIBLE);
                        progressHide();
                        wxFlag = true;
                        // Mirrors the unbind path, which sets wxLogined back to false.
                        DJCacheUtil.keepBoolean(mContext, "wxLogined", true);
                    } else {
                        wxFlag = false;
                        progressHide();
                        // A fail type of 0 selects one failure message, and any other value
                        // selects the other.
                        if (result.getFailType() == 0) {
                            ToastUtil.showMessage(mContext, R.string.text_bind_wechat_fail2);
                        } else {
                            ToastUtil.showMessage(mContext, R.string.text_bind_wechat_fail);
                        }
                    }
                    super.onSuccess(result);
                }

                @Override
                public void onHandleFinal() {
                    super.onHandleFinal();
                    // Hides the progress again after the base handling, covering the error path as
                    // well as success.
                    progressHide();
                }
            });
        }
    }

    @Override
    public void onCancel() {
        // Auth was abandoned, so the progress from wxLogin is hidden and the row can be tapped
        // again.
        progressHide();
        bind_wx_rl.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this activity, so clearing the progress and
        // re-enabling the row here keeps the screen usable even if neither listener callback
        // arrives.
        progressHide();
        bind_wx_rl.setEnabled(true);
    }
}
