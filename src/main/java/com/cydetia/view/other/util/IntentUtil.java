/*
 * Builds and launches Android intents for the app's own screens and for outside apps: dialer, SMS,
 * email, file viewers, web pages and a payment app. Most methods catch launch failures and show a
 * toast from a string resource instead of throwing. The openIntent overloads lead into three full
 * forms that set the target class, defaulting to CommonActivity, and a "code" extra. They then
 * start the activity directly, start it for a result on a base activity, or hand it to a
 * StartActivityForResultDelegate. Each caller that opens the post composer puts its own "from"
 * number.
 */
package com.cydetia.view.other.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.feed.ui.NewFormActivity;
import com.cydetia.view.feed.ui.NewPushActivity;
import com.cydetia.view.feed.ui.PersonListActivity;
import com.cydetia.view.feed.ui.PraisePersonListActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class IntentUtil {


    /**
     * Nothing is dialed until the user confirms: an empty number gets a one-button notice, while a
     * real number becomes the title of an alert whose second button hands off to openDialIntent.
     */
    public static void telToSomeOne(Context context,String mobileNumber) {
        if(StringUtil.isEmpty(mobileNumber)){
            DialogUtil.showAlert(context,
                    context.getResources().getString(R.string.intent_no_contact),
                                    context.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, "", null, true);
        } else {
            String title = mobileNumber;
            DialogUtil.showAlert(context, title, context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            },  context.getResources().getString(R.string.intent_tel_phone), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call there.
                    IntentUtil.openDialIntent(context, mobileNumber);
                    dialog.dismiss();
                }
            } , true);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; any exception, such as
     * no dialer being present, becomes a toast.
     */
    public static void openDialIntent(Context context, String phoneNumber) {
        try {
            // The number is appended as is, so "123" gives the URI "tel:123".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            DJToastUtil.showMessage(context,
                    context.getResources().getString(R.string.intent_unfind_app));
        }
    }

    /**
     * The recipient is appended to "smsto:", so "10086" becomes "smsto:10086", and ACTION_SENDTO
     * routes to messaging apps for that scheme.
     */
    public static void smsToSomeOne(Context context, String mobileNumber,String smsBody) {
        try {
            Uri uri = Uri.parse("smsto:" + mobileNumber);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // A null or empty body is sent as an empty "sms_body" extra, so the extra is always
            // present.
            if (StringUtil.isEmpty(smsBody)) {
                it.putExtra("sms_body", "");
            } else {
                it.putExtra("sms_body", smsBody);
            }
            context.startActivity(it);
        } catch (Exception ex) {
            DJToastUtil.showMessage(context,
                    context.getResources().getString(R.string.intent_sms_error));

        }
    }

    /**
     * Single-recipient form: the address is wrapped in a one-element array as EXTRA_EMAIL
     * requires, and an empty subject, content or title is replaced by an empty string or a fixed
     * chooser title.
     */
    public static void mailToSomeOne(Context context, String title, String email, String subject,String content) {
        try {

            Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);

            emailIntent.putExtra(
                    android.content.Intent.EXTRA_EMAIL,
                    new String[] { email });
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            StringUtil.isEmpty(subject) ? "" : subject);
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            StringUtil.isEmpty(content) ? "" : content);
            emailIntent.setType("*/*");
            context.startActivity(Intent.createChooser(emailIntent,
                            StringUtil.isEmpty(title) ? "邮件选择"
                                    : title));

        } catch (Exception ex) {
            DJToastUtil.showMessage(context,
                    context.getResources().getString(R.string.intent_email_error));

        }
    }


    /**
     * Multi-recipient form: unlike the overload above, only null is replaced here, so empty
     * strings pass through as given, and a null title falls back to a string resource.
     */
    public static void mailToSomeOne(Context context, String title, String[] mailto,String cc,String bcc,String subject,String content ) {
        try {

            Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);

            // mailto is passed as given; CC and BCC are put as one-element String arrays, with
            // null giving an empty array.
            emailIntent.putExtra(
                    android.content.Intent.EXTRA_EMAIL,
                    mailto);
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_CC,
                            cc == null ? new String[0] : new String[] { cc });
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_BCC,
                            bcc == null ? new String[0] : new String[] { bcc });
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            subject == null ? "" : subject);
            emailIntent
                    .putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            content == null ? "" : content);
            emailIntent.setType("*/*");
            context.startActivity(Intent.createChooser(emailIntent,
                    title == null ? context.getResources().getString(R.string.intent_send_email): title));

        } catch (Exception ex) {
            DJToastUtil.showMessage(context,
                    context.getResources().getString(R.string.intent_email_error));

        }
    }


    /**
     * Copies the identity, display and search fields of the basic person into a new
     * MContactPerson, which goes to the composer with "from" 2; the analytics event is logged only
     * after startActivity returns.
     */
    public static void atSomeOne(Context context, MPersonBasic personBasic){
        MContactPerson person = new MContactPerson();
        person.setpID(personBasic.getpID());
        person.setpName(personBasic.getpName());
        person.setLogo(personBasic.getLogo());
        person.setPos(personBasic.getPos());
        person.setDep(personBasic.getDep());

        person.setJm(personBasic.getJm());
        person.setPy(personBasic.getPy());

        Intent intent = new Intent(context, NewActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("from", 2);
        context.startActivity(intent);
        MLogger.onEvent(context, "Create", "Person");
    }

    /**
     * 打开签到页面
     * @param context
     * @param presetMenu
     */
    public static void openSignIN(Context context, PresetMenu presetMenu) {
        // The menu entry is handed to the sign-in screen as a serializable extra under
        // "presetMenu".
        Intent themeIntent = new Intent(context, SigninActivity.class);
        themeIntent.putExtra("presetMenu", presetMenu);
        context.startActivity(themeIntent);
    }

    /**
     * The composer opens with the group attached and "from" 3, then logs a group creation event.
     */
    public static void atGroup(Context context, MGroup group){
        Intent intent = new Intent(context, NewActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("from", 3);
        context.startActivity(intent);
        MLogger.onEvent(context, "Create", "Group");
    }

    /**
     * The composer opens with the topic text and "from" 4, then logs a topic creation event.
     */
    public static void insertTopic(Context context, String topic){
        Intent intent = new Intent(context, NewActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("from", 4);
        context.startActivity(intent);
        MLogger.onEvent(context, "Create", "Topic");
    }

    /**
     * The org ID is passed under the key "groupID", with "from" 1.
     */
    public static void openFeedGroup(Context context, String orgID){
        Intent intent = new Intent(context, GroupActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("groupID", orgID);
        context.startActivity(intent);
    }

    /**
     * The list is cast to Serializable, so a List implementation that is not Serializable throws
     * ClassCastException here, before any activity starts.
     */
    public static void openPersonList(Context context, String feedID, boolean canEdit, List<KeyValue<String, String>> cells){
        Intent intent = new Intent(context, PersonListActivity.class);
        intent.putExtra("feedID", feedID);
        intent.putExtra("canEditRange", canEdit);
        intent.putExtra("personList", (Serializable) cells);
        context.startActivity(intent);
    }


    /**
     * 打开查看范围 人员列表页面
     *
     * @param context
     * @param mfeed
     *            信息对象
     * @param cells
     *            头像列表
     */
    public static void openPersonList(Context context, MFeed mfeed, List<KeyValue<String, String>> cells) {
        // Reads the feed ID and the edit flag from the feed itself, so getRange() must not be
        // null, and also passes the whole feed under "mfeed".
        Intent intent = new Intent(context, PersonListActivity.class);
        intent.putExtra("feedID", mfeed.getFeedID());
        intent.putExtra("canEditRange", mfeed.getRange().getCanEdit());
        intent.putExtra("personList", (Serializable) cells);
        intent.putExtra("mfeed", mfeed); //设置feed类
        context.startActivity(intent);
    }


    /**
     * Passes the total praise count apart from the list, so the count can differ from the number
     * of people actually sent.
     */
    public static void openPraisePersonList(Context context, String feedID, int praiseCount, List<MActionPerson> personList){
        Intent intent = new Intent(context, PraisePersonListActivity.class);
        intent.putExtra("feedID", feedID);
        intent.putExtra("praiseCount", praiseCount);
        intent.putExtra("personList", (Serializable) personList);
        context.startActivity(intent);
    }

    /**
     * Returns false only when something threw, such as no viewer for the MIME type; a missing file
     * also returns true, with nothing launched.
     */
    public static boolean openFileByOtherApp(Context context, String fileName){
        try {
            boolean ret = true;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(fileName);
            if (file.exists()) {
                String type = FileUtil.getMIMEType(file);
                // API 24 及以上通过 FileProvider 提供文件并授予读取权限
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority is the package name plus ".FileProvider" and must match a
                    // provider declared in the manifest; getUriForFile throws
                    // IllegalArgumentException for files outside its configured paths.
                    Uri rUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(rUri, type);
                }
                else {
                    intent.setDataAndType(Uri.fromFile(file), type);
                }

                context.startActivity(intent);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the in-app web screen with the URL under "web_url"; only a failure to start the
     * activity shows the toast.
     */
    public static void openWebView(Context context, String url){
        try {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            DJToastUtil.showMessage(context,
                    context.getString(R.string.file_open_fail));
            e.printStackTrace();
        }
    }

    public static void openWeb(Context context, String url){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            content_url = Uri.parse(StringUtil.isEmpty(content_url.getScheme()) ? "http://" + url : url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            DJToastUtil.showMessage(context,
                    context.getResources().getString(R.string.intent_show_pc));
            e.printStackTrace();
        }
    }

    /**
     * No try/catch here, so a failure from startActivity reaches the caller instead of showing a
     * toast.
     */
    public static void openTemplateList(Context context, int category){
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("category", category);
            String title = context.getResources().getString(R.string.title_community_template);
            // The title changes only when the app_code resource is exactly "149"; the page URL
            // comes from Configuration either way.
            if (context.getString(R.string.app_code).equals("149")) {
                title = context.getResources().getString(R.string.title_community_template2);
            }
            intent.putExtra("title", title);
            intent.putExtra("web_url", Configuration.getProductTemplateList(context));
            context.startActivity(intent);
    }


    /**
     * 打开 Activity
     *
     * @param context
     * @param clazz
     *            要打开的 Activity
     * */
    public static void openIntent(Context context, Class<? extends Activity> clazz) {
        // Starts the activity with a fresh intent carrying no extras.
        openIntent(context, null, clazz);
    }

    /**
     * 打开 Activity
     *
     * @param context
     * @param intent
     *            Intent
     * @param clazz
     *            要打开的 Activity
     * */
    public static void openIntent(Context context, Intent intent, Class<? extends Activity> clazz) {
        try {

            // A caller's intent is changed in place: setClass below replaces any component it
            // already named, and its extras are kept.
            if (intent == null) {
                intent = new Intent();
            }

            intent.setClass(context, clazz);
            context.startActivity(intent);

        } catch (Exception e) {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.intent_enter_failed));
            e.printStackTrace();
        }
    }



    /**
     * 打开 Activity
     *
     * @param context
     * @param code
     *            打开的 CommonActivity 中的 Code
     * */
    public static void openIntent(Context context, String code) {
        // Routes through CommonActivity, which receives the code as its "code" extra.
        openIntent(context, null, code);
    }

    /**
     * 打开 Activity
     *
     * @param context
     * @param intent
     *            Intent
     * @param code
     *            打开的 CommonActivity 中的 Code
     * */
    public static void openIntent(Context context, Intent intent, String code) {
        openIntent(context, intent, CommonActivity.class, code);
    }


    /**
     * 打开 Activity
     *
     * @param context
     * @param intent
     *            Intent
     * @param clazz
     *            要打开的 Activity
     * @param code
     *            打开的 CommonActivity 中的 Code
     * */
    public static void openIntent(Context context, Intent intent, Class<? extends Activity> clazz, String code) {
        // Full direct-start form; the other Context-based code overloads all end here.
        try {

            if (intent == null) {
                intent = new Intent();
            }

            intent.setClass(context, clazz);
            intent.putExtra("code", code);
            // The menu handling below runs only when the company_key resource equals this fixed
            // value and a non-empty token is cached; otherwise the intent is started unchanged.
            if (context.getResources().getString(R.string.company_key).equals("6816471952741844684")
                    && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                // The menu comes from the intent's "presetMenu" extra if present, otherwise from
                // the application's lookup by the "tagName" extra.
                PresetMenu presetMenu = (PresetMenu) intent.getSerializableExtra("presetMenu");
                if (presetMenu == null) {
                    String tagName = intent.getStringExtra("tagName");
                    GlobalApplication instance = (GlobalApplication) context.getApplicationContext();
                    presetMenu = instance.menuWithTagName(tagName);
                }
                if (presetMenu != null) {
                    // Only for this one menu ID and the three codes listed is the menu put back
                    // into the intent, with REORDER_TO_FRONT so an existing instance is brought
                    // forward instead of stacked again.
                    if ("3509964571156562666".equals(presetMenu.getmID())) {
                        if ("shareInfo".equalsIgnoreCase(code) || "sm.menu.richtext".equalsIgnoreCase(code)
                                || "header.bottomMenu.hotFeed".equalsIgnoreCase(code)) {
                            intent.putExtra("presetMenu", presetMenu);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // The live CommonActivity, if the application holds one, switches its
                            // fragment right away; when it returns null only the startActivity
                            // below takes effect.
                            CommonActivity activity = ((GlobalApplication) GlobalApplication.getContext()).getInstanceCommonActivity();
                            if (activity != null) {
                                activity.switchFragment((PresetMenu) intent.getSerializableExtra("presetMenu"), intent.getStringExtra("from"));
                            }
                        }
                    }
                }
            }

            // Runs on every path, including after the fragment switch above.
            context.startActivity(intent);

        } catch (Exception e) {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.intent_enter_failed));
            e.printStackTrace();
        }
    }



    /**
     * 打开 startActivityForResult
     *
     * @param cydetiaBaseActivity
     * @param code
     *            打开的 CommonActivity 中的 Code
     * @param requestCode
     * */
    public static void openIntent(CydetiaBaseActivity cydetiaBaseActivity, String code, int requestCode) {
        // For-result form with a fresh intent and CommonActivity as target.
        openIntent(cydetiaBaseActivity, null, CommonActivity.class, code, requestCode);
    }

    /**
     * 打开 startActivityForResult
     *
     * @param cydetiaBaseActivity
     * @param intent
     *            Intent
     * @param code
     *            打开的 CommonActivity 中的 Code
     * @param requestCode
     * */
    public static void openIntent(CydetiaBaseActivity cydetiaBaseActivity, Intent intent, String code, int requestCode) {
        // For-result form that keeps the caller's intent and extras, targeting CommonActivity.
        openIntent(cydetiaBaseActivity, intent, CommonActivity.class, code, requestCode);
    }

    /**
     * 打开 startActivityForResult
     *
     * @param cydetiaBaseActivity
     * @param intent
     *            Intent
     * @param clazz
     *            要打开的 Activity
     * @param code
     *            打开的 CommonActivity 中的 Code
     * @param requestCode
     * */
    public static void openIntent(CydetiaBaseActivity cydetiaBaseActivity, Intent intent, Class<? extends Activity> clazz, String code, int requestCode) {
        // The base activity is both the context for the class and the receiver of the result; a
        // launch failure becomes a toast, and onActivityResult is not called for it.
        try {

            if (intent == null) {
                intent = new Intent();
            }

            // The result comes back to cydetiaBaseActivity's onActivityResult under requestCode.
            intent.setClass(cydetiaBaseActivity, clazz);
            intent.putExtra("code", code);


            cydetiaBaseActivity.startActivityForResult(intent, requestCode);

        } catch (Exception e) {
            DJToastUtil.showMessage(cydetiaBaseActivity, cydetiaBaseActivity.getResources().getString(R.string.intent_enter_failed));
            e.printStackTrace();
        }
    }




    /**
     * 通过 delegate 调用 startActivityForResult 的 openIntent
     *
     * @param context
     * @param code
     *            打开的 CommonActivity 中的 Code
     * */
    public static void openIntent(Context context, StartActivityForResultDelegate delegate, String code, int requestCode) {
        // Delegate form with a fresh intent; the context only supplies the class lookup and the
        // failure toast.
        openIntent(context, delegate, null, CommonActivity.class, code, requestCode);
    }

    /**
     * 通过 delegate 调用 startActivityForResult 的 openIntent
     *
     * @param context
     * @param intent
     *            Intent
     * @param code
     *            打开的 CommonActivity 中的 Code
     * */
    public static void openIntent(Context context, StartActivityForResultDelegate delegate, Intent intent, String code, int requestCode) {
        // Delegate form that keeps the caller's intent, targeting CommonActivity.
        openIntent(context, delegate, intent, CommonActivity.class, code, requestCode);
    }

    /**
     * 通过 delegate 调用 startActivityForResult 的 openIntent
     *
     * @param context
     * @param intent
     *            Intent
     * @param clazz
     *            要打开的 Activity
     * @param code
     *            打开的 CommonActivity 中的 Code
     * @param requestCode
     * */
    public static void openIntent(Context context, StartActivityForResultDelegate delegate, Intent intent, Class<? extends Activity> clazz, String code, int requestCode) {
        // The delegate does the actual launch, so where the result arrives depends on it; a null
        // delegate throws NullPointerException inside the try and ends in the failure toast.
        try {

            if (intent == null) {
                intent = new Intent();
            }

            intent.setClass(context, clazz);
            intent.putExtra("code", code);

            delegate.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.intent_enter_failed));
            e.printStackTrace();
        }
    }


    /**
     * Chooses the composer by the preset's code: the form code, matched case-sensitively, opens
     * NewFormActivity; "sm.menu.richtext", matched ignoring case, opens NewPushActivity; anything
     * else opens NewActivity.
     */
    public static void openNewIntent(Context mContext, TopicPreset mTopicPreset) {
        Intent intent = new Intent();
        if (mTopicPreset != null) {
            if ("common_iconLeft26_form".equals(mTopicPreset.getCode())) {
                intent.setClass(mContext, NewFormActivity.class);
            } else if("sm.menu.richtext".equalsIgnoreCase(mTopicPreset.getCode())) {
                intent.setClass(mContext, NewPushActivity.class);
            }
            else {
                intent.setClass(mContext, NewActivity.class);
            }

            // "from" 5 is set only when a preset exists; with a null preset the composer gets no
            // "from" extra.
            intent.putExtra("from", 5);

        } else {
            intent.setClass(mContext, NewActivity.class);


        }
        // Put on both paths, so a null preset is still passed as a null "topicPreset" extra.
        intent.putExtra("topicPreset", mTopicPreset);
        mContext.startActivity(intent);

    }

    /**
     * Accepts only the seven bill types listed, ignoring case; any other or blank value shows the
     * unsupported-function toast.
     */
    public static void openAliPaymentIntent(Context mContext, String type){
        if (!StringUtil.isBlank(type) &&
                ("WATER".equalsIgnoreCase(type) ||
                        "ELECTRIC".equalsIgnoreCase(type) ||
                        "GAS".equalsIgnoreCase(type) ||
                        "CATV".equalsIgnoreCase(type) ||
                        "HEATING".equalsIgnoreCase(type) ||
                        "COMMUN".equalsIgnoreCase(type) ||
                        "WURE".equalsIgnoreCase(type))) {
            Intent aliPayIntent = new Intent(Intent.ACTION_VIEW);
            // The type goes into the URI as given, so "water" stays lowercase in subBizType.
            aliPayIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000193&subBizType=" + type));
            aliPayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checks that some installed app handles this URI before starting it, and shows the
            // not-installed toast otherwise, so startActivity is never reached without a handler.
            if (aliPayIntent.resolveActivity(mContext.getPackageManager()) !=
                    null) {
                mContext.startActivity(aliPayIntent);
            } else {
                ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.not_install_alipay));
            }
        } else {
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.function_not_support));
        }
    }

}
