/*
 * Signs a person in with user name and password, and saves the credentials and the kind of sign-in
 * on success. processLogic wires the agreement view and fills the fields from the intent extras.
 * The login button runs login, then enterCommunity, then onLoggedIn. The extras decide where the
 * flow ends: a named community is entered and optionally joined, and a caller waiting for a result
 * gets it. Otherwise the main screen opens, with the gesture-lock setup on top when the pattern
 * was forgotten or failed.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.setting.ui.LockSetupActivity;
import com.cydetia.view.other.protocol.LoginProtocolView;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * Sign-in with user name and password; on success opens the main screen, or returns result 16642
 * when it was started for a result.
 */
public class LoginActivity extends CydetiaBaseActivity {

	/** Result given to a caller that started this screen for a result (request 16641). */
	private static final int RESULT_LOGIN_SUCCESS = 16642;

	private EditText et_username;
	private EditText et_password;
	private Button btn_login;
	private TextView tv_community_name;
	private LoginProtocolView login_protocol;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_login);
		// Swipe-back is turned off so the sign-in screen can't be dismissed with a gesture.
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_community_name = (TextView) findViewById(R.id.tv_community_name);
		login_protocol = (LoginProtocolView) findViewById(R.id.login_protocol);
	}

	@Override
	protected void setListener() {
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The agreements the synch cached; the choice is kept for the next sign-in.
		login_protocol.signUp(new LoginProtocolView.OnProtocolStateChangeListener() {
			@Override
			public void onGrant() {
				CacheProtocolData.getInstance().cacheStateGrant();
			}

			@Override
			public void onDeny() {
				CacheProtocolData.getInstance().cacheStateDeny();
			}
		});
		// Prefilled from the caller's extras; an empty extra leaves the field as the layout has
		// it.
		String username = getIntent().getStringExtra("Username");
		if (StringUtil.isNotEmpty(username)) {
			et_username.setText(username);
		}
		String password = getIntent().getStringExtra("Password");
		if (StringUtil.isNotEmpty(password)) {
			et_password.setText(password);
		}
		String communityName = getIntent().getStringExtra("communityName");
		// The community label stays hidden unless a name was passed.
		if (StringUtil.isNotEmpty(communityName)) {
			tv_community_name.setText(communityName);
			tv_community_name.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		}
	}

	private void login() {
		// The user name is trimmed but the password is not, so spaces in a password are kept.
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString();
		if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
			DJToastUtil.showMessage(mContext, getString(R.string.login_input_empty));
			return;
		}
		// The agreement is checked only while its view is visible, so a hidden view never blocks
		// sign-in.
		if (login_protocol.getVisibility() == View.VISIBLE && login_protocol.getState() == LoginProtocolView.State.DENY) {
			DJToastUtil.showMessage(mContext, getString(R.string.login_protocol_unchecked));
			return;
		}
		// progressHide runs in both callbacks, so the dialog never stays up after the answer.
		progressShow(getString(R.string.processing_login), false);
		ServiceFactory.getLoginService(mContext).login(username, password, Configuration.getCustomID(mContext),
				new DefaultDataCallbackHandler<Void, Void, MPersonCard>() {
					@Override
					public void onSuccess(MPersonCard result) {
						progressHide();
						// Saved only after success, for the next sign-in; the two flags record a
						// password sign-in rather than the isVCode or isWxLogin kind.
						CacheAppData.keep(mContext, "Username", username);
						CacheAppData.keep(mContext, "Password", password);
						CacheAppData.keepBoolean(mContext, "isVCode", false);
						CacheAppData.keepBoolean(mContext, "isWxLogin", false);
						enterCommunity();
					}

					@Override
					public void onError(AppException e) {
						progressHide();
						// The login service turns the token server's refusal (HTTP 400) into e9000.
						String message = e.getErrorCode() == ErrorCode.e9000.code() && e.getCause() instanceof AppException
								? getString(R.string.password_error) : e.getMessage();
						// A failure without a message falls back to the text registered for its
						// error code.
						if (StringUtil.isEmpty(message)) {
							message = ErrorCode.desc(e.getErrorCode());
						}
						showErrorToast(message);
					}
				});
	}

	/**
	 * A caller that names a community (communityID) is signed into it; with needAdd the person
	 * also asks to join it before going on.
	 */
	private void enterCommunity() {
		String communityID = getIntent().getStringExtra("communityID");
		if (StringUtil.isEmpty(communityID)) {
			onLoggedIn();
			return;
		}
		// The community ID is cached before any join, so the main screen opens in that community
		// whether or not the join succeeds.
		DJCacheUtil.keepCommunityID(communityID);
		if (!getIntent().getBooleanExtra("needAdd", false)) {
			onLoggedIn();
			return;
		}
		progressShow(getString(R.string.processing_joining), false);
		// The join result doesn't gate sign-in: both success and error go on to onLoggedIn after
		// the default handling.
		ServiceFactory.getCommunityService(mContext).joinCommunity(DJCacheUtil.readPersonID(), communityID,
				new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(errorHandler) {
					@Override
					public void onSuccess(MCommunityInfo result) {
						super.onSuccess(result);
						onLoggedIn();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
						onLoggedIn();
					}
				});
	}

	private void onLoggedIn() {
		// When this screen was started for a result, it returns to the caller instead of opening
		// the main screen.
		if (getCallingActivity() != null) {
			setResult(RESULT_LOGIN_SUCCESS);
			finish();
		} else {
			// The main screen is opened first so that the lock setup started next lies on top of
			// it.
			mApplication.exitToMainActivity(mContext);
			// Signed in again after a forgotten or five times wrong pattern: the pattern is set anew
			// (skipping clears it).
			if (getIntent().getBooleanExtra("isForgetGesture", false) || getIntent().getBooleanExtra("Gesture5Error", false)) {
				// A copy of this intent carries all its extras to the lock setup screen, which
				// also gets isLogin and isNewApp.
				startActivity(new Intent(getIntent()).setClass(mContext, LockSetupActivity.class)
						.putExtra("isLogin", true).putExtra("isNewApp", true));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Asked again on every return to the app: back leaves the app instead of showing what
		// lies under the sign-in.
		if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("WhetherEveryTimeLogin", false)) {
			// Returning true consumes the key, so the default back handling doesn't run.
			mApplication.exitApp(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageID() {
		return "Login";
	}
}
