/*
 * Drives the app's chat screens through Robolectric and checks what each one shows, sends and
 * starts. Each test opens a screen from the intent the app last started, or from one it builds
 * itself, and resolves it through the manifest. It then clicks views and reads back the next
 * started intent, the latest dialog or the messages the IM client stores. Every test starts a
 * StandInServer and signs demo in, and the helpers at the end read IM state through callbacks.
 * Tests that add users or groups to the shared ImRoutes.GROUPS map remove them afterwards, so no
 * other test sees them.
 */
package com.cydetia.view.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.server.ImRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.PictureCache;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.feed.ui.MapViewActivity;
import com.cydetia.view.feed.ui.ScopeOptionActivity;
import com.cydetia.view.im.model.FeedMessageContent;
import com.cydetia.view.im.model.GroupMessageContent;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.yixincaifu.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screens as the app opens them through rong:// intents, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

	/**
	 * Robolectric's application, which records the activities and broadcasts every test checks
	 * through its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	/** Signs demo in; 张三 (p1002) joins group g100 for the time of the test. */
	@Before
	public void signIn() {
		// Started before every test, ahead of SignIn.demo, which signs in through it.
		server = StandInServer.start();
		ImRoutes.GROUPS.get("g100").members.add("p1002");
		SignIn.demo(app);
	}

	@After
	public void leave() {
		// Undoes the membership added in signIn, so the group has its usual members in every other
		// test.
		ImRoutes.GROUPS.get("g100").members.remove("p1002");
	}

	@Test
	public void aPrivateChatOpensForItsTargetAndTitleAndItsMenuOpensTheSettings() {
		// startPrivateChat only starts an intent, and open(...) then takes that intent from the
		// application's shadow and builds the screen.
		RongIM.getInstance().startPrivateChat(app, "dj_p1002", "张三");
		ConversationActivity chat = open(ConversationActivity.class);
		assertEquals("张三", title(chat));
		assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ConversationFragment);

		// The right top-bar button of a private chat starts the settings screen for the same
		// target, carried as the targetId query parameter.
		chat.findViewById(R.id.topbar_right).performClick();
		Intent setting = shadowOf(chat).getNextStartedActivity();
		assertEquals("dj_p1002", setting.getData().getQueryParameter("targetId"));
		ConversationSettingActivity settings = open(ConversationSettingActivity.class, setting);
		assertEquals("设置", title(settings));
		// A customer-service chat has no menu.
		RongIM.getInstance().startConversation(app, Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU_SERVICE", "客服");
		ConversationActivity service = open(ConversationActivity.class);
		service.findViewById(R.id.topbar_right).performClick();
		// getNextStartedActivity returns null when the click started nothing, which is how the
		// missing menu shows.
		assertEquals(null, shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void aGroupChatOffersItsMembersForMentionAndItsMenuTheGroupSpaceOrTheSettings() {
		RongIM.getInstance().startConversation(app, Conversation.ConversationType.GROUP, "g100", "示例群组");
		ConversationActivity chat = open(ConversationActivity.class);
		// find walks the view tree depth-first, so get(0) is the first EditText in that order, the
		// message input.
		EditText input = find(chat.getWindow().getDecorView(), EditText.class).get(0);
		// A one-element array, so the lambda below can count its calls.
		int[] tries = { 0 };
		// The members load in the background, one lookup each; '@' offers those that are in (an '@'
		// before the first load ends loads them again, whose lookups may add them a second time).
		Tasks.await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// texts() turns the items into a set, so a member listed twice still counts once, and
			// the dialog is accepted once it offers exactly two names.
			if (dialog != null && dialog.isShowing() && texts(shadowOf(dialog).getItems()).size() == 2) {
				return true;
			}
			// Calls 0, 25, 50 and so on close any open dialog and type '@' again, asking for the
			// members that have loaded so far.
			if (tries[0]++ % 25 == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				input.setText("@");
			}
			return false;
		});
		AlertDialog mention = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] names = shadowOf(mention).getItems();
		assertEquals(new HashSet<String>(Arrays.asList("演示用户", "张三")), texts(names));
		// indexOf gives the first row showing 张三, and clicking it puts the mention with a trailing
		// space into the input.
		shadowOf(mention).clickOnItem(Arrays.asList(names).indexOf("张三"));
		assertEquals("@张三 ", input.getText().toString());

		// Group chat is on (synch): the menu offers the group space and the chat settings.
		chat.findViewById(R.id.topbar_right).performClick();
		// The menu is a dialog with a list, and rows() reads every text of each row the adapter
		// builds.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		assertEquals(Arrays.asList("操作", "群空间", "聊天设置", "取消"), rows(menu));
		// Adapter position 1 is the 群空间 row of the list asserted above.
		clickRow(menu, 1);
		Intent space = shadowOf(chat).getNextStartedActivity();
		assertEquals(GroupActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("g100", space.getStringExtra("groupID"));

		chat.findViewById(R.id.topbar_right).performClick();
		// The menu is opened again, because the first click started the group space. Position 2 is
		// 聊天设置.
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list), 2);
		Intent setting = shadowOf(chat).getNextStartedActivity();
		assertEquals("/conversationSetting/group", setting.getData().getPath());
		open(ConversationSettingActivity.class, setting);
	}

	@Test
	public void aSentTextGoesToItsTargetWhoReceivesItInTheConversationList() {
		// 张三 has read what demo sent him before (in other tests)
		RongIM.connect("dj_p1002@standin", null);
		// 张三 clears his unread state for demo's chat, so the count checked below comes only from
		// this test's message.
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "dj_p1001");
		// Connects again as demo (dj_p1001) before the chat opens, so the message is sent from
		// demo.
		connect();
		RongIM.getInstance().startPrivateChat(app, "dj_p1002", "张三");
		ConversationActivity chat = open(ConversationActivity.class);
		View root = chat.getWindow().getDecorView();
		find(root, EditText.class).get(0).setText("你好");
		// The first Button in the tree is the send button.
		find(root, Button.class).get(0).performClick();
		Message sent = latest(Conversation.ConversationType.PRIVATE, "dj_p1002");
		assertEquals("你好", ((TextMessage) sent.getContent()).getContent());
		assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
		// The send hook puts the community in each message.
		assertEquals("c100", sent.getExtra());
		// The sent text shows in a row of the chat's message list.
		assertTrue(rows(find(root, ListView.class).get(0)).contains("你好"));

		// 张三 connects to the same in-memory IM: the message is his, unread, in his conversation list.
		RongIM.connect("dj_p1002@standin", null);
		// Reads the list as 张三, after the connect above. Its first conversation is the one with
		// demo.
		Conversation conversation = conversations().get(0);
		assertEquals("dj_p1001", conversation.getTargetId());
		assertEquals(1, conversation.getUnreadMessageCount());
		assertEquals("你好", ((TextMessage) conversation.getLatestMessage()).getContent());
	}

	@Test
	public void tappingAnImageAFeedCardOrALinkOpensItsScreen() throws IOException {
		// The received messages are stored for the connected user, demo.
		connect();
		File photo = new File(app.getCacheDir(), "photo1");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes the picture bytes StandInServer.png returns into the cache file that the
			// image message points to.
			out.write(StandInServer.png(8, 8, java.awt.Color.ORANGE));
		}
		FeedMessageContent feed = FeedMessageContent.obtain("周报", "本周工作总结", null);
		// The feed card's extra holds the feed id, which a tap hands on to the detail screen as
		// feedID.
		feed.setExtra("f200");
		receive(ImageMessage.obtain(Uri.fromFile(photo), Uri.fromFile(photo)));
		receive(feed);
		receive(RichContentMessage.obtain("公告", "新版上线", null, "http://127.0.0.1:18580/notice"));
		receive(LocationMessage.obtain(31.2304, 121.4737, "人民广场", null));
		RongIM.getInstance().startPrivateChat(app, "dj_p1002", "张三");
		ConversationActivity chat = open(ConversationActivity.class);
		ListView messages = find(chat.getWindow().getDecorView(), ListView.class).get(0);

		// position() finds the last row of that type, so messages left by other tests in the same
		// chat don't get in the way.
		clickRow(messages, position(messages, ImageMessage.class));
		Intent image = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageMessageShowActivity.class.getName(), image.getComponent().getClassName());
		ImageMessageShowActivity show = open(ImageMessageShowActivity.class, image);
		show.findViewById(R.id.button_save).performClick();
		// Save copies the shown image into the app's open-files folder as photo1.jpg. Equal
		// lengths show it is the same picture.
		File saved = com.cydetia.mobile.android.tools.file.FileUtil.findOpenFile("photo1.jpg");
		assertTrue(saved.isFile() && saved.length() == photo.length());
		// The last broadcast the app sent names the saved file, so it reaches the media index.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Uri.fromFile(saved), scan.getData());

		clickRow(messages, position(messages, FeedMessageContent.class));
		Intent detail = shadowOf(chat).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f200", detail.getStringExtra("feedID"));

		clickRow(messages, position(messages, RichContentMessage.class));
		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18580/notice", web.getStringExtra("web_url"));

		clickRow(messages, position(messages, LocationMessage.class));
		// The started intent is built into the map screen, whose texts show the place name and the
		// coordinates in the app's format.
		MapViewActivity map = open(MapViewActivity.class, shadowOf(chat).getNextStartedActivity());
		assertTrue(Screens.texts(map.getWindow().getDecorView()).containsAll(Arrays.asList("人民广场", "纬度 31.2304，经度 121.4737")));
	}

	@Test
	public void theCustomerServiceListShowsItsEmptyStateWithNoSessions() {
		// A bare activity to start the list from, since SessionListActivity.start needs an
		// activity.
		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		SessionListActivity.start(menu, "在线客服");
		SessionListActivity sessions = open(SessionListActivity.class);
		View root = sessions.getWindow().getDecorView();
		// With no sessions, the list is hidden and the blank view shows the empty-state text.
		assertEquals(View.GONE, root.findViewById(R.id.ysf_session_list_view).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.blankView).getVisibility());
		assertTrue(Screens.texts(root).contains("暂无客服消息"));
	}

	/** Connects the IM as the app does on a network change: with the token from the server. */
	@Test
	public void theGroupCardPluginPicksAGroupAndSendsItsCard() {
		// a chat of its own, so that no other test shows the card
		ImRoutes.Group cards = new ImRoutes.Group("g500", "名片群", "c100");
		cards.members.add("p1001");
		ImRoutes.GROUPS.put(cards.gID, cards);
		try {
			RongIM.getInstance().startConversation(app, Conversation.ConversationType.GROUP, "g500", "名片群");
			ConversationActivity chat = open(ConversationActivity.class);
			Button card = null;
			// Takes the last button labelled 群组, the plugin that sends a group card. If there were
			// none, card would stay null and the click would throw.
			for (Button button : find(chat.getWindow().getDecorView(), Button.class)) {
				if ("群组".equals(button.getText().toString())) {
					card = button;
				}
			}
			card.performClick();
			Intent pick = shadowOf(chat).getNextStartedActivity();
			assertEquals(ScopeOptionActivity.class.getName(), pick.getComponent().getClassName());
			// The picker is started in category 3, with the current group, so that group can be
			// left out of the choice.
			assertEquals(3, pick.getIntExtra("category", 0));
			assertEquals("g500", pick.getStringExtra("currentGroupId"));

			// the picker answers (code 3) with the group chosen: its card goes into the chat
			connect();
			// The result is a JSON object keyed by group id. Here it holds g100 with its name.
			Intent chosen = new Intent().putExtra("result", "{\"g100\":{\"gID\":\"g100\",\"gName\":\"示例群组\"}}");
			shadowOf(chat).receiveResult(pick, 3, chosen);
			// The card is sent in the background, so the test waits until the chat's latest
			// message is a group card.
			Tasks.await(() -> latest(Conversation.ConversationType.GROUP, "g500").getContent() instanceof GroupMessageContent);
			GroupMessageContent sent = (GroupMessageContent) latest(Conversation.ConversationType.GROUP, "g500").getContent();
			// The card's extra carries the id of the chosen group, not the id of the chat it went
			// to.
			assertEquals("g100", sent.getExtra());
		} finally {
			ImRoutes.GROUPS.remove(cards.gID);
			// the card showed the group's avatar
			PictureCache.empty();
		}
	}

	/**
	 * Asks ConnectRongUtils for the IM token as the app does. It then waits until the client is
	 * connected and its current user is demo (dj_p1001), since an earlier connect may have left
	 * another user signed in.
	 */
	private void connect() {
		ConnectRongUtils.getTheIMToken(app);
		Tasks.await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
				== RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
				&& "dj_p1001".equals(RongIMClient.getInstance().getCurrentUserId()));
	}

	/** A message from 张三 in the chat with him. */
	private void receive(MessageContent content) {
		// Inserts the content into demo's private chat with dj_p1002, with 张三 as sender, as if he
		// had sent it.
		RongIM.getInstance().getRongIMClient().insertMessage(Conversation.ConversationType.PRIVATE, "dj_p1002", "dj_p1002",
				content, null);
	}

	/**
	 * Asks for the single latest message of a conversation and reads the result straight after the
	 * call, so the callback must have run by then. With no message, or after onError, the list
	 * stays empty and get(0) throws.
	 */
	private static Message latest(Conversation.ConversationType type, String targetId) {
		List<Message> found = new ArrayList<Message>();
		RongIMClient.getInstance().getLatestMessages(type, targetId, 1, new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(List<Message> messages) {
				found.addAll(messages);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
		return found.get(0);
	}

	/**
	 * Like latest(), this reads the list right after the call. Here an error or a late callback
	 * gives an empty list rather than an exception.
	 */
	private static List<Conversation> conversations() {
		List<Conversation> found = new ArrayList<Conversation>();
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> list) {
				found.addAll(list);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
			}
		});
		return found;
	}

	/** The next started screen, resolved by the manifest (rong:// intents included), opened. */
	private <T extends Activity> T open(Class<T> type) {
		// Takes the intent from the application's shadow, where both the IM kit's calls and the
		// app's own calls land.
		return open(type, shadowOf(app).getNextStartedActivity());
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		if (intent.getComponent() == null) {
			assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		}
		// setup() takes the activity through create, start and resume with the given intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String title(Activity screen) {
		// Every screen here shows its title in the shared top bar's topTitleTV.
		return ((TextView) screen.findViewById(R.id.topTitleTV)).getText().toString();
	}

	private static HashSet<String> texts(CharSequence[] items) {
		HashSet<String> texts = new HashSet<String>();
		for (CharSequence item : items) {
			texts.add(item.toString());
		}
		return texts;
	}

	/**
	 * Builds a fresh view for every adapter position, so rows that are not laid out on screen are
	 * read too.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The row of the last message whose content is a type. */
	private static int position(ListView messages, Class<? extends MessageContent> type) {
		// Walks from the end, so the last matching message wins. Each item of the adapter must be
		// a Message.
		for (int i = messages.getAdapter().getCount() - 1; i >= 0; i--) {
			if (type.isInstance(((Message) messages.getAdapter().getItem(i)).getContent())) {
				return i;
			}
		}
		// Fails the test by name when the chat has no message of that type.
		throw new AssertionError("no " + type.getSimpleName() + " in the chat");
	}

	private static void clickRow(ListView list, int position) {
		// Hands a newly built row view to performItemClick, which calls the list's item-click
		// listener with that position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/**
	 * Collects views of the type in pre-order, the view itself before its children, so index 0 is
	 * the first match from the top of the tree.
	 */
	private static <V extends View> List<V> find(View view, Class<V> type) {
		List<V> found = new ArrayList<V>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
