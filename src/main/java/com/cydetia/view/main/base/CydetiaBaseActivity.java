/*
 * Base activity that sets up shared app services, a theme-change receiver and a login-state
 * receiver, and exposes title-bar setters that forward to topbarView. onCreate creates the theme
 * receiver and observer list, and onDestroy releases them. onResume and onPause register and
 * unregister the message and auth receiver, so those broadcasts are handled only while the
 * activity is in the foreground. onStart and onStop keep a cross-activity counter in CacheAppData,
 * and when it drops to zero, push is re-initialised. Theme refreshes walk customViews and recolour
 * or re-notify each registered entry.
 */
package com.cydetia.view.main.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.lifecircle.ILifeCircleExtraObserver;
import com.cydetia.view.lifecircle.ILifeCircleExtraOwner;
import com.cydetia.view.lifecircle.OnLifeCircleExtraState;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.SkinManager;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yixincaifu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class CydetiaBaseActivity extends BaseActivity
		implements ILifeCircleExtraOwner {

	/**
	 * 当前行为对日志输出的字符串标示（默认为类名）
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * 应用全局资源
	 */
	protected GlobalApplication mApplication;
	/**
	 * 缓存工具类
	 */
	protected CacheAppData cacheApp;

	protected LayoutInflater inflater;
	/**
	 * 活动界面标题布局
	 */
	protected TopbarView topbarView;

	protected SkinManager skinManager;

	protected ThemeReceiver themeReceiver;

	/**
	 * Status value read from DJCacheUtil at creation. It is not read anywhere in this class.
	 */
	public int curStatus;

	/**
	 * Holds IRefreshView and CustomView entries only, because the two addCustomViews overloads are
	 * the only adders here and they skip null. It is typed Object so both kinds can share one
	 * list.
	 */
	protected List<Object> customViews = new ArrayList<Object>();

	/**
	 * Created at the end of onCreate, so registering an observer before onCreate finishes would
	 * hit a null list.
	 */
	private List<ILifeCircleExtraObserver> lifeCircleExtraObservers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate so that any override reached from the base
		// class's onCreate already sees them.
		mApplication = (GlobalApplication) getApplication();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		cacheApp = CacheAppData.getInstance(this);

		skinManager = SkinManager.getInstance(this);

		super.onCreate(savedInstanceState);

		themeReceiver = new ThemeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("theme");
		registerReceiver(themeReceiver, intentFilter);

		// This runs after super.onCreate because it passes mContext, an inherited field this class
		// never assigns.
		curStatus = DJCacheUtil.readStatusInt(mContext);

		lifeCircleExtraObservers = Collections.synchronizedList(
				new ArrayList<ILifeCircleExtraObserver>(1));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// RESTART is the only state this class sends to observers.
		notifyLifeCircleExtra(OnLifeCircleExtraState.RESTART);
	}

	@Override
	protected void onStart() {
		// The counter is shared by every activity through CacheAppData. For example, if activity A
		// starts it becomes 1, and if B then starts it becomes 2.
		int activeActivity = CacheAppData.readInt(this.mContext,
				"activeActivity", 0);
		CacheAppData.keepInt(this.mContext, "activeActivity",
				++activeActivity);
		if (canLog) {
			MLogger.onStart(this.mContext, this.getPageID());
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (canLog) {
			MLogger.onStop(mContext, DJCacheUtil.readCommunityID(),
					this.getPageID(), this.getTagName(), this.getExtended());
		}
		// This mirrors onStart. Continuing the example, B stops and the counter goes from 2 to 1,
		// then A stops and it goes from 1 to 0, which passes the first test below.
		int activeActivity = CacheAppData.readInt(this.mContext,
				"activeActivity", 0);
		activeActivity--;

		// Push is initialised only when no activity remains started, a token is stored, and the
		// experience state is ExpStateNo. All three must hold.
		if (activeActivity <= 0
				&& !StringUtil.isEmpty(DJCacheUtil.readToken())
				&& Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)) {

			MPushMessageUtil.initPush(mContext);
		}

		// The decremented value is written after the check, so the check uses the new count, not
		// the stored one.
		CacheAppData.keepInt(this.mContext, "activeActivity", activeActivity);
		super.onStop();
	}

	@Override
	protected void onResume() {
		// The null test prevents a second registration if onResume runs again before onPause has
		// cleared the field.
		if (null == authReceiver) {
			authReceiver = new CommonReceiver();
			IntentFilter msgFilter = new IntentFilter();
			msgFilter.addAction("message");
			msgFilter.addAction("authorized");
			// only senders holding the app's signature permission reach the logout and message receiver
			registerReceiver(authReceiver, msgFilter, getPackageName() + ".permission.BROADCAST", null);
		}

		super.onResume();
	}

	@Override
	protected void refreshTheme() {
		super.refreshTheme();
		refreshCustomViews();
	}

	@Override
	protected void onPause() {
		if (null != authReceiver) {
			unregisterReceiver(authReceiver);
			authReceiver = null;
		}

		// A kick notice that arrived while this activity was visible forces logout as it leaves
		// the foreground, even if its dialog was never confirmed. The flag is cleared first so
		// logout is not repeated.
		if (kickFlag) {
			kickFlag = !kickFlag;
			NormalUtils.doLogout(mContext, mApplication, true);
		}

		super.onPause();
	}

	/**
	 * Entries are handled in insertion order. An entry that implements IRefreshView refreshes
	 * itself and is not treated as a CustomView. For a CustomView, getType picks the action and
	 * getValue supplies the colour.
	 */
	protected void refreshCustomViews() {
		if (!customViews.isEmpty()) {
			for (Object obj : customViews) {
				if (obj instanceof IRefreshView) {
					((IRefreshView) obj).refreshView();
				} else if (obj instanceof CustomView) {
					CustomView temp = (CustomView) obj;
					Object customView = temp.getCustomView();
					int bgRes = temp.getValue();
					switch (temp.getType()) {
					// Type 0 treats the view as a plain View and sets its background colour to the
					// value.
					case 0:
						View view = (View) customView;
						view.setBackgroundColor(bgRes);
						break;
					// Type 1 requires a TextView and sets its text colour to the value.
					case 1:
						TextView textView = (TextView) customView;
						textView.setTextColor(bgRes);
						break;
					// Type 99 ignores the value and re-notifies the list's adapter so its rows
					// redraw. The adapter is unwrapped first when headers or footers were added,
					// because HeaderViewListAdapter itself cannot be notified.
					case 99:
						ListView listView = (ListView) customView;
						if (listView
								.getAdapter() instanceof HeaderViewListAdapter) {
							HeaderViewListAdapter tempAdapter = (HeaderViewListAdapter) listView
									.getAdapter();
							BaseAdapter adapter = (BaseAdapter) tempAdapter
									.getWrappedAdapter();
							adapter.notifyDataSetChanged();
						} else {
							MBaseAdapter adapter = (MBaseAdapter) listView
									.getAdapter();
							adapter.notifyDataSetChanged();
						}
						break;
					// Any other type is skipped without error.
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This pairs with the registration in onCreate.
		if (themeReceiver != null) {
			unregisterReceiver(themeReceiver);
		}

		if (!customViews.isEmpty()) {
			customViews.clear();
		}
	}

	/**
	 * A null message shows nothing, while an empty string is still passed on to DJToastUtil.
	 */
	public void showErrorToast(String message) {
		if (message != null)
			DJToastUtil.showImageToast(mContext, message,
					R.drawable.prompt_error, 0);
	}

	public void showShortToast(String message) {
		if (message != null)
			DJToastUtil.showMessage(mContext, message);
	}

	public void showConfirmPrompt(String msg, String leftBtnStr,
			DialogInterface.OnClickListener leftBtnListener, String rightBtnStr,
			DialogInterface.OnClickListener rightBtnListener) {
		// This shows a dialog with no title.
		showConfirmPrompt(null, msg, leftBtnStr, leftBtnListener, rightBtnStr,
				rightBtnListener);
	}

	@Override
	public void showConfirmPrompt(String title, String msg, String leftBtnStr,
			DialogInterface.OnClickListener leftBtnListener, String rightBtnStr,
			DialogInterface.OnClickListener rightBtnListener) {
		// 界面已销毁时不弹框
		if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
			return;
		}

		// A new dialog is built unless the activity is finishing and a dialog is already showing.
		// For example, when the activity is not finishing, a new dialog replaces the alertDialog
		// reference even if one is open.
		if (!isFinishing() || alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = DialogUtil.showAlert(mContext, title, msg,
					leftBtnStr, leftBtnListener, rightBtnStr,
					rightBtnListener, false);
		}
	}

	/**
	 * Nothing is shown while alertDialog is showing. The list dialog is built with mContext and
	 * gets a cancel button label from resources.
	 */
	public void showAlert(Context context, String title, List<String> itemList,
			DialogUtil.OnDialogItemClickListener handelClickEvent,
			DialogInterface.OnCancelListener handleCancelEvent) {

		if (alertDialog == null || !alertDialog.isShowing()) {

			alertDialog = DialogUtil
					.showAlert(
							mContext,
							title,
							itemList,
							getResources().getString(
									R.string.btn_cancel),
							handelClickEvent, handleCancelEvent);
		}
	}

	@Override
	public void receiverAuth() {
		// The dialog has only a right-hand confirm button, and confirming it dismisses the dialog
		// and logs out.
		showConfirmPrompt(
				getResources().getString(R.string.alert_title_propmpt),
				getResources().getString(R.string.prompt_relogin),
				null,
				null,
				getResources().getString(R.string.btn_submit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						NormalUtils.doLogout(mContext, mApplication, true);
					}
				});
	}

	@Override
	public void setStatusBar() {
		super.setStatusBar();
	}

	@Override
	public void setStatusTextColor(boolean dark) {
		Window mWindow = getWindow();

		// Status-bar icon colour flags exist only on API 23 (M) and later, so earlier versions are
		// left unchanged.
		if (mWindow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// BaseApplication.isStatusBarFontColorBlack decides this, not the dark argument. The
			// else branch ORs in 0, which leaves every existing flag set, including a
			// light-status-bar flag added earlier.
			if (BaseApplication.isStatusBarFontColorBlack) {
				mWindow.getDecorView()
						.setSystemUiVisibility(
								mWindow.getDecorView()
										.getSystemUiVisibility()
										| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				mWindow.getDecorView()
						.setSystemUiVisibility(
								mWindow.getDecorView()
										.getSystemUiVisibility()
										| 0);
			}
		}
	}

	/**
	 * Set by receiverKicked and cleared either by the dialog's confirm button or by onPause after
	 * it forces logout.
	 */
	private boolean kickFlag = false;

	@SuppressLint("SimpleDateFormat")
	public void receiverKicked() {
		kickFlag = true;
		Date date = new Date();
		// The pattern gives 24-hour local time, for example 2000-01-02 13:04:05, placed between
		// the two kicked-notice strings.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String LgTime = sdformat.format(date);
		showConfirmPrompt(
				getResources().getString(R.string.alert_title_propmpt),
				getResources().getString(R.string.tips_kicked_front) + LgTime
						+ getResources().getString(R.string.tips_kicked_end),
				null,
				null,
				getResources().getString(R.string.btn_submit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						kickFlag = false;
						NormalUtils.doLogout(mContext, mApplication, true);
					}
				});
	}

	/**
	 * add IRefreshView
	 */
	public void addCustomViews(IRefreshView refreshView) {
		// A null refreshView is ignored so refreshCustomViews never sees null entries.
		if (refreshView != null)
			customViews.add(refreshView);
	}

	/**
	 * add CustomView
	 */
	public void addCustomViews(CustomView customView) {
		if (customView != null)
			customViews.add(customView);
	}

	/**
	 * topbarView is not assigned in this class. Until something assigns it, this and every setter
	 * below does nothing.
	 */
	public void setLeftView(View view) {
		if (topbarView != null)
			topbarView.setLeftView(view);
	}

	public void setLeftClickListener(View.OnClickListener onClickListener) {
		if (topbarView != null)
			topbarView.setLeftClickListener(onClickListener);
	}

	public void setCenterClickListener(View.OnClickListener onClickListener) {
		if (topbarView != null)
			topbarView.setCenterClickListener(onClickListener);
	}

	public void setRightView(View view) {
		if (topbarView != null)
			topbarView.setRightView(view);
	}

	public void setRightClickListener(View.OnClickListener onClickListener) {
		if (topbarView != null)
			topbarView.setRightClickListener(onClickListener);
	}

	public void setLeftImage(int resID) {
		if (topbarView != null)
			topbarView.setLeftImage(resID);
	}

	public void setLeftImageVisibility(int visibility) {
		if (topbarView != null)
			topbarView.setLeftImageVisibility(visibility);
	}

	public void setRightImage(int resID) {
		if (topbarView != null)
			topbarView.setRightImage(resID);
	}

	public void setRightImageVisibility(int visibility) {
		if (topbarView != null)
			topbarView.setRightImageVisibility(visibility);
	}

	public void setRightClickEnable(boolean enable) {
		if (topbarView != null)
			topbarView.setRightClickEnable(enable);
	}

	public void setRightTV(String text) {
		if (topbarView != null)
			topbarView.setRightTV(text);
	}

	public void setRightTV(int resId) {
		if (topbarView != null)
			topbarView.setRightTV(resId);
	}

	public void setRightIC(int resId) {
		if (topbarView != null)
			topbarView.setRightIC(resId);
	}

	public void setLeftIC(int resId) {
		if (topbarView != null)
			topbarView.setLeftIC(resId);
	}

	public void setLeftICVisibility(int visibitily) {
		if (topbarView != null)
			topbarView.setLeftICVisibility(visibitily);
	}

	public void setRightEnable(boolean enable) {
		if (topbarView != null)
			topbarView.setRightEnable(enable);
	}

	public void setRightICVisibility(int visibitily) {
		if (topbarView != null)
			topbarView.setRightICVisibility(visibitily);
	}

	public void setRightTVVisibility(int visibitily) {
		if (topbarView != null)
			topbarView.setRightTVVisibility(visibitily);
	}

	public void setRightTVClickListener(View.OnClickListener onClickListener) {
		if (topbarView != null)
			topbarView.setRightTVClickListener(onClickListener);
	}

	/**
	 * This overrides Activity.setTitle and does not call super, so the title goes only to
	 * topbarView and does nothing when topbarView is null.
	 */
	@Override
	public void setTitle(int titleId) {
		if (topbarView != null)
			topbarView.setTitle(titleId);
	}

	public void setTitle(String title) {
		if (topbarView != null)
			topbarView.setTitle(title);
	}

	public TopbarView getTopbarView() {
		return topbarView;
	}

	public void setTopbarVisibility(int visibility) {
		if (topbarView != null)
			topbarView.setVisibility(visibility);
	}

	@Override
	public void registerLifeCircleExtraObserver(
			@NonNull ILifeCircleExtraObserver observer) {
		// The contains check keeps each observer at most once, so a repeated register does not
		// cause repeated notifications.
		if (!lifeCircleExtraObservers.contains(observer)) {
			lifeCircleExtraObservers.add(observer);
		}
	}

	@Override
	public void unregisterLifeCircleExtraObserver(
			@NonNull ILifeCircleExtraObserver observer) {
		// Removing an observer that was never registered has no effect.
		lifeCircleExtraObservers.remove(observer);
	}

	@Override
	public void notifyLifeCircleExtra(@NonNull OnLifeCircleExtraState state) {
		// Observers are called in registration order, and null entries are skipped.
		for (ILifeCircleExtraObserver observer : lifeCircleExtraObservers) {
			if (observer != null) {
				observer.onReceivedLifeCircleExtraEvent(state);
			}
		}
	}

	private class ThemeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to the "theme" action, and this check repeats
			// that limit inside the receiver.
			if ("theme".equals(intent.getAction())) {
				refreshTheme();
			}
		}
	}

	protected class CommonReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A "message" broadcast shows its "msg" extra as a crouton. A null or empty extra is
			// ignored.
			if ("message".equals(intent.getAction())) {
				String msg = intent.getStringExtra("msg");
				if (!StringUtil.isEmpty(msg)) {
					DJToastUtil.showCrouton(CydetiaBaseActivity.this, msg);
				}
			} else if ("authorized".equals(intent.getAction())) {
				// The "type" extra selects the action. "authorized_invalid" asks for re-login,
				// "kicked_offline" shows the kicked notice and arms kickFlag, and any other value
				// is ignored.
				String authorized = intent.getStringExtra("type");

				if ("authorized_invalid".equals(authorized)) {
					receiverAuth();
				} else if ("kicked_offline".equals(authorized)) {
					receiverKicked();
				}
			}
		}
	}

	/**
	 * Non-null only between onResume and onPause, and onPause uses that to decide whether to
	 * unregister.
	 */
	private CommonReceiver authReceiver;
}
