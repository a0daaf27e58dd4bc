/*
 * Base for pages hosted in a CydetiaBaseActivity. onAttach caches the host, the application, the
 * skin manager and the stored status, and onCreateView inflates getContentView into rootView.
 * onViewCreated runs the subclass steps in a fixed order, then registers a receiver for the
 * "theme" broadcast that reruns refreshTheme; onDestroyView unregisters it. onResume and onPause
 * bracket page statistics for pages with a page ID. Clicks pass a one-second repeat filter before
 * reaching onClickEvent, and title and right-button calls go to an attach delegate when one is
 * set, otherwise to the host.
 */
package com.cydetia.view.main.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.handler.ITaskHandler;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.component.skin.SkinManager;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * Base for the app's support-fragment pages: inflates getContentView() and runs the same steps as
 * BaseActivity; title and top-bar calls go to the attach delegate, else to the hosting screen.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The hosting screen.
	 */
	protected CydetiaBaseActivity mActivity;
	/**
	 * The hosting screen, as a context.
	 */
	protected BaseActivity mContext;
	protected GlobalApplication mApplication;
	protected SkinManager skinManager;
	/**
	 * The shared error handler for data callbacks.
	 */
	protected ITaskHandler errorHandler = BaseActivity.errorHandler;
	/**
	 * When false, onResume and onPause skip page statistics even if getPageID is non-null.
	 */
	protected boolean canLog = true;
	/**
	 * The person's status in the community when the page was attached (-1 none stored).
	 */
	protected int curStatus = -1;

	/**
	 * The page's view, made from getContentView.
	 */
	protected View rootView;
	/**
	 * When set, title and right-button calls go to it instead of the host activity.
	 */
	private AttachDelegate attachDelegate;
	/**
	 * Time and view of the last click that went through; onClick compares each new click against
	 * them.
	 */
	private long lastClick;
	private View lastClickView;
	private BroadcastReceiver themeReceiver;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a CydetiaBaseActivity; any other context makes this cast throw
		// ClassCastException.
		mActivity = (CydetiaBaseActivity) context;
		mContext = mActivity;
		mApplication = (GlobalApplication) mActivity.getApplication();
		skinManager = SkinManager.getInstance(mActivity);
		// Read once per attach, so a status change while attached is not seen here.
		curStatus = DJCacheUtil.readStatusInt(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getContentView(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: data first, then views found, then padding and listeners on those views,
		// then logic, then the themed custom views and the first theme pass.
		initData(savedInstanceState);
		findView();
		setTitleBarPadding();
		setListener();
		processLogic();
		addCutomeViews();
		refreshTheme();

		themeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshTheme();
			}
		};
		// Registered on the host, so the unregister must go to the same context; clearing the
		// field in onDestroyView keeps it to one unregister per register.
		mContext.registerReceiver(themeReceiver, new IntentFilter("theme"));
	}

	@Override
	public void onDestroyView() {
		if (themeReceiver != null) {
			mContext.unregisterReceiver(themeReceiver);
			themeReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Begin here and end in onPause, so the timed span is the time the page is in the
		// foreground.
		if (canLog && getPageID() != null) {
			MLogger.onPageBegin(mContext, getPageID());
		}
	}

	@Override
	public void onPause() {
		if (canLog && getPageID() != null) {
			MLogger.onPageEnd(mContext, getPageID());
		}
		super.onPause();
	}

	/**
	 * 布局文件
	 */
	protected abstract int getContentView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData(Bundle savedInstanceState);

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
	 * 处理交互事件
	 */
	protected abstract void onClickEvent(View v);

	/**
	 * 页面ID，用于页面统计；null 表示不统计
	 */
	public abstract String getPageID();

	/**
	 * 添加自定义主题控件
	 */
	protected void addCutomeViews() {
	}

	/**
	 * 刷新主题颜色
	 */
	protected void refreshTheme() {
	}

	/**
	 * Makes room for the status bar above the page's own top bar; the base page has none.
	 */
	public void setTitleBarPadding() {
	}

	/**
	 * Called when the page is to reload its data.
	 */
	public void onForceRefresh() {
	}

	/**
	 * Called when the page becomes the shown one in its host.
	 */
	public void onStartFragment() {
	}

	/**
	 * Called when the page stops being the shown one in its host.
	 */
	public void onStopFragment() {
	}

	/**
	 * Returns true when the key was handled by the page.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Returns true when the page handled the back step itself.
	 */
	public boolean goBack() {
		return false;
	}

	/**
	 * 日志标签
	 */
	public String getTagName() {
		return null;
	}

	public void setCanLog(boolean canLog) {
		this.canLog = canLog;
	}

	public void setAttachDelegate(AttachDelegate attachDelegate) {
		this.attachDelegate = attachDelegate;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewById(int id) {
		// Searches only rootView, so it works after onCreateView and throws NullPointerException
		// before it.
		return (T) rootView.findViewById(id);
	}

	@Override
	public final void onClick(View v) {
		// As in BaseActivity: a second click on the same view within 1000 ms is dropped.
		if (lastClickView != null && lastClickView.getId() == v.getId()
				&& System.currentTimeMillis() - lastClick <= 1000) {
			return;
		}
		// lastClick moves only on a click that goes through. Clicks on one id at 0, 800 and 1200
		// ms run the first and third and drop the second. Views without ids share the same id and
		// so also count as the same view.
		lastClickView = v;
		lastClick = System.currentTimeMillis();
		onClickEvent(v);
	}

	public void setTitle(int resId) {
		// The delegate wins over the host; with neither set, the call does nothing.
		if (attachDelegate != null) {
			attachDelegate.setTitle(resId);
		} else if (mActivity != null) {
			mActivity.setTitle(resId);
		}
	}

	public void setTitle(String title) {
		if (attachDelegate != null) {
			attachDelegate.setTitle(title);
		} else if (mActivity != null) {
			mActivity.setTitle(title);
		}
	}

	/** The right text button of the host's top bar; a tap goes to onClickEvent. */
	public void setRightTV(String text) {
		if (attachDelegate != null) {
			// Passing this routes the tap through onClick, so the repeat filter and onClickEvent
			// apply.
			attachDelegate.setRightTV(text, this);
		} else if (mActivity != null) {
			mActivity.setRightTV(text);
			mActivity.setRightClickListener(this);
		}
	}

	public void setLeftImage(int resId) {
		// Unlike the title calls, these go straight to the host and ignore the attach delegate.
		mActivity.setLeftImage(resId);
	}

	public void setTopbarVisibility(int visibility) {
		mActivity.setTopbarVisibility(visibility);
	}

	public void addCustomViews(IRefreshView refreshView) {
		mActivity.addCustomViews(refreshView);
	}

	public void showProgressLoading(String message, boolean isCancelable) {
		mActivity.progressShow(message, isCancelable);
	}

	public void hideProgressLoading() {
		mActivity.progressHide();
	}

	public void progressShow(String message, boolean isCancelable) {
		mActivity.progressShow(message, isCancelable);
	}

	public void progressHide() {
		mActivity.progressHide();
	}

	public void showShortToast(String message) {
		mActivity.showShortToast(message);
	}

	public void showConfirmPrompt(String title, String msg, String leftBtnStr,
			DialogInterface.OnClickListener leftBtnListener, String rightBtnStr,
			DialogInterface.OnClickListener rightBtnListener) {
		mActivity.showConfirmPrompt(title, msg, leftBtnStr, leftBtnListener, rightBtnStr, rightBtnListener);
	}
}
