/*
 * Holds the constant values that the app's screens pass to each other. These cover activity
 * request and result codes, mode and type selectors, broadcast and event key strings, database
 * table names, theme color and style keys, menu topic codes, analytics page and tag names, and
 * server type codes. The class declares no methods, and every member is a static field. Static
 * final int and String fields with literal values are compile-time constants, so javac copies them
 * into each class that reads them, and changing one means recompiling those readers. Many prefix
 * groups reuse the same numbers, so a value only has meaning together with the call or field that
 * carries it.
 */
package com.cydetia.view.other.util;

import com.cydetia.mobile.android.base.constant.BaseConstant;

/**
 * 固定参数
 *
 */
public class Constants extends BaseConstant {

    /**
     * The four values are the distinct strings "0" to "3" and are compared as text. The int 0, or
     * a string such as "00", never equals COMMUNITY_SWITCH_PLATFORM.
     */
    public static final String COMMUNITY_SWITCH_PLATFORM = "0";
    public static final String COMMUNITY_SWITCH_COMPANY = "1";
    public static final String COMMUNITY_SWITCH_TEMPLATE = "2";
    public static final String COMMUNITY_SWITCH_INDUSTRY = "3";

    /**
     * The value is a run of seven underscores. String.split reads its argument as a regular
     * expression, but the underscore has no special meaning there, so a split on this value
     * matches only that exact run, and a run of six does not match.
     */
    public static final String LETTER_DIVIDOR = "_______";
    /**
     * SYSTEM_MIMETYPE_TEXT is a full MIME type and suits an exact equals test.
     * SYSTEM_MIMETYPE_IMAGE ends in a slash and works as a prefix: "image/png".startsWith(it) is
     * true, but "image/png".equals(it) is false.
     */
    public static final String SYSTEM_MIMETYPE_TEXT = "text/plain";
    public static final String SYSTEM_MIMETYPE_IMAGE = "image/";

    /**
     * These do not follow Android's Activity.RESULT_OK, which is -1. RESULT_CANCEL is 0, the same
     * as Activity.RESULT_CANCELED, so a caller reading the result code cannot tell an activity
     * that set RESULT_CANCEL from one that was simply closed.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 0;
    /**
     * Several codes in this block share values. REQUEST_MENU and REQUEST_CREATE_COMMUNITY are both
     * 1, and REQUEST_JOIN_COMMUNITY equals RESULT_JOIN_COMMUNITY at 1001. Java rejects two case
     * labels with the same value in one switch, so codes that share a value must be told apart by
     * which screen made the request.
     */
    public static final int REQUEST_MENU = 1;
    /**
     * 4097 and 4098 are 0x1001 and 0x1002 in hex. PERSON_EDIT, declared further down as 0x1001,
     * has the same value as REQUEST_SEARCH.
     */
    public static final int REQUEST_SEARCH = 4097;
    public static final int RESULT_SEARCH = 4098;
    public static final int REQUEST_COMMUNITY = 0;
    public static final int REQUEST_CREATE_COMMUNITY = 1;
    public static final int RESULT_CREATE_COMMUNITY = 1;
    public static final int RESULT_JOIN_COMMUNITY = 1001;
    public static final int RESULT_CHOOSE_OTHER_COMMUNTITY = 1002;
    /**
     * 0x210 is 528 in decimal, which differs from every other result code in this block.
     */
    public static final int RESULT_ADD_COMMUNITY = 0x210;
    public static final int REQUEST_JOIN_COMMUNITY = 1001;
    public static final int REQUEST_SCAN_LOGIN = 2001;
    public static final int RESULT_SCAN_LOGIN = 2002;
    /**
     * Both fields are 13057, which is 0x3301. They travel in different arguments of
     * onActivityResult, the request code and the result code, so the equal values do not collide
     * there.
     */
    public static final int REQUEST_LOGIN = 13057;
    public static final int RESULT_LOGIN = 13057;
    public static final int REQUEST_GESTURE = 1003;

    /**
     * REQUEST_SELECT_FILE (100) sits apart from the CHOOSER_ values. Those run from 10 to 14 in
     * steps of one, with no repeats, so all five can be cases of one switch.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int CHOOSER_CAMERA = 10;
    public static final int CHOOSER_PICTURE = 11;
    public static final int CHOOSER_FILE = 12;
    public static final int CHOOSER_RECORD = 13;
    public static final int CHOOSER_PREVIEW = 14;

    /**
     * The MENU_STATE_ values form a two-state flag: 0 for closed, 1 for open. GROUP_SEARCH_ALL
     * through PERSON_SELECT_PUBLIC form a single run from 0 to 5 with no repeats, so all six can
     * share one switch.
     */
    public static final int MENU_STATE_CLOSE = 0;
    public static final int MENU_STATE_OPEN = 1;
    public static final int GROUP_SEARCH_ALL = 0;
    public static final int GROUP_SEARCH_TERM = 1;
    public static final int PERSON_SELECT_ALL = 2;
    public static final int PERSON_SELECT_GROUP = 3;
    public static final int PERSON_SELECT_SEARCH = 4;
    public static final int PERSON_SELECT_PUBLIC = 5;
    /**
     * Each NEW_RESULT_ value is its NEW_ value plus one: public goes from 0 to 1, person from 1 to
     * 2, and group from 2 to 3. Because the two ranges overlap, NEW_PERSON (1) equals
     * NEW_RESULT_PUBLIC (1), so the two sets must not be mixed in one comparison.
     */
    public static final int NEW_PUBLIC = 0;
    public static final int NEW_PERSON = 1;
    public static final int NEW_GROUP = 2;
    public static final int NEW_RESULT_PUBLIC = 1;
    public static final int NEW_RESULT_PERSON = 2;
    public static final int NEW_RESULT_GROUP = 3;
    /**
     * 200 lies outside the 1 to 3 run of the other NEW_RESULT_ values, so it can be a case in the
     * same switch as them.
     */
    public static final int NEW_RESULT_RANG_PERSON = 200;

    /**
     * The nine MENU_CATEGORY_ values run from 0 to 8 without gaps. An array of length 9 can
     * therefore be indexed directly by them; adding a tenth category would need a length of 10.
     */
    public static final int MENU_CATEGORY_HOME = 0;
    public static final int MENU_CATEGORY_PERSON = 1;
    public static final int MENU_CATEGORY_GROUP = 2;
    public static final int MENU_CATEGORY_CONTACT = 3;
    public static final int MENU_CATEGORY_SETTING = 4;
    public static final int MENU_CATEGORY_INVITE = 5;
    public static final int MENU_CATEGORY_TOPIC = 6;
    public static final int MENU_CATEGORY_PORTAL = 7;
    public static final int MENU_CATEGORY_QRCODE = 8;

    public static final int CATEGORY_ME = 0;

    /**
     * GROUP_CATEGORY_ runs from 0 to 3 and GROUP_FROM_ from 0 to 2. Both groups start at 0, so a
     * value only names a tab or a source when read from the field that is meant to hold it.
     */
    public static final int GROUP_CATEGORY_MEMBERS = 0;
    public static final int GROUP_CATEGORY_SHARES = 1;
    public static final int GROUP_CATEGORY_PUBLISH = 2;
    public static final int GROUP_CATEGORY_INFO = 3;

    public static final int GROUP_FROM_GROUP = 0;
    public static final int GROUP_FROM_FEED = 1;
    public static final int GROUP_FROM_PLAZA = 2;

    /**
     * NEW_FROM_ runs from 0 to 9 and NEW_OPEN_ from 0 to 3, and in both groups 0 is the NO value.
     * A Java int field that is never set reads as 0 and so falls into the NO case by default.
     */
    public static final int NEW_FROM_NO = 0;
    public static final int NEW_FROM_TRANSMIT = 1;
    public static final int NEW_FROM_PERSON = 2;
    public static final int NEW_FROM_GROUP = 3;
    public static final int NEW_FROM_TOPIC = 4;
    public static final int NEW_FROM_PRESET = 5;
    public static final int NEW_FROM_QUEUE = 6;
    public static final int NEW_FROM_SHARE = 7;
    public static final int NEW_FROM_SYSTEMSHARE = 8;
    public static final int NEW_FROM_FILE = 9;
    public static final int NEW_OPEN_NO = 0;
    public static final int NEW_OPEN_GALLERY = 1;
    public static final int NEW_OPEN_VOICE = 2;
    public static final int NEW_OPEN_CAPTURE = 3;
    /**
     * UPLOAD_FAIL_ uses only 0 and 9, while UPLOAD_FILE_TYPE_ uses 1 to 3. The sets do not
     * overlap, but they describe different things and belong in different fields.
     */
    public static final int UPLOAD_FAIL_NO = 0;
    public static final int UPLOAD_FAIL_NET_ERROR = 9;
    public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
    public static final int UPLOAD_FILE_TYPE_RECORD = 2;
    public static final int UPLOAD_FILE_TYPE_VOICE = 3;
    /**
     * RECORD_FINISH is declared as a boxed Integer, so it is not a constant expression and cannot
     * be a switch case label. Comparing it with an int unboxes it first. An == test between two
     * Integer objects holding 1 matches only because Integer.valueOf reuses objects from -128 to
     * 127; an equals call or unboxing works for any value.
     */
    public static final Integer RECORD_FINISH = 1;

