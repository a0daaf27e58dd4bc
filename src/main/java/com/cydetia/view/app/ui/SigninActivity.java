/*
 * Runs a daily sign-in screen where the user picks a face from a cover flow and signs in for the
 * menu tag passed in the launching intent. It first asks SignInService.checkSignOn whether today's
 * sign-in already exists. Depending on the answer it shows the stored result, shows the unsigned
 * panel, or signs in at once when custom sign-in is configured. A manual sign-in plays a
 * spin-and-fly animation on the chosen face before calling addSignIn with the community ID, the
 * location and the face string. initResult renders ranking, percentile and score text from the
 * server's MPersonSign and the cached community config, and each successful result is cached under
 * a person-and-community key.
 */
package com.cydetia.view.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.LocationService;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.feed.MPersonSign;
import com.cydetia.view.app.adapter.SigninAdapter;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.model.SigninState;
import com.cydetia.view.app.service.SignInService;
import com.cydetia.view.feed.util.Expression;
import com.cydetia.view.main.anim.SimpleAnimationListener;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.libs.coverflow.FancyCoverFlow;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle hooks initUIView, loadLayout, findView, setListener, processLogic and onClickEvent are
 * overrides of CydetiaBaseActivity; the two panels signin_unsign and signin_signed are switched so
 * that at most one is visible once a result is known.
 */
public class SigninActivity extends CydetiaBaseActivity {

	/**
	 * Suffix of the cache key built as personID + communityID + this value, so each person keeps a
	 * separate sign-in record per community.
	 */
	public static final String SIGNIN_STATUE = "SigninStatue";
	private RelativeLayout signin_signed;
	private RelativeLayout signin_unsign;
	private FancyCoverFlow converFlow;
	private LinearLayout dot_ll;
	private IconView button_close;
	private Button button_signin;

	private TextView signin_arange;
	private TextView signin_fight;
	private TextView signin_continue;
	private TextView button_history;
	private PresetMenu presetMenu;
	/**
	 * Name of the preset menu; used both as the sign-in button label and as the tag sent to the
	 * sign-in service and the history screen.
	 */
	private String tagName;
	/**
	 * sign_result fades in and sign_success shrinks into place after a sign-in that did not fail
	 * with fail type 1.
	 */
	private View sign_result;
	private View sign_success;
	private SigninAdapter signinAdapter;

	@Override
	protected void initUIView() {
		setContentView(R.layout.activity_signin);
		// The launching intent must carry a PresetMenu under the key presetMenu; tagName is read
		// from it at once.
		presetMenu = (PresetMenu) getIntent()
				.getSerializableExtra("presetMenu");
		tagName = presetMenu.getmName();
		// The base setup only runs when location permission is already granted; otherwise it waits
		// for onRequestPermissionsResult, which runs it only if every requested permission was
		// granted.
		if (PermissionUtil.verifyLocationPermissions(this))
			super.initUIView();
	}

	@Override
	protected void loadLayout() {
		// Location is started here so that LocationService.getLatitude and getLongitude can supply
		// the lat,lng string sent with addSignIn.
		LocationService.getInstance().startLocation(true);
	}

	@Override
	protected void findView() {
		signin_unsign = (RelativeLayout) findViewById(R.id.signin_unsign);

		converFlow = (FancyCoverFlow) findViewById(R.id.signin_flow);
		dot_ll = (LinearLayout) findViewById(R.id.dot_ll);
		button_close = (IconView) findViewById(R.id.button_close);
		button_signin = (Button) findViewById(R.id.button_signin);
		button_signin.setText(tagName);

		signin_signed = (RelativeLayout) findViewById(R.id.signin_signed);

		sign_result = findViewById(R.id.sign_result);
		signin_arange = (TextView) findViewById(R.id.signin_arange);
		signin_fight = (TextView) findViewById(R.id.signin_fight);
		signin_continue = (TextView) findViewById(R.id.signin_continue);
		button_history = (TextView) findViewById(R.id.button_history);
		sign_success = findViewById(R.id.sign_success);
	}

