/*
 * Receives Baidu push SDK callbacks for bind results, notification clicks and arrivals,
 * pass-through messages, tag operations and unbind. A successful bind stores the Baidu app,
 * channel and user ids in PushCacheManager. registPushService then registers that user id with the
 * app server and records success under the PUSH_CREATE flag. Pass-through messages become local
 * notifications that open SplashActivity, numbered by a static counter shared across messages.
 * Clicks on notifications shown by the SDK also open SplashActivity, while the tag and unbind
 * callbacks only log.
 */
package com.cydetia.view.other.component.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.push.service.PushService;
import com.cydetia.view.other.shortcut.AppShortCutUtil;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BdPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    private static final String TAG = BdPushMessageReceiver.class.getSimpleName();
    
    /**
     * Counts messages turned into notifications while the process lives; it feeds the
     * PendingIntent request code, the notification id (modulo 5) and the launcher badge number.
     */
    private static int count = 0;
    
    /**
     * 调用PushManager.startWork后，sdk将对push server发起绑定请求，结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     * 
     * @param context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     */
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
        Logger.D(TAG, responseString);
        // Ids are saved only on success, but registration below still runs on failure and then
        // relies on ids cached by an earlier bind.
        if (errorCode == 0) {
            // 绑定成功
            PushCacheManager.getInstance(context).putBDAppID(appid);
            PushCacheManager.getInstance(context).putBDChannelID(channelId);
            PushCacheManager.getInstance(context).putBDUserID(userId);
        }
        registPushService(context);
    }
    
    public void registPushService(Context context) {
	    String userId = PushCacheManager.getInstance(context).getBDUserID();
	    // Registration needs a cached Baidu user id, a network connection and
	    // Configuration.getMISEXP equal to ExpStateNo; otherwise nothing is sent, and a later bind
	    // can try again.
	    if (!StringUtil.isEmpty(userId) && NetUtil.hasNetwork(context) && Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(context)) {
		    Boolean pushCreate = DJCacheUtil.readBoolean(context, "PUSH_CREATE", false);
		    // PUSH_CREATE stops the device from being registered on every bind. It is set only in
		    // onSuccess, so a failed request leaves it false and the next onBind retries.
		    if (!pushCreate && !StringUtil.isEmpty(userId)) {
			    PushService service = ServiceFactory.getPushService(context);
			    service.addPushDevice(userId, new DataCallbackHandler<Void, Void, Void>() {
				    @Override
				    public void onSuccess(Void result) {
					    super.onSuccess(result);

					    Logger.E("com.cydetia.view.yixincaifu", "注册离线推送成功");

					    DJCacheUtil.keepBoolean(context, "PUSH_CREATE", true);
				    }

				    @Override
				    public void onError(AppException e) {
					    super.onError(e);
				    }
			    });
		    }
	    }
    }
    
    /**
     * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        String notifyString = context.getResources().getString(R.string.text_notification_click) + " title=\"" + title + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.D(TAG, notifyString);
        // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // one; title and description are passed on as the notification_title and
        // notification_content extras.
        Intent aIntent = new Intent();
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aIntent.setClass(context, SplashActivity.class);
        aIntent.putExtra("notification_title", title);
        aIntent.putExtra("notification_content", description);
        context.startActivity(aIntent);
    }
    
    /**
     * 接收通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = context.getResources().getString(R.string.btn_message_transmit) + " message=\"" + message + "\" customContentString=" + customContentString;
        Logger.D(TAG, messageString);
        // A notification is built only when the cached activeActivity count is zero or less;
        // otherwise the message is just logged.
        int activeCount = CacheAppData.readInt(context, "activeActivity", 0);
       if (activeCount <= 0) {
            Gson gson = new Gson();
            try {
                // The message must be a flat JSON object of string values. sID, cID, sType and pID
                // go to SplashActivity as notify* extras with appfrom set to 1, while title,
                // description and context fill the notification text.
                Map<String, String> map = gson.fromJson(message, new TypeToken<Map<String, String>>() {
                }.getType());
                Intent intent = new Intent(context, SplashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("appfrom", 1);
                bundle.putString("notifyfeedid", map.get("sID"));
                bundle.putString("notifycommunityid", map.get("cID"));
                bundle.putString("notifytype", map.get("sType"));
                bundle.putString("notifypID", map.get("pID"));
                intent.putExtras(bundle);
                // Each message gets its own PendingIntent, because count is used as the request
                // code; FLAG_UPDATE_CURRENT refreshes the extras if a request code repeats.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // 创建一个通知
                Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_logo).setAutoCancel(true)
                        .setWhen(System.currentTimeMillis()).setContentTitle(map.get("title")).setContentText(map.get("description"))
                        .setContentIntent(PendingIntent.getActivity(context, count, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(map.get("context")).setBigContentTitle(map.get("title")).setSummaryText(map.get("description"))).build();
                // Sound and vibration are per-user settings, keyed by the person ID joined with
                // "SoundMode" or "VibrateMode"; an unset value defaults to 1, which turns the
                // system default on.
                int soundMode = CacheAppData.readInt(context, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SoundMode"), 1);
                if (soundMode == 1) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                int vibrateMode = CacheAppData.readInt(context, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "VibrateMode"), 1);
                if (vibrateMode == 1) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                // 获取通知管理系统
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Ids cycle from 0 to 4, so a sixth message replaces the first notification (count
                // 5 gives id 0). The badge shows the incremented count, so the first message shows
                // "1".
                mNotificationManager.notify(count++%5, notification);
                AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(count), false);

            } catch (Exception e) {
                // Any failure, such as a message that does not parse into the map, drops the
                // notification after the stack trace is printed.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        // The tag callbacks only log their results; no tag state is kept here.
        Logger.D(TAG, responseString);

    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        Logger.D(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // Unlike the other callbacks, this log omits requestId.
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Logger.D(TAG, responseString);

    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Logger.D(TAG, responseString);
    }
}