    /**
     * REQUEST_BACKLOG_DETAIL is 2, the same as REQUEST_SCAN_JSSDK below. REQUEST_FEED_TOPIC (5)
     * and REQUEST_FEED_ABCKLOG (6) differ from both.
     */
    public static final int REQUEST_BACKLOG_DETAIL = 2;
    public static final int REQUEST_FEED_TOPIC = 5;
    public static final int REQUEST_FEED_ABCKLOG = 6;

    public static final int REQUEST_SMS_TEMPLATE = 1111;

    /**
     * REQUEST_SCAN_JSSDK (2), REQUEST_AMAP_JSSDK (3, declared near the end) and REQUEST_SCAN_WEB
     * (4) are distinct from each other, so one switch can cover all three.
     */
    public static final int REQUEST_SCAN_JSSDK = 2;
    public static final int REQUEST_SCAN_WEB = 4;

    /**
     * 0x9001 is 36865 in decimal.
     */
    public static final int REQUEST_WEBVIEW_INPUT = 0x9001;

    /**
     * The APPFROM_ values run from 0 to 5 with no repeats; APPFROM_DESKTOP is 0, the default of an
     * unset int.
     */
    public static final int APPFROM_DESKTOP = 0;
    public static final int APPFROM_NOTIFICTION = 1;
    public static final int APPFROM_SYSTEMSHARE = 2;
    public static final int APPFROM_REGIST = 3;
    public static final int APPFROM_URL = 4;
    public static final int APPFROM_EXP = 5;

    /**
     * No value here is 0, the starting value of a Java int field. A field meant to hold one of
     * these values must be set to GUEST_NOLOGIN_DEFAUT (-1) explicitly, or it holds a number
     * outside the set.
     */
    public static final int GUEST_NOLOGIN_DEFAUT = -1;
    public static final int GUEST_NOLOGIN_IN = 1;
    public static final int GUEST_NOLOGIN_BACK_IN = 2;
    public static final int GUEST_NOLOGIN_BACK_OUT = 3;
    public static final int GUEST_NOLOGIN_OUT = 4;
    public static final int GUEST_NOLOGIN_BACK = 5;

    /**
     * Both groups use 1 to 4, so LISTVIEW_ACTION_REFRESH equals LISTVIEW_DATA_LOADING (2). An
     * action and a data state must live in separate variables.
     */
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_MORE = 3;
    public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 4;
    public static final int LISTVIEW_DATA_MORE = 1;
    public static final int LISTVIEW_DATA_LOADING = 2;
    public static final int LISTVIEW_DATA_FULL = 3;
    public static final int LISTVIEW_DATA_EMPTY = 4;

    /**
     * PAGE_SIZE and PAGE_SIZE_20 are both 20. At 20 items per page, the third page starts at
     * zero-based item 40 (2 × 20), and 45 items fill pages of 20, 20 and 5. LARGE_PAGE_SIZE is 50
     * times larger, at 1000.
     */
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_10 = 10;
    public static final int PAGE_SIZE_20 = 20;
    public static final int LARGE_PAGE_SIZE = 1000;

    public static final int SCOPE_ITEM_TYPE_PERSON = 1;
    public static final int SCOPE_ITEM_TYPE_GROUP = 2;

    /**
     * The values 0, 1 and 99 are distinct. The gap lets new types be numbered from 2 without
     * reaching the list-view value.
     */
    public static final int CUSTOMVIEW_TYPE_BACKGROUNDCOLOR = 0;
    public static final int CUSTOMVIEW_TYPE_TEXTVIEWCOLOR = 1;
    public static final int CUSTOMVIEW_TYPE_LISTVIEW = 99;

    public static final int CALLBACK_PROPMT_SERVICEFORM = 1;
    public static final int CALLBACK_PROPMT_STARTPAGE = 2;

    public static final int COMMUNITY_NO = 1;

    public static final int BEFOREDRAG_NET_PRESETMENU_ORDER = 3;

    public static final int SHOW_TOP_NUM = 8;

    public static final int ALERT_APPCACHE_VALUE = 300;

    public static final int ALERT_MEMORYCACHE_VALUE = 10;

    /**
     * RESULT_FEED_ runs from 1 to 4, distinct within the group. RESULT_FEED_DELETE (1) equals
     * RESULT_SUCCESS, so the two are only told apart by the request they answer.
     */
    public static final int RESULT_FEED_DELETE = 1;
    public static final int RESULT_FEED_FAV = 2;
    public static final int RESULT_FEED_NO_FAV = 3;
    public static final int RESULT_REFRESH_FEED = 4;

    /**
     * The BROADCAST_TYPE_ values are distinct lower-case strings that are matched exactly.
     * "messageUnread" is the only camel-case one, and a test such as equalsIgnoreCase would not be
     * needed for any of them.
     */
    public static final String BROADCAST_TYPE_WEB_VIEW = "web_view";

    public static final String BROADCAST_TYPE_SERVICEFORM = "serviceform";

    public static final String BROADCAST_TYPE_MESSAGE = "message";

    public static final String BROADCAST_TYPE_MESSAGE_UNREAD = "messageUnread";

    public static final String BROADCAST_TYPE_CONTACT = "contact";

    public static final String BROADCAST_TYPE_GROUP = "group";

    public static final String BROADCAST_TYPE_PRESET = "preset";

    public static final String BROADCAST_TYPE_AUTHORIZED = "authorized";

    public static final String BROADCAST_TYPE_NOTIFICATION = "notification";

    public static final String BROADCAST_TYPE_PERSON_NOTIFICATION = "person_notification";

    public static final String BROADCAST_TYPE_PERSON = "person";

    public static final String BROADCAST_TYPE_SIGNGROUP = "signgroup";

    public static final String BROADCAST_TYPE_COMMENT = "comment";

    public static final String BROADCAST_TYPE_FEED = "feed";

    public static final String BROADCAST_TYPE_BAIDUPUSH = "baidupush";

    public static final String BROADCAST_TYPE_TOPIC = "topic";

    /**
     * The value is "ajax_finish", not "ajax". Matching code must use this constant rather than
     * text derived from the field name.
     */
    public static final String BROADCAST_TYPE_AJAX = "ajax_finish";

    public static final String BROADCAST_TYPE_FEEDRANGE = "feedrange";

    /**
     * 0x20220, 0x20221 and 0x20222 are 131616, 131617 and 131618 in decimal, three consecutive
     * numbers.
     */
    public static final int REQUEST_IF_SHOW_DAILOG = 0x20220;

    public static final int RESULT_SHOW_MEMBER_FULL = 0x20221;

    public static final int RESULT_SHOW_COMMUNITY_CHECK = 0x20222;

    public final static String KICKED_OFFLINE = "kicked_offline";

    /**
     * This is 8 hours in milliseconds: 8 × 60 × 60 × 1000 = 28,800,000. The L suffix makes the
     * product a long. This product would also fit in an int, whose limit is 2,147,483,647, so the
     * suffix only matters for spans beyond about 24.8 days.
     */
    public final static long CONTACT_REFRESH_TIME = 8 * 60 * 60 * 1000L;

    public final static String CONTACT_IS_SUCCESS = "contact_is_success";

    public static final String MESSAGE_NEW = "message_new";

    public static final String FEED_DELETE = "feed_delete";

    /**
     * 收藏朋友圈
     */
    public final static String FEED_FAVORITE = "feed_favorite";

    /**
     * 取消收藏朋友圈
     */
    public final static String FEED_FAVORITE_CANCEL = "feed_favorite_cancel";

    public static final String FEED_INSERT = "feed_insert";

    public static final String FEED_MESSAGE_SEND_SUCCESS = "feed_message_send_success";

    public static final String COMMENT_INSERT = "comment_insert";