	@Override
	protected void setListener() {
		signin_signed.setOnClickListener(this);
		button_close.setOnClickListener(this);
		button_signin.setOnClickListener(this);
		converFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Highlights the one dot whose index equals the selected cover-flow
						// position and resets the rest; the dots were created in the same order by
						// initDots.
						for (int i = 0; i < dot_ll.getChildCount(); i++) {
							dot_ll.getChildAt(i).setBackgroundResource(
									position == i ? R.drawable.face_fot_focused
											: R.drawable.face_fot_normal);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.button_close:
		// Tapping the signed panel or the close icon both leave the screen.
		case R.id.signin_signed:
			exit();
			break;
		case R.id.button_signin:
			// The view is captured before the animations so the same face can be hidden and later
			// restored in onError.
			final View selectedView = converFlow.getSelectedView();
			// Type 1 is Animation.RELATIVE_TO_SELF, so the face spins two full turns
			// counterclockwise about its own center over one second.
			final RotateAnimation rotateAnim = new RotateAnimation(0, -720, 1,
					0.5f, 1, 0.5f);
			rotateAnim.setFillAfter(false);
			rotateAnim.setDuration(1000);
			selectedView.startAnimation(rotateAnim);
			rotateAnim.setAnimationListener(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Once the spin ends, the face moves 1024 pixels up over one second; the
					// request is sent only after this second animation ends.
					TranslateAnimation transAnim = new TranslateAnimation(
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
							-1024.0f);
					transAnim.setFillAfter(false);
					transAnim.setDuration(1000);
					// fillAfter is false, so without hiding the view the face would snap back into
					// place after flying off.
					selectedView.setVisibility(View.INVISIBLE);
					transAnim
							.setAnimationListener(new SimpleAnimationListener() {

								@Override
								public void onAnimationEnd(Animation animation) {
									progressShow(
											getResources().getString(
													R.string.processing_signing),
											false);
									MLogger.onEvent(mContext, "PersonSign",
											tagName);
									SignInService signInService = ServiceFactory
											.getSignInService(mContext);
									// The selected cover-flow position indexes
									// Expression.bigFaceStrs, so the adapter's items must line up
									// with that array.
									signInService
											.addSignIn(
													tagName,
													DJCacheUtil
															.readCommunityID(),
													LocationService
															.getLatitude() + ","
															+ LocationService
																	.getLongitude(),
													Expression.bigFaceStrs[converFlow
															.getSelectedItemPosition()],
													new DefaultDataCallbackHandler<Void, Void, MReturnObject>(
															errorHandler) {

														@Override
														public void onSuccess(
																MReturnObject result) {
															// The success animations play unless the server
															// reports a failure of type 1. The result is parsed when
															// present, then shown and cached in every case.
															if (result == null
																	|| result
																			.isSuccess()
																	|| 1 != result
																			.getFailType()) {

																AlphaAnimation animation2 = new AlphaAnimation(
																		0.0f,
																		1.0f);
																animation2
																		.setDuration(500);
																sign_result
																		.startAnimation(animation2);
																ScaleAnimation scaleAnimation = new ScaleAnimation(
																		3, 1,
																		3, 1,
																		Animation.RELATIVE_TO_SELF,
																		0.5f,
																		Animation.RELATIVE_TO_SELF,
																		0.5f);
																scaleAnimation
																		.setDuration(500);
																sign_success
																		.startAnimation(scaleAnimation);
															}
															// The server's message field holds the MPersonSign
															// as JSON; with a null result personSign stays null,
															// initResult does nothing and the cache stores the
															// JSON of null.
															MPersonSign personSign = result == null ? null : JSONUtil
																	.parseJSON(
																			result.getMessage(),
																			MPersonSign.class);
															initResult(personSign);
															SigninState signState = new SigninState();
															signState
																	.setSignTime(DateUtil
																			.getCurrentDate("yyyy-MM-dd"));
															signState
																	.setPersonSign(personSign);
															// Keyed the same way as in processLogic and signIn,
															// so all three write one record per person and
															// community.
															CacheAppData
																	.keep(mContext,
																			DJCacheUtil
																					.readPersonID()
																					+ DJCacheUtil
																							.readCommunityID()
																					+ SIGNIN_STATUE,
																			JSONUtil.toJSON(personSign));

															signin_signed
																	.setVisibility(View.VISIBLE);
															signin_unsign
																	.setVisibility(View.GONE);
															super.onSuccess(result);
														}

														@Override
														public void onError(
																AppException e) {
															super.onError(e);
															ToastUtil
																	.showMessage(
																			mContext,
																			"签到失败");
															// On failure the unsigned panel and the hidden face
															// come back, so the user can pick a face and try
															// again.
															signin_signed
																	.setVisibility(View.GONE);
															signin_unsign
																	.setVisibility(View.VISIBLE);
															selectedView
																	.setVisibility(View.VISIBLE);
														}
													});
									super.onAnimationEnd(animation);
								}

							});

					converFlow.getSelectedView().startAnimation(transAnim);
					super.onAnimationEnd(animation);
				}
			});

