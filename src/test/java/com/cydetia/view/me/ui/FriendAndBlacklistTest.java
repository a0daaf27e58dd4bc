/*
 * Robolectric tests drive the add-friend screen and the blacklist screen against StandInServer
 * after a demo sign-in. They check both what the screen shows and what ContactRoutes recorded on
 * the server side. Every test starts the server and signs in first. It then seeds ContactRoutes'
 * static maps, sets and limits, and puts them back in a finally block so later tests see the usual
 * data. openRequest builds a fully set-up AddFriendActivity for one target person, and send taps
 * its top-right action and returns the text of the toast that answers.
 */
package com.cydetia.view.me.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.server.ContactRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.server.StandInServer.Person;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.other.view.HintView;
import com.cydetia.view.yixincaifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-mdpi")
public class FriendAndBlacklistTest {

	/**
	 * The Robolectric application, used as the context for intents and for the demo sign-in.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private AddFriendActivity openRequest(String personID) {
		// The target person travels in the "mPersonID" extra; setup() takes the activity through
		// create, start and resume so its views exist before the test reads or taps them.
		Intent open = new Intent(app, AddFriendActivity.class).putExtra("mPersonID", personID);
		return Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();
	}

	/** Sends and waits for the latest toast (a crouton or an image toast) to read text. */
	private String send(AddFriendActivity screen) {
		// Clearing the toast history first means the wait below can only be met by the toast this
		// tap produces, not one left over from an earlier send in the same test.
		ShadowToast.reset();
		screen.findViewById(R.id.topRightTV).performClick();
		// The request is answered off the main thread, so the test polls until some toast exists;
		// Screens.texts then gathers every text inside the toast's view, because these toasts
		// carry their text in a custom view.
		Tasks.await(() -> ShadowToast.getLatestToast() != null);
		return Screens.texts(ShadowToast.getLatestToast().getView()).toString();
	}

	@Test
	public void aFriendRequestSendsTheMessageAndAnEmptyOneToo() {
		StandInServer.start();
		SignIn.demo(app);
		// The index the next recorded request will take, so the test reads its own entry even when
		// earlier tests have already added requests.
		int before = ContactRoutes.FRIEND_REQUESTS.size();
		AddFriendActivity screen = openRequest("p1003");
		// The message box opens already filled; that same text is what the server must record as
		// content below.
		assertEquals("我是演示用户", ((EditText) screen.findViewById(R.id.et_add_msg)).getText().toString());
		assertTrue(send(screen).contains("好友申请已发送"));
		// Only a successful send closes the screen; the refused case below checks that the screen
		// stays.
		assertTrue(screen.isFinishing());
		Map<String, String> sent = ContactRoutes.FRIEND_REQUESTS.get(before);
		// The recorded request holds the demo user p1001 as sender, the target, community c100 and
		// the box text, in that order here.
		assertEquals(Arrays.asList("p1001", "p1003", "c100", "我是演示用户"),
				Arrays.asList(sent.get("from"), sent.get("to"), sent.get("communityID"), sent.get("content")));

		// the code sends whatever the box holds: a cleared box sends an empty message
		screen = openRequest("p1004");
		// The delete icon empties the message box before sending.
		screen.findViewById(R.id.iv_search_del).performClick();
		assertTrue(send(screen).contains("好友申请已发送"));
		// The second request this test recorded, one past the first.
		assertEquals("", ContactRoutes.FRIEND_REQUESTS.get(before + 1).get("content"));
	}

	@Test
	public void aRefusedRequestSaysWhyAndStays() {
		StandInServer.start();
		SignIn.demo(app);
		// Makes p1005 already a friend of the demo user, so a request to p1005 is refused for that
		// reason.
		ContactRoutes.FRIENDS.put("p1001", Collections.synchronizedSet(new LinkedHashSet<String>(Arrays.asList("p1005"))));
		// Marks p1006 as someone who refuses requests.
		ContactRoutes.REFUSING.add("p1006");
		try {
			AddFriendActivity screen = openRequest("p1005");
			assertTrue(send(screen).contains("你们已经是好友了"));
			assertFalse(screen.isFinishing());
			assertTrue(send(openRequest("p1006")).contains("对方已拒绝你的好友申请"));
			// With a limit of 1 and p1005 already counted as a friend, any new request is over the
			// limit.
			ContactRoutes.friendLimit = 1;
			assertTrue(send(openRequest("p1007")).contains("好友数量已达上限"));
		} finally {
			// Restores the limit to 200 and removes the seeded friend and refuser, whatever the
			// assertions did.
			ContactRoutes.friendLimit = 200;
			ContactRoutes.FRIENDS.remove("p1001");
			ContactRoutes.REFUSING.remove("p1006");
		}
	}