    /**
     * The value "feed" is the same text as BROADCAST_TYPE_FEED, so String.equals treats the two
     * constants as equal.
     */
    public static final String COMMENT_TYPE_FEED = "feed";

    public static final String GROUP_UPDATE = "group_update";

    /**
     * SIGNGROUP_REFRESH and SIGNGROUP_CLOSE use values that start with "group_", as GROUP_UPDATE,
     * GROUP_JOIN and GROUP_QUIT do. All five strings still differ, so exact matching keeps them
     * apart.
     */
    public static final String SIGNGROUP_REFRESH = "group_refresh";

    public static final String SIGNGROUP_CLOSE = "group_close";

    public static final String COMMENT_DELETE = "comment_delete";

    public static final String FEED_READ = "feed_read";

    public static final String FEED_BROWSE = "feed_browse";

    public static final String FEED_BACKLOG = "feed_backlog";

    public static final String FEED_BACKLOG_CANCEL = "feed_backlog_cancel";

    public static final String MESSAGE_DELETE = "message_delete";

    public static final String MESSAGE_READ = "message_read";

    public static final String MESSAGE_SEND_SUCCESS = "message_send_success";

    public static final String MESSAGE_SEND_FAIL = "message_send_fail";

    public static final String TOPIC_UNREAD = "topic_unread";

    public static final String FEED_PRAISE = "feed_praise";

    public static final String MESSAGE_IN_SENDING = "message_in_sending";

    public static final String MESSAGE_IN_RESENDING = "message_in_resending";

    public static final String GROUP_JOIN = "group_join";

    public static final String GROUP_QUIT = "group_quit";

    public static final String FEED_RESEND = "feed_resend";

    /**
     * Table names share the prefix "cydetia_". Changing one changes which table the code asks the
     * database for, and rows stored under the old name are no longer found.
     */
    public static final String TABLE_BACKLOG = "cydetia_backlog";

    public static final String TABLE_COMMUNITY = "cydetia_community";

    /**
     * 上传失败任务
     */
    public static final String TABLE_UPLOAD = "cydetia_upload";

    /**
     * 消息记录
     */
    public static final String TABLE_NOTIFICATION = "cydetia_notification";

    /**
     * 时间线
     */
    public static final String TABLE_TIMELINE = "cydetia_timeline";

    /**
     * 快捷菜单
     */
    public static final String TABLE_PRESET_MENU = "cydetia_preset_menu";

    /**
     * 菜单应用
     */
    public static final String TABLE_TOPIC_PRESET = "cydetia_topic_preset";

    /**
     * 陌生人
     */
    public static final String TABLE_STRANGE_CONTACT = "cydetia_strange_contact";

    /**
     * 地址
     */
    public static final String TABLE_ADDRESS = "cydetia_address";

    /**
     * 成员经验值
     */
    public static final String TABLE_MEMBER_INTEGRAL = "cydetia_member_integral";

    /**
     * These are strings, so the int 3001 or the text " 3001" never equals
     * MESSAGE_DEAL_RESULT_AGREE. Only the exact four-character string matches.
     */
    public final static String MESSAGE_DEAL_RESULT_AGREE = "3001";

    public final static String MESSAGE_DEAL_RESULT_REJECT = "3002";

    /**
     * 拒绝邀请好友
     */
    public final static String INVITE_REFUSE = "0";

    /**
     * 同意邀请好友
     */
    public final static String INVITE_AGREE = "1";

    /**
     * The stored key is "FeedGuideOpened", which does not follow the field name. Code reading a
     * saved flag must use this constant, not a key spelled from the name.
     */
    public static final String KEY_SHOW_PLAZA_WELCOME = "FeedGuideOpened";

    public static final String SERVICEFORM_GUIDE_OPENED = "ServiceFormGuideOpened";

    /**
     * The value is the same text as TOPIC_CODE_PHOTO, declared further down, so the two constants
     * compare equal with String.equals.
     */
    public static final String APP_CODE_PHOTOGRAPH = "sm.menu.mobile.photograph";

    /**
     * 应用首页code
     */
    public static final String APP_HOME_CODE = "sm.menu.zone";

    /**
     * This is one of the C_sInfoType_ string codes; the rest are declared further down. "7" is
     * used by no other C_sInfoType_ constant, but it equals TIPOFF_TYPE_PICTURE, which belongs to
     * a different code set.
     */
    public final static String C_sInfoType_Image = "7";

    public final static String TOPIC_CODE_MOBILE_SETTING = "sm.menu.mobile.setting";

    /**
     * 申请加入群
     */
    public final static int APPLY_JOIN_GROUP = 1008;

    /**
     * 邀请加入群
     */
    public final static int INVITE_JOIN_GROUP = 1011;

    /**
     * 同意加入群
     */
    public final static int HAVEN_JOIN_GROUP = 1009;

    /**
     * 拒绝加入群
     */
    public final static int REJECT_JOIN_GROUP = 1012;

    /**
     * 申请退出群
     */
    public final static int APPLY_QUIT_GROUP = 1010;

    public static final int DURATION_TIME = 1000;

    /**
     * A comma-joined list of info-type codes. Splitting it on SPLIT (",") gives five tokens: "1",
     * "3", "5", "11" and "13". These equal C_sInfoType_Feed, C_sInfoType_Document,
     * C_sInfoType_Blog_Feed, C_sInfoType_FormFeed and C_sInfoType_PushFeed. Membership must be
     * tested token by token: a substring test such as contains("1") would also hit on "11" and
     * "13".
     */
    public static final String CUR_APPROVE_FEED = "1,3,5,11,13";

    /**
     * ImageView边框颜色
     */
    public static final String IMGBORDERCOLOR = "IMGBORDERCOLOR";

    /**
     * 按钮按下正常颜色
     */
    public static final String BTNDARKCOLOR = "BTNDARKCOLOR";

    /**
     * 按钮按下轻色
     */
    public static final String BTNLIGHTCOLOR = "BTNLIGHTCOLOR";

    /**
     * 按钮二级颜色
     */
    public static final String BTNSECONDCOLOR = "BTNSECONDCOLOR";

    /**
     * 按钮正常颜色
     */
    public static final String BTNMAINCOLOR = "BTNMAINCOLOR";

    /**
     * 按钮白色
     */
    public static final String BTNWHITECOLOR = "BTNWHITECOLOR";

    /**
     * Like the other upper-case color keys here, the value spells the field name exactly. The
     * style keys below, from APPSTATUSTITLECOLOR on, use camel-case values such as "themeColor".
     * String keys are matched case-sensitively, so "THEMECOLOR" would not find those.
     */
    public static final String BTNGUIDECOLOR = "BTNGUIDECOLOR";

    /**
     * 按钮警告颜色
     */
    public static final String BTNWARNINGCOLOR = "BTNWARNINGCOLOR";

    /**
     * 主要文字颜色
     */
    public static final String TEXTMAINCOLOR = "TEXTMAINCOLOR";

    /**
     * 次级文字颜色
     */
    public static final String TEXTSECONDCOLOR = "TEXTSECONDCOLOR";

    /**
     * 正常文字颜色(链接)
     */
    public static final String TEXTLINKCOLOR = "TEXTLINKCOLOR";

    /**
     * 辅助颜色
     */
    public static final String TEXTGUIDECOLOR = "TEXTGUIDECOLOR";

    /**
     * 白色字
     */
    public static final String TEXTWHITECOLOR = "TEXTWHITECOLOR";

    /**
     * 正常文字颜色(最深)
     */
    public static final String TEXTDARKCOLOR = "TEXTDARKCOLOR";

    /**
     * 正常文字颜色(最浅)
     */
    public static final String TEXTLIGHTCOLOR = "TEXTLIGHTCOLOR";

    /**
     * 错误警告文字颜色
     */
    public static final String TEXTWARNINGCOLOR = "TEXTWARNINGCOLOR";

    /**
     * 页面背景色(画布)
     */
    public static final String PAGEBGCOLOR = "PAGEBGCOLOR";

    /**
     * View背景色
     */
    public static final String VIEWBGCOLOR = "VIEWBGCOLOR";

    /**
     * 线颜色
     */
    public static final String LINECOLOR = "LINECOLOR";

    /**
     * 图标背景色
     */
    public static final String ICONBG0COLOR = "ICONBG0COLOR";

    /**
     * ICONBG0COLOR through ICONBG8COLOR give nine keys that differ only in the digit. The key for
     * index i is "ICONBG" + i + "COLOR", so i = 3 gives "ICONBG3COLOR"; this pattern holds only
     * for i from 0 to 8.
     */
    public static final String ICONBG1COLOR = "ICONBG1COLOR";

