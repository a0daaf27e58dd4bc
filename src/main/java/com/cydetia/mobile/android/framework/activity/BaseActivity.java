/*
 * Base screen for the app's activities. onCreate registers the activity with BaseApplication,
 * keeps it in the static activity field, and drives a few preference flags that decide when the
 * start and swipe tip images are handed to CustomDialog. It then calls initUIView, which runs the
 * subclass hooks in a fixed order. The lifecycle methods also feed StatService page tracking and
 * the MLogger session, and each click passes through a repeat-click filter. A static errorHandler
 * and the re-login dialog in receiverAuth are shared by all activities, and the rest sets locale,
 * orientation and status bar colours.
 */
package com.cydetia.mobile.android.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.component.onActivityForResult.OnActivityForResultUtils;
import com.cydetia.mobile.android.framework.handler.ITaskHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.framework.service.oauth.OauthService;
import com.cydetia.mobile.android.framework.update.UpdateUtil;
import com.cydetia.mobile.android.libs.CustomDialog;
import com.cydetia.mobile.android.libs.SwipeBackLayout;
import com.cydetia.mobile.android.libs.app.SwipeBackActivity;
import com.cydetia.mobile.android.tools.AppLanguageUtils;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.android.tools.net.NetUtil;
import com.cydetia.mobile.framework.R;
import com.tencent.stat.StatService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses implement the five abstract hooks, and clicks go through onClickEvent rather than
 * onClick.
 */
