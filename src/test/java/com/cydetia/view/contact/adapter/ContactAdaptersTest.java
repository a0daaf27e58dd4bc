/*
 * Robolectric tests of joining a company from AddCommunityAdapter rows and of the actions on
 * PersonActivity's profile card, run against the shared StandInServer and the static ContactRoutes
 * settings. The join test sets up four companies so that each answers differently (open, full
 * through a member limit of 0, reviewed, needing an information form), then clicks the four rows
 * in order. Each step checks the row text, the client model, the server's membership map and the
 * activities the host started. Shadow start queues are drained in order, so later checks depend on
 * earlier ones having consumed their entries. @After removes the companies and their per-company
 * settings, because the server and route maps outlive the test.
 */
package com.cydetia.view.contact.adapter;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.server.ContactRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.server.StandInServer.Community;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.me.ui.AddFriendActivity;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.yixincaifu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 360x640dp mdpi screen gives every run the same layout for the rows, dialogs and
 * screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-mdpi")
public class ContactAdaptersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a client-side community with status 1, which the adapter shows as "加入" (asserted for
	 * every row); a successful join turns the status to 0.
	 */
	private static MCommunity joinable(String cID, String cName) {
		MCommunity community = new MCommunity();
		community.setcID(cID);
		community.setcName(cName);
		community.setStatus(1);
		return community;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the latest dialog is showing and its text contains the message, then returns
	 * that dialog; matching on the text keeps an older dialog that is still showing from being
	 * taken for the new one.
	 */
	private static Dialog awaitDialog(String message) {
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * start() is called again to reach the server the test filled; the four ids and their limit,
	 * form flag and form records are removed so other tests see none of them.
	 */
	@After
	public void dropTheCompanies() {
		StandInServer.start().communities.keySet().removeAll(Arrays.asList("c311", "c312", "c313", "c314"));
		ContactRoutes.MEMBER_LIMITS.remove("c312");
		ContactRoutes.FORM_COMMUNITIES.remove("c314");
		ContactRoutes.FORM_RECORDS.remove("form-c314");
	}

	@Test
	public void joiningACompanyAnswersJoinedFullUnderReviewAndForm() throws Exception {
		StandInServer server = StandInServer.start();
		server.communities.put("c311", new Community("c311", "开放公司", null));
		server.communities.put("c312", new Community("c312", "满员公司", null));
		// A limit of 0 makes any join of c312 answer "full".
		ContactRoutes.MEMBER_LIMITS.put("c312", 0);
		Community reviewed = new Community("c313", "审核公司", null);
		// A reviewed company leaves the join pending: p1001's membership becomes 2 (asserted
		// below) instead of 0.
		reviewed.review = true;
		server.communities.put("c313", reviewed);
		server.communities.put("c314", new Community("c314", "信息收集公司", null));
		// Marks c314 as a company that asks for the information form before joining.
		ContactRoutes.FORM_COMMUNITIES.add("c314");
		SignIn.demo(app);

		CommunityCategoryActivity host = Robolectric.buildActivity(CommunityCategoryActivity.class).setup().get();
		ShadowActivity shadowHost = shadowOf(host);
		List<MCommunity> communities = Arrays.asList(joinable("c311", "开放公司"), joinable("c312", "满员公司"),
				joinable("c313", "审核公司"), joinable("c314", "信息收集公司"));
		communities.get(3).setColInfoFormID("form-c314"); // as the server lists it
		List<String> added = new ArrayList<String>();
		// The last callback gets the id of every company joined outright; only c311 is expected to
		// reach it (checked after the form step).
		AddCommunityAdapter adapter = new AddCommunityAdapter(host, communities, null,
				(id, name, shortChain) -> added.add(id));
		ListView parent = new ListView(host);
		View[] rows = new View[4];
		// Rows are built once and kept; the clicks below update these same views, so their texts
		// can be read back after each join.
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getView(i, null, parent);
			assertEquals("加入", text(rows[i], R.id.community_state_tv));
		}

		// an open company: joined at once
		rows[0].findViewById(R.id.community_state_ll).performClick();
		Tasks.await(() -> added.contains("c311"));
		assertEquals("已加入", text(rows[0], R.id.community_state_tv));
		// Joined: the client model's status drops to 0 and the server records p1001 in c311 with
		// status 0.
		assertEquals(Integer.valueOf(0), communities.get(0).getStatus());
		assertEquals(Integer.valueOf(0), server.communities.get("c311").members.get("p1001"));

		// a full company: told so; confirming enters it
		rows[1].findViewById(R.id.community_state_ll).performClick();
		Dialog full = awaitDialog(host.getString(R.string.text_join_full));
		// Confirming the full dialog makes c312 the current community and starts MainActivity,
		// although the server records no membership for it.
		full.findViewById(R.id.button_pos).performClick();
		assertEquals("c312", DJCacheUtil.readCommunityID());
		assertEquals(MainActivity.class.getName(), shadowHost.getNextStartedActivity().getComponent().getClassName());
		assertNull(server.communities.get("c312").members.get("p1001"));

		// a reviewed company: the request waits for review
		rows[2].findViewById(R.id.community_state_ll).performClick();
		// The reviewed join sets the row to "审核中" and server status 2 before the dialog is
		// confirmed; confirming then enters c313 like the full case.
		Dialog review = awaitDialog(host.getString(R.string.qrcode_by_audit));
		assertEquals("审核中", text(rows[2], R.id.community_state_tv));
		assertEquals(Integer.valueOf(2), server.communities.get("c313").members.get("p1001"));
		review.findViewById(R.id.button_pos).performClick();
		assertEquals("c313", DJCacheUtil.readCommunityID());
		assertEquals(MainActivity.class.getName(), shadowHost.getNextStartedActivity().getComponent().getClassName());

		// a company with an information form: the form opens first, not skippable
		rows[3].findViewById(R.id.community_state_ll).performClick();
		// One-element array as a holder, because the lambda can only read effectively final
		// locals.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		Tasks.await(() -> {
			// the earlier plain starts are listed here too, with request code -1
			ShadowActivity.IntentForResult next = shadowHost.getNextStartedActivityForResult();
			if (next != null && next.requestCode != -1) {
				started[0] = next;
			}
			return started[0] != null;
		});
		ShadowActivity.IntentForResult form = started[0];
		// The form opens in WebActivity for result 1001 with category 22 and canSkip false, and
		// c314 is not joined yet.
		assertEquals(1001, form.requestCode);
		assertEquals(WebActivity.class.getName(), form.intent.getComponent().getClassName());
		assertEquals(22, form.intent.getIntExtra("category", 0));
		assertFalse(form.intent.getBooleanExtra("canSkip", true));
		assertNull(server.communities.get("c314").members.get("p1001"));
		assertEquals(Arrays.asList("c311"), added);

		// the page posts what was filled in and tells the app: the form ends, the company is joined and entered
		WebActivity page = Robolectric.buildActivity(WebActivity.class, form.intent).setup().get();
		android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
		String saved;
		// Posts the filled field to the URL the page loaded, over plain OkHttp; the answer is the
		// page that calls the "injs" bridge with the saved form's ids.
		try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(shadowOf(view)
				.getLastLoadedUrl()).post(new okhttp3.FormBody.Builder().add("value", "张三").build()).build()).execute()) {
			saved = response.body().string();
		}
		assertTrue(saved, saved.contains("injs.saveFormFeed('0','form-c314','form-c314-1','张三')"));
		((DefaultInJavaScript) shadowOf(view).getJavascriptInterface("injs")).saveFormFeed("0", "form-c314", "form-c314-1", "张三");
		assertTrue(page.isFinishing());
		// Hands WebActivity's result back to the host, which then joins c314 with status 0 and
		// makes it the current community.
		shadowHost.receiveResult(form.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Tasks.await(() -> "c314".equals(DJCacheUtil.readCommunityID()));
		assertEquals(Integer.valueOf(0), server.communities.get("c314").members.get("p1001"));
	}

	@Test
	public void theProfileCardShowsThePersonAndItsRowsCallTextAndMail() {
		// The card is for p1002 as the demo user sees it; CALL_PHONE is granted so tapping the
		// mobile number starts ACTION_CALL.
		StandInServer.start();
		SignIn.demo(app);
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		Intent open = new Intent(app, PersonActivity.class).putExtra("personID", "p1002").putExtra("pName", "张三");
		PersonActivity screen = Robolectric.buildActivity(PersonActivity.class, open).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.person_info_lv);
		Tasks.await(() -> list.getAdapter().getCount() == 1);
		Screens.show("person-card", screen);
		View card = list.getChildAt(0);
		assertTrue(Screens.texts(card).containsAll(Arrays.asList("示例公司", "市场部", "经理", "zhangsan@example.com",
				"13800000002", "张三")));
		// p1002's card has no tel row; only the mobile number, mail and message rows act.
		assertEquals(View.GONE, card.findViewById(R.id.person_tel).getVisibility());

		card.findViewById(R.id.person_mobile).performClick();
		// Each click's start is read right away, so every getNextStartedActivity returns the
		// intent of the click just made.
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		card.findViewById(R.id.card_send_msg).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());

		card.findViewById(R.id.person_email).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// Mail goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the address in
		// EXTRA_EMAIL.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "zhangsan@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// someone else's card: the top bar asks to add them as a friend
		screen.findViewById(R.id.topRightTV).performClick();
		Intent friend = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddFriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("p1002", friend.getStringExtra("mPersonID"));
	}
}