    public static final String ICONBG2COLOR = "ICONBG2COLOR";

    public static final String ICONBG3COLOR = "ICONBG3COLOR";

    public static final String ICONBG4COLOR = "ICONBG4COLOR";

    public static final String ICONBG5COLOR = "ICONBG5COLOR";

    public static final String ICONBG6COLOR = "ICONBG6COLOR";

    public static final String ICONBG7COLOR = "ICONBG7COLOR";

    public static final String ICONBG8COLOR = "ICONBG8COLOR";

    /**
     * 应用状态栏文字颜色
     */
    public static final String APPSTATUSTITLECOLOR = "appStatusTitleColor";

    /**
     * 应用状态栏背景样式
     */
    public static final String BACKGROUDSTYLE = "backgroudStyle";

    /**
     * 应用状态栏背景颜色
     */
    public static final String BACKGROUNDCOLOR = "backgroundColor";

    /**
     * 应用状态栏背景图片
     */
    public static final String BACKGROUNDIMAGE = "backgroundImage";

    /**
     * 底栏背景颜色
     */
    public static final String BOTTOMBACKGROUNDCOLOR = "bottomBackgroundColor";

    /**
     * 底栏标题背景透明度
     */
    public static final String BOTTOMTITLEBACKGROUNDOPACITY = "bottomTitleBackGroundOpacity";

    /**
     * 当前主题色
     */
    public static final String THEMECOLOR = "themeColor";

    /**
     * 主题图标色
     */
    public static final String THEMEICONCOLOR = "themeIconColor";

    /**
     * 主题文字色
     */
    public static final String THEMETITLECOLOR = "themeTitleColor";

    /**
     * 顶栏风格
     */
    public static final String TOPSTYLETYPE = "topStyleType";

    /**
     * 个人空间卡片风格
     */
    public static final String CUSTOM_STYLE_ALASHAN = "PERSONAL_SPACE_CARD_ALS";

    /**
     * 个人空间卡片风格-标准版
     */
    public static final String CUSTOM_STYLE_STANDARD = "PERSONAL_SPACE_CARD_STANDARD";

    /**
     * 个人空间卡片风格
     */
    public static final String CUSTOM_STYLE_WANGZI = "PERSONAL_SPACE_CARD_WANGZ";

    /**
     * 顶栏标题风格
     */
    public static final String TOPTITLETYPE = "topTitleType";

    /**
     * 应用栏标题名
     */
    public static final String TITLENAME = "titleName";

    /**
     * 标题背景图片地址
     */
    public static final String TITLEIMGURL = "titleImgUrl";

    /**
     * 标题文字颜色
     */
    public static final String TITLECOLOR = "titleColor";

    /**
     * 标题背景颜色
     */
    public static final String TITLEBACKGROUNDCOLOR = "titleBackGroundColor";

    /**
     * 标题背景透明度
     */
    public static final String TITLEBACKGROUNDOPACITY = "titleBackGroundOpacity";

    /**
     * 二级导航背景颜色
     */
    public static final String SECONDPORTALBACKGROUNDCOLOR = "secondPortalBackgroundColor";

    /**
     * MESSAGE_TYPE_ runs from 0 to 4 with no repeats. NOTIFICATION_TYPE_ below uses the same
     * range, so values from the two groups are interchangeable as numbers but not in meaning.
     */
    public static final int MESSAGE_TYPE_FEED = 0;

    public static final int MESSAGE_TYPE_COMMENT = 1;

    public static final int MESSAGE_TYPE_INSTRUCTION = 2;

    public static final int MESSAGE_TYPE_RECOMMEND = 3;

    public static final int MESSAGE_TYPE_NOTE = 4;

    /**
     * 最大显示行数
     */
    public static final int MAX_LINES = 7;

    /**
     * 显示行数
     */
    public static final int[] LINENUM = new int[]{Integer.MAX_VALUE, 2, 4, 3};

    /**
     * These thirteen menu item keys all start with "menuItem:". Exactly seven of them, the share
     * targets, continue with "menuItem:share:", so a prefix test on that text selects WEIXIN,
     * WEIXIN_CIRCLE, QQ, WEIBO, DUANXIN, EMAIL and QZONE. Matching is case-sensitive, and "QZone"
     * has mixed case.
     */
    public static final String RECOMMEND_SHOW = "menuItem:recommend";

    public static final String REFRESH_SHOW = "menuItem:refresh";

    public static final String TIPOFF_SHOW = "menuItem:tipoff";

    public static final String FORWARD_SHOW = "menuItem:forward";

    public static final String WEIXIN_SHOW = "menuItem:share:appMessage";

    public static final String WEIXIN_CIRCLE_SHOW = "menuItem:share:timeline";

    public static final String QQ_SHOW = "menuItem:share:qq";

    public static final String WEIBO_SHOW = "menuItem:share:weiboApp";

    public static final String DUANXIN_SHOW = "menuItem:share:message";

    public static final String EMAIL_SHOW = "menuItem:share:email";

    public static final String INSTRUCTIONS_SHOW = "menuItem:instructions";

    public static final String QZONE_SHOW = "menuItem:share:QZone";

    public static final String BROWSER_SHOW = "menuItem:openWithBrowser";

    /**
     * The six USERGROUP_ codes run from 25 to 30. The two join types are int and can be switch
     * labels. The four quit and forward codes are boxed Integer values, so they are not constant
     * expressions and cannot be case labels.
     */
    public static final int USERGROUP_JOINTYPE_FREEDOM = 25;

    public static final int USERGROUP_JOINTYPE_APPLY = 26;

    public static final Integer USERGROUP_QUITTYPE_FREEDOM = 27;

    public static final Integer USERGROUP_QUITTYPE_APPLY = 28;

    public static final Integer USERGROUP_ISFORWARD_YES = 29;

    public static final Integer USERGROUP_ISFORWARD_NOT = 30;

    /**
     * The values 0 to 4 line up with the NOTIFICATION_ hex constants further down: recent and
     * normal 0, at 1, comment 2, request 3, system 4.
     */
    public static final int NOTIFICATION_TYPE_RECENT = 0;

    public static final int NOTIFICATION_TYPE_AT = 1;

    public static final int NOTIFICATION_TYPE_COMMENT = 2;

    public static final int NOTIFICATION_TYPE_REQUEST = 3;

    public static final int NOTIFICATION_TYPE_SYSTEM = 4;

    /**
     * The invite types are "1", "3", "4" and "14". A startsWith("1") test would also match "14",
     * so the codes must be compared as whole strings.
     */
    public static final String C_sInviteType_Group = "1";

    public static final String C_sInviteType_Join = "3";

    public static final String C_sInviteType_Out = "4";

    public static final String C_sInviteType_Community = "14";

    /**
     * FLAG_FILE_NAME and SUCCESS_TAG hold the same text, "success", so String.equals cannot tell
     * them apart.
     */
    public static final String FLAG_FILE_NAME = "success";

    public static final String SUCCESS_TAG = "success";

    /**
     * 8 × 60 × 1000 = 480,000 milliseconds, or 8 minutes. MESSAGE_REFRESH_TIME below is 600,000
     * (10 minutes). Both products are computed as int and then widened to long, which is exact at
     * these sizes.
     */
    public static final long PORTAL_REFRESH_TIME = 8 * 60 * 1000;

    public static final long MESSAGE_REFRESH_TIME = 10 * 60 * 1000;

    public static final String TOPIC_CODE_HOTFEED = "header.bottomMenu.hotFeed";

    public static final String TOPIC_CODE_BLOG = "sm.menu.blog";

    public static final String TOPIC_CODE_NORMAL = "shareInfo";

    public static final String TOPIC_CODE_LOCATION = "sm.menu.mobile.location";

    public static final String TOPIC_CODE_PHONE = "phone";

    public static final String TOPIC_CODE_WEB = "web";

    public static final String TC_APP_CODE = "099";

    /**
     * The value "contact" is the same text as BROADCAST_TYPE_CONTACT.
     */
    public static final String TOPIC_CODE_CONTACT = "contact";

    public static final String TOPIC_CODE_ADDRESSBOOK = "sm.menu.addressbook";

    public static final String TOPIC_CODE_FORM = "common_iconLeft26_form";

    /**
     * This prefix differs from TOPIC_CODE_FORM in letter case: "iconleft" here against "iconLeft"
     * there. A case-sensitive startsWith check against TOPIC_CODE_FORM therefore does not match
     * this code.
     */
    public static final String TOPIC_CODE_FORM_FORM_APP = "common_iconleft26_form.formApp";

