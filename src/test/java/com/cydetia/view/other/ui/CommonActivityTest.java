/*
 * Checks that CommonActivity, started through IntentUtil.openIntent the way the app's menus start
 * pages, hosts the fragment for a menu code in contentFL, tags it with the menu ID and shows the
 * menu's name as the title. A code with no page gets NotSupportFragment instead. The open helper
 * lets a plain Activity start the page, takes the intent it recorded from Robolectric's shadow and
 * builds CommonActivity from it. The test therefore covers the intent IntentUtil builds, not one
 * made by hand.
 */
package com.cydetia.view.other.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.ThemeFragment;
import com.cydetia.view.main.ui.NotSupportFragment;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.yixincaifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CommonActivity hosting the page of a menu code. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

	@Test
	public void hostsThePageOfTheCodeOrNotSupported() {
		// A known code: the page is a ThemeFragment tagged "m7" under a title taken from the
		// menu's name.
		CommonActivity page = open(menu("m7", "热门话题", "header.bottomMenu.hotFeed"));
		Fragment hosted = page.getSupportFragmentManager().findFragmentById(R.id.contentFL);
		assertTrue(hosted instanceof ThemeFragment);
		assertEquals("m7", hosted.getTag());
		assertEquals("热门话题", ((TextView) page.findViewById(R.id.topTitleTV)).getText().toString());

		// A code that maps to no page still opens, with the fallback fragment in the same
		// container.
		CommonActivity unknown = open(menu("m8", "未知", "sm.menu.noSuchPage"));
		assertTrue(unknown.getSupportFragmentManager().findFragmentById(R.id.contentFL) instanceof NotSupportFragment);
	}

	/** Opens the menu's page from a screen the way the app's menus do (IntentUtil.openIntent with the code). */
	private CommonActivity open(PresetMenu menu) {
		// The plain Activity only serves as the caller whose started intent is recorded; each call
		// uses a new one, so intents from earlier calls never mix in.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtil.openIntent(from, new Intent().putExtra("presetMenu", menu), menu.getCode());
		// getNextStartedActivity takes the recorded intent off the shadow's queue, so it is read
		// exactly once.
		Intent started = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
	}

	/**
	 * Sets only ID, name and code on the PresetMenu; every other field keeps its default.
	 */
	private static PresetMenu menu(String id, String name, String code) {
		PresetMenu menu = new PresetMenu();
		menu.setmID(id);
		menu.setmName(name);
		menu.setCode(code);
		return menu;
	}
}
