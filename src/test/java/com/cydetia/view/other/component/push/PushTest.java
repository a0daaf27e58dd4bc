/*
 * Checks push handling under Robolectric. A signed-in MainActivity registers the JPush
 * registration ID with the server for user p1001 and stores it under PUSH_USER_TOKEN, and logout
 * stops push and removes the device. Baidu pass-through broadcasts become notifications only while
 * the stored activeActivity count is 0. The notification opens SplashActivity carrying the
 * message's IDs.
 */
package com.cydetia.view.other.component.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.server.StandInServer;
import com.cydetia.testing.SignIn;
import com.cydetia.testing.Tasks;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the device registered with the server while signed in, and Baidu push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSignedInMainScreenRegistersTheDeviceAndLogoutRemovesIt() {
		StandInServer server = StandInServer.start();
		SignIn.demo(app);
		String device = JPushInterface.getRegistrationID(app);
		assertFalse(device.isEmpty());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Registration runs in the background after the screen starts, so both the server's device
		// map and the cache are polled.
		Tasks.await(() -> "p1001".equals(server.pushDevices.get(device)));
		Tasks.await(() -> device.equals(DJCacheUtil.read("PUSH_USER_TOKEN")));

		NormalUtils.doLogout(main, (GlobalApplication) app, false);
		assertTrue(JPushInterface.isPushStopped(app));
		Tasks.await(() -> !server.pushDevices.containsKey(device));
	}

	@Test
	public void aBaiduMessageBecomesANotificationThatOpensTheLauncherOnlyWithNoScreenShown() {
		String message = "{\"title\":\"新动态\",\"description\":\"张三发布了动态\",\"context\":\"本周例会改到周五\","
				+ "\"sID\":\"f200\",\"cID\":\"c100\",\"sType\":\"1\",\"pID\":\"p1002\"}";
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// While a screen is shown the message is only logged.
		CacheAppData.keepInt(app, "activeActivity", 1);
		push(message);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		CacheAppData.keepInt(app, "activeActivity", 0);
		push(message);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("新动态", shadowOf(notification).getContentTitle().toString());
		assertEquals("张三发布了动态", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		// The message's sID, cID, sType and pID come through as notifyfeedid, notifycommunityid,
		// notifytype and notifypID, with appfrom set to 1.
		assertEquals(1, open.getIntExtra("appfrom", 0));
		assertEquals("f200", open.getStringExtra("notifyfeedid"));
		assertEquals("c100", open.getStringExtra("notifycommunityid"));
		assertEquals("1", open.getStringExtra("notifytype"));
		assertEquals("p1002", open.getStringExtra("notifypID"));
	}

	/** The Baidu push service's pass-through message broadcast, to the receiver the manifest declares. */
	private void push(String message) {
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_PUSH_MESSAGE_STRING, message));
		// Runs the queued broadcast on the main looper, so the receiver has finished before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}
}