    public static final String TOPIC_CODE_FEEDDETAIL = "feedDetail";

    public static final String TOPIC_CODE_SERVICEFORM = "serviceForm";

    public static final String TOPIC_CODE_MY_SERVICEFORM = "common_iconLeft26_serviceForm";

    /**
     * Topic codes must be matched as whole strings. For example, TOPIC_CODE_SIGNOUT
     * ("sm.menu.signon.checkout") starts with this value, so a prefix test for sign-on would also
     * catch sign-out.
     */
    public static final String TOPIC_CODE_SIGN = "sm.menu.signon";

    public static final String TOPIC_CODE_SIGNOUT = "sm.menu.signon.checkout";

    public static final String TOPIC_CODE_PUSHDETAIL = "pushDetail";

    public static final String TOPIC_CODE_RICHTEXT = "sm.menu.richtext";

    public static final String TOPIC_CODE_FEED_FAVORITES = "sm.menu.my.feed.favorites";

    public static final String TOPIC_CODE_MY_ORDERDEAL = "sm.menu.my.orderdeal";

    public static final String TOPIC_CODE_ALLFEED = "header.bottomMenu.allFeed";

    public static final String TOPIC_CODE_ALLCOMMUNITY = "sm.menu.allCommunity";

    public static final String TOPIC_CODE_CUSTOMER_SERVICE = "customer.menu.service";

    public static final String TOPIC_CODE_CUSTOMMAINPAGE = "sm.menu.customMainPage";

    public static final String TOPIC_CODE_PERSONAL_INFO = "sm.menu.personal.info";

    public static final String TOPIC_CODE_SHOPLIST = "store.menu.shoplist";

    public static final String TOPIC_CODE_BALANCE = "sm.menu.charge";

    public static final String TOPIC_CODE_PHOTO = "sm.menu.mobile.photograph";

    public static final String TOPIC_CODE_RECORD = "sm.menu.mobile.record";

    public static final String TOPIC_CODE_COURCE = "store.menu.cource";

    public static final String TOPIC_CODE_MYCOURCE = "store.menu.myCource";

    public static final String TOPIC_CODE_MYWORKS = "worksshow.menu.myWorks";

    public static final String TOPIC_CODE_COURCELIS = "store.menu.courcelist";

    public static final String TOPIC_CODE_CROSSSHOPCOURCELIST = "store.menu.crossshopcourcelist";

    public static final String TOPIC_CODE_MYSCORE = "store.menu.myScore";

    public static final String TOPIC_CODE_WORKSSHOW = "worksshow.menu.worksShow";

    public static final String TOPIC_CODE_MY_INQUIRY = "sm.menu.my.inquiry";

    public static final String TOPIC_CODE_MY_FEEDS = "sm.menu.my.feeds";

    public static final String TOPIC_CODE_SEND_QUEUE = "sm.menu.my.feed.send.queue";

    public static final String TOPIC_CODE_MESSAGE = "header.bottomMenu.workQ";

    public static final String TOPIC_CODE_ME = "header.bottomMenu.atMe";

    public static final String TOPIC_CODE_MYRICHTEXT = "header.bottomMenu.myrichtext";

    public static final String TOPIC_CODE_NOTES = "sm.menu.notes.show";

    public static final String TOPIC_CODE_LOADING = "header.bottomMenu.loading";

    public static final String TOPIC_CODE_NOTES_MYNOTES = "sm.menu.notes.myNotes";

    public static final String TOPIC_CODE_STATISTICAL_ANALYSIS = "statistical_analysis";

    public static final String TOPIC_CODE_INVITATION = "sm.menu.invitation";

    public static final String TOPIC_CODE_APP = "header.bottomMenu.topicPreset";

    public static final String TOPIC_CODE_GROUP = "sm.menu.group";

    public static final String TOPIC_CODE_FEED = "header.bottomMenu.presonCenter";

    /**
     * Each ALI_PAYMENT topic code ends in a short segment after "sm.menu.payment.". The
     * ALI_PAYMENT_ values near the end are upper-case words, but the pairs do not all line up by
     * case change alone.
     */
    public static final String TOPIC_CODE_ALI_PAYMENT_HEATING = "sm.menu.payment.heating";

    public static final String TOPIC_CODE_ALI_PAYMENT_WURE = "sm.menu.payment.wure";

    public static final String TOPIC_CODE_ALI_PAYMENT_COMMUN = "sm.menu.payment.commun";

    public static final String TOPIC_CODE_ALI_PAYMENT_ELECTRIC = "sm.menu.payment.electric";

    public static final String TOPIC_CODE_ALI_PAYMENT_GAS = "sm.menu.payment.gas";

    public static final String TOPIC_CODE_ALI_PAYMENT_TV = "sm.menu.payment.tv";

    public static final String TOPIC_CODE_ALI_PAYMENT_WATER = "sm.menu.payment.water";

    public static final String TOPIC_CODE_INQUIRYAPP = "sm.menu.inquiryApp";

    public final static String TOPICPRESET_STORE_SHOPPING = "store.menu.shopping";

    public final static String TOPICPRESET_STORE_SHOPPING_COMMODITYLIST = "store.menu.crossshopcommoditylist";

    /**
     * "store.menu.score" is a prefix of TOPICPRESET_STORE_SCOREORDERDEAL
     * ("store.menu.scoreOrderdeal"), so only an exact comparison keeps the two apart.
     */
    public final static String TOPICPRESET_STORE_SCORE = "store.menu.score";

    public final static String TOPICPRESET_STORE_SCOREORDERDEAL = "store.menu.scoreOrderdeal";

    public final static String TOPICPRESET_STORE_JISHISPACEEDIT = "store.menu.jishispaceedit";

    public final static String TOPICPRESET_STORE_ORDERDEAL = "store.menu.orderdeal";

    public final static String TOPICPRESET_STORE_SHOPPINGCART = "store.menu.shoppingcart";

    public final static String TOPIC_CODE_BECOMEMEMBER = "store.menu.becomeMember";

    public static final String COMMONACTIVITY_CODE = "commonactivity";

    public static final String MYSERVICEFORM = "myserviceform";

    /**
     * 0x1001 is 4097, the same value as REQUEST_SEARCH.
     */
    public static final int PERSON_EDIT = 0x1001;

    /**
     * The PERSON_ int codes overlap: PERSON_FROM_NOTIFICATION and PERSON_EDIT_SUCCESS are both 1.
     * They must be read from separate fields or arguments.
     */
    public static final int PERSON_INFO = 5;

    public static final int PERSON_FROM_NOTIFICATION = 1;

    /**
     * 修改联系人失败
     */
    public static final int PERSON_EDIT_FAIL = 0;

    /**
     * 修改联系人成功
     */
    public static final int PERSON_EDIT_SUCCESS = 1;

    public static final int PERSON_FAV_FEED = 3;

    public static final int PERSON_GROUP = 4;

    public static final String PERSON_HAS_COMMUNITY = "hasCommunity";

    /**
     * 点击个人信息分享
     */
    public static final int PERSON_USER_SHARE = 0x02;

    /**
     * 选择图片列表
     */
    public static final int REQUEST_CHOOSE_PICS = 0x0BB9;

    /**
     * 0x4201 and 0x4202 are 16897 and 16898. Nearby, REQUEST_CHOOSE_PICS (0x0BB9) is 3001, and the
     * record-background-music pair (0x0201 and 0x0202) is 513 and 514.
     */
    public static final int REQUEST_BADGE = 0x4201;

    /**
     * 录音背景音乐
     */
    public static final int REQUEST_RECORD_BGM = 0x0201;

    public static final int RESULT_BADGE = 0x4202;

    public static final int RESULT_RECORD_BGM = 0x0202;

    /**
     * SPLIT holds a single comma. It is used here with CUR_APPROVE_FEED, and a comma has no
     * special meaning in the regular expression that String.split takes.
     */
    public static final String SPLIT = ",";

    /**
     * The C_sInfoType_ codes spread through this file are "1" to "11", then "13", "27" and "27_1",
     * with no repeats. Each is a string, so it is compared as text and never with an int.
     */
    public final static String C_sInfoType_Feed = "1";

    public final static String C_sInfoType_Blog = "2";

    public final static String C_sInfoType_Document = "3";

    public final static String C_sInfoType_Other = "4";

    public final static String C_sInfoType_Activity = "6";

    public final static String C_sInfoType_Blog_Feed = "5";

