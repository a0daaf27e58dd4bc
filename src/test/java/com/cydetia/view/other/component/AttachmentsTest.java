/*
 * Exercises the attachment screens under Robolectric against a StandInServer that SignIn.demoKept
 * signs in to. The areas covered are downloading and opening a file, the picture pager and its
 * menu, pictures and files opened through a feed detail page's "dj" bridge, the picture pickers,
 * file uploads and sound recording. signIn runs before every test and resets static state held by
 * FilePathUtil, the support FileProvider path cache and the universal image loader, so no folder
 * or cached picture carries over. Tests share the server field and static registries such as
 * FeedRoutes.FEEDS and Media.paths. Tasks.await polls until background work has finished.
 */
package com.cydetia.view.other.component;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.buihha.audiorecorder.Mp3Recorder;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.server.AttachRoutes;
import com.cydetia.server.FeedRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.other.component.attach.FileActivity;
import com.cydetia.view.other.component.attach.ImageActivity;
import com.cydetia.view.other.component.attach.ImageMenuActivity;
import com.cydetia.view.other.component.attach.provider.FileUploadService;
import com.cydetia.view.other.component.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.component.multimage.ui.ImageBrowseActivity;
import com.cydetia.view.other.component.multimage.ui.ImageFolerActivity;
import com.cydetia.view.other.component.multimage.ui.ImageListActivity;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.SoundMeter;
import com.cydetia.view.yixincaifu.R;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachments, the picture viewer and pickers, uploads and recording, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced before every test. AttachRoutes.addFile registers files on it, and its pictures map
	 * is read back to check what was uploaded or saved.
	 */
	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		// Each test is a fresh app process: storage mounted, no folders or picture cache kept
		// from the test before.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// FilePathUtil keeps these root paths in static fields; setting them to null drops
		// whatever an earlier test left there.
		for (String root : new String[] { "app_root", "cydetia_root" }) {
			Field field = FilePathUtil.class.getDeclaredField(root);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The support FileProvider caches its path strategies in a static map keyed by authority,
		// so clearing it stops content URIs from resolving against an earlier test's folders.
		Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((Map<?, ?>) paths.get(null)).clear();
		// Destroying only after an init keeps the call off a loader that was never set up, and
		// lets a later initImageLoader start fresh.
		if (ImageLoader.isInitedLoadImage()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		}
		// demoKept hands back the server so tests can register files on it and inspect what it
		// received.
		server = SignIn.demoKept(app);
		// Camera and storage are granted up front; choosingPicturesFromCameraAlbumAndFolders
		// denies storage and grants it again itself.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Builds the MAttachment that FileActivity reads from the "mAttachment" extra, setting only
	 * the ID, name and size.
	 */
	private static MAttachment attachment(String fileID, String name, long size) {
		MAttachment attachment = new MAttachment();
		attachment.setFileID(fileID);
		attachment.setFileName(name);
		attachment.setFileSize(size);
		return attachment;
	}

	@Test
	public void fileAttachmentDownloadsAndOpensOrShowsItDeleted() throws Exception {
		// 20000 copies of the same byte, so the byte comparison after download proves the whole
		// body arrived.
		byte[] bytes = new byte[20000];
		Arrays.fill(bytes, (byte) 7);
		String fileID = AttachRoutes.addFile(server, "季度报告.pdf", bytes);
		Intent intent = new Intent(app, FileActivity.class).putExtra("mAttachment", attachment(fileID, "季度报告.pdf", bytes.length));
		FileActivity screen = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
		View open = screen.findViewById(R.id.file_open);
		// The download is asynchronous, and waiting for the open button is what orders the file
		// checks below after it.
		Tasks.await(() -> open.getVisibility() == View.VISIBLE);
		assertEquals("季度报告.pdf", ((TextView) screen.findViewById(R.id.file_name)).getText().toString());
		// The saved name is the file ID, an underscore, then the original name; for an ID f1 it
		// would be f1_季度报告.pdf.
		File saved = new File(FilePathUtil.getDownloadAttachFolder(), fileID + "_季度报告.pdf");
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

		open.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// A content scheme, not file, so the URI comes from the FileProvider whose cache signIn
		// clears.
		assertEquals("content", view.getData().getScheme());

		// A file the server no longer has shows the screen's empty state.
		Intent gone = new Intent(app, FileActivity.class).putExtra("mAttachment", attachment("f-gone", "旧文件.doc", 10));
		FileActivity goneScreen = Robolectric.buildActivity(FileActivity.class, gone).setup().get();
		View blank = goneScreen.findViewById(R.id.baseBlankView);
		Tasks.await(() -> blank.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, goneScreen.findViewById(R.id.file_open).getVisibility());
	}

	/**
	 * True once the universal image loader has written the URL's picture to its disk cache. This
	 * lets the test wait until the pager has fetched both pages.
	 */
	private static boolean cached(String url) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		return DiskCacheUtils.findInCache(url, loader.getDiskCache()) != null;
	}

	@Test
	public void imagePagerSavesAndItsMenuReturnsTheChoice() throws Exception {
		String first = AttachRoutes.addFile(server, "a.png", StandInServer.png(64, 64, java.awt.Color.ORANGE));
		String second = AttachRoutes.addFile(server, "b.png", StandInServer.png(64, 64, java.awt.Color.GREEN));
		// The viewer reads the picture cache the app sets up when it first shows a picture.
		ImageLoader.initImageLoader(app);
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(UrlUtil.getPictureDownloadUrl("c100", first, 2),
				UrlUtil.getPictureDownloadUrl("c100", second, 2)));
		Intent intent = new Intent(app, ImageActivity.class).putExtra("urls", urls);
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		// Page index 0 of two pages shows as 1/2.
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.image_num)).getText().toString());
		Tasks.await(() -> cached(urls.get(0)) && cached(urls.get(1)));
		// a page's buttons act once its picture is shown
		Tasks.await(() -> {
			viewer.findViewById(R.id.button_save).performClick();
			return new File(FilePathUtil.getOpenFolder(), urls.get(0).hashCode() + ".jpg").isFile();
		});

		// Second page: "open" looks for a QR code (none here) and offers the menu.
		((android.support.v4.view.ViewPager) viewer.findViewById(R.id.mViewPager)).setCurrentItem(1);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_num)).getText().toString());
		AtomicReference<Intent> menuIntent = new AtomicReference<Intent>();
		// getNextStartedActivity consumes the intent it returns, so each poll clicks and reads
		// once. The AtomicReference carries the intent out of the lambda, which can only capture
		// effectively final locals.
		Tasks.await(() -> {
			viewer.findViewById(R.id.button_open).performClick();
			menuIntent.set(shadowOf(viewer).getNextStartedActivity());
			return menuIntent.get() != null;
		});
		assertEquals(ImageMenuActivity.class.getName(), menuIntent.get().getComponent().getClassName());
		ImageMenuActivity menu = Robolectric.buildActivity(ImageMenuActivity.class, menuIntent.get()).setup().get();
		// option_2 is hidden here. In the feed test below, where the picture is a QR code, it is
		// clicked.
		assertEquals(View.GONE, menu.findViewById(R.id.option_2).getVisibility());
		menu.findViewById(R.id.option_4).performClick();
		// The menu finishes with the chosen option constant as its result code.
		assertEquals(ImageMenuActivity.OPTION_4, shadowOf(menu).getResultCode());

		// The viewer acts on the choice: "save" writes the second picture.
		shadowOf(viewer).receiveResult(menuIntent.get(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertTrue(new File(FilePathUtil.getOpenFolder(), urls.get(1).hashCode() + ".jpg").isFile());

		// "Open with" hands the file back to the viewer.
		ImageMenuActivity again = Robolectric.buildActivity(ImageMenuActivity.class, menuIntent.get()).setup().get();
		again.findViewById(R.id.option_1).performClick();
		assertEquals(ImageMenuActivity.OPTION_1, shadowOf(again).getResultCode());
		// With OPTION_1 the file path the viewer put in the menu intent comes back unchanged.
		assertEquals(menuIntent.get().getStringExtra("filepath"), shadowOf(again).getResultIntent().getStringExtra("filepath"));
	}

	/** A feed of c100 with the given CDN files (path, name, size, type: 1 a picture). */
	private static FeedRoutes.Feed feedWith(Object... files) {
		// FEEDS is static and keeps feeds from earlier tests, so nanoTime keeps each feed ID
		// unique.
		FeedRoutes.Feed feed = new FeedRoutes.Feed("t" + System.nanoTime(), "c100", "p1002", System.currentTimeMillis());
		feed.infoType = "1";
		feed.content = "带附件的动态";
		List<Map<String, Object>> cdnAtts = new ArrayList<Map<String, Object>>();
		// Arguments are read four at a time: (id, "a.png", 100, 1) becomes one map with keys path,
		// fileName, fileSize and fileType, in that order. A count not divisible by four throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < files.length; i += 4) {
			Map<String, Object> file = new java.util.LinkedHashMap<String, Object>();
			file.put("path", files[i]);
			file.put("fileName", files[i + 1]);
			file.put("fileSize", files[i + 2]);
			file.put("fileType", files[i + 3]);
			cdnAtts.add(file);
		}
		feed.cdnAtts = cdnAtts;
		// Registered so that a DetailActivity given this feedID finds the feed.
		FeedRoutes.FEEDS.put(feed.feedID, feed);
		return feed;
	}

	/** The feed's detail page opened, with the page's bridge "dj". */
	private DJJavascriptImplOriginal page(FeedRoutes.Feed feed, List<Activity> screen) {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(app, DetailActivity.class).putExtra("feedID", feed.feedID)).setup().get();
		// The method returns the bridge, so the activity goes out through the list; callers read
		// their started intents from it.
		screen.add(detail);
		// The bridge is the object the detail page's WebView registered under the name "dj".
		return (DJJavascriptImplOriginal) shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("dj");
	}

	@Test
	public void aFeedPagePictureOpensInTheViewerSavesAndItRefusesACommunitysQrCode() throws Exception {
		String photo = AttachRoutes.addFile(server, "a.png", StandInServer.png(64, 64, java.awt.Color.ORANGE));
		StandInServer.Request c200 = new StandInServer.Request();
		c200.params.put("communityID", "c200");
		// Calls the server's QR route directly with communityID c200 and registers the returned
		// bytes as an ordinary file.
		String code = AttachRoutes.addFile(server, "qr.png", server.route("/cydetia_mobile/qrcode/download").handle(c200).bytes);
		// The page's JSON for showPics: {"ids":[photo, code]}, in display order.
		String pics = "{\"ids\":[\"" + photo + "\",\"" + code + "\"]}";
		List<Activity> detail = new ArrayList<Activity>();
		// Index 1 selects the code, which is why the counter reads 2/2.
		page(feedWith(photo, "a.png", 100, 1, code, "qr.png", 100, 1), detail).showPics(pics, 1);
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, shadowOf(detail.get(0)).getNextStartedActivity()).setup().get();
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_num)).getText().toString());

		// The QR code's picture: "open" reads the code; the viewer takes menus and sign-ins only, not a community's code.
		AtomicReference<Intent> menuIntent = new AtomicReference<Intent>();
		Tasks.await(() -> {
			viewer.findViewById(R.id.button_open).performClick();
			menuIntent.set(shadowOf(viewer).getNextStartedActivity());
			return menuIntent.get() != null;
		});
		ImageMenuActivity menu = Robolectric.buildActivity(ImageMenuActivity.class, menuIntent.get()).setup().get();
		menu.findViewById(R.id.option_2).performClick();
		shadowOf(viewer).receiveResult(menuIntent.get(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		Tasks.await(() -> app.getString(R.string.no_support_qrcode).equals(ShadowToast.getTextOfLatestToast()));
		// The menu intent was already consumed by the poll above, so null means the refusal
		// started nothing new.
		assertNull(shadowOf(viewer).getNextStartedActivity());

		// The first picture is saved (it has no name: under its file ID) to the picture folder.
		((android.support.v4.view.ViewPager) viewer.findViewById(R.id.mViewPager)).setCurrentItem(0);
		File saved = new File(FilePathUtil.getOpenFolder(), photo + ".jpg");
		Tasks.await(() -> {
			viewer.findViewById(R.id.button_save).performClick();
			return saved.isFile();
		});
		// Compared with the server's stored bytes, so the save writes the downloaded picture
		// unchanged.
		assertArrayEquals(server.pictures.get(photo), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void aFeedPageAttachmentDownloadsAndOpens() throws Exception {
		// Six CJK characters at three bytes each in UTF-8 give 18 bytes, which is the fileSize
		// sent.
		byte[] bytes = "会议纪要全文".getBytes("UTF-8");
		String fileID = AttachRoutes.addFile(server, "纪要.txt", bytes);
		String file = "{\"fileID\":\"" + fileID + "\",\"fileName\":\"纪要.txt\",\"fileSize\":\"" + bytes.length + "\"}";
		List<Activity> detail = new ArrayList<Activity>();
		page(feedWith(fileID, "纪要.txt", bytes.length, 4), detail).showFile(file);
		FileActivity screen = Robolectric.buildActivity(FileActivity.class, shadowOf(detail.get(0)).getNextStartedActivity()).setup().get();
		View open = screen.findViewById(R.id.file_open);
		Tasks.await(() -> open.getVisibility() == View.VISIBLE);
		assertArrayEquals(bytes, Files.readAllBytes(new File(FilePathUtil.getDownloadAttachFolder(), fileID + "_纪要.txt").toPath()));
		open.performClick();
		assertEquals("text/plain", shadowOf(screen).getNextStartedActivity().getType());
	}

	/** The device's media store: the pictures it lists (real files, so they can be compressed). */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the test can fill it before Robolectric creates the provider. Nothing here
		 * clears it, so paths stay for later tests in the same run.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider only answers queries: insert, delete and update change nothing and return
		 * null or 0.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String picture(File dir, String name) throws Exception {
		// Writes a 300 by 200 solid blue JPEG at quality 90 into dir, creating dir first, and
		// returns its absolute path. An existing file of that name is overwritten.
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	@Test
	public void choosingPicturesFromCameraAlbumAndFolders() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> captured = new ArrayList<String>();
		// Passing host::startActivityForResult means every picker launch goes through the host,
		// where shadowOf(host) can read it.
		ImagePickerUtils picker = new ImagePickerUtils(host, host::startActivityForResult, new ImagePickerUtils.OnCapturePrepare() {
			@Override
			public void onCapture(String path) {
				captured.add(path);
			}

			@Override
			public void onCapture(List<String> pathList) {
				captured.addAll(pathList);
			}
		});
		picker.openCapture();
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A result with request code 8193, RESULT_OK and null data gives IMAGE_PICKER_SUCCESS and
		// exactly one captured path. The same code with RESULT_CANCELED gives IMAGE_PICKER_CANCEL
		// and adds nothing.
		assertEquals(ImagePickerUtils.IMAGE_PICKER_SUCCESS, picker.onActivityResult(8193, Activity.RESULT_OK, null));
		assertEquals(1, captured.size());
		assertEquals(ImagePickerUtils.IMAGE_PICKER_CANCEL, picker.onActivityResult(8193, Activity.RESULT_CANCELED, null));

		picker.openGallery(2);
		Intent album = shadowOf(host).getNextStartedActivity();
		assertEquals(ImageFolerActivity.class.getName(), album.getComponent().getClassName());
		// The count passed to openGallery travels to the folder screen as haveSelectedCount.
		assertEquals(2, album.getIntExtra("haveSelectedCount", -1));

		File root = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String a = picture(new File(root, "Camera"), "a.jpg");
		String b = picture(new File(root, "Camera"), "b.jpg");
		String c = picture(new File(root, "Screenshots"), "c.jpg");
		Media.paths.addAll(Arrays.asList(a, b, c));
		// Registers Media under the MediaStore authority so the folder screen's queries reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// a first run: the folders load once storage is granted
		shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ImageFolerActivity folders = Robolectric.buildActivity(ImageFolerActivity.class, album).setup().get();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		folders.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		ListView list = (ListView) folders.findViewById(R.id.images_lv);
		// The adapter appears only after the media query completes, so its presence marks the end
		// of loading.
		Tasks.await(() -> list.getAdapter() != null);
		// Three pictures in two parent folders give two rows. Row 0 is Camera, holding a and b in
		// the media order.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent folder = shadowOf(folders).getNextStartedActivity();
		assertEquals(ImageListActivity.class.getName(), folder.getComponent().getClassName());
		assertEquals("Camera", folder.getStringExtra("extra_title"));
		assertEquals(Arrays.asList(a, b), folder.getStringArrayListExtra("extra_images"));

		// Browsing: tick the second page and send; the chosen path comes back.
		Intent browse = new Intent(app, ImageBrowseActivity.class)
				.putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGES, new ArrayList<String>(Arrays.asList(a, b, c)))
				.putStringArrayListExtra(ImageBrowseActivity.EXTRA_SELECTED_IMAGES, new ArrayList<String>())
				.putExtra(ImageBrowseActivity.EXTRA_INDEX, 1);
		// EXTRA_INDEX 1 opens the browser on b, so the tick below chooses b.
		ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().get();
		browser.findViewById(R.id.cb_choose).performClick();
		assertTrue(browser.findViewById(R.id.cb_choose).isSelected());
		browser.findViewById(R.id.btn_send).performClick();
		Tasks.await(browser::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		// a compressed copy: the upload moves what it sends, so the album's picture must stay
		List<String> sent = shadowOf(browser).getResultIntent().getStringArrayListExtra(ImageFolerActivity.IMAGE_PATHS);
		assertEquals(1, sent.size());
		// A path other than b with a nonzero length shows that a separate copy was written and
		// sent.
		assertNotEquals(b, sent.get(0));
		assertTrue(new File(sent.get(0)).length() > 0);

		// Sending with nothing ticked is refused.
		Intent none = new Intent(app, ImageBrowseActivity.class)
				.putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGES, new ArrayList<String>(Arrays.asList(a, b, c)))
				.putStringArrayListExtra(ImageBrowseActivity.EXTRA_SELECTED_IMAGES, new ArrayList<String>());
		ImageBrowseActivity empty = Robolectric.buildActivity(ImageBrowseActivity.class, none).setup().get();
		empty.findViewById(R.id.btn_send).performClick();
		Tasks.await(() -> app.getString(R.string.tips_no_choose_pic).equals(ShadowToast.getTextOfLatestToast()));
		// The refusal keeps the screen open, so no empty result is returned.
		assertFalse(empty.isFinishing());
	}

	/**
	 * Writes each string as UTF-8 to a new temp .txt file and wraps its path in a FileBean, in
	 * argument order. fileID and key start unset, for the upload to fill in.
	 */
	private static UploadFileList<FileBean> files(String... contents) throws Exception {
		UploadFileList<FileBean> files = new UploadFileList<FileBean>();
		for (String content : contents) {
			File file = File.createTempFile("upload", ".txt");
			Files.write(file.toPath(), content.getBytes("UTF-8"));
			FileBean bean = new FileBean();
			bean.filePath = file.getPath();
			files.add(bean);
		}
		return files;
	}

	/** Records which callback the upload ended with. */
	private static class Outcome implements IFileUploadCallback {
		/**
		 * volatile because the callbacks may arrive on another thread while Tasks.await reads the
		 * field on the test thread. It is null until the first callback.
		 */
		volatile String result;

		@Override
		public void onSuccess(UploadFileList<FileBean> files, boolean isCancel) {
			result = "success";
		}

		@Override
		public void onUploadError(UploadFileList<FileBean> files, Object error, boolean isCancel) {
			result = "error";
		}

		@Override
		public void onNoNetwork(UploadFileList<FileBean> files, String message, boolean isCancel) {
			result = "no network";
		}

		@Override
		public void onLocaleError(UploadFileList<FileBean> files, String message, boolean isCancel) {
			result = "failed";
		}
	}

	@Test
	public void uploadSendsBothFilesOrReportsNoNetwork() throws Exception {
		UploadFileList<FileBean> files = files("第一个文件", "second file");
		Outcome outcome = new Outcome();
		new FileUploadService(app).uploadFile("p1001", "c100", 1, files, outcome);
		Tasks.await(() -> outcome.result != null);
		assertEquals("success", outcome.result);
		// server.pictures is keyed by the ID the upload put on each FileBean, so matching bytes
		// show each file arrived under its own ID.
		assertArrayEquals("第一个文件".getBytes("UTF-8"), server.pictures.get(files.get(0).fileID));
		assertArrayEquals("second file".getBytes("UTF-8"), server.pictures.get(files.get(1).fileID));

		// Through the CDN token: the stand-in's upload URL ("ccb"), each file under its object name.
		UploadFileList<FileBean> cdn = files("cdn one", "cdn two");
		Outcome cdnOutcome = new Outcome();
		new FileUploadService(app).uploadFileToCDN("c100", 0, cdn, cdnOutcome);
		Tasks.await(() -> cdnOutcome.result != null);
		assertEquals("success", cdnOutcome.result);
		assertEquals("ccb", cdn.getCdnUploadToken().getType());
		// The object name keeps the file's .txt extension.
		assertTrue(cdn.get(1).key.endsWith(".txt"));
		assertArrayEquals("cdn two".getBytes("UTF-8"), server.pictures.get(cdn.get(1).key));
		// a resend: the files sent before count as done, the new one goes up
		cdn.addAll(files("cdn three"));
		Outcome resend = new Outcome();
		new FileUploadService(app).uploadFileToCDN("c100", 0, cdn, resend);
		Tasks.await(() -> resend.result != null);
		assertEquals("success", resend.result);
		assertArrayEquals("cdn three".getBytes("UTF-8"), server.pictures.get(cdn.get(2).key));

		// A null active network stands for no connection and stays that way for the rest of this
		// test.
		shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UploadFileList<FileBean> offline = files("offline");
		Outcome offlineOutcome = new Outcome();
		new FileUploadService(app).uploadFile("p1001", "c100", 1, offline, offlineOutcome);
		Tasks.await(() -> offlineOutcome.result != null);
		assertEquals("no network", offlineOutcome.result);
		assertNull(offline.get(0).fileID);
	}

	@Test
	public void soundMeterRecordsOnlyWithStorage() throws Exception {
		SoundMeter meter = new SoundMeter();
		meter.start("voice.mp3");
		Field field = SoundMeter.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		Mp3Recorder recorder = (Mp3Recorder) field.get(meter);
		assertTrue(recorder.isRecording());
		assertEquals("voice.mp3", meter.getFileName());
		meter.stop();
		assertFalse(recorder.isRecording());

		// Unmounted storage means start creates no recorder and keeps no file name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SoundMeter noStorage = new SoundMeter();
		noStorage.start("lost.mp3");
		assertNull(noStorage.getFileName());
		assertNull(field.get(noStorage));
	}
}