public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
	protected Context mContext;
	protected boolean canLog = true;
	/**
	 * Time in milliseconds of the last click that isFastClick let through.
	 */
	protected long lastClick;
	/**
	 * View of the last accepted click; isFastClick compares its id with the new click's id.
	 */
	protected View lastClickView;
	/**
	 * Dialog from showConfirmPrompt, kept so a second prompt is not stacked on one that is still
	 * visible.
	 */
	protected Dialog alertDialog;
	protected BaseApplication mBaseApplication;
	/**
	 * Set in both onCreate and onResume, so it holds the most recently created or resumed
	 * activity. The static errorHandler uses it to find a screen for the re-login dialog.
	 */
	public static BaseActivity activity;
	/**
	 * Default shared preferences, which hold the tip flags and the cached isPad value.
	 */
	protected SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseApplication = (BaseApplication) getApplication();
		// Registers this activity so onDestroy can remove it and detect when none are left.
		mBaseApplication.addActivity(this);
		this.mContext = this;
		activity = this;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		// When MainActivity opens and slid_tip_show is set, it records itself as current_activity
		// and raises new_activity. That lets the next different screen show the start tip.
		if (this.getClass().getSimpleName().equals("MainActivity")) {
			if (sp.getBoolean("slid_tip_show", false)) {
				sp.edit().putString("current_activity", this.getClass().getSimpleName()).commit();
				sp.edit().putBoolean("new_activity", true).commit();
			}
		}
		String currentCls = this.getClass().getSimpleName();
		if (sp.getBoolean("start_part", true)) {
			// The start tip goes only to an activity whose class name differs from
			// current_activity, while new_activity is set and start_part is still true. Screens
			// named in the list below are skipped.
			if (!sp.getString("current_activity", "").equals(currentCls) && sp.getBoolean("new_activity", false)) {
				if (!currentCls.equals("SplashActivity") && !currentCls.equals("MenuActivity")
						&& !currentCls.equals("WebActivity") && !currentCls.equals("ImageActivity")
						&& !currentCls.equals("ShareActivity") && !currentCls.equals("NewActivity")
						&& !currentCls.equals("NewFormActivity") && !currentCls.equals("NewPushActivity")
						&& !currentCls.equals("QrcodeScanActivity") && !currentCls.equals("AdShowActivity")
						&& !currentCls.equals("IntroVideoActivity") && !currentCls.equals("QrcodeScanActivity")
						&& !currentCls.equals("MapSelectActivity") && !currentCls.equals("LoginActivity")
						&& !currentCls.equals("IntroActivity") && !currentCls.equals("CommunityCategoryActivity")) {
					CustomDialog dialog1 = new CustomDialog(mContext);
					dialog1.setEnvent(R.drawable.ic_tip_start);
					// Both flags are cleared so the start tip is handed out only once.
					sp.edit().putBoolean("start_part", false).commit();
					sp.edit().putBoolean("new_activity", false).commit();
				}
			}
		}

		// The swipe layout is fetched before initUIView, so the subclass hooks can use
		// mSwipeBackLayout.
		mSwipeBackLayout = getSwipeBackLayout(); // 获取可滑动结束activity的布局
		mSwipeBackLayout.setEdgeTrackingEnabled(1); // 设置可滑动区域（左边缘）
		initUIView();
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onEdgeTouch(int edgeflag) {
			}

			@Override
			public void onScrollOverThreshold() {
			}

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
				// State 2 sets show_over and state 0 clears it, but only while slid_tip_show is
				// on. onResume reads show_over to decide on the end-of-swipe tip.
				if (state == 2) {
					if (sp.getBoolean("slid_tip_show", false)) {
						sp.edit().putBoolean("show_over", true).commit();
					}
				}
				if (state == 0) {
					if (sp.getBoolean("slid_tip_show", false)) {
						sp.edit().putBoolean("show_over", false).commit();
					}
				}
			}
		});
		// At API M and below, the stored language is applied again to the resources.
		// attachBaseContext wraps the context with that same stored language on every level.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			String language = CacheAppData.read(mContext, "language");
			switchLanguage(language);
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		activity = this;
		// Page tracking only runs when getPageID is non-null, and it is paired with trackEndPage
		// in onPause.
		if (getPageID() != null) {
			StatService.trackBeginPage(this, getPageID());
		}
		// If a swipe left show_over set, the over tip is handed to CustomDialog. Both show_over
		// and slid_tip_show are then cleared, which ends the swipe-tip sequence.
		if (sp.getBoolean("show_over", false)) {
			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setEnvent(R.drawable.iv_tip_over);
			sp.edit().putBoolean("show_over", false).commit();
			sp.edit().putBoolean("slid_tip_show", false).commit();
		}
		// Runs on every resume, so the pad orientation is applied again after returning to the
		// screen.
		switchScreen();
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		if (getPageID() != null) {
			StatService.trackEndPage(this, getPageID());
		}
		super.onPause();
	}

	/**
	 * 初始化UI界面
	 */
	protected void initUIView() {
		// Order matters: the layout has to be loaded before findView can look up views, and the
		// views must exist before listeners and logic use them.
		loadLayout();
		findView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setStatusBar();
		}
		setListener();
		processLogic();
		addCutomeViews();
		refreshTheme();
	}

	/**
	 * 添加自定义方法
	 */
	protected void addCutomeViews() {
	}

	/**
	 * 加载布局文件
	 */
	protected abstract void loadLayout();

	/**
	 * 找控件
	 */
	protected abstract void findView();

	/**
	 * 设置监听
	 */
	protected abstract void setListener();

	/**
	 * 处理业务逻辑
	 */
	protected abstract void processLogic();

	/**
	 * 每个activity中根据pageID来区分当前页面
	 */
	public abstract String getPageID();

	@Override
	public final void onClick(View v) {
		// Filtered clicks are dropped, so onClickEvent never sees them.
		if (!isFastClick(v)) {
			onClickEvent(v);
		}
	}

	/**
	 * 重复点击的情况处理
	 */
	protected boolean isFastClick(View view) {
		boolean isFast;
		// A click is ignored only if it has the same view id as the last accepted click and comes
		// within 1000 ms. For example, clicks on one view at 0 ms and 800 ms ignore the second,
		// while a third at 1200 ms passes. Ignored clicks do not move the timestamp, and a
		// different view always passes and resets the window.
		if (lastClickView != null && lastClickView.getId() == view.getId()
				&& System.currentTimeMillis() - lastClick <= 1000) {
			isFast = true;
		} else {
			lastClickView = view;
			lastClick = System.currentTimeMillis();
			isFast = false;
		}
		return isFast;
	}

	/**
	 * 处理交互事件
	 */
	protected abstract void onClickEvent(View v);

	/**
	 * 刷新主题颜色
	 */
	protected void refreshTheme() {
	}

	@Override
	protected void onDestroy() { // 当异步访问网络的时候，当前activity被销毁时，需要做相应的处理，避免出现异常
		if (ProgressLoading.getProgressDialog() != null) { // 当进度条不为空的时候，可以判断当前显示的是哪个网络访问
			// The shared progress dialog is hidden only if it was opened with this activity's
			// context, so a dialog owned by another screen stays up.
			if (ProgressLoading.getProgressDialog().getContext() == mContext) { // 判断进度条是否属于当前activity
				progressHide();
			}
		}
		mBaseApplication.removeActivity(this); // 从管理队列中将当前activity删除
		// When the last registered activity is destroyed, the MLogger session is ended.
		if (mBaseApplication.isEmptyActivityList()) { // 当管理列表中没有activity的时候，结束数据收集
			MLogger.end(getApplicationContext());
		}

		super.onDestroy();
	}

	/**
	 * 进度条显示
	 */
	public void progressShow(String message) {
		// Defaults to a cancelable dialog.
		progressShow(message, true);
	}

	/**
	 * 进度条显示
	 */
	public void progressShow(String message, boolean isCancelable) {
		// A finishing activity gets no progress dialog.
		if (!isFinishing()) { // 防止activity已经被销毁，出现的进度条hide不掉的情况
			ProgressLoading.progressShow(mContext, message, isCancelable);
		}
	}

	/**
	 * 消除进度条
	 */
	public void progressHide() {
		ProgressLoading.progressHide();
	}

	/**
	 * 错误处理
	 */
	public static ITaskHandler errorHandler = new ITaskHandler() {

		@Override
		public void handleFinal() {
			ProgressLoading.progressHide();
		}

		@Override
		public void handleError(AppException e) {
			ProgressLoading.progressHide();
			int errorCode = e.getErrorCode();
			// The network codes are checked first, so they show their description even when the
			// update check would also match.
			if (errorCode == 8000 || errorCode == 9000) {// 网络太慢,网络未连接
				ToastUtil.showMessage(DJUtil.application(), ErrorCode.desc(errorCode));
			} else if (UpdateUtil.checkIsUpdate(DJUtil.application())) { // 判断app是否被拒绝访问
				ToastUtil.showMessage(DJUtil.application(), ErrorCode.e3006.content()); // 弹出信息告知被拒绝访问，需要更新
			} else if (errorCode == 1003) { // 判断是否为无效的token，显示弹出窗口供用户输入用户名密码
				// Uses the static activity, meaning the last created or resumed screen, which may
				// not be the one that made the request.
				if (activity != null) {
					activity.receiverAuth();
				}
			} else if (errorCode == 1001) {
				Log.i("Authorization", "Access token缺失");
			} else {
				// Codes whose description is the unknown-error text get no toast.
				if (!ErrorCode.desc(errorCode).equals("未知错误")) {
					ToastUtil.showMessage(DJUtil.application(), ErrorCode.desc(errorCode));
				}
			}

		}
	};

	public void showConfirmPrompt(String title, String message, String negStr,
			DialogInterface.OnClickListener negLis, String posStr, DialogInterface.OnClickListener posLis) {
		// If a prompt is already showing, the new call is ignored.
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
					.setNegativeButton(negStr, negLis).setPositiveButton(posStr, posLis).show();
		}
	}

	/**
	 * 设置运行时日志
	 */
	public void setCanLog(boolean canLog) {
		this.canLog = canLog;
	}

	/**
	 * 添加日志输出
	 */
	public String getTagName() {
		return null;
	}

	/**
	 * 添加自定义日志内容
	 */
	public Map<String, Object> getExtended() {
		return null;
	}

	protected SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onStart() {
		// Zero means no recorded stop. For example, a stop 45000 ms ago starts a new MLogger
		// session, while one 20000 ms ago does not.
		Long stopTime = mBaseApplication.getPageStopTime();
		if (stopTime > 0 && new Date().getTime() - stopTime > 30000) { // 当上次activity的stop时间大于30s，需要进行日志收集
			MLogger.begin(mContext);
		}
		// Reset to zero so that only the first start after a stop compares the elapsed time.
		mBaseApplication.setPageStopTime(0L);
		super.onStart();
	}

	@Override
	protected void onStop() {
		mBaseApplication.setPageStopTime(new Date().getTime());
		super.onStop();
	}

	/**
	 * Static so that only one re-login dialog exists across all activities. It is reset on
	 * successful login, on cancel, or when the dialog cannot be shown.
	 */
	private static boolean isShowing = false;

	/**
	 * token失效时弹出重新登录对话框
	 */
	public void receiverAuth() {
		if (!isShowing) {
			isShowing = true;
			// The dialog is built on this activity, so it has a window token.
			final Dialog dlg = new Dialog(BaseActivity.this, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) DJUtil.application().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fr_activity_login_sample, null);
			TextView message = (TextView) layout.findViewById(R.id.message);
			final TextView usernameView = (TextView) layout.findViewById(R.id.username);
			final TextView passwordView = (TextView) layout.findViewById(R.id.password);
			Button login = (Button) layout.findViewById(R.id.login);
			message.setText("您长时间未登录，帮您重新登录");
			// The username and password fields are prefilled from the cached credentials.
			usernameView.setText(CacheAppData.readUserName(mContext));
			passwordView.setText(CacheAppData.readUserPassword(mContext));
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a network connection a toast is shown and the dialog stays open.
					if (!NetUtil.checkNet(DJUtil.application())) {
						ToastUtil.showMessage(DJUtil.application(), "请检查网络");
					} else {
						String username = usernameView.getText().toString();
						String password = passwordView.getText().toString();
						if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
							OauthService service = BaseServiceFactory.getOauthService(DJUtil.application());
							// Failures go to the shared errorHandler, and the dialog stays open
							// with isShowing still true until it is cancelled.
							service.oauth(username, password, new DefaultDataCallbackHandler<Void, Void, AccessToken>(
									BaseActivity.this.errorHandler) { // 系统级别的错误无需外层处理
								@Override
								public void onSuccess(AccessToken accessToken) {
									// 保存获得的AccessToken
									AccessTokenKeeper.keep(accessToken);
									isShowing = false;
									dlg.dismiss();
								}
							});
						} else {
							ToastUtil.showMessage(DJUtil.application(), "用户名或密码不能为空");
						}

					}

				}
			});
			dlg.setContentView(layout);
			Window w = dlg.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.gravity = Gravity.CENTER;
			// The width is 267 dp converted to pixels, and the height wraps the content.
			lp.width = PhoneUtil.dip2px(DJUtil.application(), 267);

			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dlg.onWindowAttributesChanged(lp);
			dlg.setCancelable(true);
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isShowing = false;
				}
			});
			boolean canShow = true;
			// isDestroyed exists only from API 17, so older devices check only isFinishing.
			if (Build.VERSION.SDK_INT >= 17) {
				if (BaseActivity.this.isFinishing() || BaseActivity.this.isDestroyed()) {
					canShow = false;
				}
			} else {
				if (BaseActivity.this.isFinishing()) {
					canShow = false;
				}
			}
			if (canShow) {
				dlg.show();
			} else {
				// The flag is cleared so a later call can try to show the dialog again.
				isShowing = false;
			}
		}
	}

	@Override
	public Resources getResources() {
		// The configuration is rebuilt from defaults keeping only the current locale. Every other
		// field, including fontScale, goes back to its default on each call.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		config.locale = res.getConfiguration().locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 语言环境切换
	 *
	 * @param language 语言ID
	 */
	protected void switchLanguage(String language) {
		// 本地语言设置
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// zh_CN maps to simplified Chinese and en_US to English. Anything else, including null or
		// an empty value, falls back to traditional Chinese.
		if (StringUtil.isNotEmpty(language) && language.equals("zh_CN")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (StringUtil.isNotEmpty(language) && language.equals("en_US")) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = Locale.TRADITIONAL_CHINESE;
		}
		resources.updateConfiguration(config, dm);
		// The given string is stored unchanged, even when it was not one of the two recognised
		// values.
		CacheAppData.keep(mContext, "language", language);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OnActivityForResultUtils gets the result before the default handling runs.
		OnActivityForResultUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 平板设备切换为横屏显示
	 */
	protected void switchScreen() {
		if (BaseApplication.mApplication.isSupportPad()) {
			// Cached isPad values are -1 for not yet checked, 0 for pad and 1 for not a pad.
			// PhoneUtil.isPad runs only once, and pads are forced to landscape.
			if (sp.getInt("isPad", -1) == 0) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else if (sp.getInt("isPad", -1) == -1) {
				boolean pad = PhoneUtil.isPad(this);
				if (pad) {
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					sp.edit().putInt("isPad", 0).commit();
				} else {
					sp.edit().putInt("isPad", 1).commit();
				}
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped with the stored language before the activity uses it.
		super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase,
				CacheAppData.read(newBase, "language")));
	}

	/**
	 * 设置状态栏颜色
	 */
	public void setStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 状态栏半透明底色设为透明
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					// On API N and above, an internal DecorView field is set by reflection so the
					// status bar has no semi-transparent tint. Any failure is silently ignored.
					Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
					Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
					field.setAccessible(true);
					field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
				} catch (Exception e) {
				}
			}

			Window window = getWindow();
			// The window draws the bar background itself without the translucent flag, so
			// setStatusBarColor takes effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(BaseApplication.statusBarColor);
			setStatusTextColor(true);
		}
	}

	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Returns 0 when the platform has no status_bar_height dimension.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 判断颜色是亮色还是暗色
	 */
	public boolean isLightColor(@ColorInt int color) {
		// Luminance ranges from 0 to 1. For example, white (1.0) counts as light and black (0.0)
		// counts as dark.
		return ColorUtils.calculateLuminance(color) >= 0.5;
	}

	/**
	 * 设置状态栏字色
	 */
	public void setStatusTextColor(boolean isBlack) {
		// The branch follows BaseApplication.isStatusBarFontColorBlack, and the isBlack argument
		// is not read.
		if (BaseApplication.isStatusBarFontColorBlack) {
			// On devices whose manufacturer string matches, the vendor flag is also set through
			// setStatusBarDarkMode.
			if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
				setStatusBarDarkMode(true, this);
			}
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
				setStatusBarDarkMode(false, this);
			}
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PermissionUtil also receives every permission result after the default handling.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 修改状态栏字体颜色，支持MIUI
	 */
	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		int noFlag = 0;
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			int darkModeFlag;
			// The flag value is read from a vendor window class by reflection.
			// setExtraFlags(value, mask) sets that flag for dark mode and clears it otherwise. If
			// the class or method is missing, the exception is only printed.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			if (darkmode) {
				extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
			} else {
				extraFlagField.invoke(activity.getWindow(), noFlag, darkModeFlag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