    public final static String C_sInfoType_Tencent = "9";

    public final static String C_sInfoType_Task = "10";

    public final static String C_sInfoType_FormFeed = "11";

    public final static String C_sInfoType_PushFeed = "13";

    public final static String C_sFavoriteType_Feed = "1";

    public final static int C_iFileFrom_Feed = 0;

    /**
     * "27_1" is not a number, so Integer.parseInt on it throws NumberFormatException. It also
     * starts with "27", so only an exact comparison separates it from C_sInfoType_ServiceReceipt.
     */
    public final static String C_sInfoType_ServiceReceipt = "27";

    public final static String C_sInfoType_ServiceReceipt_1 = "27_1";

    public final static int C_iFileFrom_Other = 1;

    public final static String TO_PAY_COST = "33";

    /**
     * Declared as a boxed Integer, so it is not a constant expression and cannot be a switch case
     * label. It unboxes to 1 when compared with an int.
     */
    public static final Integer C_iCommentSourceType_Feed = 1;

    /**
     * 支付方式微信
     */
    public static final String PAYMENTTYPE_WX = "201";

    /**
     * The three payment types, "101", "201" and "301", are distinct strings and are compared as
     * text.
     */
    public static final String PAYMENTTYPE_PING = "301";

    /**
     * 支付方式支付宝
     */
    public static final String PAYMENTTYPE_ZFB = "101";

    public static final String C_sGroupInOutType_Apply = "1";

    public static final String C_sGroupInOutType_Open = "2";

    /**
     * The WEB_ codes spread through this file use -1 and every value from 1 to 26 except 20, each
     * exactly once. All of them can therefore be cases in one switch.
     */
    public static final int WEB_NORMAL = -1;

    public static final String C_sInfoType_Sina = "8";

    /**
     * 打开注册界面
     */
    public static final int WEB_REGISTER = 1;

    /**
     * 授权失效
     */
    public static final String AUTHORIZED_INVALID = "authorized_invalid";

    /**
     * 打开忘记密码界面
     */
    public static final int WEB_FORGET = 2;

    public static final int WEB_FORM = 11;

    public static final int WEB_ALTER = 3;

    public static final int WEB_BADGE = 24;

    /**
     * The TIPOFF_TYPE_ codes spread through this file are the strings "1" to "12", each used once.
     */
    public static final String TIPOFF_TYPE_PICTURE = "7";

    /**
     * 其他举报
     */
    public static final String TIPOFF_TYPE_OTHER = "8";

    public static final int WEB_THEME_FORM = 12;

    /**
     * 立即申请
     */
    public static final int WEB_APPLY = 13;

    /**
     * 反馈意见
     */
    public static final int WEB_FEEDBACK = 6;

    /**
     * 积分商城
     */
    public static final int WEB_SHOP = 21;

    /**
     * 我的收藏
     */
    public static final int WEB_COLLECT = 22;

    /**
     * 进入个人主页
     */
    public static final int WEB_PERSON = 9;

    /**
     * 我的邀请
     */
    public static final int WEB_INVITE = 23;

    public static final int WEB_SERVICEFORM = 15;

    /**
     * 门户
     */
    public static final int WEB_PORTAL = 10;

    public final static int WEB_TIPOFF = 14;

    /**
     * 更新
     */
    public static final String PERSON_UPGRADE = "PersonUpgrade";

    /** The server's type of a level-up notice. */
    public static final int NOTIFICATION_PERSON_UPGRADE = 14;

    /**
     * 注册
     */
    public static final int WEB_REGISTER_FROM_EXP = 7;

    /**
     * 绑定手机
     */
    public static final int WEB_BIND_PHONE = 18;

    /**
     * 绑定邮箱
     */
    public static final int WEB_BIND_EMAIL = 19;

    /**
     * 社区模板
     */
    public static final int WEB_COMMUNITY_TEMPLATE = 16;

    /**
     * 不提交申请的社区模板
     */
    public static final int WEB_COMMUNITY_TEMPLATE_NO_SUBMIT = 17;

    /**
     * 举报类型帖子
     */
    public static final String TIPOFF_TYPE_FEED = "1";

    /**
     * 审批
     */
    public static final String TIPOFF_TYPE_FORM = "2";

    public static final String TIPOFF_TYPE_ACTIVITY = "5";

    public static final int WEB_NONE = 25;

    /**
     * 用户协议
     */
    public static final int WEB_PROTOCOL = 4;

    public static final String TIPOFF_TYPE_BLOG = "3";

    /**
     * 微信绑定手机
     */
    public static final int WEB_WXBINDPHONE = 5;

    public static final String TIPOFF_TYPE_FILE = "6";

    public static final String TIPOFF_TYPE_MOBILEPORTAL = "12";

    public static final String TIPOFF_TYPE_WEB = "4";

    /**
     * 网络连接改变
     */
    public static final String NET_CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * These three fields, and MONITOR_TAG_CHOOSEPERSON below, are null. A null final field is not
     * a compile-time constant, and calling equals or another method on it throws
     * NullPointerException. Compare them with Objects.equals or a null check instead.
     */
    public static final String TOPIC_CODE_NULL = null;

    public static final String MONITOR_TAG_FEED_NOR = null;

    public static final String MONITOR_TAG_WEB_NOR = null;

    /**
     * 回复
     */
    public static final String TIPOFF_TYPE_COMMENTS = "9";

    public static final String TIPOFF_TYPE_MYFEEDSHAREWEIBOLOG = "11";

    public static final String TIPOFF_TYPE_PRESET = "10";

    /**
     * 语音
     */
    public static final int NEW_ADD_VOICE = 22;

    /**
     * 话题
     */
    public static final int NEW_ADD_TOPIC = 24;

    /**
     * 范围
     */
    public static final int NEW_ADD_SCOPE = 23;

    /**
     * 拍照
     */
    public static final int NEW_ADD_CAPTURE = 20;

    /**
     * The NEW_ADD_ codes run from 20 to 28 with no repeats, so all nine can be cases in one
     * switch.
     */
    public static final int NEW_ADD_CORE = 26;

    /**
     * 图库
     */
    public static final int NEW_ADD_PICTURE = 21;

    /**
     * 录音
     */
    public static final int NEW_ADD_RECORD = 27;

    /**
     * 艾特
     */
    public static final int NEW_ADD_AT = 25;

    /**
     * 地理位置
     */
    public static final int NEW_ADD_LBS = 28;

    /**
     * 0x2001 and 0x2002 are 8193 and 8194; REQUEST_MULT below is 0x2003, which is 8195.
     */
    public static final int REQUEST_CAPTURE = 0x2001;

    public static final int REQUEST_GALLERY = 0x2002;

    /**
     * The value "Im" is the same text as MONITOR_PAGE_IM.
     */
    public static final String MONITOR_TAG_CHOOSEPERSON_IM = "Im";

    /**
     * 打开登录页面
     */
    public final static int REQUEST_JS_LOGIN = 0x4101;

    /**
     * 群发
     */
    public final static String MONITOR_TAG_CHOOSEPERSON_LOOP = "Loop";

    public final static String MONITOR_TAG_CHOOSEPERSON_AT = "At";

    /**
     * 0x4102 is 16642. The group-list pair, 0x4118 and 0x4119, is 16664 and 16665.
     */
    public final static int RESULT_JS_LOGIN = 0x4102;

    public final static int REQUEST_JS_REFRESH_GROUPLIST = 0x4118;

    public final static int RESULT_JS_REFRESH_GROUPLIST = 0x4119;

    /**
     * FROM_ACTIVITY_NO is 0, the default of an unset int. FROM_EXP_REGISTER continues the same run
     * at 2.
     */
    public final static int FROM_ACTIVITY_NO = 0;

    public final static int FROM_ACTIVITY_BACKLOG = 1;

    public final static int FROM_EXP_REGISTER = 2;

    /**
     * MONITOR_EVENT_SHARE and MONITOR_TAG_STARTUP_SHARE hold the same text, "Share".
     */
    public static final String MONITOR_EVENT_STARTUP = "StartUp";

    public static final String MONITOR_EVENT_SHARE = "Share";

    public static final String MONITOR_TAG_STARTUP_REG = "RegisterUser";

    public static final String MONITOR_TAG_STARTUP_PUSH = "Push";

    public static final String MONITOR_TAG_STARTUP_DESKTOP = "Desktop";

    public static final String MONITOR_TAG_STARTUP_SHARE = "Share";

    public static final String MONITOR_TAG_STARTUP_WEB = "OtherURL";

