/*
 * Robolectric tests of the contacts tab, the contact searches and a guest joining a community,
 * against the shared StandInServer. load drives CommunityService directly, either cache-first or
 * from the network, so a test can show the cache lagging behind the server until the tab refreshes
 * it. openContactsTab stores a single bottom menu entry with code "contact" and then builds
 * MainActivity, so each test opens on the contacts list. Every person a test adds to the server is
 * recorded in added and removed in @After, together with its user, its c100 membership and its
 * pinyin.
 */
package com.cydetia.view.contact.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.server.ContactRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.app.ui.ContactOnlineSearchActivity;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.widget.AtoZSlidingView;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.yixincaifu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-mdpi")
public class ContactFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** The colleagues a test added to the stand-in's company, dropped after it. */
	private final List<String> added = new ArrayList<String>();

	/**
	 * persons.remove returns the removed person, whose userName keys the users map; every id in
	 * added must therefore still be a person on the server when this runs.
	 */
	@After
	public void dropTheAddedColleagues() {
		StandInServer server = StandInServer.start();
		for (String pID : added) {
			server.users.remove(server.persons.remove(pID).userName);
			server.communities.get("c100").members.remove(pID);
			ContactRoutes.PINYIN.remove(pID);
		}
	}

	/**
	 * fromCache picks getUserFromLocalElseNet, which answers from what an earlier call stored;
	 * otherwise getAllUsers asks the server. Only onSuccess is handled, and the call blocks until
	 * a list arrives.
	 */
	private List<MContactPerson> load(boolean fromCache) {
		AtomicReference<List<MContactPerson>> result = new AtomicReference<List<MContactPerson>>();
		DataCallbackHandler<Void, String, List<MContactPerson>> handler = new DataCallbackHandler<Void, String, List<MContactPerson>>() {
			@Override
			public void onSuccess(List<MContactPerson> users) {
				result.set(users);
			}
		};
		CommunityService service = ServiceFactory.getCommunityService(app);
		if (fromCache) {
			service.getUserFromLocalElseNet("c100", null, handler);
		} else {
			service.getAllUsers("c100", null, handler);
		}
		Tasks.await(() -> result.get() != null);
		return result.get();
	}

	private static List<String> names(List<MContactPerson> persons) {
		List<String> names = new ArrayList<String>();
		for (MContactPerson person : persons) {
			names.add(person.getpName());
		}
		return names;
	}

	/**
	 * The bottom menu is stored before MainActivity is built, so the stored contacts entry is in
	 * place when the activity sets up.
	 */
	private MainActivity openContactsTab() {
		MPresetMenuMini contacts = new MPresetMenuMini();
		contacts.setmID("menu-contact");
		contacts.setCode("contact");
		contacts.setmName("通讯录");
		ConfigManager.keepBottoms(app, Collections.singletonList(contacts));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void contactsTabListsThePeopleByLetterFromTheCacheThenTheServer() {
		StandInServer server = StandInServer.start();
		// Each entry is id, name and pinyin; the id doubles as the user name, and
		// ContactRoutes.PINYIN gives the key the list sorts by.
		String[][] colleagues = { { "p1111", "白一", "baiyi" }, { "p1112", "陈二", "chener" }, { "p1113", "邓三", "dengsan" },
				{ "p1114", "方四", "fangsi" }, { "p1115", "高五", "gaowu" }, { "p1116", "胡六", "huliu" } };
		for (String[] c : colleagues) {
			server.addUser(c[0], "pass123", c[0], c[1], null);
			added.add(c[0]);
			ContactRoutes.PINYIN.put(c[0], c[2]);
		}
		SignIn.demo(app);
		// an earlier visit cached the list; then someone joined the company
		assertFalse(names(load(false)).contains("钱七"));
		server.addUser("qianqi", "pass123", "p1101", "钱七", "13800001101");
		added.add("p1101");
		ContactRoutes.PINYIN.put("p1101", "qianqi");
		assertFalse("the cache answers first", names(load(true)).contains("钱七"));

		MainActivity main = openContactsTab();
		MListView list = (MListView) main.findViewById(R.id.contact_lv);
		List<String> rows = new ArrayList<String>();
		Tasks.await(() -> {
			rows.clear();
			// Only positions 2 to count-2 are read as persons; the first two items and the last
			// are skipped. The rows are rebuilt on each poll until the refresh has listed 钱七.
			for (int i = 2; list.getAdapter() != null && i < list.getCount() - 1; i++) {
				rows.add(((MContactPerson) list.getItemAtPosition(i)).getpName());
			}
			return rows.contains("钱七");
		});
		assertTrue("the refresh is cached", names(load(true)).contains("钱七"));
		Screens.show("contacts-tab", main);
		// rows by pinyin, the one whose pinyin starts with no letter after them; each letter labels its first row
		List<String> expected = Arrays.asList("阿宝", "白一", "陈二", "邓三", "方四", "高五", "胡六", "李四", "钱七", "王五",
				"演示用户", "张三", "赵六", "9号客服");
		// retainAll keeps order but drops people these tests don't know of, so the assert checks
		// the order only: pinyin from A to Z, then 9号客服 whose pinyin starts with a digit.
		rows.retainAll(expected);
		assertEquals(expected, rows);
		List<String> texts = Screens.texts(list);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("A", "阿宝", "B", "白一", "示例公司  职员")));

		// the index bar: from the end of the list, a finger on its top entry ("*") brings the list back to its top
		list.setSelection(list.getCount() - 2);
		Screens.show("contacts-tab-end", main);
		assertTrue(list.getFirstVisiblePosition() > 2);
		AtoZSlidingView atoz = (AtoZSlidingView) main.findViewById(R.id.contact_atoz);
		long now = SystemClock.uptimeMillis();
		atoz.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 1, 0));
		Screens.show("contacts-tab-top", main);
		assertTrue("the search bar shows again", list.getFirstVisiblePosition() <= 1);
	}

	@Test
	public void aNewColleaguesContactsTabShowsItsTopBarBeforeTheThemeArrives() {
		// A nanoTime id gives a user that is new on every run.
		String pID = "p" + System.nanoTime();
		StandInServer.start().addUser(pID, "pass123", pID, "新同事", null);
		added.add(pID);
		SignIn.as(app, pID, "pass123");
		MainActivity main = openContactsTab();
		// The bar's background must be a ColorDrawable for this cast; both texts must differ from
		// its colour to stay readable.
		int bar = ((ColorDrawable) main.findViewById(R.id.top_bar).getBackground()).getColor();
		assertNotEquals(bar, ((TextView) main.findViewById(R.id.topTitleTV)).getCurrentTextColor());
		assertNotEquals(bar, ((TextView) main.findViewById(R.id.topRightTV)).getCurrentTextColor());
	}

	@Test
	public void aRowOpensThePerson() {
		StandInServer.start();
		SignIn.demo(app);
		MainActivity main = openContactsTab();
		MListView list = (MListView) main.findViewById(R.id.contact_lv);
		Tasks.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
		// The loop keeps the last row named 张三; if none is found position stays -1 and getView
		// fails.
		int position = -1;
		for (int i = 2; i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof MContactPerson && "张三".equals(((MContactPerson) item).getpName())) {
				position = i;
			}
		}
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("p1002", started.getStringExtra("personID"));
		assertEquals("张三", started.getStringExtra("pName"));
	}

	@Test
	public void aGuestChoosesACommunityAndJoinsItOnSigningIn() {
		// c301 is tagged "兴趣" so it is listed under that category beside the existing open
		// community; the finally block removes it even when an assert fails.
		StandInServer server = StandInServer.start();
		StandInServer.Community c301 = new StandInServer.Community("c301", "访客社区", null);
		c301.tags.add("兴趣");
		server.communities.put("c301", c301);
		try {
			// what the portal's switch button opens for a guest: the categories, then the chosen one's communities
			Intent guest = new Intent(app, CommunityCategoryActivity.class).putExtra("noLogin", 2);
			CommunityCategoryActivity screen = Robolectric.buildActivity(CommunityCategoryActivity.class, guest).setup().get();
			ListView rows = screen.findViewById(R.id.community_lv);
			Tasks.await(() -> rows.getCount() == 2);
			assertEquals(Arrays.asList("企业", "兴趣"), Screens.texts(rows));
			rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
			Tasks.await(() -> rows.getAdapter().getCount() == 2);
			assertTrue(Screens.texts(rows.getAdapter().getView(0, null, rows)).contains("开放社区"));
			assertTrue(Screens.texts(rows.getAdapter().getView(1, null, rows)).contains("访客社区"));
			// Tapping a community as a guest opens LoginActivity with needAdd true; signing in
			// there as demo joins c301 with status 0 for p1001 and makes it the current community.
			rows.getAdapter().getView(1, null, rows).performClick();
			Intent login = shadowOf(app).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertTrue(login.getBooleanExtra("needAdd", false));
			LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
			((EditText) signIn.findViewById(R.id.et_username)).setText("demo");
			((EditText) signIn.findViewById(R.id.et_password)).setText("demo123");
			signIn.findViewById(R.id.btn_login).performClick();
			Tasks.await(() -> Integer.valueOf(0).equals(server.communities.get("c301").members.get("p1001")));
			assertEquals("c301", DJCacheUtil.readCommunityID());
		} finally {
			server.communities.remove("c301");
		}
	}

	/** Types the key, waits for the name to be listed; taps it and answers the screen it opens. */
	private Intent find(ContactSearchActivity screen, String key, String name) {
		ListView rows = screen.findViewById(R.id.search_lv);
		((EditText) screen.findViewById(R.id.search_et)).setText(key);
		// Items of the search list are compared as name strings; the wait ends when the wanted
		// name is first.
		Tasks.await(() -> rows.getCount() > 0 && name.equals(rows.getItemAtPosition(0)));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theTabsTopBarCountsThePeopleAndItsSearchesFindAPersonInTheListAndOnTheServer() {
		StandInServer.start();
		SignIn.demo(app);
		MainActivity main = openContactsTab();
		TextView title = main.findViewById(R.id.topTitleTV);
		// The title carries the person count in brackets, e.g. "通讯录(14)".
		Tasks.await(() -> title.getText().toString().matches("通讯录\\(\\d+\\)"));
		assertEquals("加好友", ((TextView) main.findViewById(R.id.topRightTV)).getText().toString());

		main.findViewById(R.id.searchRL).performClick();
		Intent search = shadowOf(app).getNextStartedActivity();
		ContactSearchActivity local = Robolectric.buildActivity(ContactSearchActivity.class, search).setup().get();
		// "zhangs" matches 张三 by pinyin prefix in the local search, which opens p1002's card.
		Intent person = find(local, "zhangs", "张三");
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("p1002", person.getStringExtra("personID"));

		// The top-right button opens the online search, where "王" finds 王五 (p1004) on the server.
		main.findViewById(R.id.topbar_right).performClick();
		Intent online = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactOnlineSearchActivity.class.getName(), online.getComponent().getClassName());
		person = find(Robolectric.buildActivity(ContactOnlineSearchActivity.class, online).setup().get(), "王", "王五");
		assertEquals("p1004", person.getStringExtra("personID"));
	}
}
