/*
 * Turns a menu code into a new page for the main screen, looked up in a fixed table of class
 * names. The table is filled once when the class loads, with codes lower-cased, and every lookup
 * lower-cases the code the same way. The loading code is answered directly, without the table. A
 * found class name is instantiated by reflection. Any code or class that fails at any step falls
 * back to NotSupportFragment, so callers get null only for a null code.
 */
package com.cydetia.view.main.util;

import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.ui.LoadingFragment;
import com.cydetia.view.main.ui.NotSupportFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The page for a menu code. Pages are named by class so the table needs none of them to build; a
 * code without a page, or whose page class is not in the app, gives NotSupportFragment.
 */
public class FragmentIndex {

	/**
	 * Keys are lower-cased menu codes and values are fully qualified class names; several codes
	 * may share one page class.
	 */
	private static final Map<String, String> PAGES = new HashMap<String, String>();

	/**
	 * Locale.US keeps the lower-casing the same on every device locale, so a key and a later
	 * lookup always match. A repeated code would overwrite the earlier entry.
	 */
	private static void put(String code, String className) {
		// codes are compared ignoring case, as the menu code checks elsewhere do
		PAGES.put(code.toLowerCase(Locale.US), className);
	}

	static {
		// portal home and a customer's own main page
		put("header.bottomMenu.topicPreset", "com.cydetia.view.app.ui.AppPrevFragment");
		put("sm.menu.customMainPage", "com.cydetia.view.app.ui.AppSubFragment");
		// feeds: all feeds with the plaza, and the topic feeds
		put("header.bottomMenu.allFeed", "com.cydetia.view.feed.ui.DynamicFragment");
		put("header.bottomMenu.hotFeed", "com.cydetia.view.app.ui.ThemeFragment");
		put("shareInfo", "com.cydetia.view.app.ui.ThemeFragment");
		put("sm.menu.richtext", "com.cydetia.view.app.ui.ThemeFragment");
		// contacts and groups
		put("contact", "com.cydetia.view.contact.ui.ContactFragment");
		put("sm.menu.addressbook", "com.cydetia.view.contact.ui.ContactFragment");
		put("sm.menu.contacts", "com.cydetia.view.contact.ui.ContactFragment");
		put("sm.menu.group", "com.cydetia.view.contact.ui.MyGroupFragment");
		put("sm.menu.allGroup", "com.cydetia.view.contact.ui.MyGroupFragment");
		// messages, personal centre, web page
		put("header.bottomMenu.workQ", "com.cydetia.view.main.ui.NotificationCenterFragment");
		put("header.bottomMenu.presonCenter", "com.cydetia.view.me.ui.PersonFragment");
		put("web", "com.cydetia.view.other.component.webview.ui.WebMainFragment");
		// settings
		put("sm.menu.mobile.setting", "com.cydetia.view.im.ui.SettingFragment");
	}

	/** A new page for code; null only for a null code. */
	public static BaseFragment getFragment(String code) {
		if (code == null) {
			return null;
		}
		// This check runs before the table, so the loading page never goes through reflection.
		if ("header.bottomMenu.loading".equalsIgnoreCase(code)) {
			return new LoadingFragment();
		}
		String className = PAGES.get(code.toLowerCase(Locale.US));
		return className == null ? new NotSupportFragment() : create(className);
	}

	private static BaseFragment create(String className) {
		try {
			// Each call builds a fresh instance. This needs an accessible no-argument constructor;
			// without one the exception is caught below.
			Object page = Class.forName(className).newInstance();
			// A class that loads but is not a BaseFragment is not returned. It falls through to
			// NotSupportFragment.
			if (page instanceof BaseFragment) {
				return (BaseFragment) page;
			}
		} catch (Exception | LinkageError e) {
			// the page is not in this build
		}
		return new NotSupportFragment();
	}
}