    public static final String MONITOR_TAG_WEB_EditPersonalInfo = "EditPersonalInfo";

    public static final String MONITOR_TAG_WEB_Consultation = "ConsultationAndSuggestions";

    public static final String MONITOR_TAG_WEB_PORTAL = "Portal";

    /**
     * The value "Form" equals MONITOR_TAG_FEED_FORM, just as MONITOR_PAGE_WEB equals
     * MONITOR_TAG_FEED_WEB ("Web").
     */
    public static final String MONITOR_TAG_WEB_FORM = "Form";

    public static final String MONITOR_TAG_WEB_CydetiaAgreement = "CydetiaAgreement";

    public static final String MONITOR_TAG_WEB_PersonalHomePage = "PersonalHomePage";

    public static final String MONITOR_TAG_WEB_SERVICEFORM = "ServiceForm";

    public static final String MONITOR_TAG_WEB_ModifyPWD = "ModifyPWD";

    public static final String MONITOR_TAG_WEB_Feedback = "Feedback";

    public static final String MONITOR_PAGE_COLLECT = "Collect";

    public static final String MONITOR_TAG_WEB_TipOff = "TipOff";

    public static final String MONITOR_TAG_WEB_REG = "Reg";

    public static final String MONITOR_TAG_WEB_ApplyForBegin = "ApplyForBegin";

    /**
     * Unlike the other page names, this one is all lower case: "addfriend". Matching is
     * case-sensitive.
     */
    public static final String MONITOR_PAGE_ADDFRIEND = "addfriend";

    public static final String MONITOR_PAGE_PERSONALSPACE = "PersonalSpace";

    public static final String MONITOR_PAGE_IMDETAIL = "ImDetail";

    public static final String MONITOR_PAGE_READPERSONLIST = "ReadPersonList";

    public static final String MONITOR_PAGE_PICKEPIC = "PickePic";

    public static final String MONITOR_PAGE_CUMMUNITYQRCODEVIEW = "CummunityQRCodeView";

    public static final String MONITOR_PAGE_SCANJOINGROUP = "ScanJoinGroup";

    public static final String MONITOR_PAGE_SCANJOINCOMMUNITY = "ScanJoinCommunity";

    public static final String MONITOR_PAGE_SCANQRCODE = "ScanQRCode";

    public static final String MONITOR_PAGE_PERSONALGROUPLIST = "PersonalGroupList";

    public static final String MONITOR_PAGE_APPFEEDLIST = "AppFeedList";

    public static final String MONITOR_PAGE_FEEDFWD = "FeedFwd";

    public static final String MONITOR_PAGE_FEEDTEMPLATE = "FeedTemplate";

    public static final String MONITOR_PAGE_CONTACT = "Contact";

    public static final String MONITOR_PAGE_APPHOME = "AppHome";

    public static final String MONITOR_PAGE_PICTURE = "Picture";

    public static final String MONITOR_PAGE_LOGIN = "Login";

    /**
     * The value is "BlogDetail", spelled differently from the field name.
     */
    public static final String MONITOR_PAGE_BLOGDETAILE = "BlogDetail";

    public static final String MONITOR_PAGE_GUIDE = "Guide";

    public static final String MONITOR_PAGE_MAPVIEW = "MapView";

    public static final String MONITOR_PAGE_PLAZA = "Plaza";

    public static final String MONITOR_PAGE_PLAZAWIDGET = "PlazaWidget";

    public static final String MONITOR_PAGE_CHOOSEGROUPLIST = "ChooseGroupList";

    public static final String MONITOR_PAGE_RECOMMENDGROUPLIST = "RecommendGroupList";

    public static final String MONITOR_PAGE_SIGNHISTORY = "SignHis";

    public static final String MONITOR_PAGE_MAPSEARCH = "MapSearch";

    public static final String MONITOR_PAGE_SENDRANGE = "SendRange";

    public static final String MONITOR_PAGE_NOTIFICATIONCENTER = "NotificationCenter";

    public static final String MONITOR_PAGE_IM = "Im";

    public static final String MONITOR_PAGE_TOPICFEEDLIST = "TopicFeedList";

    public static final String MONITOR_PAGE_INVITE = "Invite";

    public static final String MONITOR_PAGE_FEEDNEW = "FeedNew";

    public static final String MONITOR_PAGE_SETTING = "Setting";

    public static final String MONITOR_PAGE_RECORD = "Record";

    public static final String MONITOR_PAGE_CHOOSEPERSONLIST = "ChoosePersonList";

    public static final String MONITOR_PAGE_SWITCHCOMMUNITY = "SwitchCommunity";

    public static final String MONITOR_PAGE_SENDLIST = "SendList";

    public static final String MONITOR_PAGE_FEEDDETAIL = "FeedDetail";

    public static final String MONITOR_PAGE_PERSONALINFO = "PersonalInfo";

    public static final String MONITOR_PAGE_PRAISEPERSONLIST = "PraisePersonList";

    public static final String MONITOR_PAGE_MORECOMMUNITY = "MoreCommunity";

    public static final String MONITOR_PAGE_TOPICLIST = "TopicList";

    public static final String MONITOR_PAGE_UPGRADE = "Upgrade";

    public static final String MONITOR_PAGE_ALLFEEDLIST = "AllFeedList";

    public static final String MONITOR_PAGE_MAP = "Map";

    public static final String MONITOR_PAGE_ALLGROUPLIST = "AllGroupList";

    public static final String MONITOR_PAGE_ME = "Me";

    public static final String MONITOR_PAGE_WEB = "Web";

    public static final String MONITOR_PAGE_ABOUT = "About";

    public static final String MONITOR_PAGE_ATTACHMENT = "Attachment";

    public static final String MONITOR_PAGE_GROUPDETAIL = "GroupDetail";

    public static final String MONITOR_TAG_CHOOSEPERSON = null;

    /**
     * The share tags are all upper case, except MONITOR_TAG_SHARE_CANCEL, which is "Cancel".
     */
    public static final String MONITOR_TAG_SHARE_WXCHAT = "WEIXINPENGYOU";

    public static final String MONITOR_TAG_SHARE_WXZONE = "WEIXINPENGYOUQUAN";

    public static final String MONITOR_TAG_SHARE_QQ = "QQ";

    public static final String MONITOR_TAG_SHARE_QQZONE = "QQKONGJIAN";

    public static final String MONITOR_TAG_SHARE_SINAWEIBO = "XINLANGWEIBO";

    public static final String MONITOR_TAG_SHARE_TENCENTWEIBO = "TENGXUNWEIBO";

    public static final String MONITOR_TAG_SHARE_SMS = "DUANXIN";

    public static final String MONITOR_TAG_SHARE_YOUJIAN = "YOUJIAN";

    public static final String MONITOR_TAG_SHARE_CANCEL = "Cancel";

    public static final String MONITOR_EVENT_FEEDREAD = "FeedRead";

    public static final String MONITOR_EVENT_CREATE = "Create";

    public static final String MONITOR_EVENT_PERSONSIGN = "PersonSign";

    public static final String MONITOR_EVENT_FEEDPRAISE = "FeedPraise";

    public static final String MONITOR_EVENT_FEEDCOMMENT = "FeedComment";

    public static final String MONITOR_EVENT_FEEDFORWARD = "FeedFWD";

    public static final String MONITOR_EVENT_PULLUP = "PullUp";

    public static final String MONITOR_EVENT_FEEDFAVORITE = "FeedCollect";

    public static final String MONITOR_EVENT_PULLDOWN = "PullDown";

    /**
     * These are the sub-tags for MONITOR_EVENT_CREATE. MONITOR_EVENT_CREATE_THEME is
     * "TopicPreset", not "Theme".
     */
    public static final String MONITOR_EVENT_CREATE_ALL = "All";

    public static final String MONITOR_EVENT_CREATE_GROUP = "Group";

    public static final String MONITOR_EVENT_CREATE_TOPIC = "Topic";

    public static final String MONITOR_EVENT_CREATE_PERSON = "Person";

    public static final String MONITOR_EVENT_CREATE_THEME = "TopicPreset";

    public static final String MONITOR_TAG_FEED_BLOG = "Blog";

    public static final String MONITOR_TAG_FEED_FORM = "Form";

    public static final String MONITOR_TAG_FEED_RICH = "Rich";

    public static final String MONITOR_TAG_FEED_WEB = "Web";

    public static final String MONITOR_TAG_MAP_OPTION = "Option";

    public static final String MONITOR_TAG_MAP_FIXED = "Fixed";