	@Test
	public void theBlacklistListsTheBlockedPeoplePageByPageOrSaysItIsEmpty() {
		StandInServer server = StandInServer.start();
		SignIn.demo(app);
		// With no blacklist entry for p1001 the list loads empty and the hint view shows its
		// no-data text instead.
		ContactRoutes.BLACKLISTS.remove("p1001");
		BlackPersonsListActivity empty = Robolectric.buildActivity(BlackPersonsListActivity.class).setup().get();
		HintView hint = (HintView) empty.findViewById(R.id.hint_view);
		Tasks.await(() -> hint.getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(hint).contains("暂无数据"));

		List<String> blocked = new CopyOnWriteArrayList<String>(Arrays.asList("p1004", "p1006"));
		// Adds 23 people p1901 to p1923, zero-padded below ten (i = 7 gives p1907), so with p1004
		// and p1006 there are 25 blocked.
		for (int i = 1; i <= 23; i++) {
			String id = "p19" + (i < 10 ? "0" : "") + i;
			server.persons.put(id, new Person(id, id, "屏蔽" + i, "c100", null));
			blocked.add(id);
		}
		ContactRoutes.BLACKLISTS.put("p1001", blocked);
		try {
			BlackPersonsListActivity screen = Robolectric.buildActivity(BlackPersonsListActivity.class).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.black_person_lv);
			// A first page holds 20 people; the adapter counts one more item, the load-more
			// footer, so 21.
			Tasks.await(() -> list.getAdapter().getCount() == 20 + 1);
			Screens.show("blacklist", screen);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.hint_view).getVisibility());
			// The two people seeded first show by name on the first page.
			assertTrue(Screens.texts(list).containsAll(Arrays.asList("王五", "赵六")));

			// 25 blocked: the footer loads the second page, then there is no more
			ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			footer.getChildAt(0).performClick();
			// The second page brings the remaining 5, so 25 people plus the footer.
			Tasks.await(() -> list.getAdapter().getCount() == 25 + 1);
			// Position 24 is the last blocked person, the 23rd one added, so the order of the
			// server's list is kept.
			assertEquals("屏蔽23", ((MContactPerson) list.getItemAtPosition(24)).getpName());
			// Once all 25 are loaded the load-more control is hidden.
			assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
		} finally {
			ContactRoutes.BLACKLISTS.remove("p1001");
		}
	}

	@Test
	public void aTappedRowLeavesTheBlacklistOnceConfirmed() {
		StandInServer.start();
		SignIn.demo(app);
		ContactRoutes.BLACKLISTS.put("p1001", new CopyOnWriteArrayList<String>(Arrays.asList("p1004", "p1006")));
		try {
			BlackPersonsListActivity screen = Robolectric.buildActivity(BlackPersonsListActivity.class).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.black_person_lv);
			Tasks.await(() -> list.getAdapter().getCount() == 2 + 1);
			// Tapping row 0 (p1004) opens a confirmation dialog; button_pos confirms the removal.
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.button_pos).performClick();
			// The count falls from 2 + 1 to 1 + 1 once the server has answered.
			Tasks.await(() -> list.getAdapter().getCount() == 1 + 1);
			assertEquals("赵六", ((MContactPerson) list.getItemAtPosition(0)).getpName());
			// The server's own list has lost p1004 and still holds p1006.
			assertEquals(Arrays.asList("p1006"), ContactRoutes.BLACKLISTS.get("p1001"));
		} finally {
			ContactRoutes.BLACKLISTS.remove("p1001");
		}
	}
}
