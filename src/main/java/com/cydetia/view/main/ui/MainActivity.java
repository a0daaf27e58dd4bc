/*
 * Builds the bottom tabs from the cached bottom menus, starts push, chat and notice loading when
 * the user is signed in, and handles the Menu and Back keys. Each tab's tag also keys tabCounts,
 * the unread badges that setCustomMainPageCount and refreshTheme use. With no menu cached it shows
 * one loading tab, reloads the portal home template and recreates itself once real menus arrive.
 * Tab switches and each resume call onStartFragment on the page shown.
 */
package com.cydetia.view.main.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.AppBaseFragment;
import com.cydetia.view.app.ui.CommonParentFragment;
import com.cydetia.view.contact.ui.ContactFragment;
import com.cydetia.view.contact.ui.InviteActivity;
import com.cydetia.view.contact.ui.MyGroupFragment;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.contract.ITabFragmentContract;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen: one tab per bottom menu of the community, each page made by FragmentIndex from the
 * menu code and tagged with the menu ID.
 */
public class MainActivity extends CydetiaBaseActivity {

	/** Sequence of the push alias; reset to 1 when push stops. */
	public static int alisCount = 1;
	/**
	 * Request code for MenuActivity; onActivityResult acts only on results that carry it.
	 */
	private static final int REQUEST_MENU = 1;

