/*
 * Robolectric tests of the share sheet (ShareActivity) and of ShareUtils. The first test builds
 * sheets from intents with different flags and option lists, checks which platform entries and
 * action rows are shown, and checks the result code each click leaves. The second test signs in to
 * a StandInServer and uploads a file, then opens FileActivity on that file and taps its top-bar
 * button. It waits for the sheet's intent, hands the sheet's result back to FileActivity and
 * checks the SMS intent that follows. Finally it feeds result codes straight into
 * ShareUtils.onActivityResult.
 */
package com.cydetia.view.share.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.server.AttachRoutes;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.attach.FileActivity;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.share.PlatForm;
import com.cydetia.view.yixincaifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet and a share run by ShareUtils. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The application Robolectric runs. It serves as the context for intents, string resources,
	 * Configuration and PhoneUtil.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through creation and resume, so its views are laid out and
	 * clickable. Each call gives a new activity, so a sheet that already holds a result is never
	 * reused.
	 */
	private ShareActivity sheet(Intent intent) {
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/**
	 * Collects the title of each child of platform_ll in order, so the assertion checks both which
	 * platforms are shown and their order. Each child is expected to contain an
	 * adapter_shareitem_tv.
	 */
	private static List<String> platforms(ShareActivity sheet) {
		ViewGroup row = (ViewGroup) sheet.findViewById(R.id.platform_ll);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			titles.add(((TextView) row.getChildAt(i).findViewById(R.id.adapter_shareitem_tv)).getText().toString());
		}
		return titles;
	}

	/**
	 * Returns a View visibility constant, which the tests compare with View.VISIBLE or View.GONE.
	 */
	private static int shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void sheetShowsPlatformsAndRowsAndReturnsTheChosenCode() {
		// All five flags are set, so all four platforms and the forward, tipoff, refresh and
		// browser rows appear. Delete stays GONE because no flag here asks for it.
		Intent intent = new Intent(app, ShareActivity.class).putExtra("canShare", true).putExtra("canForward", true)
				.putExtra("canTipoff", true).putExtra("canRefresh", true).putExtra("canBrowser", true);
		ShareActivity sheet = sheet(intent);
		assertEquals("[微信好友, 微信朋友圈, 短信, 邮件]", platforms(sheet).toString());
		assertEquals(View.VISIBLE, shown(sheet, R.id.ll_forward));
		assertEquals(View.VISIBLE, shown(sheet, R.id.ll_tipoff));
		assertEquals(View.VISIBLE, shown(sheet, R.id.ll_refresh));
		assertEquals(View.VISIBLE, shown(sheet, R.id.ll_browser));
		assertEquals(View.GONE, shown(sheet, R.id.ll_delete));

		// WeChat is not installed here: the row says so and the sheet stays.
		ViewGroup row = (ViewGroup) sheet.findViewById(R.id.platform_ll);
		// A click on the first platform only shows a toast. The sheet does not finish and sets no
		// result.
		row.getChildAt(0).performClick();
		assertEquals("未安装微信好友或版本过低", ShadowToast.getTextOfLatestToast());
		assertFalse(sheet.isFinishing());

		// The refresh row leaves ShareUtils.RESULT_REFRESH as the sheet's result code.
		sheet.findViewById(R.id.ll_refresh).performClick();
		assertEquals(ShareUtils.RESULT_REFRESH, shadowOf(sheet).getResultCode());

		// A new sheet from the same intent, so the SMS click is not mixed up with the refresh
		// result already set on the first sheet.
		ShareActivity smsSheet = sheet(intent);
		((ViewGroup) smsSheet.findViewById(R.id.platform_ll)).getChildAt(2).performClick();
		// The third platform returns code 1 and puts its type in the "platform" extra. The -1
		// default makes a missing extra fail the check.
		assertEquals(1, shadowOf(smsSheet).getResultCode());
		assertEquals(PlatForm.TYPE_SMS, shadowOf(smsSheet).getResultIntent().getIntExtra("platform", -1));

		// Sharing not allowed: a platform returns the "forbidden" code.
		ShareActivity forbidden = sheet(new Intent(intent).putExtra("canShare", false));
		((ViewGroup) forbidden.findViewById(R.id.platform_ll)).getChildAt(3).performClick();
		// The copied intent differs only in canShare=false. With that flag, a click on the fourth
		// platform returns RESULT_FORBIDDEN instead of sharing.
		assertEquals(ShareUtils.RESULT_FORBIDDEN, shadowOf(forbidden).getResultCode());

		// An H5 page names what it offers.
		JSShowOptMenuParam menu = JSONUtil.parseJSON("{\"optList\":[\"menuItem:share:message\",\"menuItem:tipoff\"]}",
				JSShowOptMenuParam.class);
		// The option list wins over the flags. The copied intent still has canForward and
		// canRefresh set, yet only the listed message platform and the tipoff row are shown.
		ShareActivity h5 = sheet(new Intent(intent).putExtra("menuParam", menu));
		assertEquals("[短信]", platforms(h5).toString());
		assertEquals(View.VISIBLE, shown(h5, R.id.ll_tipoff));
		assertEquals(View.GONE, shown(h5, R.id.ll_forward));
		assertEquals(View.GONE, shown(h5, R.id.ll_refresh));

		// Nothing more to do: the actions row is left out.
		ShareActivity plain = sheet(new Intent(app, ShareActivity.class).putExtra("canShare", true));
		// Only canShare is set and no action flag, so operate_more is hidden.
		assertEquals(View.GONE, shown(plain, R.id.operate_more));

		// An H5 page with no actions: the sheet loses the actions row once, keeping platforms and cancel.
		ShareActivity h5Plain = sheet(new Intent(plain.getIntent()).putExtra("menuParam",
				JSONUtil.parseJSON("{\"optList\":[\"menuItem:share:message\"]}", JSShowOptMenuParam.class)));
		// The intent holds only canShare plus an option list with one platform. The inside
		// container is then fixed at 150dp, converted to pixels by PhoneUtil.dip2px for this
		// screen.
		assertEquals(PhoneUtil.dip2px(app, 150), h5Plain.findViewById(R.id.inside).getLayoutParams().height);
	}

	@Test
	public void shareUtilsSharesTheFileLinkAndHandlesAForbiddenOrReportedShare() {
		// AttachRoutes.addFile registers the bytes on the server that SignIn.demoKept returned and
		// gives back the file ID the attachment then points to.
		StandInServer server = SignIn.demoKept(app);
		String fileID = AttachRoutes.addFile(server, "会议纪要.txt", "纪要".getBytes());
		MAttachment attachment = new MAttachment();
		attachment.setFileID(fileID);
		attachment.setFileName("会议纪要.txt");
		Intent intent = new Intent(app, FileActivity.class).putExtra("mAttachment", attachment)
				.putExtra("CATEGORY", FileActivity.FILE_TRANFORM);
		FileActivity file = Robolectric.buildActivity(FileActivity.class, intent).setup().get();

		// "More" asks the server for the file's short link, then opens the sheet.
		file.findViewById(R.id.topbar_right).performClick();
		// A lambda can only capture effectively final locals, so the AtomicReference carries the
		// found intent out of the condition.
		AtomicReference<Intent> opened = new AtomicReference<Intent>();
		// Each call of the condition takes one started activity and skips any that is not
		// ShareActivity. It turns true once the sheet's intent has been seen.
		Tasks.await(() -> {
			Intent next = shadowOf(file).getNextStartedActivity();
			// Implicit intents have no component, so the null check keeps them from failing the
			// name comparison.
			if (next != null && next.getComponent() != null && ShareActivity.class.getName().equals(next.getComponent().getClassName())) {
				opened.set(next);
			}
			return opened.get() != null;
		});
		// The sheet is built from the exact intent FileActivity started, so it gets the flags and
		// extras FileActivity chose.
		ShareActivity sheet = sheet(opened.get());
		((ViewGroup) sheet.findViewById(R.id.platform_ll)).getChildAt(2).performClick();
		// Robolectric does not send the result back by itself. receiveResult gives FileActivity
		// the sheet's code and intent for that request, as if the sheet had returned.
		shadowOf(file).receiveResult(opened.get(), shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
		// The SMS click leads FileActivity to start the compose intent.
		Intent sms = shadowOf(file).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Finds the short-link code by looking in shortChains for the entry whose value is this
		// file ID. get() throws if no code was issued, and the test then fails.
		String code = AttachRoutes.shortChains.entrySet().stream().filter(e -> e.getValue().equals(fileID))
				.findFirst().get().getKey();
		// The expected body is the file name, one space, the short-link base from Configuration,
		// and the code. With code "ab12", that is "会议纪要.txt " + base + "ab12".
		assertEquals("会议纪要.txt " + Configuration.getWebShortChain(app) + code, sms.getStringExtra("sms_body"));

		// A share the sheet forbids or reports, or one called off.
		ShareUtils shareUtils = new ShareUtils(file);
		// Gathers every code the listener receives, so the final assertion shows which results
		// reach shareOperate.
		List<Integer> operations = new ArrayList<Integer>();
		shareUtils.setShareListenr(new ShareUtils.IShare() {
			@Override
			public void shareOperate(int operate) {
				operations.add(operate);
			}

			@Override
			public void getShareMessage(ShareUtils utils, int type) {
			}

			@Override
			public void getShareMessageForWeb(ShareUtils utils, int type, JSShowOptMenuParam menuParam) {
			}
		});
		shareUtils.onActivityResult(ShareUtils.REQUEST_SHARE, ShareUtils.RESULT_FORBIDDEN, null);
		// A forbidden result is answered with the share_no_share toast.
		assertEquals(app.getString(R.string.share_no_share), ShadowToast.getTextOfLatestToast());
		shareUtils.onActivityResult(ShareUtils.REQUEST_SHARE, ShareUtils.RESULT_TIPOFF, null);
		shareUtils.onActivityResult(ShareUtils.REQUEST_SHARE, Activity.RESULT_CANCELED, null);
		// Only RESULT_TIPOFF reaches the listener. The forbidden and cancelled results produce no
		// shareOperate call.
		assertEquals("[" + ShareUtils.RESULT_TIPOFF + "]", operations.toString());
	}
}
