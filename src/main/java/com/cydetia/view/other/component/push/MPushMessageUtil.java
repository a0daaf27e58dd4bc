/*
 * Chooses and controls the push provider and registers this device's push id with the app server.
 * The provider type is cached in a static field and persisted as PUSH_SUPPLIER_TYPE, and any type
 * other than "bdpush" drives JPush. registPushService posts the id to the server and keeps it as
 * PUSH_USER_TOKEN, retrying through the caller's Handler after a minute. stopPush removes the id
 * from the server again.
 */
package com.cydetia.view.other.component.push;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.service.PushService;
import com.cydetia.view.yixincaifu.R;

public class MPushMessageUtil {
    
    /**
     * Null until setPushType runs in this process; getPushType then falls back to the persisted
     * value.
     */
    private static String pushType;
    
    public static void initPush(Context context){
        initPush(context, getPushType());
    }
    
    public static void initPush(Context context, String type) {
        // JPush starts for every type except "bdpush". Wake-up follows the enableJPushWake
        // resource, and a stopped push service is resumed.
        if (!"bdpush".equals(type)) {
            JCoreInterface.setWakeEnable(context, context.getResources().getBoolean(R.bool.enableJPushWake));
            JPushInterface.init(context);
            if(JPushInterface.isPushStopped(context))
                JPushInterface.resumePush(context);
        }

        setPushType(type);

    }
    
    public static void stopPush(Context mContext) {
        stopPush(mContext, getPushType());
    }

    public static void stopPush(Context mContext, String type) {

        if (!"bdpush".equals(type)) {
            // Deletes the alias with MainActivity.alisCount as the sequence number, then resets
            // that count to 1.
            JPushInterface.deleteAlias(mContext, MainActivity.alisCount);
            MainActivity.alisCount = 1;
            JPushInterface.stopPush(mContext);
        }

        // The stored token is cleared right after the removal request is sent, without waiting for
        // its result.
        String userId = DJCacheUtil.read("PUSH_USER_TOKEN", "");
        if(!StringUtil.isEmpty(userId)){
            ServiceFactory.getPushService(mContext).removePushDevice(userId, null);
            DJCacheUtil.keep("PUSH_USER_TOKEN", "");
        }
    }

    public static String getPushUserID(Context context) {
        // Reads the field directly, so before setPushType runs it takes the JPush branch even if a
        // type was persisted.
        return getPushUserID(context, pushType);
    }
    
    public static String getPushUserID(Context context, String type) {
        String uerId;
        // Only the exact type "baidu" reads the Baidu user id; every other type returns the JPush
        // registration id.
        if ("baidu".equals(type)) {
            uerId = PushCacheManager.getInstance(context).getBDUserID();
        } else {
            uerId = JPushInterface.getRegistrationID(context);
        }
        
        return uerId;
    }

    public static void pushSetAlias(Context context, Handler mHandler) {
        // Posts message 10000002 with the person ID only while PUSH_USER_ALIAS is unset; this
        // method never sets that flag.
        Boolean state = DJCacheUtil.readBoolean(context, "PUSH_USER_ALIAS", false);
        if(!state){
            String alis = DJCacheUtil.readPersonID();
            if (StringUtil.isNotBlank(alis)) {
                mHandler.sendMessage(mHandler.obtainMessage(10000002, alis));
            }
        }
    }

    public static void registPushService(final Context context, final Handler mHandler) {
        // A stored token means registration already succeeded, so the method only logs it.
        if (!StringUtil.isEmpty(DJCacheUtil.read("PUSH_USER_TOKEN"))) {
            Logger.I("PUSH_TOKEN", DJCacheUtil.read("PUSH_USER_TOKEN"));
        } else {
            String userId = null;
            try {
                userId = getPushUserID(context);
                Logger.I("PUSH_TOKEN", userId);
            } catch (Exception e) {
                Log.e("push", "Failed to get push token", e);
            }
            // An empty id, as when JPush has no registration id yet, schedules message 10000003
            // after 60 seconds.
            if (StringUtil.isEmpty(userId)) {
                Log.i("push", "Failed to get push token. Try again after 1min.");
                // 一分钟后重试注册
                mHandler.sendMessageDelayed(mHandler.obtainMessage(10000003),
                        60 * 1000);

            } else {
                PushService service = ServiceFactory.getPushService(context);
                final String pushToken = userId;
                service.addPushDevice(userId, new DataCallbackHandler<Void, Void, Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);
                        Logger.E("push", "push token regisiter success");
                        // Storing the token makes later calls skip registration.
                        DJCacheUtil.keep("PUSH_USER_TOKEN", pushToken);
                    }

                    @Override
                    public void onError(AppException e) {
                        Log.i("push", "Failed to push token to server. Try again after 1min.");
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(10000003),
                                60 * 1000);
                        super.onError(e);
                    }
                });
            }
        }
    }

    public static String getPushType() {
        return pushType != null ? pushType : DJCacheUtil.read("PUSH_SUPPLIER_TYPE", "jpush");
    }

    public static void setPushType(String pushType) {
        // The parameter shadows the field; null becomes "jpush" before the value is cached and
        // persisted.
        if (pushType == null) {
            pushType = "jpush";
        }
        MPushMessageUtil.pushType = pushType;

        DJCacheUtil.keep("PUSH_SUPPLIER_TYPE", pushType);
    }
}
