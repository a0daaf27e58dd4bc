/*
 * Lists recent notifications, turning each stored NotificationBean into a row through
 * NotificationSetupUtils and reacting to taps on those rows. getView parses the bean's JSON and
 * picks a setup method by notification type and subtype. It hands each row a NotificationClick
 * bound to that bean and to the shared list. A click may open a web page or a feed detail. It then
 * deletes the notification from the local database, removes it from the list, refreshes this
 * adapter and broadcasts the "notification" action. The list given to the constructor is the same
 * one the clicks shrink, so the caller sees those removals.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.notification.MInviteNotification;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.view.feed.model.ServiceReceipt;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.NotificationSetupUtils;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.yixincaifu.R;

import java.util.List;
import java.util.Map;

public class NotificationRecentAdapter extends MBaseAdapter {

    /**
     * Shared with every NotificationClick this adapter creates; removing a bean from it is how a
     * handled notification leaves the list.
     */
    private List<NotificationBean> notificationBeanList;

    public NotificationRecentAdapter(Context context, List<NotificationBean> notificationBeanList) {
        super(context);
        this.notificationBeanList = notificationBeanList;
    }

    @Override
    public int getCount() {
        return notificationBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationBean notificationBean = notificationBeanList.get(position);
        // A new setup helper is made for every row. Each of its setup methods receives convertView
        // and returns the view to show.
        NotificationSetupUtils notificationFactory = new NotificationSetupUtils(mContext);
        // Bean type 0 holds an MNotification JSON and type 1 holds an MInviteNotification JSON.
        // For any other value, convertView is returned as passed in.
        switch (notificationBean.notificationType) {
            case 0:
                MNotification notification = JSONUtil.parseJSON(notificationBean.notificationJson, MNotification.class);
                // A notification without a main type gets no setup call, so convertView comes back
                // as passed in.
                if (notification.getNotificationType() != null) {
                    Logger.D("djsq", "SubNotificationType ===================== " + notification.getSubNotificationType());
                    if (notification.getNotificationType().intValue() == 1) {
                        // Main type 1 is dispatched on its subtype. With no subtype it gets the
                        // same plain system row as subtypes 26 and 30.
                        if (notification.getSubNotificationType() == null) {
                            convertView = notificationFactory.setupSystem(convertView, notification.getSubNotificationType(),
                                    notification.getNotificationTime(), notification.getNotificationContent(), new NotificationClick(mContext, notificationBean, notificationBeanList));
                        } else {
                        switch (notification.getSubNotificationType().intValue()) {
                            case 26:
                            case 30:
                                convertView = notificationFactory.setupSystem(convertView, notification.getSubNotificationType(),
                                        notification.getNotificationTime(), notification.getNotificationContent(), new NotificationClick(mContext, notificationBean, notificationBeanList));
                                break;
                            case 27:
                            case 28:
                            case 29:
                            case 31:
                            case 32:
                            case 37:
                                // With blank content these subtypes are drawn as the default
                                // system row.
                                if (!StringUtil.isBlank(notification.getNotificationContent())) {
                                    // Here the content string is itself JSON describing the
                                    // ServiceReceipt that the receipt row is built from.
                                    ServiceReceipt st = JSONUtil.parseJSON(notification.getNotificationContent(), ServiceReceipt.class);
                                    convertView = notificationFactory.setupServiceReceipts(convertView, st, notification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                } else {
                                    convertView = notificationFactory.setupSystemDefault(convertView, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                }
                                break;
                            case 33:
                                ServiceReceipt serviceR = JSONUtil.parseJSON(notification.getNotificationContent(), ServiceReceipt.class);
                                convertView = notificationFactory.setupSystemReceiptsLouder(convertView, serviceR, notification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                break;
                            case 34:
                            case 65:
                            case 66:
                            case 67:
                            case 69:
                                //头条
                                if (notification.getSubNotificationType() == 67) {
                                    ServiceReceipt news = new ServiceReceipt();
                                    news.setContent(notification.getNotificationContent());
                                    convertView = notificationFactory.setupServiceReceiptsHead(convertView, news, notification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                } else {
                                    ServiceReceipt news = JSONUtil.parseJSON(notification.getNotificationContent(), ServiceReceipt.class);
                                    convertView = notificationFactory.setupServiceReceiptsHead(convertView, news, notification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                }

                                break;

                            case 35:
                            case 36:
                            case 68:
                            case 74:
                                //通用
                                if (!StringUtil.isBlank(notification.getNotificationContent())) {
                                    // These subtypes pass the raw content string straight to the
                                    // row; when the content is blank no setup runs and convertView
                                    // is returned as given.
                                    convertView = notificationFactory.setupSystemReceipts(convertView, notification.getNotificationContent(), notification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                }
                                break;

                            case 60:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                            case 73:
                                //付款
                                ServiceReceipt payment = JSONUtil.parseJSON(notification.getNotificationContent(), ServiceReceipt.class);
                                convertView = notificationFactory.setupServiceReceiptsPayment(convertView, payment, notification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                break;
                            case 70:
                                ServiceReceipt push_open = JSONUtil.parseJSON(notification.getNotificationContent(), ServiceReceipt.class);
                                // Only this subtype uses the four-argument NotificationClick, so
                                // tapping a push-open row also opens the receipt's URL in
                                // WebActivity.
                                convertView = notificationFactory.setupSystemPushOpen(convertView, notification.getSubNotificationType(), notification.getNotificationTime(), push_open, new NotificationClick(mContext, notificationBean, notificationBeanList, push_open.getUrl()));
                                break;
                            default:
                                convertView = notificationFactory.setupSystemDefault(convertView, new NotificationClick(mContext, notificationBean, notificationBeanList));
                                break;
                        }
                        }
                    } else if (notification.getNotificationType().intValue() == 5) {
                        MComment comment = notification.getComment();
                        convertView = notificationFactory.setupNotificationComment(convertView, comment, new NotificationClick(mContext, notificationBean, notificationBeanList));
                    } else if (notification.getNotificationType().intValue() == 6) {
                        convertView = notificationFactory.setupFollow(convertView, notification.getNotificationTime(),
                                notification.getPersonID(), new NotificationClick(mContext, notificationBean, notificationBeanList));
                    } else if (notification.getNotificationType().intValue() == 9) {
                        MFeed feed = notification.getFeed();
                        // A feed whose info type is "13" is drawn as a service push, and any other
                        // info type as a mention.
                        if ("13".equals(feed.getInfoType())) {
                            convertView = notificationFactory.setupServicePush(convertView, feed, new NotificationClick(mContext, notificationBean, notificationBeanList));
                        } else {
                            convertView = notificationFactory.setupAt(convertView, feed, new NotificationClick(mContext, notificationBean, notificationBeanList));
                        }
                    } else if (notification.getNotificationType().intValue() == 10) {
                        MComment comment = notification.getComment();
                        convertView = notificationFactory.setupCommentAt(convertView, comment, new NotificationClick(mContext, notificationBean, notificationBeanList));
                    } else if (notification.getNotificationType().intValue() == 11 || notification.getNotificationType().intValue() == 13
                            || notification.getNotificationType().intValue() == 12) {
                        // Main types 11, 12 and 13 share one system row, which is also given the
                        // main type itself.
                        convertView = notificationFactory.setupSystem1(convertView, notification.getNotificationType(), notification.getSubNotificationType(),
                                notification.getNotificationTime(), notification.getNotificationContent(), new NotificationClick(mContext, notificationBean, notificationBeanList));
                    } else if (notification.getNotificationType().intValue() == 115) {
                        MComment comment = notification.getComment();
                        convertView = notificationFactory.setupNotificationComment(convertView, comment, new NotificationClick(mContext, notificationBean, notificationBeanList));
                    } else
                        convertView = notificationFactory.setupSystemDefault(convertView, new NotificationClick(mContext, notificationBean, notificationBeanList));

                }
                break;
            case 1:
                MInviteNotification inviteNotification = JSONUtil.parseJSON(notificationBean.notificationJson, MInviteNotification.class);
                convertView = notificationFactory.setupRequest(convertView, inviteNotification, new NotificationClick(mContext, notificationBean, notificationBeanList));
                break;
        }
        return convertView;
    }

    public interface NotificationClickListener {
        public void onNotificationClick();
    }

    /**
     * This is a non-static inner class, so its notifyDataSetChanged call refreshes the enclosing
     * adapter. It holds the bean it was made for, and its url field is set only through the
     * four-argument constructor.
     */
    public class NotificationClick implements NotificationClickListener {
        NotificationBean notificationBean;
        private List<NotificationBean> notificationBeanList;
        private Context mContext;
        private NotificationDao notificationDao;
        private String url;

        public NotificationClick(Context context, NotificationBean notificationBean, List<NotificationBean> notificationBeanList) {
            mContext = context;
            notificationDao = new NotificationDao(mContext);
            this.notificationBean = notificationBean;
            this.notificationBeanList = notificationBeanList;
        }

        public NotificationClick(Context context, NotificationBean notificationBean, List<NotificationBean> notificationBeanList, String pUrl) {
            mContext = context;
            url = pUrl;
            notificationDao = new NotificationDao(mContext);
            this.notificationBean = notificationBean;
            this.notificationBeanList = notificationBeanList;
        }

        /**
         * Runs in order: open a page for a comment if there is one, then open url if one was
         * given, then remove the notification and broadcast.
         */
        @Override
        public void onNotificationClick() {
            // Any exception while parsing or opening the comment target is swallowed, so the URL
            // step, the removal and the broadcast still run.
            try {
                MNotification mNotification = JSONUtil.parseJSON(notificationBean.notificationJson, MNotification.class);
                if (mNotification != null) {
                    if (mNotification.getComment() != null) {
                        MComment comment = mNotification.getComment();
                        // The comment's extension dictionary is JSON; its "url" and "isShare" keys
                        // decide which page opens and how.
                        Map<String, String> extensionMap = JSONUtil.parseJSON(comment.getExtensionDict(), Map.class);
                        if (extensionMap != null && StringUtil.isNotEmpty(extensionMap.get("url"))) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            Bundle bundle = new Bundle();
                            String url = extensionMap.get("url");
                            String isShare = extensionMap.get("isShare");
                            // A url that does not start with "http" is treated as relative and
                            // prefixed with the configured web host.
                            if (StringUtil.isNotEmpty(url) && url.startsWith("http") == false) {
                                String webDomain = Configuration.getWebHost(mContext);
                                url = webDomain + url;
                            }
                            bundle.putString("web_url", url);
                            // Category 21 is added unless isShare is "1" or parses as Boolean
                            // true, which means "true" in any letter case. For example, null, "0"
                            // or "false" add it, while "1" and "TRUE" do not.
                            if (("0".equals(isShare) || new Boolean(isShare) != true)
                                    && !"1".equals(isShare)) {
                                bundle.putInt("category", 21);
                            }
                            intent.putExtra("title", mContext.getResources().getString(R.string.notif_util_detail));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (StringUtil.isNotEmpty(notificationBean.feedid)) {
                            // a comment without a page of its own opens its feed
                            mContext.startActivity(new Intent(mContext, DetailActivity.class).putExtra("feedID", notificationBean.feedid));
                        }
                    }
                }
            } catch (Exception e) {

            }
            // This url is the field set by the four-argument constructor. The local url above
            // exists only inside the try block.
            if (StringUtil.isNotBlank(url)) {
                // The session token is appended only for the configured web host or a relative
                // address, and only when the url has no token yet. With no query string it starts
                // one, so a bare path becomes path?access_token= plus the token; otherwise it is
                // added after &.
                if (!url.contains("access_token") && isWebHostUrl(url)) {
                    if (!url.contains("?")) {
                        url += "?access_token=" + DJCacheUtil.readToken();
                    } else {
                        url += "&access_token=" + DJCacheUtil.readToken();
                    }
                }
                Intent mIntent = new Intent(mContext, WebActivity.class);
                mIntent.putExtra("web_url", url);
                mContext.startActivity(mIntent);
            }
            // Deletes the stored row by current person, community, notification id and type, then
            // removes the same bean object from the shared list so the store and the list stay in
            // step.
            notificationDao.deleteOneNotification(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(), notificationBean.notificationID, notificationBean.notificationType);
            notificationBeanList.remove(notificationBean);
            notifyDataSetChanged();
            Intent mIntent = new Intent();
            // Sent after each click with only the action set and no extras.
            mIntent.setAction("notification");
            mContext.sendBroadcast(mIntent);
        }

        /**
         * A target with no host matches only when it also has no scheme, so a bare path counts as
         * the web host while an opaque URI such as mailto: does not. Otherwise the hosts are
         * compared case-insensitively. If the configured web host parses without a host, nothing
         * matches.
         */
        private boolean isWebHostUrl(String target) {
            Uri uri = Uri.parse(target);
            String host = uri.getHost();
            if (host == null) {
                return uri.getScheme() == null;
            }
            String webHost = Uri.parse(Configuration.getWebHost(mContext)).getHost();
            return webHost != null && host.equalsIgnoreCase(webHost);
        }
    }

}
