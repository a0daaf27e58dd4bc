/*
 * Security settings screen: it shows or hides a password-change entry, an account-cancellation
 * entry and a gesture-lock section based on configuration and cached values, and sends taps to web
 * pages or to the gesture-lock flow. The gesture-lock on/off flag is a per-person cached int.
 * processLogic draws the screen from it, and onResume first resets it to 0 when no per-person lock
 * key is stored. Turning the lock on or changing the pattern first needs identity verification
 * through showDialog. The user either enters a password, which checkPassword checks against the
 * OAuth server, or an SMS code, which sendVCode sends and checkPhoneCode checks; either success
 * opens LockSetupActivity. getBindPhoneNumber caches the bound phone number, and that number
 * decides whether SMS verification is offered.
 */
package com.cydetia.view.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.DJDialogUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Module：安全设置
 */
public class securitySettingActivity extends BaseTopActivity {

	private RelativeLayout lockPattern_rl;
	private ImageView lockPattern_switch_iv;
	private RelativeLayout modify_password_rl;
	private RelativeLayout unregister_account_rl;
	/**
	 * Row for changing an existing gesture pattern. It is shown together with its divider line
	 * only while the cached lock flag is not 0.
	 */
	private RelativeLayout rl_modify_lockPattern;
	private View modify_lockPattern_rl_line;
	/**
	 * Container for the whole gesture-lock section. It is hidden when the OpenGestures feature is
	 * not supported.
	 */
	private LinearLayout lockPattern_ll;
	
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_security_setting);
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.security_setting);
		
		modify_password_rl = (RelativeLayout) findViewById(R.id.modify_password_rl);
		unregister_account_rl = (RelativeLayout) findViewById(R.id.unregister_account_rl);

		// The cancellation entry is shown only when a non-blank link is cached under this app-data
		// key. The click handler reads the key again instead of keeping this value.
		String accountCancellationLink = CacheAppData.read(DJUtil.application(),
				"account.cancellation.link", null);

		if (StringUtil.isNotBlank(accountCancellationLink)) {
			unregister_account_rl.setVisibility(View.VISIBLE);
		} else {
			unregister_account_rl.setVisibility(View.GONE);
		}

		rl_modify_lockPattern = (RelativeLayout)findViewById(R.id.rl_modify_lockPattern);
		lockPattern_rl = (RelativeLayout)findViewById(R.id.lockPattern_rl);
		lockPattern_ll = (LinearLayout) findViewById(R.id.lockPattern_ll);
		modify_lockPattern_rl_line = (View)findViewById(R.id.modify_lockPattern_rl_line);
		lockPattern_switch_iv = (ImageView)findViewById(R.id.lockPattern_switch_iv);

		if (!Configuration.isCustomizationSupport(mContext, R.string.modipassword_switch)) {
			modify_password_rl.setVisibility(View.GONE);
		}

		if (!Configuration.isSupport(mContext, R.string.OpenGestures)) {
			lockPattern_ll.setVisibility(View.GONE);
		}


		// Starts the asynchronous phone-number lookup so that showDialog can later decide whether
		// to offer SMS verification. Until the lookup succeeds, whatever value is already cached
		// under mobile_phone is used.
		getBindPhoneNumber();

	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		modify_password_rl.setOnClickListener(this);
		unregister_account_rl.setOnClickListener(this);
		lockPattern_switch_iv.setOnClickListener(this);
		rl_modify_lockPattern.setOnClickListener(this);

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.modify_password_rl:
			
			
			// Password change opens only when getMISEXP reports ExpStateNo. Any other state shows
			// the not-logged-in hint instead of the web page.
			if (Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) {

				Intent alterIntent = new Intent(mContext, WebActivity.class);
				alterIntent.putExtra("category", 3);
				alterIntent.putExtra("title", getResources().getString(R.string.setting_change_password));
				// The person ID is appended as a personID query parameter to the configured modify
				// URL.
				alterIntent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.modify) + "?personID=" + DJCacheUtil.readPersonID());
				startActivity(alterIntent);
			} else {
				DJToastUtil.showHintToast(mContext, getResources().getString(R.string.prompt_nologin));

			}
			break;
		// 账号注销
		case R.id.unregister_account_rl:
			Intent unregisterAccountIntent = new Intent(this,WebActivity.class);
			String url = CacheAppData.read(DJUtil.application(),
					"account.cancellation.link", null);
			// App code, app name, access token and community ID are appended only when the link is
			// non-blank. A blank or null link is still passed as web_url unchanged.
			if(StringUtil.isNotBlank(url)){
				HashMap<String ,String> params = new HashMap<String, String>();
				params.put("appCode", ResourceUtils.getString(R.string.app_code));
				params.put("appName", ResourceUtils.getString(R.string.app_name));
				params.put("accessToken", DJCacheUtil.readToken());
				params.put("communityID", DJCacheUtil.readCommunityID());
				url = UrlUtil.appendParams(url, params);
			}
			unregisterAccountIntent.putExtra("web_url", url);
			unregisterAccountIntent.putExtra("hideTopBarRight", true);
			unregisterAccountIntent.putExtra("title", ResourceUtils.getString(R.string.title_unregister_account));
			startActivity(unregisterAccountIntent);
			break;
		case R.id.lockPattern_switch_iv:
			// isExist tells whether a gesture pattern is stored for this person. soundSwitch is
			// the cached on/off flag, where 1 is on and the default is 0.
			boolean isExist = CacheAppData.readBoolean(mContext,DJCacheUtil.readPersonID()+"_lock_key",false);
			int soundSwitch = CacheAppData.readInt(mContext,StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern"), 0);
			// A flag of 1 turns off and hides the change row. Any other value turns on: with no
			// stored pattern it opens verification, otherwise it shows the change row. Example:
			// flag 0 and no stored pattern opens showDialog and sets soundSwitch to 1, but nothing
			// is sent and the cached flag stays 0.
			if(soundSwitch == 1){
				soundSwitch = 0;
				rl_modify_lockPattern.setVisibility(View.GONE);
				modify_lockPattern_rl_line.setVisibility(View.GONE);
			}else{
				if(!isExist){
					showDialog();
				}else{
					rl_modify_lockPattern.setVisibility(View.VISIBLE);
					modify_lockPattern_rl_line.setVisibility(View.VISIBLE);
				}
				soundSwitch = 1;
			}
			// The server is called only when a pattern exists. The switch icon and the cached flag
			// change later, in setGestureStatus, and only after a successful response.
			if(isExist){
				setGestureStatus(String.valueOf(soundSwitch));
			}
			
			break;
		case R.id.rl_modify_lockPattern:
			showDialog();
			break;
		default:
			DJToastUtil.showMessage(mContext, getResources().getString(R.string.setting_unfulfilled));
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Only a value of exactly 1 selects the switch, and only 0 hides the change row and
		// divider. Any other cached value therefore shows the rows while the switch looks
		// unselected.
		int open = CacheAppData.readInt(mContext,StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern"), 0);
		lockPattern_switch_iv.setSelected(open == 1);
		if(open == 0){
			rl_modify_lockPattern.setVisibility(View.GONE);
			modify_lockPattern_rl_line.setVisibility(View.GONE);
		}else{
			rl_modify_lockPattern.setVisibility(View.VISIBLE);
			modify_lockPattern_rl_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Whenever the screen resumes without a stored pattern, the flag is forced to 0, so the
		// switch shows off. processLogic then redraws the views from the cache.
		boolean isExist = CacheAppData.readBoolean(mContext,DJCacheUtil.readPersonID()+"_lock_key",false);
		if (!isExist) {
			CacheAppData.keepInt(mContext,StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern"), 0);
		}
		processLogic();
	}
	private void checkPassword(final DialogInterface dialogInterface,final String password) {
		// The password is checked for the cached Username by asking the OAuth provider for a token
		// at the configured auth host.
		final String userName = CacheAppData.read(mContext, "Username");
		new AsyncTask<Void, Void, AccessToken>() {
			protected void onPreExecute() {
				progressShow(mContext.getResources().getString(R.string.checking), false);
				super.onPreExecute();
			}
			protected AccessToken doInBackground(Void... params) {
				AccessToken token = null;
				try {
					String url = Configuration.getAuthHost(mContext);
					OauthProvider provider = ProviderFactory.getOauthProvider(mContext);
					// Any exception is caught and leaves token null, which onPostExecute handles
					// the same way as a wrong password.
					token = provider.oauth(userName, password, url);
				} catch (Exception e) {
				}
				return token;
			}
			protected void onCancelled() {
				super.onCancelled();
				progressHide();
			}
			protected void onPostExecute(AccessToken token) {
				progressHide();
					// A token with a non-empty access_token counts as success and opens
					// LockSetupActivity. Otherwise an error toast appears and a new password
					// prompt opens whose submit calls checkPassword again, so the user can retry
					// any number of times.
					if (token != null && StringUtil.isNotEmpty(token.getAccess_token())) {
						Intent aboutIntent = new Intent(mContext, LockSetupActivity.class);
						startActivity(aboutIntent);
						
					}else{
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.password_error));
						DJDialogUtil.showAlert(
								mContext,
								mContext.getResources().getString(
										R.string.please_input_password),
								mContext.getResources().getString(
										R.string.please_input_password),
								mContext.getResources().getString(
										R.string.btn_cancel),
								new DJDialogUtil.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which, String inputText) {
										dialogInterface.dismiss();
									}
								}, 
								mContext.getResources().getString(R.string.btn_submit),
								new DJDialogUtil.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which, String inputText) {
								checkPassword(dialogInterface, inputText);
								dialogInterface.dismiss();
							}
						}, false, true);
					}
				super.onPostExecute(token);
			};
		}.execute();
	}
	
	/**
	 * 短信验证码校验
	 * 
	 * @param dialogInterface
	 * @param phoneCode
	 *            验证码
	 */
	private void checkPhoneCode(final DialogInterface dialogInterface, String phoneCode,final String title,final String hint) {
		// The cached Username and the entered code are sent to regByVcode. title and hint are used
		// only to rebuild the same prompt after a failType of -1.
		String userName = CacheAppData.read(mContext, "Username");
		ServiceFactory.getLoginService(mContext).regByVcode(userName, phoneCode, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>(errorHandler) {

			@Override
			public boolean onPreExecute() {
				progressShow(mContext.getResources().getString(R.string.checking), false);
				return super.onPreExecute();
			}

			@Override
			public void onHandleFinal() {
				progressHide();
			}

			@Override
			public void onSuccess(MReturnData<String> result) {
				super.onSuccess(result);
				// The result decides the outcome. Success opens LockSetupActivity. failType -1
				// shows the vCode_error toast and reopens the code prompt, whose submit retries
				// checkPhoneCode. -2 shows the phone_error toast, and any other value shows a
				// generic failure toast.
				if (result.isSuccess()) {
					
					Intent aboutIntent = new Intent(mContext, LockSetupActivity.class);
					startActivity(aboutIntent);
				} else if (result.getFailType() == -1) {
					ToastUtil.showMessage(mContext, getResources().getString(R.string.vCode_error));
					DJDialogUtil.showAlert(
							mContext,
							title,
							hint,
							mContext.getResources().getString(
									R.string.btn_cancel),
							new DJDialogUtil.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which, String inputText) {
									dialogInterface.dismiss();
								}
							},
							mContext.getResources().getString(R.string.btn_submit),
							new DJDialogUtil.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which, String inputText) {
							checkPhoneCode(dialogInterface, inputText,title,hint);
							dialogInterface.dismiss();
						}
					}, false);
					
				} else if (result.getFailType() == -2) {
					ToastUtil.showMessage(mContext, getResources().getString(R.string.phone_error));
				} else {
					ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
				}
			}
		});

	}
	
	/**
	 * 发送验证码
	 */
	private void sendVCode(String mobile_phone) {
		// The progress indicator is shown before the request is made, not in a pre-execute
		// callback. onHandleFinal hides it.
		progressShow(mContext.getResources().getString(R.string.checking), false);
		// The prompt title is formatted with the phone number the code was sent to. The same title
		// and hint are passed on so that a retry shows an identical prompt.
		final String title = mContext.getResources().getString(R.string.verification_code_prompt,mobile_phone);
		final String hint = mContext.getResources().getString(R.string.please_input_verification_code);
		ServiceFactory.getLoginService(mContext).sendVcode(mobile_phone, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>(errorHandler) {
			
			@Override
			public void onSuccess(MReturnData<String> result) {
				super.onSuccess(result);
				// On success the code-entry dialog opens. On failure the server's content text is
				// shown if it is non-empty, otherwise a generic failure toast.
				if (result.isSuccess()) {
					
					DJDialogUtil.showAlert(
							mContext,
							title,
							hint,
							mContext.getResources().getString(
									R.string.btn_cancel),
							new DJDialogUtil.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which, String inputText) {
									dialogInterface.dismiss();
								}
							},
							mContext.getResources().getString(R.string.btn_submit),
							new DJDialogUtil.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which, String inputText) {
							checkPhoneCode(dialogInterface, inputText,title,hint);
							dialogInterface.dismiss();
						}
					}, false);
				}
				else{
					String content = result.getContent();
					if(StringUtil.isNotEmpty(content)){
						ToastUtil.showMessage(mContext, content);
					}else{
						ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
					}
				}
			}

			@Override
			public void onHandleFinal() {
				progressHide();
			}

			@Override
			public void onError(AppException exception) {
				// After the default error handling, a generic failure toast is also shown.
				super.onError(exception);
				ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
			}
		});
	}
	
	
	
	/**
	 * 获取当前人的绑定手机号码
	 */
	public void getBindPhoneNumber() {
		// The callback uses the raw MReturnData type, so the content is cast to String. Only a
		// successful, non-null result overwrites the cached mobile_phone; a failure leaves any
		// earlier value in place.
		ServiceFactory.getLoginService(mContext).getCurrentPersonPhoneNumber(DJCacheUtil.readPersonID(), new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler) {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(MReturnData result) {
				super.onSuccess(result);
				if (result != null) {
					boolean success = result.isSuccess();
					if (success) {
						String content = (String) result.getContent(); 
						DJCacheUtil.keep("mobile_phone", content);
					}
				}
			}
		});
	}
	
	/**
	 * 显示弹出框
	 */
	private void showDialog() {
		boolean isWxLogin = CacheAppData.readBoolean(mContext, "isWxLogin", false);
		if (isWxLogin && StringUtil.isEmpty(DJCacheUtil.read("mobile_phone"))) {
			// 微信登录且未绑定手机号码，跳过验证
			Intent aboutIntent = new Intent(mContext, LockSetupActivity.class);
			startActivity(aboutIntent);
		} else {
			// Item positions match the switch below. Position 0 is password verification and is
			// always present. Position 1 is SMS verification and is added only when a phone number
			// is cached, so it can only be chosen then.
			final List<String> items = new ArrayList<String>();
			items.add(mContext.getResources().getString(R.string.password_verification));
			if (StringUtil.isNotEmpty(DJCacheUtil.read("mobile_phone"))) {
				items.add(mContext.getResources().getString(R.string.sms_verification));
			}
			DialogUtil.showAlert(mContext, 
					mContext.getResources().getString(R.string.modify_lockPattern_prompt), 
					items,
					mContext.getString(R.string.btn_cancel), 
					new DialogUtil.OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int position) {
							switch (position) {
							case 0: // 密码验证
								DJDialogUtil.showAlert(
										mContext,
										mContext.getResources().getString(
												R.string.please_input_password),
										mContext.getResources().getString(
												R.string.please_input_password),
										mContext.getResources().getString(
												R.string.btn_cancel),
										new DJDialogUtil.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int which, String inputText) {
												dialogInterface.dismiss();
											}
										}, 
										mContext.getResources().getString(R.string.btn_submit),
										new DJDialogUtil.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which, String inputText) {
										// Submitting starts the asynchronous check and dismisses
										// the prompt at once. checkPassword's onPostExecute
										// handles the result, including reopening a prompt on
										// failure.
										checkPassword(dialogInterface, inputText);
										dialogInterface.dismiss();
									}
								}, false, true);
								break;
							case 1: // 短信验证
								// 发送验证码，成功后弹出验证码输入框
								String mobile_phone = DJCacheUtil.read("mobile_phone");
								// This reads the same cached number that made the SMS item appear.
								sendVCode(mobile_phone);
								break;
							
								}
							}
						}, 
							null);
		}

	}
	
	
	/**
	 * 手势密码开启关闭设置
	 * @param soundSwitch
	 */
	private void setGestureStatus(final String soundSwitch){
		
		// Shows the shared ProgressLoading dialog and hides its message text when the dialog
		// exists. progressHide is called in onHandleFinal.
		ProgressLoading.progressShow(this, null, false);
		if (ProgressLoading.progressDialog != null) {
			ProgressLoading.progressDialog.tvMsg.setVisibility(View.GONE);
		}
		
		// soundSwitch is sent as the string "1" or "0", taken from the click handler.
		ServiceFactory.getLoginService(mContext).gestureOpen(DJCacheUtil.readPersonID(), soundSwitch,
				new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler) {

			@Override
			public void onSuccess(MReturnData result) {
				// Only a non-null, successful response updates the switch icon and the per-person
				// cached flag. On failure both keep their previous values.
				if (result != null && result.isSuccess()) {
					lockPattern_switch_iv.setSelected(Integer.valueOf(soundSwitch) == 1);
					CacheAppData.keepInt(mContext,StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern"), Integer.valueOf(soundSwitch));
				}
				super.onSuccess(result);				
			}

			@Override
			public void onHandleFinal() {
				progressHide();
			}
		});
	}



}