	private FragmentTabHost tabHost;
	private TabWidget tabWidget;
	private View mainLoading;
	/**
	 * Keyed by tab tag, with one entry per tab that addTab actually added; each value is that
	 * indicator's count view, and its parent holds the label refreshTheme recolours.
	 */
	private final Map<String, TextView> tabCounts = new HashMap<String, TextView>();
	private String portalTab; // the tag of the portal's tab, whose buttons the menu's choices click
	/**
	 * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	/** Retries the push device registration (message 10000003) and sets the push alias (10000002) when MPushMessageUtil asks. */
	private final Handler pushHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10000003) {
				MPushMessageUtil.registPushService(mContext, pushHandler);
				return true;
			} else if (msg.what == 10000002) { // the person ID becomes the device's push alias
				// alisCount is post-incremented, so each alias call uses a fresh sequence number;
				// the cached flag records that an alias has been set.
				JPushInterface.setAlias(mContext, alisCount++, (String) msg.obj);
				DJCacheUtil.keepBoolean(mContext, "PUSH_USER_ALIAS", true);
				return true;
			}
			// Returning false lets Handler.handleMessage run for any other message.
			return false;
		}
	});

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_main);
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mainLoading = findViewById(R.id.main_loading);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
		// setup has to come before any addTab; pages live in realtabcontent under this activity's
		// support fragment manager.
		tabHost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);
		tabWidget.setDividerDrawable(null);

		// The list must be non-null and mutable, because the empty case below adds the loading
		// menu to it.
		List<PresetMenu> menus = ObjUtil.convertPresetMenuMiniToLocal(ConfigManager.readBottoms(mContext));
		if (menus.isEmpty()) {
			// No bottom menu cached yet: a single loading page.
			PresetMenu loading = new PresetMenu();
			loading.setCode(Constants.TOPIC_CODE_LOADING);
			loading.setmName(getString(R.string.refresh_loading));
			menus.add(loading);
			// The bottom menu comes with the community's portal home template: load it anew (a kept
			// page would not keep the menu again after a logout cleared it), then
			// show the real tabs, leaving the screens above (a gesture lock) open.
			ServiceFactory.getPortalService(mContext).loadHomePage(DJCacheUtil.readCommunityID(), false, null,
					new DataCallbackHandler<Void, Integer, Response<String>>() {
						@Override
						public void onSuccess(Response<String> result) {
							// Nothing changes if the activity is finishing or the reloaded
							// template still brought no bottom menu, so the loading tab stays.
							if (!isFinishing()
									&& !ObjUtil.convertPresetMenuMiniToLocal(ConfigManager.readBottoms(mContext)).isEmpty()) {
								// Every current page is removed at once, with state loss allowed,
								// so the recreated activity has no saved tab pages to restore
								// under old tags.
								for (Fragment page : getSupportFragmentManager().getFragments()) {
									getSupportFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
								}
								recreate();
							}
						}
					});
		}
		// addTab skips menus without a page, so there can be fewer tabs than menus while the index
		// still counts positions in the menu list.
		for (int i = 0; i < menus.size(); i++) {
			addTab(menus.get(i), i);
		}
		tabHost.setOnTabChangedListener(tag -> startShownPage());

		// Signed in: the device registers for push, the chat connects and new notices come.
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			// Both calls get pushHandler, which receives the retry and alias messages handled
			// above.
			MPushMessageUtil.registPushService(mContext, pushHandler);
			MPushMessageUtil.pushSetAlias(mContext, pushHandler);
			ConnectRongUtils.getTheIMToken(mContext);
			NotificationCenterFragment.load(mContext);
			// Started from a push notification: the pushed feed opens (in its community), once.
			String pushedFeed = getIntent().getStringExtra("notifyfeedid");
			// Removing appfrom after opening keeps another processLogic on this same intent, such
			// as after recreate, from opening the feed again.
			if (getIntent().getIntExtra("appfrom", 0) == 1 && StringUtil.isNotEmpty(pushedFeed)) {
				String community = getIntent().getStringExtra("notifycommunityid");
				// A missing community, or the current one, sends null, so the detail opens in the
				// current community.
				startActivity(new Intent(mContext, DetailActivity.class).putExtra("feedID", pushedFeed).putExtra("subMainPageCompanyID",
						community == null || community.equals(DJCacheUtil.readCommunityID()) ? null : community));
				getIntent().removeExtra("appfrom");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		tabHost.post(this::startShownPage); // once the tab host has added the shown page
	}

	/** The page shown does its per-visit work. */
	private void startShownPage() {
		if (isDestroyed()) {
			return;
		}
		// Pending tab transactions run first so the page just switched to can be found by tag; a
		// page with no view yet is skipped.
		getSupportFragmentManager().executePendingTransactions();
		Fragment shown = getCurrentFragment();
		if (shown instanceof BaseFragment && shown.getView() != null) {
			((BaseFragment) shown).onStartFragment();
		}
	}

	@Override
	protected void onDestroy() {
		pushHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void addTab(PresetMenu menu, int index) {
		// Tags are chosen in order: menu ID, else code, else position. For example, the third menu
		// with neither ID nor code is tagged "2". setCustomMainPageCount looks counts up by this
		// tag.
		String tag = StringUtil.isNotEmpty(menu.getmID()) ? menu.getmID()
				: (StringUtil.isNotEmpty(menu.getCode()) ? menu.getCode() : String.valueOf(index));
		// A code that FragmentIndex has no page for gets no tab and no count view.
		BaseFragment fragment = FragmentIndex.getFragment(menu.getCode());
		if (fragment == null) {
			return;
		}
		View indicator = inflater.inflate(R.layout.main_tab_indicator, tabWidget, false);
		((TextView) indicator.findViewById(R.id.tab_name)).setText(menu.getmName());
		tabCounts.put(tag, (TextView) indicator.findViewById(R.id.tab_count));
		// The first portal-type page is the one the Menu key's choices act on; later ones are
		// ignored.
		if (fragment instanceof AppBaseFragment && portalTab == null) {
			portalTab = tag;
		}

		// The tab host builds the page itself from the class and these arguments, so the fragment
		// made above only decides the tag and the class and is never shown.
		Bundle args = new Bundle();
		args.putSerializable("presetMenu", menu);
		// The group list and the contacts have no top bar of their own: they go under CommonParentFragment's.
		Class<?> page = fragment instanceof MyGroupFragment || fragment instanceof ContactFragment ? CommonParentFragment.class
				: fragment.getClass();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), page, args);
	}

	/** The bottom bar takes the theme's bottom colour, the chosen label its theme colour. */
	@Override
	protected void refreshTheme() {
		super.refreshTheme();
		tabWidget.setBackgroundColor(ThemeEngine.getInstance().getColor(Constants.BOTTOMBACKGROUNDCOLOR, R.color.color_white));
		// The selected state set is listed first, so it wins; the empty set matches every other
		// state.
		ColorStateList labels = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { ThemeEngine.getInstance().getThemeColor(R.color.topbar_blue), getResources().getColor(R.color.color_666666) });
		for (TextView count : tabCounts.values()) {
			((TextView) ((View) count.getParent()).findViewById(R.id.tab_name)).setTextColor(labels);
		}
	}

	public FragmentTabHost getTabHost() {
		return tabHost;
	}

	/**
	 * Shows the unread count on the bottom button of the menu; an empty count hides it.
	 */
	public void setCustomMainPageCount(String menuID, String count) {
		TextView countView = tabCounts.get(menuID);
		if (countView == null) {
			return;
		}
		if (StringUtil.isEmpty(count)) {
			countView.setVisibility(View.GONE);
		} else {
			countView.setText(count);
			countView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * While disabled the bottom buttons take no touches, so the current page cannot be left.
	 */
	public void disableBottomNav(boolean disable) {
		// TabWidget passes the enabled state on to its tab views; the half alpha shows that the
		// bar is off.
		tabWidget.setEnabled(!disable);
		tabWidget.setAlpha(disable ? 0.5f : 1f);
	}

	public void hideLoadingAnimation() {
		mainLoading.setVisibility(View.GONE);
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The choice returns in onActivityResult as one of MenuActivity's option result codes.
			startActivityForResult(new Intent(mContext, MenuActivity.class), REQUEST_MENU);
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Fragment current = getCurrentFragment();
		if (current instanceof ITabFragmentContract
				&& ((ITabFragmentContract) current).shouldInterceptBackEvent()) {
			return true;
		}
		// Back twice within 2 s leaves the app.
		if (System.currentTimeMillis() - exitTime > 2000) {
			DJToastUtil.showMessage(mContext, getString(R.string.tips_exit_again));
			// Starts the 2 s window: presses at 10 000 and 11 500 ms leave the app, while presses
			// at 10 000 and 12 500 ms show the hint twice; a gap of exactly 2000 ms also leaves.
			exitTime = System.currentTimeMillis();
		} else {
			mApplication.exitApp(null);
		}
		return true;
	}

	/** The menu's choice: switch community or scan as the portal's buttons do (the portal hears the code), or invite colleagues. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MENU && resultCode == MenuActivity.OPTION_1) {
			// Showing the portal tab first makes its page exist and be attached before its button
			// is used.
			AppBaseFragment portal = showPortal();
			if (portal != null) {
				portal.clickButtonMenu();
			}
		} else if (requestCode == REQUEST_MENU && resultCode == MenuActivity.OPTION_2) {
			AppBaseFragment portal = showPortal();
			if (portal != null) {
				portal.getView().findViewById(R.id.scan).performClick();
			}
		} else if (requestCode == REQUEST_MENU && resultCode == MenuActivity.OPTION_3) {
			startActivity(new Intent(mContext, InviteActivity.class).putExtra("show_title", getString(R.string.menu_option_3)));
		}
	}

	/** The portal's tab is shown (from any tab) and its page handed back; null when no tab is the portal. */
	private AppBaseFragment showPortal() {
		if (portalTab == null) {
			return null;
		}
		// setCurrentTabByTag only queues the page change; running pending transactions makes the
		// portal page findable right away.
		tabHost.setCurrentTabByTag(portalTab);
		getSupportFragmentManager().executePendingTransactions();
		return (AppBaseFragment) getSupportFragmentManager().findFragmentByTag(portalTab);
	}

	@Override
	public String getPageID() {
		return "Main";
	}
}
