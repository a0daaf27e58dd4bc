/*
 * Drives the account-security screens under Robolectric against StandInServer, whose maps
 * (gestures, gesturesOpen, persons) and the static SettingRoutes.WECHAT_BINDINGS the tests seed
 * before a screen opens and read afterwards to see what the screen sent. Every test starts from
 * the @Before state: a started server, no stored gesture pattern or lock switch for p1001, no
 * WeChat bindings and the demo user signed in. Screen work that completes later is waited on with
 * Tasks.await and a condition. Dialogs, toasts and started activities are read from Robolectric's
 * shadows. The WeChat test fakes both ends of the SDK: an installed WeChat package carrying a
 * signature, and an answer message sent back into WXEntryActivity.
 */
package com.cydetia.view.setting.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.server.SettingRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.Screens;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.login.view.LockPatternView;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;
import com.cydetia.view.yixincaifu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens behind the settings that guard the account: the gesture lock (set up, switched on
 * and off, reset after the password check), the bound accounts with WeChat binding, and the pages
 * they open for the person (password, phone, cancelling the account).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {

	/** WeChat's signing certificate, as the WeChat SDK checks it on the installed WeChat. */
	private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
			+ "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
			+ "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
			+ "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
			+ "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
			+ "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
			+ "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
			+ "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
			+ "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
			+ "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
			+ "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
			+ "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
			+ "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
			+ "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
			+ "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
			+ "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

	/**
	 * Cache reads and started-activity checks all go through this Application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void signIn() {
		server = StandInServer.start();
		// Clears p1001's stored pattern and lock switch so each test begins with neither, whatever
		// the server held before.
		server.gestures.remove("p1001");
		server.gesturesOpen.remove("p1001");
		// The bindings live in a static map on SettingRoutes, so they are cleared by hand here
		// rather than with the server.
		SettingRoutes.WECHAT_BINDINGS.clear();
		// Sign-in comes after the server's gesture state is cleared, because signing in takes on
		// the gesture state the server has.
		SignIn.demo(app);
		// as the login screen keeps it
		CacheAppData.keep(app, "Username", "demo");
	}

	/**
	 * Fails unless the newest dialog is still showing, so a dismissed dialog from an earlier step
	 * is never taken for the current one.
	 */
	private static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	/** Draws the cells (digits row * 3 + column) on the pattern view with one stroke. */
	private static void draw(LockPatternView view, int... cells) {
		// Cells are a third of the view's width on both axes. Centres sit at (column + 0.5) and
		// (row + 0.5) cell sizes: on a 300px view, cell 5 (row 1, column 2) is touched at x=250,
		// y=150.
		float cell = view.getWidth() / 3f;
		// All events share one down time, and their event times step by one millisecond, so the
		// view receives them in order.
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i] % 3 + 0.5f) * cell;
			float y = (cells[i] / 3 + 0.5f) * cell;
			// Only the first cell is pressed down and the rest are reached by moves, so the view
			// sees one continuous stroke.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
			// The up is sent at the last cell's position, after its move, and it ends the stroke.
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	private static String prompt(LockSetupActivity screen) {
		return ((TextView) screen.findViewById(R.id.tv_prompt)).getText().toString();
	}

	@Test
	public void lockSetupTakesAPatternDrawnTwiceAndRefusesAMismatch() {
		LockSetupActivity screen = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		Screens.show("lock-setup", screen);
		LockPatternView pattern = (LockPatternView) screen.findViewById(R.id.setup_pattern);
		assertEquals("请绘制解锁图案", prompt(screen));

		// Two cells are below the four-cell minimum, so the screen asks for a new drawing.
		draw(pattern, 0, 1);
		assertEquals("至少连接4个点，请重新绘制", prompt(screen));
		// Advancing the main looper by a second lets the screen's delayed reset bring back the
		// first prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("请绘制解锁图案", prompt(screen));

		draw(pattern, 0, 1, 2, 5);
		assertEquals("请再次绘制解锁图案", prompt(screen));
		// A different second pattern is refused, and nothing reaches the server.
		draw(pattern, 0, 3, 6, 7);
		assertEquals("两次绘制的图案不一致，请重新绘制", prompt(screen));
		assertNull(server.gestures.get("p1001"));

		// After the mismatch prompt clears, one drawing of the first pattern is enough to finish,
		// so the first drawing is still held. The server stores the cells as the digit string
		// "0125".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		draw(pattern, 0, 1, 2, 5);
		// Finishing marks the end of the save, so the server and cache are checked only after it.
		Tasks.await(screen::isFinishing);
		assertEquals("0125", server.gestures.get("p1001"));
		// The cache keys are built from the person ID p1001 and a suffix.
		assertTrue(CacheAppData.readBoolean(app, "p1001_lock_key", false));
		assertEquals(1, CacheAppData.readInt(app, "p1001_lockPattern", 0));
	}

	@Test
	public void securitySwitchesTheGestureLockAndResetsItAfterThePasswordCheck() throws InterruptedException {
		// Seeds a stored pattern with the lock on, then signs in again so the screen opens with
		// the lock switched on.
		server.gestures.put("p1001", "0125");
		server.gesturesOpen.put("p1001", true);
		// signing in again keeps the gesture state the server has
		SignIn.demo(app);
		securitySettingActivity screen = Robolectric.buildActivity(securitySettingActivity.class).setup().get();
		View lock = screen.findViewById(R.id.lockPattern_switch_iv);
		// A selected switch means on. The modify row shows only while the lock is on.
		assertTrue(lock.isSelected());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_modify_lockPattern).getVisibility());

		// Switching off goes through the server, hence the wait. It leaves FALSE on the server, 0
		// in the cached lockPattern and the modify row hidden.
		lock.performClick();
		Tasks.await(() -> !lock.isSelected());
		assertEquals(Boolean.FALSE, server.gesturesOpen.get("p1001"));
		assertEquals(0, CacheAppData.readInt(app, "p1001_lockPattern", 1));
		assertEquals(View.GONE, screen.findViewById(R.id.rl_modify_lockPattern).getVisibility());

		// the screen drops a second tap on the same view within a second
		Thread.sleep(1100);
		// Switching on again sets the server's flag back to TRUE.
		lock.performClick();
		Tasks.await(lock::isSelected);
		assertEquals(Boolean.TRUE, server.gesturesOpen.get("p1001"));

		// reset: the password check comes first; a wrong password asks again
		Tasks.await(() -> "13800000000".equals(DJCacheUtil.read("mobile_phone")));
		screen.findViewById(R.id.rl_modify_lockPattern).performClick();
		// Position 1 is the password check and position 2 the SMS check; item 0 is not checked
		// here.
		ListView ways = (ListView) latestDialog().findViewById(R.id.content_list);
		assertEquals("密码验证", ways.getAdapter().getItem(1));
		assertEquals("短信验证", ways.getAdapter().getItem(2));
		ways.performItemClick(null, 1, 1);
		enterPassword("wrong");
		// A wrong password only gives the error toast. The assertNull shows no activity was
		// started, and because getNextStartedActivity pops the queue, the next check sees only
		// later starts.
		Tasks.await(() -> app.getString(R.string.password_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(app).getNextStartedActivity());
		enterPassword("demo123");
		// peek leaves the intent queued, and the condition holds only once the started activity is
		// LockSetupActivity.
		Tasks.await(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && LockSetupActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	/**
	 * Waits until the newest dialog is a showing one whose dialog_message is an EditText. That
	 * tells the input dialog apart from the choice list that held the latest-dialog slot just
	 * before. The helper then types the password and presses the positive button.
	 */
	private static void enterPassword(String password) {
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) instanceof EditText);
		Dialog input = latestDialog();
		((EditText) input.findViewById(R.id.dialog_message)).setText(password);
		input.findViewById(R.id.button_pos).performClick();
	}

	@Test
	public void bindAccountListsTheAccountsAndBindsAndUnbindsWeChatThroughItsAnswer() {
		// WeChat must be installed before the screen is built and the bind row tapped, or the SDK
		// finds no WeChat to start.
		installWeChat();
		BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		// The phone row showing as done means the account data has loaded and phone_num has been
		// cached.
		Tasks.await(() -> screen.findViewById(R.id.tv_phone_done).getVisibility() == View.VISIBLE);
		Screens.show("bind-account", screen);
		assertEquals("13800000000", DJCacheUtil.read("phone_num"));
		// The WeChat row is shown, and it is not yet bound.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_wx_bind_show).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_wx_done).getVisibility());

		// Tapping the bind row starts an activity in WeChat's package, which the shadow records
		// instead of running.
		screen.findViewById(R.id.bind_wx_rl).performClick();
		Intent toWeChat = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		// The answer carries a code built from an openid and a nickname. After it passes through
		// WXEntryActivity, the server's binding for p1001 holds that openid and the nickname is
		// cached as wx_name.
		weChatAnswers(SettingRoutes.weChatCode("open-demo", "小演"));
		Tasks.await(() -> screen.findViewById(R.id.tv_wx_done).getVisibility() == View.VISIBLE);
		assertEquals("open-demo", SettingRoutes.WECHAT_BINDINGS.get("p1001").openid);
		assertEquals("小演", DJCacheUtil.read("wx_name"));

		// unbinding, from the screen opened again
		BindAccountActivity other = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		// A new screen reads the binding from the server and shows WeChat as bound.
		Tasks.await(() -> other.findViewById(R.id.tv_wx_done).getVisibility() == View.VISIBLE);
		other.findViewById(R.id.bind_wx_rl).performClick();
		// On a bound row, the tap shows a list whose first item names the bound nickname. Position
		// 1 leads to a confirmation dialog.
		ListView choices = (ListView) latestDialog().findViewById(R.id.content_list);
		assertEquals("已绑定微信\"小演\"", choices.getAdapter().getItem(0));
		choices.performItemClick(null, 1, 1);
		// Confirming unbinds: the row returns to unbound, a success toast shows and the server
		// holds no binding.
		latestDialog().findViewById(R.id.button_pos).performClick();
		Tasks.await(() -> other.findViewById(R.id.tv_wx_done).getVisibility() == View.GONE);
		assertEquals("解除绑定成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertTrue(SettingRoutes.WECHAT_BINDINGS.isEmpty());
	}

	@Test
	public void thePasswordAndCancellationRowsOpenTheirPagesForThePerson() {
		// Both rows open web pages. The password page's URL ends with the person ID, and the
		// cancel page's URL carries the access token and community ID.
		securitySettingActivity screen = Robolectric.buildActivity(securitySettingActivity.class).setup().get();
		screen.findViewById(R.id.modify_password_rl).performClick();
		// getNextStartedActivity pops the intent, so the next call sees only the cancel row's
		// start.
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("web_url").endsWith("?personID=p1001"));
		View row = screen.findViewById(R.id.unregister_account_rl);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		String page = shadowOf(app).getNextStartedActivity().getStringExtra("web_url");
		assertTrue(page, page.contains("accessToken=" + DJCacheUtil.readToken()) && page.contains("communityID=c100"));
	}

	@Test
	public void aPhoneBoundOnItsPageShowsAsBoundOnReturn() {
		StandInServer.Person demo = server.persons.get("p1001");
		// With no mobile on the server, the person has no phone bound; finally restores the usual
		// number for later tests.
		demo.mobile = null;
		try {
			BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
			// Lets the screen finish loading. With no phone, the tap then opens the bind page at
			// once, without a choice list.
			Tasks.settle();
			screen.findViewById(R.id.bind_phone_rl).performClick();
			ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
			assertTrue(page.intent.getStringExtra("web_url").endsWith("access_token=" + DJCacheUtil.readToken() + "&companyID=c100"));
			demo.mobile = "13900000009"; // bound on the page
			// Even a cancelled result makes the screen load the person again, so the number set on
			// the server shows as bound and is cached.
			shadowOf(screen).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
			Tasks.await(() -> screen.findViewById(R.id.tv_phone_done).getVisibility() == View.VISIBLE);
			assertEquals("13900000009", DJCacheUtil.read("phone_num"));
		} finally {
			demo.mobile = "13800000000";
		}
	}

	@Test
	public void aPhoneChangedOnItsPageShowsOnReturn() {
		// With a phone already bound, the tap shows a choice list, and position 1 opens the change
		// page, whose URL ends with the token alone.
		BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		Tasks.await(() -> screen.findViewById(R.id.tv_phone_done).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.bind_phone_rl).performClick();
		((ListView) latestDialog().findViewById(R.id.content_list)).performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
		assertTrue(page.intent.getStringExtra("web_url").endsWith("access_token=" + DJCacheUtil.readToken()));
		try {
			server.persons.get("p1001").mobile = "13900000008"; // changed on the page
			// As with binding, the cancelled return makes the screen reload and cache the changed
			// number.
			shadowOf(screen).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
			Tasks.await(() -> "13900000008".equals(DJCacheUtil.read("phone_num")));
		} finally {
			// Puts the usual number back whether or not the wait succeeded.
			server.persons.get("p1001").mobile = "13800000000";
		}
	}

	/** WeChat as installed on the device, with the SDK level that binding needs. */
	private void installWeChat() {
		// Registers WeChat with the shadow package manager. The SDK inspects this package's
		// signature and the SDK-version metadata before it starts WeChat.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.signatures = new Signature[] { new Signature(WECHAT_CERT) };
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		weChat.applicationInfo.metaData = new Bundle();
		weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
		shadowOf(app.getPackageManager()).installPackage(weChat);
	}

	/** WeChat answers the app's authorisation with the code, as WeChat sends it. */
	private void weChatAnswers(String code) {
		// A successful SendAuth response with the code and the state "bind", written into a bundle
		// the way the SDK transports it.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		resp.state = "bind";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		// The content names this app's WeChat app ID from resources, so the SDK treats the message
		// as a reply to this app.
		args.content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id);
		args.bundle = bundle;
		// The message has to come from WeChat's side, so the sending context reports WeChat's
		// package name.
		Context weChat = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		};
		// send must succeed, and the activity it starts in the app must be WXEntryActivity.
		assertTrue(MMessageActV2.send(weChat, args));
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		// WXEntryActivity hands the answer on and finishes straight away.
		assertTrue(entry.isFinishing());
	}
}
