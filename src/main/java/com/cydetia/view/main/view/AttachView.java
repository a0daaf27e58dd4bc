/*
 * Provides the tool bar and attachment area under a text editor for composing feeds, comments and
 * notes. It lets the user add pictures from the camera or gallery, a clip from RecordActivity, a
 * hold-to-talk voice clip, a location, @-mentions, topics and emoji, and it offers a
 * public/private switch with a list of chosen people. The host calls setEditText, setActivity and
 * setLocationView, then buildView, which wires the listeners, the location block and the emoji
 * pager. Results from the launched screens arrive by request code (14, 24, 25, 27, 28) or through
 * ImagePickerUtils callbacks, and most of them append to attachList, add a thumbnail to
 * new_attach_container and set isAttachEdit. The host reads the outcome back through
 * getAttachList, getAtPersonMap, getCurrentSelectPeopleList, getLocation and isPublic.
 */
package com.cydetia.view.main.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.adapter.GridAdapter;
import com.cydetia.view.feed.ui.AtOptionActivity;
import com.cydetia.view.feed.ui.CommentActivity;
import com.cydetia.view.feed.ui.MapLocationActivity;
import com.cydetia.view.feed.ui.MapSelectActivity;
import com.cydetia.view.feed.ui.RecordActivity;
import com.cydetia.view.feed.ui.TopicOptionActivity;
import com.cydetia.view.feed.util.Expression;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.component.multimage.ui.ImageBrowseActivity;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.other.util.SoundMeter;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.view.WarpLinearLayout;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.RoundIconView;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, capture callback, activity-result delegate and permission
 * callback, so every button, picker result and permission answer is routed into this one object.
 */