			break;
		case R.id.button_history:
			Intent intent = new Intent(mContext, SignInHistoryActivity.class);
			intent.putExtra("tagName", tagName);
			startActivity(intent);
			exit();
			break;
		}
	}

	@Override
	protected void processLogic() {
		initDots();

		// Unselected faces are shown at half opacity and 60% size with no spacing or rotation; the
		// large action distance keeps that effect applied to every item.
		signinAdapter = new SigninAdapter();
		converFlow.setAdapter(signinAdapter);
		converFlow.setUnselectedAlpha(0.5f);
		converFlow.setUnselectedSaturation(1.0f);
		converFlow.setUnselectedScale(0.6f);
		converFlow.setSpacing(0);
		converFlow.setMaxRotation(0);
		converFlow.setScaleDownGravity(0.5f);
		converFlow.setActionDistance(Integer.MAX_VALUE);
		boolean isSigned = false;
		String signTime = null;
		if (StringUtil.isNotEmpty(signTime)) {
			// 1.首先解析缓存中的签到信息
			MPersonSign personSign = JSONUtil.parseJSON(signTime,
					MPersonSign.class);

			// 2.签到信息不为空且签到时间是今日，说明已签到了，页面显示当日签到的信息
			if (personSign != null
					&& DateUtil.getCurrentDate("yyyy-MM-dd").equals(
							personSign.getRetroTime())) {
				isSigned = true;
				initResult(personSign);
			}
		}

		// 3.当返回的信息为空或者时间不为当日时间时，则是没有签到的意思，则重新发请求。
		if (isSigned) {
			signin_unsign.setVisibility(View.INVISIBLE);
			signin_signed.setVisibility(View.VISIBLE);
		} else {
			// Both panels stay invisible until checkSignOn answers, so neither is shown before the
			// state is known.
			signin_unsign.setVisibility(View.INVISIBLE);
			signin_signed.setVisibility(View.INVISIBLE);
			SignInService signInService = ServiceFactory
					.getSignInService(mContext);
			signInService
					.checkSignOn(tagName, DJCacheUtil.readCommunityID(), null,
							new DefaultDataCallbackHandler<Void, Void, MReturnData<MPersonSign>>() {

								// The loading overlay shown here is hidden in onHandleFinal, which
								// this handler also overrides.
								@Override
								public boolean onPreExecute() {
									ProgressLoading
											.progressNoneBgShow(
													mContext,
													mContext.getResources()
															.getString(
																	R.string.refresh_loading),
													true);
									return super.onPreExecute();
								}

								@Override
								public void onSuccess(
										MReturnData<MPersonSign> result) {
									// 4.返回不为空且不成功说明今日已签到，显示签到结果
									if (result != null && !result.isSuccess()) {
										signin_unsign
												.setVisibility(View.INVISIBLE);
										signin_signed
												.setVisibility(View.VISIBLE);
										initResult(result.getContent());

										// 并缓存签到信息
										CacheAppData
												.keep(mContext,
														DJCacheUtil
																.readPersonID()
																+ DJCacheUtil
																		.readCommunityID()
																+ SIGNIN_STATUE,
														JSONUtil.toJSON(result
																.getContent()));
									} else {
										// 5.如果是定制的话，直接签到,否则显示签到按钮
										if (Configuration
												.isCustomizationSupport(
														mContext,
														R.string.IsCustomSignIn)) {
											// Custom sign-in skips the button and the animations
											// and calls signIn directly with whatever face is
											// selected.
											signIn();
										} else {
											signin_unsign
													.setVisibility(View.VISIBLE);
											signin_signed
													.setVisibility(View.INVISIBLE);
										}
									}
									super.onSuccess(result);
								}

								// If the check fails, the user is still offered the sign-in
								// button.
								@Override
								public void onError(AppException e) {
									signin_unsign
											.setVisibility(View.VISIBLE);
									signin_signed
											.setVisibility(View.INVISIBLE);
									super.onError(e);
								}

								@Override
								public void onHandleFinal() {
									ProgressLoading.progressNoneBgHide();
									super.onHandleFinal();
								}

							});
		}
	}

	/**
	 * One 6dp dot with 3dp side margins per big face icon; the first starts highlighted to match
	 * the cover flow's first item.
	 */
	private void initDots() {
		dot_ll.removeAllViews();
		for (int i = 0; i < Expression.bigFaceIcons.length; i++) {
			View view = new View(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(mContext,
					6), PhoneUtil.dip2px(mContext, 6));
			params.leftMargin = PhoneUtil.dip2px(mContext, 3);
			params.rightMargin = PhoneUtil.dip2px(mContext, 3);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.face_fot_focused);
			} else {
				view.setBackgroundResource(R.drawable.face_fot_normal);
			}
			dot_ll.addView(view, params);
		}
	}

	/**
	 * Fills the three result texts from a server sign-in record and only then enables the history
	 * button; a null record leaves the texts and the listener untouched.
	 */
	private void initResult(MPersonSign personSign) {

		if (personSign != null) {
			// Both values are parsed with a fallback of 1.
			int continueDay = NumberParser.parseInteger(
					personSign.getContinueDay(), 1);
			Integer ranking = NumberParser.parseInteger(
					personSign.getRanking(), 1);
			signin_arange.setText(String.format(getResources().getString(
					R.string.signin_ranking), ranking));

			// Stays "1%" and the score stays 0 when the config, its sign part or its community
			// part is missing.
			String percent = "1%";
			MCommunityComplate config = ConfigManager.readConfig(mContext);
			float sum = 0;
			if ((config != null) && (config.getSign() != null)
					&& (config.getCommunity() != null)) {
				float signBasicScore = 0;
				if (Configuration.isDangJianDev(mContext)) {
					if (config.getSign().getSignBasicScoreNew() != null) {
						signBasicScore = config.getSign().getSignBasicScoreNew().floatValue();
					}
				} else {
					if (config.getSign().getSignBasicScore() != null) {
						signBasicScore = config.getSign().getSignBasicScore();
					}
				}
				int signContinueDay = NumberParser.parseInteger(config.getSign()
						.getSignContinueDay(), 1);
				float signIncreaseScore = 0;
				if (Configuration.isDangJianDev(mContext)) {
					if (config.getSign().getSignIncreaseScoreNew() != null) {
						signIncreaseScore = config.getSign()
								.getSignIncreaseScoreNew().floatValue();
					}
				} else {
					if (config.getSign().getSignIncreaseScore() != null) {
						signIncreaseScore = config.getSign()
								.getSignIncreaseScore();
					}
				}
				int personTotal = NumberParser.parseInteger(config.getConfig()
						.getTotalPerson(), 1);
				// Example: 200 people with ranking 50 gives (200 - 50) / 200 * 100 = 75, shown as
				// "75%"; ranking or total of 1 or less gives "100%", and a ranking at or above the
				// total gives "0%".
				if (personTotal > 1 && ranking > 1) {
					if (personTotal <= ranking) {
						percent = "0%";
					} else {
						percent = String.format("%s", ((int) ((float) NumberParser
								.parseInteger(personTotal - ranking)
								/ personTotal * 100))
								+ "%");
					}
				} else {
					percent = "100%";
				}

				// The daily bonus grows by signIncreaseScore per consecutive day and stops at
				// signContinueDay. Example: basic 2, increase 1, cap 5, continueDay 2 gives min(3,
				// 5) - 1 = 2, so 2 + 2 * 1 = 4; continueDay 10 gives 5 - 1 = 4, so 6.
				sum = signBasicScore
						+ (((continueDay + 1) < signContinueDay ? (continueDay + 1f)
								: signContinueDay) - 1f)
						* signIncreaseScore;
			}
			// Example: 4.0 becomes "4.0", ends with ".0" and is shown as "4"; 4.5 stays "4.5" only
			// in the DangJian build, while other builds truncate it to "4".
			String money = String.format("%.1f", sum);
			if (money.endsWith(".0")
					|| !Configuration.isDangJianDev(mContext)) {
				money = String.format("%d", (int) sum);
			}
			signin_continue.setText(getString(R.string.signin_continue,
					continueDay, money));
			signin_fight.setText(Html.fromHtml(getString(
					R.string.signin_fighting, percent)));
			// The history button gets its listener here, so it only responds once a result has
			// been displayed.
			button_history.setOnClickListener(this);
		}

	}

	@Override
	public String getPageID() {
		return null;
	}

	/**
	 * Back is consumed and closes the screen the same way as the close button; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exit();
			ret = true;
		}
		return ret ? ret : super.onKeyDown(keyCode, event);
	}

	private void exit() {
		this.finish();
		// Passing 0 for both animations removes the window transition when closing.
		this.overridePendingTransition(0, 0);

	}

	// 签到
	private void signIn() {
		// Unlike the button path, this auto sign-in plays no face animation; it sends the same
		// request and handles success the same way.
		progressShow(
				getResources().getString(R.string.processing_signing), false);
		MLogger.onEvent(mContext, "PersonSign", tagName);
		SignInService signInService = ServiceFactory
				.getSignInService(mContext);
		signInService.addSignIn(tagName, DJCacheUtil.readCommunityID(),
				LocationService.getLatitude() + ","
						+ LocationService.getLongitude(),
				Expression.bigFaceStrs[converFlow.getSelectedItemPosition()],
				new DefaultDataCallbackHandler<Void, Void, MReturnObject>(
						errorHandler) {

					@Override
					public void onSuccess(MReturnObject result) {
						if (result == null || result.isSuccess()
								|| 1 != result.getFailType()) {

							AlphaAnimation animation2 = new AlphaAnimation(
									0.0f, 1.0f);
							animation2.setDuration(500);
							sign_result.startAnimation(animation2);
							ScaleAnimation scaleAnimation = new ScaleAnimation(
									3, 1, 3, 1, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							scaleAnimation.setDuration(500);
							sign_success.startAnimation(scaleAnimation);
						}
						MPersonSign personSign = result == null ? null : JSONUtil.parseJSON(
								result.getMessage(), MPersonSign.class);
						initResult(personSign);
						SigninState signState = new SigninState();
						signState.setSignTime(DateUtil
								.getCurrentDate("yyyy-MM-dd"));
						signState.setPersonSign(personSign);
						CacheAppData.keep(mContext,
								DJCacheUtil.readPersonID()
										+ DJCacheUtil.readCommunityID()
										+ SIGNIN_STATUE, JSONUtil
										.toJSON(personSign));

						signin_signed.setVisibility(View.VISIBLE);
						signin_unsign.setVisibility(View.GONE);
						super.onSuccess(result);
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
						ToastUtil.showMessage(mContext, "签到失败");
						// With no unsigned panel shown on this path, a failed auto sign-in closes
						// the screen instead of offering a retry.
						SigninActivity.this.finish();
					}
				});
	}

	/**
	 * Only request code 6 is handled; any other code is ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 6:
				List<String> deniedPermissions = new ArrayList<>();
				// Collects every permission whose matching grant result is not PERMISSION_GRANTED.
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];

					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						deniedPermissions.add(permission);
					}
				}
				// The delayed base setup from initUIView runs only when nothing was denied;
				// otherwise the screen closes.
				if (deniedPermissions.isEmpty()) {
					super.initUIView();
				} else {
					finish();
				}

				break;
		}
	}
}