    /**
     * These two fields are not final. Their values are read at run time, any code can reassign
     * them, and they cannot be switch case labels.
     */
    public static int CIRCLE_PERCENT_STATIC = 0;

    public static int CIRCLE_PERCENT_DYNAMIC = 1;

    public final static String MENU_UNIQUE_ALLGROUP = "sm.menu.allGroup";

    public static final String MENU_UNIQUE_CONTACTS = "sm.menu.contacts";

    /**
     * All three row-style values start with "PORTALROWTYPE_", and two of them start with
     * "PORTALROWTYPE_APPLAY_". Only an exact comparison tells TOOLBAR from LIST.
     */
    public static final String ME_PAGE_ROW_STYLE_SPACE = "PORTALROWTYPE_SPACE";

    public static final String ME_PAGE_ROW_STYLE_TOOLBAR = "PORTALROWTYPE_APPLAY_TOOLBAR";

    public static final String ME_PAGE_ROW_STYLE_LIST = "PORTALROWTYPE_APPLAY_LIST";

    /**
     * A non-ASCII literal compared as exact text. The source must be compiled with the file's own
     * encoding, or the string built into the class differs and no comparison matches.
     */
    public final static String EXP_USER_ROLE = "总负责人";

    /**
     * App codes are three-digit strings with leading zeros. Parsing "024" as an int gives 24,
     * which turns back into "24", not "024", so these codes must stay strings.
     */
    public final static String WeiMingCHengGuan_APP_CODE = "071";

    public final static String XXLWS_APP_CODE = "087";

    public final static String ALASHAN_APP_CODE = "024";

    public final static String EDANGJIAN_APP_CODE = "027";

    public final static String XLT_APP_CODE = "026";

    public final static String WUTONGDANGJIAN_APP_CODE = "047";

    public final static String BBHEZI_APP_CODE = "020";

    public final static String FANCHUANG_APP_CODE = "045";

    public final static String WANGZI_APP_CODE = "049";

    /**
     * The value has 23 digits, more than a long can hold (at most 19 digits). Long.parseLong on it
     * throws NumberFormatException, so it stays a string.
     */
    public final static String LINQUDANGJIAN_COMMUNITY_ID = "72307681599581792244252";

    public static final String SUB_MAIN_STATUS = "sub_main_status";

    public static final String SUB_MAIN_REFUSE = "sub_main_refuse";

    public static final int WEB_SHARE = 26;

    /**
     * 我的推送消息
     */
    public static final String MYRICHTEXT_URL = "staff.vendor.example/myPushMessage";

    /**
     * The flag values "YES" and "NO" are upper case, and String.equals is case-sensitive, so "yes"
     * matches neither.
     */
    public static final String PRIVACY_POLICY_ALERT_STATUS = "PRIVACY_POLICY_ALERT_STATUS";

    public static final String PRIVACY_POLICY_ALERT_STATUS_YES = "YES";

    public static final String PRIVACY_POLICY_ALERT_STATUS_NO = "NO";

    public static final String PROTOCOL_VERSION_LOCAL = "PROTOCOL_VERSION_LOCAL";

    public static final String HAISHIJIA_APP_CODE = "036";

    public static final String EQIBANG_APP_CODE = "037";

    /**
     * The values are the upper-case words HEATING, WURE, COMMUN, ELECTRIC, WATER, GAS and CATV.
     * The last one differs from the "tv" segment of TOPIC_CODE_ALI_PAYMENT_TV, so neither value
     * can be derived from the other.
     */
    public static final String ALI_PAYMENT_HEATING = "HEATING";

    public static final String ALI_PAYMENT_WURE = "WURE";

    public static final String ALI_PAYMENT_COMMUN = "COMMUN";

    public static final String ALI_PAYMENT_ELECTRIC = "ELECTRIC";

    public static final String ALI_PAYMENT_WATER = "WATER";

    public static final String ALI_PAYMENT_GAS = "GAS";

    public static final String ALI_PAYMENT_CATV = "CATV";

    public static final String CATEGORY = "CATEGORY";

    /**
     * NOTIFICATION_ATME and NOTIFICATION_INVITE are both 0x01, and NOTIFICATION_NORMAL and
     * NOTIFICATION_RECENT are both 0x00. Neither pair can appear as two case labels in one switch.
     */
    public static final int NOTIFICATION_COMMENT = 0X02;

    /**
     * 请求
     */
    public static final int NOTIFICATION_REQUEST = 0X03;

    /**
     * at
     */
    public static final int NOTIFICATION_ATME = 0X01;

    /**
     * 邀请
     */
    public static final int NOTIFICATION_INVITE = 0X01;

    /**
     * 系统
     */
    public static final int NOTIFICATION_SYSTEM = 0X04;

    public static final int NOTIFICATION_NORMAL = 0X00;

    public static final int NOTIFICATION_RECENT = 0X00;

    /**
     * The NOTIFICATION_MESSAGE_ strings run from "0" to "6", each used once, and are compared as
     * text.
     */
    public static final String NOTIFICATION_MESSAGE_FEED = "0";

    public static final String NOTIFICATION_MESSAGE_COMMENT = "1";

    public static final String NOTIFICATION_MESSAGE_REQ = "2";

    public static final String NOTIFICATION_MESSAGE_SYSTEM = "3";

    /**
     * 通知消息（推送）
     */
    public static final String NOTIFICATION_MESSAGE_PUSH = "4";

    /**
     * 通知消息（推送赞或点评）
     */
    public static final String NOTIFICATION_MESSAGE_PUSH_COMMENT = "5";

    public static final String NOTIFICATION_MESSAGE_SERVICE_RECEIPTS = "6";

    public static final int REQUEST_AMAP_JSSDK = 3;

    public static final String INTRO_GUIDE_THAN_VIDEO = "GuideThanVideo";

    public static final String INTRO_VIDEO_THAN_GUIDE = "VideoThanGuide";

    public static final String INTRO_VIDEO_NAME = "media";

    public static final int WEB_BLOG = 8;

    /**
     * The three sub-types, "0", "1" and "2", are distinct strings.
     */
    public static final String C_SubInfoType_Normal = "0";

    public static final String C_SubInfoType_Forward = "1";

    public static final String C_SubInfoType_Reply = "2";

    public static final int REQUEST_MULT = 0x2003;

    public static final String AD_IMAGE_NAME = "adImage.png";

    public static final String AD_NATIVE_CACHE = "ad_native_cache";

    /**
     * GLOBAL_SWITCH_Y and GLOBAL_SWITCH_N are single upper-case letters, matched exactly, so "y"
     * equals neither. The SWITCH_ fields below hold the names of the settings these values apply
     * to.
     */
    public static final String GLOBAL_SWITCH_Y = "Y";

    public static final String GLOBAL_SWITCH_N = "N";

    public static final String SWITCH_FLOW = "SaveTrafficMode";

    public static final String SWITCH_INPUT = "securityInputMode";

    public static final String SWITCH_LOCK_PATTERN = "lockPattern";

    public static final String SWITCH_SOUND = "SoundMode";

    public static final String SWITCH_VIBRATE = "VibrateMode";

    public static final String WEB_VIEW_TYPE_ORIGINAL = "webview";

    public static final String WEB_VIEW_TYPE_X5 = "x5";

    /**
     * The six widget types are the strings "1" to "6", each used once.
     */
    public static final String APPCHOICENESS_WIDGETTYPE_TOP_PERSON = "1";

    public static final String APPCHOICENESS_WIDGETTYPE_WEEKLYHOTPICFEEDPUSH = "2";

    public static final String APPCHOICENESS_WIDGETTYPE_DAILYHOTPICFEEDNUM = "3";

    public static final String APPCHOICENESS_WIDGETTYPE_DAILYHOTFEEDNUM = "4";

    public static final String APPCHOICENESS_WIDGETTYPE_WEEKLYHOTFEEDNUM = "5";

    public static final String APPCHOICENESS_WIDGETTYPE_TOP_GROUP = "6";

    /**
     * The six Bluetooth error codes are the strings "-1" to "4". Integer.parseInt turns each into
     * its matching int, including -1.
     */
    public static final String BLUETOOTH_ERROR_SURPASS = "-1";

    public static final String BLUETOOTH_ERROR_UNKNOW = "0";

    public static final String BLUETOOTH_ERROR_RESET = "1";

    public static final String BLUETOOTH_ERROR_NONSUPPORT = "2";

    public static final String BLUETOOTH_ERROR_UNAUTHORIZED = "3";

    public static final String BLUETOOTH_ERROR_OFF = "4";
}