public class AttachView extends MRelativeLayout implements View.OnClickListener, ImagePickerUtils.OnCapturePrepare, StartActivityForResultDelegate,
        PermissionUtil.onRequestPermissionsResultCallbacks {

    /**
     * These are values for editType; buildView branches explicitly on 1, 2 and MESSAGE_TYPE_NOTE,
     * and every other value falls into its default branch.
     */
    public static final int MESSAGE_TYPE_FEED = 0;
    public static final int MESSAGE_TYPE_COMMENT = 1;
    public static final int MESSAGE_TYPE_TRANSIT = 2;
    public static final int MESSAGE_TYPE_RECOMMEND = 3;

    public static final int  MESSAGE_TYPE_NOTE = 4;
    /**
     * Set to true only while the 500 ms "one voice clip only" hint is showing; during that time
     * the camera and gallery buttons and the camera permission callback do nothing.
     */
    public boolean iskeydown;

    /**
     * Raised whenever text, mentions, attachments or the location change; hosts read it through
     * isAttachEdit() and can clear it with setAttachEdit.
     */
    private boolean isAttachEdit = false;
    
    

    /**
     * Holds the last touch event given to processPressTalk, so onResume can replay it as a release
     * if the user left the screen while holding the voice button.
     */
    MotionEvent event = null;
    /**
     * Set to true while mention spans are being inserted, so the text watcher does not prune
     * mAtPersonMap halfway through the insertion.
     */
    private boolean isLoop = false;
    /**
     * When true the switch icon is icon_switch_off; every click on ispublishCK flips this flag and
     * the icon together.
     */
    public boolean isPublic = true;
    /**
     * Set to true when a voice press starts and false once a release is handled; onResume uses it
     * to tell that a recording was left open.
     */
    private boolean btn_vocie = false;

    private RelativeLayout button_attachment;
    private ImageView attach_new;
    private RelativeLayout button_face;
    private RelativeLayout button_at;
    private RelativeLayout button_topic;
    private RelativeLayout button_set;
    private RelativeLayout button_nav;
    private LinearLayout operate_nav;
    private LinearLayout new_tab_arrow_ll;
    private ImageView new_tab_arrow;
    private RelativeLayout attach_rl;
    private RelativeLayout set_rl;
    private ImageView ispublishCK;
    private TextView publishTextView;
    private FrameLayout facePanelView;
    private LinearLayout new_pic_ll;
    private LinearLayout new_voice_ll;
    private LinearLayout new_record_ll;
    private LinearLayout new_capture_ll;
    private HorizontalScrollView new_hsv;
    private LinearLayout new_attach_container;
    private IconView button_jianpan;

    /**
     * Holds a reference to this view, so anonymous listeners, where this means the listener, can
     * still register the view as the permission callback.
     */
    private AttachView currentView;

    /**
     * Holds every attachment whose thumbnail is shown. fileType 1 is a picture, 2 is a
     * RecordActivity clip and 3 is a hold-to-talk voice clip. Each entry should have a matching
     * thumbnail in new_attach_container.
     */
    private List<FileBean> attachList = new ArrayList<FileBean>();

    /**
     * Chooses which buttons buildView shows and how the tab-arrow offset is computed in onClick;
     * it must be set before buildView runs.
     */
    private int editType = 0;

    /**
     * Maps a person ID to the mentioned contact. Entries are pruned by the text watcher when the
     * person's name no longer appears in the text.
     */
    private HashMap<String, MContactPerson> mAtPersonMap = new HashMap<String, MContactPerson>();

    /**
     * isHaveSound is true when a type-3 voice clip is attached and isHaveRecord is true when a
     * type-2 clip is attached; they block a second clip of the same kind and reduce the picture
     * count.
     */
    private boolean isHaveSound = false;

    private boolean isHaveRecord = false;

    private ImagePickerUtils imagePickerUtils;

    private EditText editText;

    private InputMethodManager inputManager;

    /**
     * Created when the view is constructed, so the runnables posted to it run on the UI thread:
     * the volume poll, the hint timeouts and scrollToEnd.
     */
    private Handler mHandler = new Handler();

    private CydetiaBaseActivity mActivity;

    /**
     * Holds the press-to-talk state: 1 means idle and 2 means recording. ACTION_DOWN is only acted
     * on at 1 and ACTION_UP only at 2, which ignores stray or repeated events.
     */
    private int flag = 1;

    private DisplayMetrics displayMetrics;

    boolean isDel = false;

    /**
     * True while the finger is inside the cancel square, and also before any recording starts;
     * while it is true, updateDisplay leaves the cancel icon alone.
     */
    boolean isCancel = true;

    // 声音
    private String voiceName;

    private SoundMeter mSensor;

    /**
     * Sets the time in milliseconds between amplitude polls while a voice clip is being recorded.
     */
    private static final int POLL_INTERVAL = 100;

    /**
     * startVoiceT and endVoiceT are millisecond timestamps; their difference in whole seconds
     * becomes the clip length shown on the thumbnail.
     */
    private long startVoiceT;

    private long endVoiceT;

    private ImageView volume;

    private LinearLayout voice_rcd_hint_tooshort;
    private LinearLayout voice_volume;
    private TextView volume_length;
    private TextView volume_exp;
    private TextView voice_rcd_hint_tooshort_exp;

    /**
     * Holds the recording hint popup. A new one is built on every press, because getPopupWindow
     * also rebinds the volume and hint views that the rest of the class writes to.
     */
    private PopupWindow rcChat_popup;

    private WarpLinearLayout allPeoples_ll;

    private RoundIconView addSelectPeople;

    private TextView showTip;

    /**
     * second and minute drive the mm:ss label. timeLen counts total elapsed seconds and is not
     * reset by stop, so toViewVoiceResult can still read it afterwards.
     */
    private int second = 0;

    private int minute = 0;

    private int timeLen = 0;

    /**
     * Comes from the community config read in onFinishInflate; a value of 0 makes checkSpace
     * refuse uploads, while null or any other value allows them.
     */
    private Integer hasSpace = 1;

    /**
     * When set, cancelling the picker, recorder or map screen finishes the host activity; it is
     * cleared as soon as one of them returns data.
     */
    private boolean noDataNeedClose = false;

    /**
     * Created on each start and cancelled by stop; its ticks run on the timer thread and reach the
     * UI only through handler.
     */
    private Timer mTimer;

    /**
     * Decides which map screen openLocation starts: MapLocationActivity when true,
     * MapSelectActivity otherwise.
     */
    private boolean isFixed = false;

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    // 录音时显示Mic图片
    private Runnable mPollTask = new Runnable() {
        // Reads the microphone amplitude, updates the volume icon and schedules itself again in
        // 100 ms, repeating until stop removes it from mHandler.
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Receives one message per timer tick on the UI thread and refreshes the length label. When
     * the count reaches 120 seconds it ends the recording itself.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String sec = "";
            // Pads the seconds to two digits; for minute 1 and second 5 the label reads "01:05".
            // The minute always gets a single leading zero.
            if (second < 10) {
                sec = "0" + second;
            } else {
                sec = "" + second;
            }

            volume_length.setText("0" + minute + ":" + sec);
            // At 120 ticks (two minutes) it records the end time, stops the recorder and shows the
            // "too long" hint. flag stays 2, so the user's later release still adds the clip,
            // because endVoiceT is then left unchanged.
            if (timeLen == 120) {
                endVoiceT = new Date().getTime();
                stop();
                rcChat_popup.dismiss();

                voice_volume.setVisibility(View.GONE);

                // Skips showing the popup on a window whose activity is already finishing.
                if (!mActivity.isFinishing()) {
                    rcChat_popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, popupWindowLocation);
                    voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                    voice_rcd_hint_tooshort_exp.setText(getResources().getString(R.string.attach_record_long));
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            voice_rcd_hint_tooshort.setVisibility(View.GONE);
                            rcChat_popup.dismiss();
                            voice_rcd_hint_tooshort_exp.setText(getResources().getString(R.string.attach_voice_short));
                        }
                    }, 500);
                    mSensor.stop();
                }
            }

        }
    };

    /**
     * Vertical offset in pixels for the hint popup, from dip2px of -75, so the popup sits 75 dp
     * above the screen centre.
     */
    private int popupWindowLocation;

    /**
     * Holds the person chip currently marked with the red text colour; a second tap on a marked
     * chip removes it.
     */
    ZLTextView selectView;

    /**
     * Holds the people currently chosen for a private reply, kept in step with the chips in
     * allPeoples_ll.
     */
    List<MActionPerson> selctPeopleList;

    /**
     * Holds the type last passed to hideAddSelectPeople; only the value "13" lets the privacy
     * switch refresh the people chooser.
     */
    private String feedInfoType;

    public AttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        currentView = this;
        button_attachment = (RelativeLayout) findViewById(R.id.button_attachment);
        attach_new = (ImageView) findViewById(R.id.attach_new);
        button_face = (RelativeLayout) findViewById(R.id.button_face);
        button_at = (RelativeLayout) findViewById(R.id.button_at);
        button_set = (RelativeLayout) findViewById(R.id.button_set);
        button_topic = (RelativeLayout) findViewById(R.id.button_topic);
        button_nav = (RelativeLayout) findViewById(R.id.button_nav);
        button_jianpan = (IconView) findViewById(R.id.ic_set);
        operate_nav = (LinearLayout) findViewById(R.id.operate_nav);
        new_tab_arrow_ll = (LinearLayout) findViewById(R.id.new_tab_arrow_ll);
        new_tab_arrow = (ImageView) findViewById(R.id.new_tab_arrow);
        attach_rl = (RelativeLayout) findViewById(R.id.attach_rl);
        set_rl = (RelativeLayout) findViewById(R.id.set_rl);
        ispublishCK = (ImageView) findViewById(R.id.ispublishCK);
        publishTextView = (TextView) findViewById(R.id.publishTextView);
        facePanelView = (FrameLayout) findViewById(R.id.facePanelView);
        new_capture_ll = (LinearLayout) findViewById(R.id.new_capture_ll);
        new_pic_ll = (LinearLayout) findViewById(R.id.new_pic_ll);
        new_record_ll = (LinearLayout) findViewById(R.id.new_record_ll);
        new_voice_ll = (LinearLayout) findViewById(R.id.new_voice_ll);
        new_hsv = (HorizontalScrollView) findViewById(R.id.new_hsv);
        new_attach_container = (LinearLayout) findViewById(R.id.new_attach_container);
        allPeoples_ll = (WarpLinearLayout) findViewById(R.id.showContent);
        addSelectPeople = (RoundIconView) findViewById(R.id.addSelectPeople);
        showTip = (TextView) findViewById(R.id.showTip);
        mSensor = new SoundMeter();

        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        displayMetrics = mContext.getResources().getDisplayMetrics();
        // Converts -75 dp to pixels once, so every showAtLocation call uses the same offset.
        popupWindowLocation = PhoneUtil.dip2px(mContext, -75);

        // Falls back to the default hasSpace of 1 when no community config or inner config is
        // stored.
        MCommunityComplate community = ConfigManager.readConfig(mContext);
        if (community != null && community.getConfig() != null) {
            hasSpace = community.getConfig().getHasSpace();
        }
        feedInfoType = "";
        selctPeopleList = new ArrayList<MActionPerson>();
        super.onFinishInflate();
    }

    /**
     * Returns this so the host can chain setEditText, setEditType, setActivity and setLocationView
     * before calling buildView.
     */
    public AttachView setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public AttachView setEditType(int editType) {
        this.editType = editType;
        return this;
    }

    public AttachView setActivity(CydetiaBaseActivity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * Appends the whole batch first, then builds a thumbnail for each file. Files whose path is
     * null or missing, or whose type is not 1, 2 or 3, get no thumbnail and are taken back out of
     * attachList, with one error toast for the batch.
     */
    public void addAttachList(List<FileBean> fileList) {
        if (attachList == null) {
            attachList = new ArrayList<FileBean>();
        }
        attachList.addAll(fileList);

        List<FileBean> removeAtt = new ArrayList<FileBean>();

        for (FileBean fileBean : fileList) {
            if (!showAttach(fileBean)) {
                removeAtt.add(fileBean);
            }
        }

        if (!removeAtt.isEmpty()) {
            attachList.removeAll(removeAtt);
            DJToastUtil.showErrorToast(mContext, getResources().getString(R.string.attach_file_deleted));
        }
    }

    public void addAttach(FileBean fileBean) {
        ArrayList<FileBean> fileList = new ArrayList<FileBean>();
        fileList.add(fileBean);
        addAttachList(fileList);
    }

    /**
     * Merges the given contacts into the mention map; a person ID already present is replaced by
     * the new entry.
     */
    public void addAtPerson(Map<String, MContactPerson> atPersonMap) {
        if (mAtPersonMap == null) {
            mAtPersonMap = new HashMap<String, MContactPerson>();
        }
        mAtPersonMap.putAll(atPersonMap);
    }

    public void addAtPerson(MContactPerson contactPerson) {
        Map<String, MContactPerson> atPersonMap = new HashMap<String, MContactPerson>();
        // Keys the single contact by getpID, the same key the mention map uses elsewhere.
        atPersonMap.put(contactPerson.getpID(), contactPerson);
        addAtPerson(atPersonMap);
    }

    /**
     * 显示评论可见范围状态
     */
    public void showSelectPeople() {
        // When public, the chooser and chips are hidden and the switch is shown off. When private,
        // they are shown only if Configuration.isDangJianDev is true; otherwise only the tip text
        // changes.
        boolean isDangJianDev = Configuration.isDangJianDev(mContext);
        if (isPublic) {
            if (isDangJianDev) {
                showTip.setText(R.string.text_hide_replies2);
            } else {
                showTip.setText(R.string.text_open_replies_msg_2);
            }
            addSelectPeople.setVisibility(View.INVISIBLE);
            allPeoples_ll.setVisibility(View.INVISIBLE);
            ispublishCK.setImageResource(R.drawable.icon_switch_off);
        } else {
            if (isDangJianDev) {
                showTip.setText(R.string.text_open_replies2);
                addSelectPeople.setVisibility(View.VISIBLE);
                allPeoples_ll.setVisibility(View.VISIBLE);
            } else {
                // 显示两个状态
                // >>>> 1.可见范围选择 >>>2.公开
                showTip.setText(R.string.text_open_replies_msg_2);
                addSelectPeople.setVisibility(View.INVISIBLE);
                allPeoples_ll.setVisibility(View.INVISIBLE);
            }
            ispublishCK.setImageResource(R.drawable.icon_switch_on);
        }
        // Sets the same label text whatever the state.
        publishTextView.setText(R.string.text_hide_replies_2);

    }

    /**
     * 是否显示可见范围选择事件框
     * 
     * @param infoType
     */
    public void hideAddSelectPeople(String infoType) {
        // Stores the type so later switch clicks know whether to refresh the chooser.
        this.feedInfoType = infoType;
        boolean isDangJianDev = Configuration.isDangJianDev(mContext);
        // For any type other than "13", including empty, it drops the chosen people and their
        // chips and removes the add button from the layout with GONE.
        if (StringUtil.isEmpty(infoType) || !"13".equals(infoType)) {
            selctPeopleList.clear();
            allPeoples_ll.removeAllViews();
            // 显示两个状态
            // >>>> 1.可见范围选择 >>>2.公开
            showTip.setText(R.string.text_open_replies_msg_2);
            addSelectPeople.setVisibility(View.GONE);
        } else {
            if (isPublic) {
                addSelectPeople.setVisibility(View.INVISIBLE);
                if (isDangJianDev) {
                    showTip.setText(R.string.text_hide_replies2);
                } else {
                    // 显示两个状态
                    // >>>> 1.可见范围选择 >>>2.公开
                    showTip.setText(R.string.text_open_replies_msg_2);
                }
            } else {
                if (isDangJianDev) {
                    showTip.setText(R.string.text_open_replies2);
                } else {
                    // 显示两个状态
                    // >>>> 1.可见范围选择 >>>2.公开
                    showTip.setText(R.string.text_open_replies_msg_2);
                }
                addSelectPeople.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * （提示文字：公开回复，设为私密回复当前人员可见） 跟设公开操作请求的提示文字 传过来一个只发动态的参数，其他显示一个
     */
    public void showMenu(Map<String, Object> showMenu) {

        // Expects a Boolean under "hideTool" and keeps it in the field, so later clicks on
        // button_set also hide the keyboard icon.
        hideTool = (Boolean) showMenu.get("hideTool");

        // 只发动态 --- 只发动态的时候，隐藏所有的消息提示
        if (hideTool) {
            // With hideTool set it opens only the visibility panel and disables the attachment,
            // face, @, location and topic buttons, so the user can change only the reply
            // visibility.
            switchAttach(R.id.button_set);

            set_rl.setVisibility(View.VISIBLE);
            new_tab_arrow_ll.setVisibility(View.GONE);
            attach_rl.setVisibility(View.GONE);
            facePanelView.setVisibility(View.GONE);

            button_attachment.setVisibility(View.INVISIBLE);
            button_face.setVisibility(View.INVISIBLE);
            button_at.setVisibility(View.INVISIBLE);
            button_nav.setVisibility(View.INVISIBLE);

            button_attachment.setEnabled(false);
            button_face.setEnabled(false);
            button_at.setEnabled(false);
            button_nav.setEnabled(false);
            button_topic.setEnabled(false);
            attach_new.setEnabled(false);
            button_jianpan.setText(mContext.getString(R.string.icon_keyboard));

        }

    }

    /**
     * 更新选择人数据
     * 
     * @param peopleList
     * @param width
     * @param density
     */
    public void updateSelectUserData(final Context context, List<MActionPerson> peopleList, int width, float density) {
        // Rebuilds the people chips from scratch, so a null list simply clears the current
        // selection.
        if (peopleList == null) {
            peopleList = new ArrayList<MActionPerson>();
        }
        selctPeopleList.clear();
        allPeoples_ll.removeAllViews();
        for (MActionPerson peopleBean : peopleList) {
            final MActionPerson p = peopleBean;
            final ZLTextView tv = new ZLTextView(context);
            tv.setPerson(p);
            // Caps each chip's width to the given width minus 20 dp; with width 1080 and density 3
            // the cap is 1020 px, and longer names are cut in the middle.
            tv.setMaxWidth(width - (int) (20 * density));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            tv.setText(peopleBean.getPersonName());
            tv.setPadding(10, 10, 10, 10);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setBackgroundResource(R.drawable.bg_track_gray_globalsearch);
            tv.setTextColor(context.getResources().getColor(R.color.color_999999));
            allPeoples_ll.addView(tv);
            selctPeopleList.add(p);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tap on a different person first turns the previously marked chip back to
                    // grey, so at most one chip is red at a time.
                    ZLTextView textView = (ZLTextView) v;
                    if (selectView != null) {
                        String selectPersonID = selectView.getPerson().getPersonID();
                        String personID = textView.getPerson().getPersonID();
                        if (!selectPersonID.equals(personID)) {
                            selectView.setSelect(false);
                            selectView.setTextColor(((ZLTextView) v).context.getResources().getColor(R.color.color_999999));
                        }
                    }
                    // A tap on an already marked chip removes that person from the list and the
                    // layout. A tap on an unmarked chip marks it red and makes it selectView.
                    if (textView.getSelect()) {
                        selctPeopleList.remove(textView.getPerson());
                        allPeoples_ll.removeView(v);
                        // Tells a hosting CommentActivity that the selection changed.
                        if (context instanceof CommentActivity) {
                            ((CommentActivity) mContext).setIsAlreadyDefault();
                        }

                    } else {
                        tv.setTextColor(((ZLTextView) v).context.getResources().getColor(R.color.color_ff4d4d));
                        textView.setSelect(true);
                        selectView = textView;
                    }
                    Log.i("AttachView", "v=" + textView.getPerson());
                }
            });
        }
    }

    /**
     * Turns the chosen people into MContactPerson entries keyed by person ID; people with an empty
     * ID are left out, and a repeated ID keeps the last one.
     */
    public Map<String, MContactPerson> getCurrentSelectPeopleList() {
        Map<String, MContactPerson> tempMap = new HashMap<String, MContactPerson>();
        if (selctPeopleList != null) {
            for (MActionPerson p : selctPeopleList) {
                MContactPerson tempP = new MContactPerson();
                tempP.setpID(p.getPersonID());
                tempP.setpName(p.getPersonName());
                if (!StringUtil.isEmpty(p.getPersonID())) {
                    tempMap.put(p.getPersonID(), tempP);
                }

            }
        }
        return tempMap;
    }

    @Override
    public void buildView() {
        // Must run after setActivity, setEditText and setLocationView, because the picker, the
        // listeners, the location block and the emoji adapters all use those references.
        imagePickerUtils = new ImagePickerUtils(mActivity, this, this);
        switchAttach(R.id.button_attachment);

        // editType 2 (the same value as MESSAGE_TYPE_TRANSIT) shows topics instead of the
        // visibility button, hides the attachment tab and panels, and raises the keyboard after a
        // 500 ms delay on mHandler.
        if (2 == editType) {
            button_topic.setVisibility(View.VISIBLE);
            button_set.setVisibility(View.GONE);
            button_attachment.setVisibility(View.GONE);
            new_tab_arrow_ll.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
            params.leftMargin = PhoneUtil.dip2px(mContext, 24);
            facePanelView.setVisibility(View.GONE);
            attach_rl.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputManager.showSoftInput(editText, 1);
                }
            }, 500);
        } else if (1 == editType) {
            button_topic.setVisibility(View.GONE);
            button_set.setVisibility(View.VISIBLE);
        } else if (MESSAGE_TYPE_NOTE == editType) {// 记事
        	button_topic.setVisibility(View.INVISIBLE);
            button_set.setVisibility(View.INVISIBLE);
            button_at.setVisibility(View.INVISIBLE);
            button_nav.setVisibility(View.GONE);
            new_voice_ll.setVisibility(View.INVISIBLE);
            new_record_ll.setVisibility(View.INVISIBLE);
        }else {
            button_topic.setVisibility(View.VISIBLE);
            button_set.setVisibility(View.GONE);
        }
        // Listeners come first, then the location block, the emoji pager and finally the
        // visibility state.
        setListener();
        setupLocation();
        initUI();
        showSelectPeople();
        super.buildView();
    }

    /**
     * Requires setLocationView to have been called. A null location hides the block; a fixed
     * location shows the read-only name, address and time, and otherwise only the editable name is
     * shown.
     */
    public void setupLocation() {
        if (location != null) {
            locationView.setVisibility(View.VISIBLE);

            LinearLayout canEditLocation_ll = (LinearLayout) locationView.findViewById(R.id.canEditLocation_ll);
            LinearLayout unEditLocation_ll = (LinearLayout) locationView.findViewById(R.id.unEditLocation_ll);
            if (location.getFixed()) {
                canEditLocation_ll.setVisibility(View.GONE);
                unEditLocation_ll.setVisibility(View.VISIBLE);
                TextView loc_name = (TextView) locationView.findViewById(R.id.loc_name);
                TextView loc_address = (TextView) locationView.findViewById(R.id.loc_address);
                TextView loc_time = (TextView) locationView.findViewById(R.id.loc_time);
                loc_name.setText(location.getName());
                loc_address.setText(location.getAddr());
                if (!StringUtil.isEmpty(location.getGpsTimestamp())) {
                    // Passes the GPS timestamp through getLimitLengthString with a limit of 16
                    // before display.
                    loc_time.setText(StringUtil.getLimitLengthString(location.getGpsTimestamp(), 16));
                }
            } else {
                unEditLocation_ll.setVisibility(View.GONE);
                canEditLocation_ll.setVisibility(View.VISIBLE);
                location_name.setText(location.getName());
            }
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    protected void setListener() {

        ispublishCK.setOnClickListener(this);
        button_attachment.setOnClickListener(this);
        button_face.setOnClickListener(this);
        button_at.setOnClickListener(this);
        button_nav.setOnClickListener(this);
        button_topic.setOnClickListener(this);
        button_set.setOnClickListener(this);

        new_capture_ll.setOnClickListener(this);
        new_pic_ll.setOnClickListener(this);
        new_record_ll.setOnClickListener(this);
        // The voice button works by touch rather than click, so that press, move and release can
        // drive processPressTalk.
        new_voice_ll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	PermissionUtil.registerPermissionsCallBack(currentView);
            	// Without the record-audio permission the touch is not consumed and nothing is
            	// recorded; the answer comes back through onPermissionsGranted or
            	// onPermissionsDenied.
            	boolean havePermission = PermissionUtil.verifyRecordAudioPermission((Activity) mContext);
            	boolean result = false;
            	if (havePermission) {
            		// Space is checked only on press; if uploads are not allowed, checkSpace shows
            		// its prompt and the press is ignored.
            		if (event.getAction() == MotionEvent.ACTION_DOWN && !checkSpace()) {
                        
                    } else {
                        btn_vocie = true;
                        result = processPressTalk(event);
                    }
				}
                
                // Returns false when the permission is missing or the press was refused for space.
                return result;
            }
        });

        // 消除键盘与activity 空隙 --- 图标与消息显示的时候，点我我们的输入框， 键盘被暂时收起， 故图标与消息都隐藏
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the editor closes the attachment, face and visibility panels and the
                // tab arrow, so they do not stay open while the keyboard comes up.
                if (attach_rl.isShown()) {
                    attach_rl.setVisibility(View.GONE);
                }
                if (facePanelView.isShown()) {
                    facePanelView.setVisibility(View.GONE);
                }
                if (new_tab_arrow_ll.isShown()) {
                    new_tab_arrow_ll.setVisibility(View.GONE);
                }
                if (set_rl.isShown()) {
                    set_rl.setVisibility(View.GONE);
                }
                if (!button_jianpan.isShown()) {
                    button_jianpan.setVisibility(View.VISIBLE);
                }
                // Returns false so the editor still handles the touch itself, placing the cursor
                // and opening the keyboard.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // 当输入框改变的时候，且内容不yi 为空的时候，进行检查对于的At map中是否包含了，这个内容，如果包含了，在下一次会进行提交
                if (!isLoop && !StringUtil.isEmpty(content) && mAtPersonMap != null && mAtPersonMap.size() > 0) {
                    List<String> temp = new ArrayList<String>();
                    for (Map.Entry<String, MContactPerson> entry : mAtPersonMap.entrySet()) {
                        String personName = entry.getValue().getpName();
                        if (!content.contains(personName)) {
                            temp.add(entry.getKey());
                        }
                    }
                    // 将内容中不包含内容的At 人移除
                    for (String p : temp) {
                        mAtPersonMap.remove(p);
                    }
                }
                // Any text change, including ones made by this class, marks the content as edited.
                isAttachEdit = true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives the image picker the first chance; only a return of 3 lets the request codes below
        // be handled here.
        int isProcess = imagePickerUtils.onActivityResult(requestCode, resultCode, data);

        // When the picker returns 2, the host is finished if noDataNeedClose is set; any other
        // value other than 3 clears noDataNeedClose.
        if (isProcess != 3) {
            if (isProcess == 2) {
                if (noDataNeedClose) {
                    mActivity.finish();
                }
            } else {
                noDataNeedClose = false;
            }
        } else {
            // The codes match the screens started in this class: 14 the image browser, 24 topics,
            // 25 @ selection, 27 RecordActivity and 28 the map.
            switch (requestCode) {
            case 14:
                if (Activity.RESULT_OK == resultCode) {
                    if (data == null)
                        return;
                    // The browser returns the picture paths the user kept; each type-1 attachment
                    // whose path is absent is dropped. A null list drops nothing.
                    ArrayList<String> returnList = data.getStringArrayListExtra("image_paths");
                    ArrayList<FileBean> delFiles = new ArrayList<FileBean>();
                    if (returnList != null) {
                        for (FileBean bean : attachList) {
                            if (1 == bean.fileType.intValue() && !returnList.contains(bean.filePath)) {
                                delFiles.add(bean);
                            }
                        }
                    }
                    // After the removal every thumbnail is rebuilt from attachList, so the strip
                    // matches the list again.
                    attachList.removeAll(delFiles);
                    if (attachList != null) {
                        new_attach_container.removeAllViews();
                        List<FileBean> removeAtt = new ArrayList<FileBean>();
                        for (FileBean fileBean : attachList) {

                            if (!showAttach(fileBean)) {
                                removeAtt.add(fileBean);
                            }

                            // This recount only sets the clip flags to true; flags that are
                            // already true stay true.
                            if (2 == fileBean.fileType.intValue()) {
                                isHaveRecord = true;
                            } else if (3 == fileBean.fileType.intValue()) {
                                isHaveSound = true;
                            }
                        }

                        if (!removeAtt.isEmpty()) {
                            attachList.removeAll(removeAtt);
                            DJToastUtil.showErrorToast(mContext, getResources().getString(R.string.attach_file_deleted));
                        }
                        // Hides the new-attachment marker when nothing is left.
                        if (attachList.size() > 0) {
                            attach_new.setVisibility(View.VISIBLE);
                        } else {
                            attach_new.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // 插入话题
            case 24:
                if (data != null) {
                    String topicStr = data.getStringExtra("topicStr");
                    // Inserts the returned topic text at the cursor.
                    editText.getText().insert(editText.getSelectionStart(), topicStr);
                }
                break;
            // @别人
            case 25:
                String result = null;
                if (data != null) {
                    result = data.getStringExtra("result");
                }
                Gson gson = new Gson();

                if (!StringUtil.isEmpty(result)) {
                    // The result is a JSON map of person ID to contact, decoded with Gson and
                    // merged into the mention map before the names are inserted.
                    HashMap<String, MContactPerson> temp = gson.fromJson(result, new TypeToken<HashMap<String, MContactPerson>>() {
                    }.getType());
                    mAtPersonMap.putAll(temp);
                    for (Map.Entry<String, MContactPerson> entry : temp.entrySet()) {
                        // isLoop stays true across all insertions, so each insert's
                        // afterTextChanged does not remove people whose names are not in the text
                        // yet.
                        isLoop = true;
                        // Each mention is written as a space, @, the name and a space; for the
                        // name Ann that is " @Ann ".
                        String str = " @" + entry.getValue().getpName() + " ";
                        SpannableString spannableString = new SpannableString(str);

                        spannableString.setSpan(new SpannableUtil.NoLineClickSpan(mContext) {
                            public void processHyperLinkClick() {

                            }
                        }, 0, str.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                        editText.getText().insert(editText.getSelectionStart(), spannableString);
                    }
                    isLoop = false;
                    isAttachEdit = true;
                }

                break;
            // 录音
            case 27:
                // Only a RECORD_FINISH result with data adds a type-2 clip; anything else may
                // finish the host if noDataNeedClose is set.
                if (resultCode == Constants.RECORD_FINISH.intValue() && data != null) {
                    noDataNeedClose = false;
                    FileBean fileUploadBean = new FileBean();
                    fileUploadBean.filePath = data.getStringExtra("recordPath");
                    fileUploadBean.fileType = 2;
                    attachList.add(fileUploadBean);
                    showAttach(fileUploadBean);
                    isAttachEdit = true;
                } else {
                    if (noDataNeedClose) {
                        mActivity.finish();
                    }
                }
                break;
            // 地图
            case 28:
                // On OK the previous location is replaced; a null intent clears it, and the block
                // is redrawn either way.
                if (resultCode == Activity.RESULT_OK) {
                    noDataNeedClose = false;
                    location = null;
                    if (data != null) {
                        location = (MLocation) data.getSerializableExtra("location");
                    }
                    setupLocation();
                    isAttachEdit = true;
                } else {
                    if (noDataNeedClose) {
                        mActivity.finish();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Scrolls the strip to its right end on mHandler, after a 10 ms sleep, rather than at once.
     */
    private void scrollToEnd(final HorizontalScrollView hsv, final ViewGroup vp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // With content 1500 px wide in a 1000 px viewport it scrolls to 500; narrower
                    // content gives a negative value, which is clamped to 0.
                    int left = vp.getMeasuredWidth() - hsv.getWidth();
                    if (left < 0) {
                        left = 0;
                    }
                    hsv.scrollTo(left, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks exactly one of the three tab buttons as selected, or none if another ID is passed.
     */
    public void switchAttach(int viewID) {
        button_attachment.setSelected(R.id.button_attachment == viewID);
        button_face.setSelected(R.id.button_face == viewID);
        button_set.setSelected(R.id.button_set == viewID);
    }

    // 拍摄照片--至多可以添加9张图片
    private void openCapture() {
        // Uploads need usable external storage, so a failed SD card check only shows a toast.
        if (!SDCardUtil.checkSDCardState()) {
            DJToastUtil.showErrorToast(mContext, getResources().getString(R.string.text_sd_unusable));
        } else {
            int temp = 0;
            // temp counts the non-picture clips in attachList (0, 1 or 2), so that size minus temp
            // is the picture count.
            if (isHaveSound && isHaveRecord) {
                // 表示有录音 记事
                temp = 2;

            } else if (isHaveRecord || isHaveSound) {
                // 表示有录音或者记事
                temp = 1;
            }
            // Blocks the ninth-plus picture: with 10 attachments including one clip, 10 - 1 = 9
            // and the camera is not opened.
            if (attachList.size() - temp == 9) {// 最多添加九张图片
                DJToastUtil.showMessage(mContext, getResources().getString(R.string.tips_overtop_pic_count2));
                return;
            } else {
                imagePickerUtils.openCapture();
            }
        }
    }

    // 打开图库 至多可以添加9张图片
    public void openGallery() {
        if (!SDCardUtil.checkSDCardState()) {
            DJToastUtil.showErrorToast(mContext, getResources().getString(R.string.text_sd_unusable));
        } else {
            int temp = 0;
            if (isHaveSound && isHaveRecord) {
                // 表示有录音 记事
                temp = 2;

            } else if (isHaveRecord || isHaveSound) {
                // 表示有录音或者记事
                temp = 1;
            }
            if (attachList.size() - temp == 9) {// 最多添加九张图片
                DJToastUtil.showMessage(mContext, getResources().getString(R.string.tips_overtop_pic_count2));
                return;
            } else {
                // Passes the current picture count to the gallery picker.
                imagePickerUtils.openGallery(attachList.size() - temp); // 选图片
            }
        }
    }

    // 打开记录
    public void openRecord() {
        // Allows only one type-2 clip, and requires external storage before starting
        // RecordActivity with code 27.
        if (isHaveRecord) {
            DJToastUtil.showImageToast(mContext, getResources().getString(R.string.attach_record_added), R.drawable.voice_to_short, Toast.LENGTH_SHORT);
        } else if (!SDCardUtil.checkSDCardState()) {
            DJToastUtil.showErrorToast(mContext, getResources().getString(R.string.text_sd_unusable));
        } else {
            Intent voiceIntent = new Intent(mContext, RecordActivity.class);
            mActivity.startActivityForResult(voiceIntent, 27);
        }
    }

    /**
     * If the voice button was still held when the screen paused, the saved event is replayed as a
     * release. Because startVoiceT is reset just before, the measured time is under one second
     * unless the two-minute limit was reached, so the release takes the too-short branch and adds
     * no clip.
     */
    public void onResume() {
        if (btn_vocie) {
            startVoiceT = new Date().getTime();
            if (event != null) {
                event.setAction(MotionEvent.ACTION_UP);
                processPressTalk(event);
            }
        }

    }

    /**
     * Drives hold-to-talk: press starts recording, move toggles the cancel state, and release
     * either discards the file or attaches it. It returns false when there is no external storage,
     * on the refused press and on the too-short or failed releases, and true otherwise.
     */
    public boolean processPressTalk(MotionEvent event) {
        boolean z;

        this.event = event;
        File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard根目录

        // Without external storage it returns false and records nothing.
        if (!sdCardDir.exists()) { // 判断是否有SD卡
            DJToastUtil.showMessage(mContext, getResources().getString(R.string.attach_check_sdcard));
            z = false;
        } else {
            if (btn_vocie) {
                // Builds a fresh popup on every press, so the hint views the other methods write
                // to belong to the popup being shown.
                if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                    if (rcChat_popup != null) {
                        rcChat_popup.dismiss();
                        rcChat_popup = null;
                    }
                    rcChat_popup = getPopupWindow();

                    // Only one voice clip is allowed, so a second press shows a 500 ms hint.
                    // iskeydown is set for that time, and the method returns false without
                    // recording.
                    if (isHaveSound) {
                        rcChat_popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, popupWindowLocation);
                        voice_volume.setVisibility(View.GONE);
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        voice_rcd_hint_tooshort_exp.setText(getResources().getString(R.string.attach_voice_one));
                        iskeydown = true;
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                rcChat_popup.dismiss();
                                voice_rcd_hint_tooshort_exp.setText(getResources().getString(R.string.attach_voice_short));
                                iskeydown = false;
                            }
                        }, 500);
                        return false;
                    } else {
                        isDel = false;
                        isCancel = false;
                        // Colours the button while recording; skinManager is used here without
                        // being defined in this file.
                        new_voice_ll.setBackgroundColor(skinManager.getColorValue(R.color.topbar_blue));
                        volume.setImageResource(R.drawable.record_00);
                        rcChat_popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, popupWindowLocation);
                        voice_volume.setVisibility(View.VISIBLE);
                        volume_exp.setText(getResources().getString(R.string.attach_up_cancle));
                        volume_exp.setTextColor(Color.WHITE);
                        voice_rcd_hint_tooshort.setVisibility(View.GONE);

                        startVoiceT = new Date().getTime();
                        // The file name is the current millisecond time plus ".mp3", and
                        // FileUtil.findUploadSound later resolves it to the saved file.
                        voiceName = System.currentTimeMillis() + ".mp3";
                        minute = 0;
                        second = 0;
                        timeLen = 0;
                        start(voiceName);
                        // Moves the state to recording, so only a later release with flag 2 ends
                        // it.
                        flag = 2;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
                    // Clears btn_vocie first, so onResume will not replay this release.
                    btn_vocie = false;
                    new_voice_ll.setBackgroundColor(skinManager.getColorValue(R.color.tab_bg));
                    int mx = (int) event.getRawX();
                    int my = (int) event.getRawY();
                    // The cancel square is centred on the screen and half the screen width on each
                    // side. For a 1080x1920 screen it covers x 270..810 and y 690..1230; releasing
                    // inside it deletes the recording.
                    if (mx >= (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 4)
                            && mx <= (displayMetrics.widthPixels / 2 + displayMetrics.widthPixels / 4)
                            && my >= (displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4)
                            && my <= (displayMetrics.heightPixels / 2 + displayMetrics.widthPixels / 4)) {
                        rcChat_popup.dismiss();
                        voice_volume.setVisibility(View.GONE);
                        stop();
                        flag = 1;
                        // The cancelled file is removed from storage, and isDel records that it
                        // was deleted.
                        File file = FileUtil.findUploadSound(voiceName);
                        if (file.exists()) {
                            file.delete();
                            isDel = true;
                        }
                    } else {
                        stop();
                        // If the two-minute limit already ended the recording, endVoiceT keeps
                        // that earlier time.
                        if (timeLen < 120) {
                            endVoiceT = new Date().getTime();
                        }

                        flag = 1;
                        // Converts the elapsed time to whole seconds by integer division; 1999 ms
                        // becomes 1, and anything under 1000 ms becomes 0 and is rejected as too
                        // short.
                        int time = (int) ((endVoiceT - startVoiceT) / 1000);
                        if (time < 1) {
                            voice_volume.setVisibility(View.GONE);
                            voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                    rcChat_popup.dismiss();
                                    voice_rcd_hint_tooshort_exp.setText(getResources().getString(R.string.attach_voice_short));
                                }
                            }, 500);
                            return false;
                        }
                        File file = FileUtil.findUploadSound(voiceName);
                        // A file under 500 bytes is treated as a failed recording, deleted, and
                        // reported with a hint for 1 second.
                        if (file.length() < 500) {
                            file.delete();
                            voice_volume.setVisibility(View.GONE);
                            voice_rcd_hint_tooshort_exp.setText(getResources().getString(R.string.attach_record_failed));
                            voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                    rcChat_popup.dismiss();
                                }
                            }, 1000);
                            return false;
                        }

                        // Attaches the clip only if the file still exists, using the seconds value
                        // computed above as its displayed length.
                        if (file.exists()) {
                            toViewVoiceResult(file.getAbsolutePath(), time);
                        }
                        rcChat_popup.dismiss();
                        voice_volume.setVisibility(View.GONE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger moves, entering the cancel square switches the icon and
                    // text to the red release-to-cancel state; leaving it restores the recording
                    // state.
                    int mx = (int) event.getRawX();
                    int my = (int) event.getRawY();

                    if (mx >= (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 4)
                            && mx <= (displayMetrics.widthPixels / 2 + displayMetrics.widthPixels / 4)
                            && my >= (displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4)
                            && my <= (displayMetrics.heightPixels / 2 + displayMetrics.widthPixels / 4)) {
                        isCancel = true;
                        volume_exp.setText(getResources().getString(R.string.attach_loosen_cancle));
                        volume_exp.setTextColor(0xffff3a31);
                        volume.setVisibility(View.VISIBLE);
                        volume.setImageResource(R.drawable.rcd_cancel_icon);

                    } else {
                        isCancel = false;
                        volume_exp.setText(getResources().getString(R.string.attach_up_cancle));
                        volume_exp.setTextColor(Color.WHITE);
                        volume.setVisibility(View.VISIBLE);
                        volume.setImageResource(R.drawable.record_00);
                    }
                }
            }
            // Returns true in every other case, including ignored actions, so the view keeps
            // getting this gesture's events.
            z = true;
        }
        return z;

    }

    /**
     * Inflates the hint layout and rebinds the volume and hint fields to its views; stop and the
     * timer handler write to these fields, so this must run before recording starts.
     */
    private PopupWindow getPopupWindow() {

        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_voice_hint, null);
        volume = (ImageView) popupWindowView.findViewById(R.id.volume);
        voice_rcd_hint_tooshort = (LinearLayout) popupWindowView.findViewById(R.id.voice_rcd_hint_tooshort);
        voice_volume = (LinearLayout) popupWindowView.findViewById(R.id.voice_volume);
        volume_length = (TextView) popupWindowView.findViewById(R.id.volume_length);
        volume_exp = (TextView) popupWindowView.findViewById(R.id.volume_exp);
        voice_rcd_hint_tooshort_exp = (TextView) popupWindowView.findViewById(R.id.voice_rcd_hint_tooshort_exp);

        // Builds a square popup half the screen width on each side, for example 540x540 on a 1080
        // px wide screen.
        PopupWindow rcChat_popup = new PopupWindow(popupWindowView, displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
        return rcChat_popup;

    }

    /**
     * Records the new voice clip as type 3, marks isHaveSound and adds a thumbnail whose close
     * button removes it again.
     */
    private void toViewVoiceResult(String path, int length) {
        FileBean fileUploadBean = new FileBean();
        isHaveSound = true;
        fileUploadBean.filePath = path;
        fileUploadBean.length = length;
        fileUploadBean.fileType = 3;
        // length holds the seconds computed from the timestamps, while audioLength holds the timer
        // count timeLen that stop left in place.
        fileUploadBean.audioLength = timeLen;
        attachList.add(fileUploadBean);
        View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
        ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
        ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
        RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
        attach_thumb.setVisibility(View.GONE);
        attach_voice.setVisibility(View.VISIBLE);
        TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
        // Shows the length with two apostrophes, so 7 seconds reads 7''.
        voice_length.setText(length + "''");
        new_attach_container.addView(thumb);
        attach_new.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, attachList, fileUploadBean));
        scrollToEnd(new_hsv, new_attach_container);

        isAttachEdit = true;
    }

    /**
     * The timer first fires after one second and then every second on its own thread, updating the
     * shared counters and asking handler to redraw. The amplitude poll starts 100 ms after the
     * recorder.
     */
    private void start(String name) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                second++;
                timeLen++;
                if (second >= 60) {
                    second = 0;
                    minute++;
                }
                handler.sendEmptyMessage(1);
            }
        };
        mTimer = new Timer();
        // The seconds roll over into minutes at 60, so 61 ticks give minute 1 and second 1.
        mTimer.schedule(timerTask, 1000, 1000);

        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);

    }

    /**
     * Safe to call more than once: it removes the posted tasks, stops the meter, cancels the timer
     * and resets the label.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        if (mSensor != null) {
            mSensor.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // timeLen is not reset here; start resets it, so the finished clip's tick count stays
        // readable.
        second = 0;
        minute = 0;
        volume_length.setText("00:00");
    }

    /**
     * Maps the amplitude to one of four icons by truncating it to an int: 0 gives record_00, 1
     * gives record_01, 2–3 give record_02, 4–5 give record_03, and everything else gives
     * record_00. For example 3.7 becomes 3 and shows record_02.
     */
    private void updateDisplay(double signalEMA) {

        if (!isCancel) {
            switch ((int) signalEMA) {

            case 0:
                volume.setImageResource(R.drawable.record_00);
                break;
            case 1:
                volume.setImageResource(R.drawable.record_01);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.record_02);
                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.record_03);
                break;

            default:
                volume.setImageResource(R.drawable.record_00);
                break;
            }
        }

    }

    /**
     * Returns false without adding a view when the path is null, the file is missing or the type
     * is not 1, 2 or 3; callers use false to drop the entry from attachList.
     */
    private boolean showAttach(FileBean fileBean) {

        boolean isAdd = false;

        if (fileBean.filePath != null && new File(fileBean.filePath).exists()) {
            if (1 == fileBean.fileType.intValue()) {
                isAdd = showPic(fileBean);
            } else if (2 == fileBean.fileType.intValue()) {
                isAdd = showRecord(fileBean);
            } else if (3 == fileBean.fileType.intValue()) {
                isAdd = showVoice(fileBean);
            }
        }

        return isAdd;
    }

    /**
     * Adds a picture thumbnail loaded from the file URL. Its close button removes it, and tapping
     * the thumbnail opens the image browser.
     */
    private boolean showPic(final FileBean fileBean) {
        View captureThumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
        ImageView iv = (ImageView) captureThumb.findViewById(R.id.attach_close);
        ImageView attach_thumb = (ImageView) captureThumb.findViewById(R.id.attach_thumb);
        RelativeLayout attach_voice = (RelativeLayout) captureThumb.findViewById(R.id.attach_voice);
        attach_voice.setVisibility(View.GONE);
        attach_thumb.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(FileUtil.urlFromPath(fileBean.filePath), attach_thumb);
        new_attach_container.addView(captureThumb);

        iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, captureThumb, attachList, fileBean));
        // A tap sends every attached picture path, in attachList order, to ImageBrowseActivity
        // with code 14; the returned list decides which pictures are kept.
        captureThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                ArrayList<String> picList = new ArrayList<String>();
                int currentItem = 0;
                for (FileBean bean : attachList) {
                    if (1 == bean.fileType.intValue()) {
                        picList.add(bean.filePath);
                    }
                }

                // Finds this picture's place among the pictures only, so the browser opens on it;
                // if it is not found, the browser opens at 0.
                for (int i = 0; i < picList.size(); i++) {
                    if (fileBean.filePath.equals(picList.get(i))) {
                        currentItem = i;
                        break;
                    }
                }

                intent.putStringArrayListExtra("extra_images", picList);
                intent.putStringArrayListExtra("extra_selected_images", picList);

                intent.putExtra("allImageCount", picList.size());
                if (new_attach_container.getChildCount() > 0) {
                    intent.putExtra("extra_index", currentItem);
                }

                intent.putExtra("from", "attach");

                mActivity.startActivityForResult(intent, 14);
            }
        });
        attach_new.setVisibility(View.VISIBLE);
        scrollToEnd(new_hsv, new_attach_container);
        return true;
    }

    /**
     * Adds a thumbnail for a RecordActivity clip and marks isHaveRecord, which openRecord checks
     * to allow only one clip.
     */
    private boolean showRecord(FileBean fileBean) {
        isHaveRecord = true;
        View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
        ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
        ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
        RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
        attach_thumb.setVisibility(View.GONE);
        attach_voice.setVisibility(View.VISIBLE);
        ImageView new_voice = (ImageView) thumb.findViewById(R.id.new_voice);
        new_voice.setBackgroundResource(android.R.color.transparent);
        new_voice.setImageResource(R.drawable.record_att_bg);
        TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);

        File file = new File(fileBean.filePath);

        // Names longer than 11 characters are cut to their first 10 and given "*.amr"; for
        // abcdefghijklm.amr the label reads abcdefghij*.amr.
        if (file.getName().length() > 11) {
            voice_length.setText(file.getName().substring(0, 10) + "*.amr");
        } else {
            voice_length.setText(file.getName());
        }
        new_attach_container.addView(thumb);
        iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, attachList, fileBean));
        attach_new.setVisibility(View.VISIBLE);
        scrollToEnd(new_hsv, new_attach_container);
        return true;
    }

    /**
     * Rebuilds a voice-clip thumbnail from a saved bean, showing its stored length in seconds, and
     * marks isHaveSound.
     */
    private boolean showVoice(FileBean fileBean) {
        View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
        ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
        ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
        RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
        attach_thumb.setVisibility(View.GONE);
        attach_voice.setVisibility(View.VISIBLE);
        isHaveSound = true;
        attach_thumb.setVisibility(View.GONE);
        attach_voice.setVisibility(View.VISIBLE);
        TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
        voice_length.setText(fileBean.length + "''");
        new_attach_container.addView(thumb);
        iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, attachList, fileBean));
        attach_new.setVisibility(View.VISIBLE);
        scrollToEnd(new_hsv, new_attach_container);
        return true;
    }

    /**
     * Returns the bar to a blank public state: clears mentions, attachments, thumbnails, text and
     * both clip flags. The location and chosen people are not touched.
     */
    public void resetView() {
        isPublic = true;
        ispublishCK.setImageResource(R.drawable.icon_switch_off);
        mAtPersonMap.clear();
        attach_new.setVisibility(View.GONE);
        attachList.clear();
        new_attach_container.removeAllViews();
        editText.setText("");
        isHaveRecord = false;
        isHaveSound = false;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Only an explicit hasSpace of 0 blocks uploads, and then a confirm prompt with a single
     * dismiss button is shown.
     */
    private boolean checkSpace() {
        boolean isHasSpace = true;
        if (hasSpace != null && hasSpace.intValue() == 0) {
            isHasSpace = false;
            mActivity.showConfirmPrompt(null, getResources().getString(R.string.prompt_noupload), null, null, getResources().getString(R.string.btn_submit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        return isHasSpace;
    }

    @Override
    protected void initView() {
    }

    public List<FileBean> getAttachList() {
        return attachList;
    }

    public HashMap<String, MContactPerson> getAtPersonMap() {
        return mAtPersonMap;
    }

    private View locationView;
    private View location_delete;
    private TextView location_name;

    /**
     * Keeps the location block and binds its name field and delete button; clicks on the block
     * itself reach onClick as R.id.view_location and open the map.
     */
    public AttachView setLocationView(View view_location) {
        locationView = view_location;
        location_name = (TextView) view_location.findViewById(R.id.location_name);
        location_delete = view_location.findViewById(R.id.location_delete);
        location_delete.setOnClickListener(this);
        view_location.setOnClickListener(this);
        return this;
    }

    private MLocation location;

    public MLocation getLocation() {
        return location;
    }

    /**
     * Clears the strip, the list and both clip flags, then adds the given files through the same
     * path as addAttachList, so missing files are dropped again.
     */
    public void resetAttachView(List<FileBean> fileList) {
        new_attach_container.removeAllViews();
        attachList.clear();
        isHaveRecord = false;
        isHaveSound = false;
        addAttachList(fileList);
    }

    /**
     * Holds the number of emoji pages, 1 by default; initUI may raise it to 2 before the pager is
     * built.
     */
    private int mPagerNum = 1;

    private Boolean hideTool = false;

    /**
     * Handles every tool button: tabs open one panel and close the others, while @, topic and
     * location start child screens whose results return through onActivityResult.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // 位置
        case R.id.view_location:
        case R.id.button_nav:
            openLocation();
            break;
        // 附件：拍照、图库、录音
        case R.id.button_attachment:
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();

            // The arrow's left margin points at the active tab. With a 1080 px screen and editType
            // other than 2 it is 1080/10 = 108 px minus 7 dp, and with editType 2 it is 1080/8 =
            // 135 px minus 7 dp.
            params.leftMargin = (int) (ScreenUtil.getScreenWidth(mContext) / (editType != 2 ? 10f : 8f)) - PhoneUtil.dip2px(mContext, 7);
            new_tab_arrow_ll.setVisibility(View.VISIBLE);
            attach_rl.setVisibility(View.VISIBLE);
            set_rl.setVisibility(View.GONE);
            facePanelView.setVisibility(View.GONE);
            switchAttach(R.id.button_attachment);
            break;
        // 表情面板
        case R.id.button_face:
            params = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
            // Points at the face tab: 3/10 of the width (324 px on 1080) normally, or 1/8 (135 px)
            // when editType is 2, minus 7 dp.
            params.leftMargin = (int) (ScreenUtil.getScreenWidth(mContext) * (editType == 2 ? 1 : 3)
                    / (editType != 2 ? 10f : 8f)) - PhoneUtil.dip2px(mContext, 7);

            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            new_tab_arrow_ll.setVisibility(View.VISIBLE);
            facePanelView.setVisibility(View.VISIBLE);
            attach_rl.setVisibility(View.GONE);
            set_rl.setVisibility(View.GONE);
            switchAttach(R.id.button_face);
            break;
        case R.id.button_at:
            Intent atSelectIntent = new Intent(mContext, AtOptionActivity.class);
            mActivity.startActivityForResult(atSelectIntent, 25);
            break;
        case R.id.button_topic:
            Intent topicIntent = new Intent(mContext, TopicOptionActivity.class);
            mActivity.startActivityForResult(topicIntent, 24);
            break;
        // 可见范围
        case R.id.button_set:
            switchAttach(R.id.button_set);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            params = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
            // Points at the visibility tab: 9/10 of the width (972 px on 1080) normally, or 7/8
            // (945 px) when editType is 2, minus 7 dp.
            params.leftMargin = (int) (ScreenUtil.getScreenWidth(mContext) * (editType == 2 ? 7 : 9)
                    / (editType != 2 ? 10f : 8f)) - PhoneUtil.dip2px(mContext, 7);
            new_tab_arrow_ll.setVisibility(View.VISIBLE);
            set_rl.setVisibility(View.VISIBLE);
            attach_rl.setVisibility(View.GONE);
            facePanelView.setVisibility(View.GONE);

            // In the hideTool mode set by showMenu, the keyboard icon is also removed.
            if (hideTool) {
                button_jianpan.setVisibility(View.GONE);
            }

            break;
        case R.id.new_capture_ll:
        	// When the camera permission is missing, the capture waits for onPermissionsGranted,
        	// which repeats the same checks.
        	PermissionUtil.registerPermissionsCallBack(this);
        	boolean have = PermissionUtil.verifyCameraPermission((Activity) getContext());
            // The camera and gallery are ignored while the one-clip hint shows, and when
            // checkSpace refuses.
            if (!iskeydown && checkSpace() && have) {
                openCapture();
            }
            break;
        case R.id.new_pic_ll:
            if (!iskeydown && checkSpace()) {
                openGallery();
            }

            break;
        case R.id.new_record_ll:
            if (checkSpace()) {
                openRecord();
            }
            break;
        // Flips public and private and its icon; only for feed type "13" is the people chooser
        // refreshed.
        case R.id.ispublishCK:
            isPublic = !isPublic;
            if (isPublic) {
                ispublishCK.setImageResource(R.drawable.icon_switch_off);
            } else {
                ispublishCK.setImageResource(R.drawable.icon_switch_on);
            }
            if (feedInfoType != null && "13".equals(feedInfoType)) {
                showSelectPeople();
            }

            break;
        // Clearing the location only hides the block; isAttachEdit is not raised here.
        case R.id.location_delete:
            if (location != null) {
                location = null;
                locationView.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Starts the map screen with code 28, passing the current location when there is one.
     */
    public void openLocation() {
        Intent mapSelectIntent = new Intent();
        if (isFixed) {
            mapSelectIntent.setClass(mContext, MapLocationActivity.class);
        } else {
            mapSelectIntent.setClass(mContext, MapSelectActivity.class);
        }
        if (location != null) {
            mapSelectIntent.putExtra("location", location);
        }
        mActivity.startActivityForResult(mapSelectIntent, 28);

    }

    public void setLocation(MLocation location) {
        this.location = location;
    }

    /**
     * Handles a thumbnail's close button: it removes that thumbnail and its bean, clears the
     * matching clip flag, and hides the new-attachment marker when the list becomes empty.
     */
    private class ThumbOnClickListener implements OnClickListener {

        private ViewGroup parent;

        private View view;

        private List<FileBean> mFileUploadBeanList;

        private FileBean mFileUploadBean;

        public ThumbOnClickListener(ViewGroup parent, View thumb, List<FileBean> fileUploadBeanList, FileBean bean) {
            this.parent = parent;
            this.view = thumb;
            mFileUploadBeanList = fileUploadBeanList;
            mFileUploadBean = bean;
        }

        @Override
        public void onClick(View v) {
            // Removes the bean by equals on the shared attachList, so the list and the strip stay
            // in step.
            parent.removeView(view);
            mFileUploadBeanList.remove(mFileUploadBean);
            if (2 == mFileUploadBean.fileType.intValue()) {
                isHaveRecord = false;
            } else if (3 == mFileUploadBean.fileType.intValue()) {
                isHaveSound = false;
            }
            if (mFileUploadBeanList.size() > 0) {

            } else {
                attach_new.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports whether anything was edited since the flag was last cleared with setAttachEdit.
     */
    public boolean isAttachEdit() {
        return isAttachEdit;
    }

    public void setAttachEdit(boolean isAttachEdit) {
        this.isAttachEdit = isAttachEdit;
    }

    /**
     * Set by the host before launching a picker, so that cancelling it closes the host.
     */
    public void setNoDataNeedClose(boolean noDataNeedClose) {
        this.noDataNeedClose = noDataNeedClose;
    }

    public void setFixed(boolean isFixed) {
        this.isFixed = isFixed;
    }

    /**
     * For a single captured image it stores a smaller copy under a new upload name and attaches
     * that copy; an empty path only shows a failure toast.
     */
    @Override
    public void onCapture(String imagePath) {
        if (StringUtil.isEmpty(imagePath)) {
            DJToastUtil.showMessage(mContext, getResources().getString(R.string.attach_add_failed));
        } else {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                // The original file is left in place; the attachment points at the reduced copy.
                File tempFile = FileUtil.findUploadPicture(FileUtil.createPictureName());
                ImageUtil.getSmallerImage(imagePath, tempFile);
                FileBean fileUploadBean = new FileBean();
                fileUploadBean.filePath = tempFile.getAbsolutePath();
                fileUploadBean.fileType = 1;
                attachList.add(fileUploadBean);
                showAttach(fileUploadBean);
                isAttachEdit = true;
            }
        }
    }

    /**
     * A null list counts as a cancel and may finish the host. A non-null list, even an empty one,
     * clears noDataNeedClose and shows and hides the progress dialog.
     */
    @Override
    public void onCapture(List<String> fileList) {
        if (fileList == null) {
            if (noDataNeedClose) {
                mActivity.finish();
            }
        } else {
            noDataNeedClose = false;
            mActivity.progressShow(getResources().getString(R.string.processing_loading), false);
            // Each path gets a thumbnail before being added to attachList. Entries that fail
            // showAttach are still added here, unlike in addAttachList.
            if (fileList != null && fileList.size() > 0) {
                isAttachEdit = true;
                List<FileBean> list = new ArrayList<FileBean>();
                for (String path : fileList) {
                    FileBean fileUploadBean = new FileBean();
                    fileUploadBean.filePath = path;
                    fileUploadBean.fileType = 1;
                    list.add(fileUploadBean);
                    showAttach(fileUploadBean);
                }
                attachList.addAll(list);
            }
            mActivity.progressHide();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks every ancestor not to intercept this view's touch sequences, so that hold-to-talk and
     * emoji swipes reach this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);

    }

    private LinearLayout dot_ll;
    // 表情页界面
    private ViewPager mEmotion_viewPager;
    // 表情数据填充器
    private List<GridView> mGridViews;

    private ArrayList<ViewGroup> mViews;

    private View face_delete;

    /**
     * Adapter holding the emoji grids; it is created once in initUI and reused.
     */
    private MyPagerAdapter mMyPagerAdapter;

    /**
     * 初始化表情操作中的view
     */

    public void initUI() {
        // 得到ViewPager实例
        mEmotion_viewPager = (ViewPager) findViewById(R.id.emotion_viewPager);
        // Binds the pager, the delete key and the dot row. It must run after setActivity and
        // setEditText, because the grids' adapters and the insert actions use them.
        face_delete = findViewById(R.id.face_delete);
        // 得到显示面包屑的布局
        dot_ll = (LinearLayout) findViewById(R.id.dot_ll);

        // 指定公司使用两页表情
        if (mContext.getResources().getString(R.string.company_key).equals("6816471952741844684")) {
            // Two pages are used only when the company_key string resource equals this literal;
            // otherwise one page.
            mPagerNum = 2;
        }
        // The lists are rebuilt on every call, and buildViewPager fills one grid and one inflated
        // parent per page.
        mGridViews = new ArrayList<GridView>();
        mViews = new ArrayList<ViewGroup>();
        buildViewPager();

        mMyPagerAdapter = new MyPagerAdapter(mGridViews);
        mEmotion_viewPager.setAdapter(mMyPagerAdapter);
        // 初始化面包屑
        initDots();
        // Selecting a page moves the focused dot to the same index.
        mEmotion_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dot_ll.getChildCount(); i++) {
                    dot_ll.getChildAt(i).setBackgroundResource(position == i ? R.drawable.icon_dot_focused : R.drawable.icon_dot_normal);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With two pages, the second grid is made visible if it is GONE when the scroll
                // state changes.
                if (mPagerNum > 1) {
                    if (mGridViews != null && mGridViews.get(1) != null && mGridViews.get(1).getVisibility() == View.GONE) {
                        mGridViews.get(1).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        face_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes one character before the cursor; at position 0, or with no cursor (-1),
                // nothing is removed.
                int index = editText.getSelectionStart();
                if ((index - 1) >= 0) {
                    editText.getText().delete((index - 1), index);
                }
            }

        });
    }

    /** ViewPager 页面滑动适配器 */
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Holds the grids shown as pager pages; page count equals the list size.
         */
        private List<GridView> mFaceGvs;

        MyPagerAdapter(List<GridView> faceGvs) {
            this.mFaceGvs = faceGvs;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each item click inserts the face string at the same position in the array shown by
            // that grid; the grid's tag picks the array when there are two pages.
            final GridView faceGv = mFaceGvs.get(position);
            faceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tag 0 is the first page, backed by two_faceStrs, and tag 1 is the second,
                    // backed by one_faceStrs; with one page only one_faceStrs is used.
                    if (mPagerNum > 1) {
                        int tag = (Integer) faceGv.getTag();
                        if (tag == 0) {
                            editText.getText().insert(editText.getSelectionStart(), Expression.two_faceStrs[position]);
                        } else if (tag == 1) {
                            editText.getText().insert(editText.getSelectionStart(), Expression.one_faceStrs[position]);
                        }

                    } else {
                        // 更新输入框的表情
                        editText.getText().insert(editText.getSelectionStart(), Expression.one_faceStrs[position]);
                    }
                }
            });

            // 判断当前表情有几个，如果动态添加的话，把原来的GridView，从原ViewGroup 中删除
            if (mPagerNum > 1) {
                // Detaches the grid from the layout it was inflated into, because a view can have
                // only one parent and it is about to be added to the pager.
                if (((Integer) faceGv.getTag()) == 0) {// 为零 表示是第一组表情，即新表情
                    mViews.get(0).removeView(faceGv);
                } else {
                    mViews.get(1).removeView(faceGv);
                }
            } else {
                mViews.get(0).removeView(faceGv);
            }
            // The grid itself is returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(faceGv);
            return faceGv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mFaceGvs.size();
        }

    }

    /**
     * 初始化面包屑
     */
    private void initDots() {
        // Rebuilds one 8 dp dot per page with 3 dp on each side; the first starts as focused.
        dot_ll.removeAllViews();
        for (int i = 0; i < mPagerNum; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(getContext(), 8), PhoneUtil.dip2px(getContext(), 8));
            params.leftMargin = PhoneUtil.dip2px(getContext(), 3);
            params.rightMargin = PhoneUtil.dip2px(getContext(), 3);
            // 第一次加载时，第一个原点为选中正常，其他为普通
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.icon_dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.icon_dot_normal);
            }
            dot_ll.addView(dot, params);
        }

    }

    public void buildViewPager() {
        // Inflates one emotion1 layout per page, keeping the grid for the pager and its parent so
        // instantiateItem can detach it later.
        for (int i = 0; i < mPagerNum; i++) {
            ViewGroup view = (ViewGroup) View.inflate(getContext(), R.layout.emotion1, null);
            GridView faceGv = (GridView) view.findViewById(R.id.faceGv);
            mGridViews.add(faceGv);
            mViews.add(view);
        }

        if (mGridViews != null && mGridViews.get(0) != null && mGridViews.get(0).getVisibility() == View.GONE) {
            mGridViews.get(0).setVisibility(View.VISIBLE);
        }

        // 使用表情填充器
        if (mPagerNum > 1) {
            // With two pages, the first grid gets the two_face set with tag 0 and the second gets
            // the one_face set with tag 1; the tags are what the adapter reads.
            GridView firstGv = mGridViews.get(0);
            firstGv.setAdapter(new GridAdapter(mActivity, Expression.two_faceStrs, Expression.two_faceIcons));
            firstGv.setTag(0);
            GridView secondGv = mGridViews.get(1);
            secondGv.setTag(1);
            secondGv.setAdapter(new GridAdapter(mActivity, Expression.one_faceStrs, Expression.one_faceIcons));

        } else {
            GridView onlyGv = mGridViews.get(0);
            onlyGv.setAdapter(new GridAdapter(mActivity, Expression.one_faceStrs, Expression.one_faceIcons));
        }

    }

	/**
	 * Clears the registered callback, then, for a camera grant, repeats the hint and space checks
	 * before opening the camera.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> permissions, boolean isAllGranted) {
		PermissionUtil.callBack = null;
		if (Manifest.permission.CAMERA.equals(permissions.get(0))) {//相机权限
			if (!iskeydown && checkSpace()) {
                openCapture();
            }
		}
		
	}

	/**
	 * When the system will not show a rationale for camera or record-audio, an alert explains the
	 * missing permission; other denials are ignored.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> permissions, boolean isAllDenied) {
		PermissionUtil.callBack = null;
		if (permissions != null && Manifest.permission.CAMERA.equalsIgnoreCase(permissions.get(0))) {
			if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)){
        		DialogUtil.showAlert(mContext, getResources().getString(R.string.prompt_no_camera),
        				getResources().getString(R.string.prompt_open_camera),getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialogInterface, int i) {
        						dialogInterface.dismiss();
        					}
        				}, null, null, true);
        	}
		} else if (permissions != null && Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissions.get(0))) {//录音权限
			if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO)) {
				DialogUtil.showAlert(mContext, getResources().getString(R.string.prompt_no_audio),
						getResources().getString(R.string.prompt_open_camera),getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}, null, null, true);
			}
		}
		
	}
    
}
