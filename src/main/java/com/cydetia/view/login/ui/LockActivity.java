/*
 * Gesture-lock screen that stays open only while the per-person lock flag is cached true;
 * otherwise it finishes in loadLayout. A drawn pattern shorter than four cells fails locally, and
 * a longer one is encoded and checked by the login service, which finishes the screen on success.
 * errorCount falls for each short pattern and for each server fail type of -1, and at zero a
 * dialog forces reLogin with a full app exit. The forgot-gesture and other-login actions also go
 * through reLogin, which sends the user to LoginActivity and tears down push, session and IM
 * state.
 */
package com.cydetia.view.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.login.view.LockPatternView;
import com.cydetia.view.login.view.LockPatternView.Cell;
import com.cydetia.view.login.view.LockPatternView.DisplayMode;
import com.cydetia.view.login.view.LockPatternView.OnPatternListener;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

public class LockActivity extends BaseTopActivity implements OnPatternListener {

	private LockPatternView lockPatternView;
	private TextView forget_gesture;
	private CircleWithCirqueImageView person_head_portrait;
	private TextView tv_name;
	private TextView tv_prompt;
	private TextView other_login;

	/**
	 * Remaining attempts, starting at 5; the count is shown in the prompt, and going below 1
	 * triggers the forced re-login dialog.
	 */
	private int errorCount = 5;
	/**
	 * Time of the last back press in ms; starting at 0 makes the first press always show the
	 * toast.
	 */
	private long exitTime = 0;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_lock);

		setSwipeBackEnable(false);

		// The flag key is the person ID plus "_lock_key", for example "1001_lock_key"; a missing
		// key reads as false and the screen finishes.
		boolean isExist = CacheAppData.readBoolean(mContext, DJCacheUtil.readPersonID() + "_lock_key", false);

		if (!isExist) {
			finish();
		}

	}

	@Override
	protected void findView() {

		topbarView.setVisibility(View.GONE);

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		person_head_portrait = (CircleWithCirqueImageView) findViewById(R.id.person_head_portrait);
		tv_name = (TextView) findViewById(io.rong.imkit.R.id.tv_name);
		forget_gesture = (TextView) findViewById(R.id.forget_gesture);
		other_login = (TextView) findViewById(R.id.other_login);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);

	}

	@Override
	protected void setListener() {

		lockPatternView.setOnPatternListener(this);
		forget_gesture.setOnClickListener(this);
		other_login.setOnClickListener(this);

	}

	@Override
	protected void onClickEvent(View view) {

		switch (view.getId()) {

			case R.id.forget_gesture:

				// Cancel only dismisses the dialog; the re-login button calls reLogin with
				// isForgetGesture true, so LoginActivity receives the forget flag.
				DialogUtil.showAlert(mContext, getResources().getString(R.string.forget_LockPattern_reLogin), getResources().getString(com.fenratia.zhumu.R.string.cancel), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, getResources().getString(R.string.reLogin), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								reLogin(false, true);

								dialog.dismiss();
							}
						},
						false);

				break;

			case R.id.other_login:

				// Switches to another login without the forced exit and without the forget flag.
				reLogin(false, false);

				break;

			default:
				break;
		}

	}

	@Override
	protected void processLogic() {

		// Name comes from the cached "personName" entry; the avatar is requested only when a
		// person ID is cached.
		tv_name.setText(DJCacheUtil.read("personName"));

		if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())) {
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"),
					person_head_portrait);
		}

	}

	@Override
	public String getPageID() {
		return null;
	}

	/**
	 * Empty pattern callbacks are required by OnPatternListener; only onPatternDetected acts.
	 */
	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {

	}

	@Override
	public void onPatternDetected(final List<Cell> pattern) {

		// Every detected pattern is first drawn as wrong and input is locked for 1000 ms, then
		// cleared, whatever the server later answers.
		lockPatternView.setDisplayMode(DisplayMode.Wrong);

		lockPatternView.disableInput();

		lockPatternView.postDelayed(new Runnable() {
			@Override
			public void run() {

				lockPatternView.clearPattern();

				lockPatternView.enableInput();
			}
		}, 1000);

		// For example, a three-cell pattern with errorCount 5 drops it to 4 and shows 4 in the
		// shaking prompt without any server call.
		if (pattern.size() < 4) {

			errorCount--;

			if (errorCount < 1) {

				// Null negative text and listener leave a single button, which re-logs in with
				// Gesture5Error true.
				DialogUtil.showAlert(mContext, getResources().getString(R.string.The_gesture_failed), getResources().getString(R.string.need_reLogin), null, null, getResources().getString(R.string.use_others_login),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								reLogin(true, false);

								dialog.dismiss();

							}
						}, false);

			} else {

				tv_prompt.setText(getResources().getString(R.string.lockpattern_error, String.valueOf(errorCount)));
				Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
				tv_prompt.startAnimation(shake);

			}

		} else {

			String gestureCode = LockPatternView.patternToPatternString(pattern);

			// Loading dialog with its message hidden; onHandleFinal hides it again after either
			// success or error.
			ProgressLoading.progressShow(this, null, false);
			if (ProgressLoading.progressDialog != null) {
				ProgressLoading.progressDialog.tvMsg.setVisibility(View.GONE);
			}

			ServiceFactory.getLoginService(mContext).checkGestureCode(DJCacheUtil.readPersonID(), gestureCode,
					new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler) {

						@Override
						public void onSuccess(MReturnData result) {
							super.onSuccess(result);

							if (result != null) {

								boolean success = result.isSuccess();

								if (success) {
									finish();
								} else {

									int failType = result.getFailType();

									// Only fail type -1 counts as a wrong gesture; any other
									// failure leaves errorCount unchanged and shows nothing.
									switch (failType) {
										case -1:
											errorCount--;

											if (errorCount < 1) {

												DialogUtil.showAlert(mContext, getResources().getString(R.string.The_gesture_failed), getResources().getString(R.string.need_reLogin), null, null,
														getResources().getString(R.string.use_others_login), new DialogInterface.OnClickListener() {

															@Override
															public void onClick(DialogInterface dialog, int which) {

																reLogin(true, false);

																dialog.dismiss();

															}
														}, false);

											} else {

												tv_prompt.setText(getResources().getString(R.string.lockpattern_error, String.valueOf(errorCount)));
												Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
												tv_prompt.startAnimation(shake);

											}

											break;

										default:
											break;
									}
								}

							}

						}

						@Override
						public void onHandleFinal() {

							progressHide();

						}

						// A request error shows a failure toast and does not use up an attempt.
						@Override
						public void onError(AppException e) {
							super.onError(e);

							ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
						}

					});
		}

	}

	/**
	 * Stops push, clears ConfigManager.bottoms and builds the LoginActivity intent with
	 * formGesture, the person ID and the community name. These values are read before
	 * exitApp(ClearTypeAll) runs on the Gesture5Error path. Afterwards it removes the HTTP
	 * session, fires a basic sync call, and disconnects IM when im_switch is on.
	 */
	private void reLogin(boolean Gesture5Error, boolean isForgetGesture) {

		/**
		 * 停止推送服务
		 */
		MPushMessageUtil.stopPush(mContext);

		ConfigManager.bottoms = null;

		Intent intent = new Intent();
		intent.putExtra("formGesture", true);

		intent.putExtra("forgetGesture_personID", DJCacheUtil.readPersonID());
		intent.putExtra("communityName", DJCacheUtil.read("communityName"));

		if (Gesture5Error) {

			intent.putExtra("Gesture5Error", Gesture5Error);
			mApplication.exitApp(DJCacheUtil.ClearType.ClearTypeAll);
		}

		if (isForgetGesture) {

			intent.putExtra("isForgetGesture", isForgetGesture);

		}

		// When the QiYu switch is on, user info is reset through SyQiYuManager by passing null.
		if (Configuration.isSupport(mContext, R.string.QiYu_switch)) {
			SyQiYuManager.SyUnicorn.setUserInfo(null);
		}
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);

		HttpClientFactory.removeSession();

		// The basic sync result is not used, and its onError is empty, so failures pass silently.
		BaseServiceFactory.getSynchService(mContext).basic(new DefaultDataCallbackHandler<Void, Void, MBasicTransInfo>() {
			@Override
			public void onSuccess(MBasicTransInfo result) {
				super.onSuccess(result);

			}

			@Override
			public void onError(AppException e) {

			}
		});

		if (Configuration.isSupport(mContext, R.string.im_switch)) {
			ConnectRongUtils.disconectRong(mContext);
		}

		
	}

	/**
	 * Asks the server to clear the gesture and, on success, resets the per-person lockPattern
	 * value to 0 and the lock flag to false.
	 */
	private void clearGesture() {

		ServiceFactory.getLoginService(mContext).gestureClear(DJCacheUtil.readPersonID(), new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler) {

			@Override
			public void onSuccess(MReturnData result) {

				if (result != null) {

					boolean success = result.isSuccess();

					if (success) {

						CacheAppData.keepInt(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern"), 0);

						CacheAppData.keepBoolean(mContext, DJCacheUtil.readPersonID() + "_lock_key", false);

					}

				}

				// The base success handling runs only after the cache writes.
				super.onSuccess(result);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				// A press more than 2000 ms after the last one shows the toast and restarts the
				// window; a second press within 2000 ms exits the app. Both paths return true, so
				// back never simply closes the lock screen.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					DJToastUtil.showMessage(mContext, getResources().getString(R.string.tips_exit_again));

					exitTime = System.currentTimeMillis();
				} else {
					mApplication.exitApp(null);
				}

				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}

	}
}
