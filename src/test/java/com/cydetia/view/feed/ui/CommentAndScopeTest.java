/*
 * Robolectric tests of commenting on a feed with a picture or a recording, of a feed's person
 * range, and of ScopeOptionActivity's person and group pickers. newFeed places a feed straight
 * into FeedRoutes.FEEDS, fetch loads it back as an MFeed through the feed service, and
 * CommentActivity is built from that MFeed. Sending finishes the screen and starts UploadService,
 * which the test runs itself; the stored comment is then read from the server feed's comments.
 * rows and row find picker items by name for clicking and checking. The picture cache is emptied
 * after each test.
 */
package com.cydetia.view.feed.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.server.FeedRoutes;
import com.cydetia.testing.PictureCache;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.feed.model.ScopeModel;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.feed.view.ScopeSelectView;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.view.AttachView;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commenting with attachments, a feed's scope, and picking people or groups, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-mdpi")
public class CommentAndScopeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		// a member of c100 (status 0): the feed's actions need no access check
		SignIn.demoKept(app);
	}

	@After
	public void emptyThePictureCache() {
		PictureCache.empty();
	}

	/**
	 * A nanoTime id gives every call its own feed; it is stored under that id in FEEDS, with
	 * infoType "1" and the given text.
	 */
	private static FeedRoutes.Feed newFeed(String authorID, String content) {
		FeedRoutes.Feed feed = new FeedRoutes.Feed("t" + System.nanoTime(), "c100", authorID, System.currentTimeMillis());
		feed.infoType = "1";
		feed.content = content;
		FeedRoutes.FEEDS.put(feed.feedID, feed);
		return feed;
	}

	/**
	 * Blocks until the service's onSuccess delivers the feed; the MFeed it returns is what the
	 * screens below are built from.
	 */
	private MFeed fetch(String feedID) {
		AtomicReference<MFeed> feed = new AtomicReference<MFeed>();
		ServiceFactory.getFeedService(app).getFeed(feedID, "c100", new DataCallbackHandler<Void, Void, MFeed>() {
			@Override
			public void onSuccess(MFeed result) {
				feed.set(result);
			}
		});
		Tasks.await(() -> feed.get() != null);
		return feed.get();
	}

	private CommentActivity commentOn(MFeed feed) {
		Intent intent = new Intent(app, CommentActivity.class).putExtra("CATEGORY", CommentActivity.COMMENT_FEED)
				.putExtra("mFeed", feed);
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	/**
	 * Writes a 32x32 single-colour PNG under a unique name in the cache directory, for use as an
	 * attachment.
	 */
	private File picture() throws IOException {
		File file = new File(app.getCacheDir(), "comment-" + System.nanoTime() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3F7FC8);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The items of a picker's list, by name. */
	private static Map<String, Integer> rows(ListView list) {
		// Maps each ScopeModel's name to its position; other item types are skipped, and a
		// repeated name keeps its last position.
		Map<String, Integer> rows = new HashMap<String, Integer>();
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ScopeModel) {
				rows.put(((ScopeModel) item).getName(), i);
			}
		}
		return rows;
	}

	private static View row(ListView list, String name) {
		// Unboxing the missing entry throws if the name isn't listed, so callers wait for the name
		// first.
		int position = rows(list).get(name);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aCommentWithTextAndAPictureIsUploadedStoredAndListedBack() throws IOException {
		FeedRoutes.Feed feed = newFeed("p1002", "评论这一条");
		MFeed mFeed = fetch(feed.feedID);
		List<Intent> sent = new CopyOnWriteArrayList<Intent>();
		// Collects the "comment" broadcasts; a CopyOnWriteArrayList because the receiver adds
		// while the wait below reads.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("comment"));

		CommentActivity screen = commentOn(mFeed);
		((EditText) screen.findViewById(R.id.comment_et)).setText("写得好[开心]");
		AttachView attach = (AttachView) screen.findViewById(R.id.view_attach);
		screen.findViewById(R.id.button_attachment).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.attach_rl).getVisibility());
		// the picker hands over the picture chosen
		attach.onCapture(Collections.singletonList(picture().getAbsolutePath()));
		assertEquals(1, attach.getAttachList().size());
		Screens.show("comment", screen);

		screen.findViewById(R.id.topbar_right).performClick();
		assertTrue(screen.isFinishing());
		// Sending finishes the screen and starts UploadService with messageType 1 and a bean
		// holding the comment for this feed and one file.
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(1, upload.getIntExtra("messageType", -1));
		UploadCommentBean bean = (UploadCommentBean) upload.getSerializableExtra("uploadCommentBean");
		assertEquals(feed.feedID, bean.comment.getObjID());
		assertEquals(1, bean.fileList.size());

		// Robolectric only records the started service, so it is built and given the intent here;
		// the wait ends once the server stored the comment and the success broadcast came.
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		Tasks.await(() -> !feed.comments.isEmpty() && !sent.isEmpty());
		Map<String, Object> stored = feed.comments.get(0);
		assertEquals("写得好[开心]", stored.get("message"));
		assertEquals("p1001", stored.get("authorID"));
		assertEquals(1, ((List<?>) stored.get("cdnAtts")).size());
		assertEquals(feed.feedID, sent.get(0).getStringExtra("feedID"));
		assertEquals("message_send_success", sent.get(0).getStringExtra("type"));
		// A comment that was answered is no longer counted in UploadDao's send queue for p1001 in
		// c100.
		assertEquals("answered: out of the send queue", 0, new UploadDao(app).findUploadCountByUid("p1001", "c100"));

		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				new Intent(app, CommentListActivity.class).putExtra("mFeed", mFeed)).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.comment_lv);
		Tasks.await(() -> Screens.texts(list).contains("写得好[开心]"));
		// The list row shows the author and the attachment count next to the text.
		assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(Arrays.asList("演示用户", "附件 1 个")));
		Screens.show("comment-list", comments);
	}

	@Test
	public void aRecordedNoteGoesWithTheComment() throws IOException {
		// The recorder runs with the audio permission granted and external storage mounted.
		shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FeedRoutes.Feed feed = newFeed("p1002", "听听这个");
		CommentActivity screen = commentOn(fetch(feed.feedID));
		screen.findViewById(R.id.new_record_ll).performClick();
		Intent record = shadowOf(screen).getNextStartedActivity();
		RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
		TextView state = (TextView) recorder.findViewById(R.id.screen_empty);
		// A tap starts recording and the label changes to the recording text; the top-right button
		// stops and returns the file's path as recordPath.
		state.performClick();
		assertEquals(app.getString(R.string.record_recording), state.getText().toString());
		recorder.findViewById(R.id.topbar_right).performClick();
		assertTrue(recorder.isFinishing());
		String path = shadowOf(recorder).getResultIntent().getStringExtra("recordPath");
		// no microphone here: these bytes stand in for what it recorded
		java.nio.file.Files.write(new File(path).toPath(), new byte[] { 1, 2, 3 });
		shadowOf(screen).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		// The recording joins the comment's attachments with fileType 2.
		assertEquals(Integer.valueOf(2), ((AttachView) screen.findViewById(R.id.view_attach)).getAttachList().get(0).fileType);

		screen.findViewById(R.id.topbar_right).performClick();
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Tasks.await(() -> !feed.comments.isEmpty());
		List<?> files = (List<?>) feed.comments.get(0).get("cdnAtts");
		// The stored map holds the parsed number as a Double, hence 2.0.
		assertEquals(2.0, ((Map<?, ?>) files.get(0)).get("fileType"));
		assertEquals(new File(path).getName(), ((Map<?, ?>) files.get(0)).get("fileName"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		FeedRoutes.Feed feed = newFeed("p1002", "空评论");
		CommentActivity screen = commentOn(fetch(feed.feedID));
		screen.findViewById(R.id.topbar_right).performClick();
		// With no text and no attachment the send is refused by a toast: the screen stays open and
		// no service is started.
		assertEquals(app.getString(R.string.tips_no_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void thePersonListShowsTheScopeAndAddsPeopleThroughThePicker() {
		FeedRoutes.Feed feed = newFeed("p1001", "只给张三看");
		// rangeType 1 limits the feed to the people in rangePersons, here 张三 alone.
		feed.rangeType = 1;
		feed.rangePersons.put("p1002", "张三");
		MFeed mFeed = fetch(feed.feedID);
		KeyValue<String, String> zhangsan = new KeyValue<String, String>();
		zhangsan.key = "p1002";
		zhangsan.value = "张三";
		Intent intent = new Intent(app, PersonListActivity.class).putExtra("mfeed", mFeed)
				.putExtra("personList", (Serializable) new ArrayList<KeyValue<String, String>>(Collections.singletonList(zhangsan)));
		PersonListActivity scope = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
		TextView title = (TextView) scope.findViewById(R.id.topTitleTV);
		assertTrue(title.getText().toString(), title.getText().toString().endsWith("(1)"));
		assertEquals(Collections.singletonList("张三"), scopeNames(scope));

		// the first time, a note about the range comes first
		scope.findViewById(R.id.button_add).performClick();
		// The first tap on add shows a note about the range; its negative button goes on to
		// AtOptionActivity.
		Dialog note = ShadowDialog.getLatestDialog();
		note.findViewById(R.id.button_neg).performClick();
		Intent pick = shadowOf(scope).getNextStartedActivity();
		assertEquals(AtOptionActivity.class.getName(), pick.getComponent().getClassName());
		AtOptionActivity picker = Robolectric.buildActivity(AtOptionActivity.class, pick).setup().get();
		ListView people = (ListView) picker.findViewById(R.id.contact_lv);
		Tasks.await(() -> rows(people).containsKey("李四"));
		// The signed-in person is not offered, and 张三, already in the range, is shown checked.
		assertFalse("the person is not offered", rows(people).containsKey("演示用户"));
		assertEquals("already in the range", app.getString(R.string.icon_checked),
				((TextView) row(people, "张三").findViewById(R.id.scope_option)).getText().toString());
		row(people, "李四").performClick();
		Screens.show("at-option", picker);
		// Confirming sends the new range to the server: its persons become p1002 then p1003, and
		// the picker finishes with RESULT_ADDPERSON_OK.
		picker.findViewById(R.id.topRightTV).performClick();
		Tasks.await(picker::isFinishing);
		assertEquals(PersonListActivity.RESULT_ADDPERSON_OK, shadowOf(picker).getResultCode());
		assertEquals(Arrays.asList("p1002", "p1003"), new ArrayList<String>(feed.rangePersons.keySet()));

		// Fed the picker's result, the list shows both people and the title count goes from (1) to
		// (2).
		shadowOf(scope).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(title.getText().toString(), title.getText().toString().endsWith("(2)"));
		assertEquals(Arrays.asList("张三", "李四"), scopeNames(scope));
		MFeedRange range = (MFeedRange) shadowOf(picker).getResultIntent().getSerializableExtra("result");
		assertEquals(2, range.getPersons().size());
	}

	@SuppressWarnings("unchecked")
	private static List<String> scopeNames(PersonListActivity scope) {
		ListView list = (ListView) scope.findViewById(R.id.person_lv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof KeyValue) {
				names.add(((KeyValue<String, String>) item).value);
			}
		}
		return names;
	}

	@Test
	public void theScopePickerFindsPeopleByLetterAndSearchAndReturnsThemAsJson() {
		// Category 2 opens the person picker; the signed-in person is not offered here either.
		ScopeOptionActivity picker = Robolectric.buildActivity(ScopeOptionActivity.class,
				new Intent(app, ScopeOptionActivity.class).putExtra("category", 2)).setup().get();
		ScopeSelectView persons = (ScopeSelectView) picker.findViewById(R.id.personScopeSelectView);
		ListView list = (ListView) persons.findViewById(R.id.contact_lv);
		Tasks.await(() -> rows(list).keySet().containsAll(Arrays.asList("阿宝", "李四", "张三")));
		assertFalse(rows(list).containsKey("演示用户"));
		// by letter: each letter heads its first row, and the index offers it
		TextView letter = (TextView) row(list, "李四").findViewById(R.id.alpha);
		assertEquals(View.VISIBLE, letter.getVisibility());
		assertEquals("L", letter.getText().toString());
		Screens.show("scope-people", picker);

		// by search: what follows the chosen ones is the search term
		EditText box = persons.getSelected_et();
		box.setText("li");
		assertEquals(Collections.singleton("李四"), rows(list).keySet());
		row(list, "李四").performClick();
		assertEquals("[p1003]", box.getText().toString());
		assertTrue(rows(list).containsKey("张三"));
		row(list, "张三").performClick();

		picker.findViewById(R.id.topRightTV).performClick();
		assertTrue(picker.isFinishing());
		// The result code equals the category, 2, and the result is JSON mapping each chosen id to
		// its person.
		assertEquals(2, shadowOf(picker).getResultCode());
		Map<String, MContactPerson> chosen = JSONUtil.parseJSON(shadowOf(picker).getResultIntent().getStringExtra("result"),
				new TypeToken<HashMap<String, MContactPerson>>() {
				}.getType());
		assertEquals("李四", chosen.get("p1003").getpName());
		assertEquals("张三", chosen.get("p1002").getpName());
		assertEquals(2, chosen.size());
	}

	@Test
	public void theScopePickerReturnsTheGroupPicked() {
		// Category 3 opens the group picker; with isGroupSupportMuti false, tapping a group
		// finishes at once with result code 3 and the group in the JSON keyed by its id.
		Intent intent = new Intent(app, ScopeOptionActivity.class).putExtra("category", 3)
				.putExtra("isGroupSupportMuti", false);
		ScopeOptionActivity picker = Robolectric.buildActivity(ScopeOptionActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.groupScopeSelectView).getVisibility());
		ListView groups = (ListView) picker.findViewById(R.id.groupScopeSelectView).findViewById(R.id.contact_lv);
		Tasks.await(() -> rows(groups).containsKey("示例群组"));
		Screens.show("scope-groups", picker);
		row(groups, "示例群组").performClick();
		assertTrue(picker.isFinishing());
		assertEquals(3, shadowOf(picker).getResultCode());
		Map<String, MGroup> chosen = JSONUtil.parseJSON(shadowOf(picker).getResultIntent().getStringExtra("result"),
				new TypeToken<HashMap<String, MGroup>>() {
				}.getType());
		assertEquals("示例群组", chosen.get("g100").getgName());
	}
}
