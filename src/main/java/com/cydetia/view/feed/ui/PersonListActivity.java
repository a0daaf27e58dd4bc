/*
 * Shows the people in a feed's publish range as a pull-to-refresh list and, when the viewer may
 * edit the range, lets them add people through AtOptionActivity. The base activity's hooks do the
 * setup: loadLayout reads the feed, the edit flag and the starting person list from the launching
 * Intent. findView and setListener then show or wire the add bar and refresh according to
 * permission, and processLogic binds the adapter to mPersonList. That one list is rebuilt in place
 * both by a pull-down refresh from FeedRangeService and by the picker's result, and each rebuild
 * resets the count in the title and notifies the adapter.
 */
package com.cydetia.view.feed.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.view.contact.adapter.PersonListAdapter;
import com.cydetia.view.feed.service.FeedRangeService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看发布范围具体人员
 */
public class PersonListActivity extends BaseTopActivity {
    private MListView                person_lv;
    private PersonListAdapter        personListAdapter;
    private MFeed                    mfeed;
    /**
     * Key is the person ID, value the display name; the adapter holds this same instance, so after
     * loadLayout it is only cleared and refilled, never reassigned.
     */
    private List<KeyValue<String, String>> mPersonList;

    private FeedRangeService         feedRangeService;

    private String                   mAccessToken;                       // 授权

    private String                   mCommunityID;                       // 社区ID

    // 增加其他按钮
    private TrackBackGroundButton    button_add;

    private LinearLayout             bottom_bar;

    /**
     * onActivityResult matches on this request code alone.
     */
    public static final int          REQUEST_ADDPERSON  = 9;
    public static final int          RESULT_ADDPERSON_OK = 9;

    public static String             REQUEST_TYPE       = "personList";

    /**
     * Comes from the caller's "canEditRange" extra, false when absent; together with a non-null
     * feed it allows editing even when the feed's own range says it cannot be edited.
     */
    private boolean canEditRange;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_person_list);

        mAccessToken = DJCacheUtil.readToken();

        mCommunityID = DJCacheUtil.readCommunityID();

        mfeed = (MFeed) getIntent().getSerializableExtra("mfeed");
        canEditRange=getIntent().getBooleanExtra("canEditRange", false);
        // An absent extra becomes an empty list, so the title count and the adapter never see
        // null.
        mPersonList = (List<KeyValue<String, String>>) getIntent().getSerializableExtra("personList");
        if (mPersonList == null) {
            mPersonList = new ArrayList<KeyValue<String, String>>();
        }

        feedRangeService = ServiceFactory.getFeedRangeService(mContext);
    }

    @Override
    protected void findView() {
        // The bracketed count comes from the starting list, e.g. three passed-in people give a
        // title ending " (3)".
        topbarView.setTitle(getResources().getString(R.string.person_list_person) + " (" + mPersonList.size() + ")");
        topbarView.setLeftImage(R.drawable.button_back);

        bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);

        button_add = (TrackBackGroundButton) findViewById(R.id.button_add);

        person_lv = (MListView) findViewById(R.id.person_lv);
        person_lv.setPullLoadEnable(false);

        // 是否有该信息的编辑权限, 有权限就显示添加按钮
        if (mfeed != null && mfeed.getRange().getCanEdit() || canEditRange) {
            bottom_bar.setVisibility(View.VISIBLE);
        } else {
            // 没有编辑权限时隐藏底部的bar
            bottom_bar.setVisibility(View.GONE);
            // Without edit rights the list cannot be pulled down, so refreshRange is never reached
            // from this screen.
            person_lv.setPullRefreshEnable(false);
        }
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
        
        // the caller's canEditRange also lets the shown add button work (adding needs the feed)
        if (mfeed!=null && (mfeed.getRange().getCanEdit() || canEditRange)) {
            button_add.setOnClickListener(this);
            // Only pull-down is handled; onLoadMore stays empty because loading more is switched
            // off in findView and processLogic.
            person_lv.setXListViewListener(new MListView.IXListViewListener() {
                public void onRefresh() {
                    MLogger.onEvent(mContext, "PullDown", "AllFeedList");
                    refreshRange();
                }

                public void onLoadMore() {

                }
            });
        }
    }

    @Override
    protected void addCutomeViews() {
        super.addCutomeViews();
        // Adds the add button to the themed views, coloured with the theme's titleColor and
        // falling back to topbar_blue.
        customViews.add(new CustomView(button_add, 0, ThemeEngine.getInstance().getColor(
                "titleColor", R.color.topbar_blue)));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.topbar_left:
                finish();
                break;
            case R.id.button_add:
                // 添加其他人员到发布范围
                if (CacheAppData.read(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "IsShowRangeTip")) == null) {
                    CacheAppData.keep(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "IsShowRangeTip"), "true");
                    // Confirming dismisses the dialog and then opens the picker.
                    showConfirmPrompt(getResources().getString(R.string.prompt_person_list), getResources().getString(R.string.person_list_okay), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            addPerson();
                        }
                    }, "", null);
                }else{
                    addPerson();
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * Starts the picker with the feed, its ID and the current list so it begins from the people
     * already in range; mfeed must be non-null, which holds because setListener attaches the click
     * listener only when a feed exists.
     */
    private void addPerson(){
        Intent personIntent = new Intent(mContext, AtOptionActivity.class);
        personIntent.putExtra("title", getResources().getString(R.string.btn_add_person));
        personIntent.putExtra("type", REQUEST_TYPE);
        personIntent.putExtra("feedID", mfeed.getFeedID());
        personIntent.putExtra("mfeed", mfeed);

        // 将原有的人员名单传给下级界面
        personIntent.putExtra("personList", (Serializable) mPersonList);
        startActivityForResult(personIntent, REQUEST_ADDPERSON);
    }

    @Override
    protected void processLogic() {
        person_lv.setPullLoadEnable(false);
        person_lv.setRefreshTimeVisiable(false);
        // The adapter shares mPersonList, which is why later updates mutate that list and call
        // notifyDataSetChanged instead of creating a new adapter.
        personListAdapter = new PersonListAdapter(mContext, mAccessToken, mCommunityID, mPersonList);
        person_lv.setAdapter(personListAdapter);
    }

    /**
     * 刷新发布范围
     */
    private void refreshRange() {
        // 查询范围
        feedRangeService.getFeedRange(mfeed.getFeedID(), DJCacheUtil.readCommunityID(),
                new DefaultDataCallbackHandler<Void, Void, MFeedRange>(errorHandler) {
                    // A null result or an empty person list leaves the shown list, the feed and
                    // storage unchanged; the refresh header is still stopped below.
                    public void onSuccess(MFeedRange result) {
                        if (result != null) {
                            List<MActionPerson> rangePerson = result.getPersons();
                            if (rangePerson==null || rangePerson.size() == 0) {
                                // do nothing;
                            } else {
                                // Replaces the whole list, e.g. a range of two people after a list
                                // of five leaves exactly two entries and a title ending " (2)".
                                mPersonList.clear();
                                for (MActionPerson person : rangePerson) {
                                    KeyValue<String, String> kv = new KeyValue<String, String>();
                                    kv.key = person.getPersonID();
                                    kv.value = person.getPersonName();
                                    mPersonList.add(kv);
                                }
                                topbarView.setTitle(getResources().getString(R.string.person_list_person) + " (" + mPersonList.size() + ")");
                                personListAdapter.notifyDataSetChanged();

                                // 更新范围和数据库
                                mfeed.setRange(result);
                                ServiceFactory.getFeedService(PersonListActivity.this.mContext).updateFeed(mCommunityID, mfeed);

                                // 告诉same feed的所有fragment
                                Intent intent = new Intent();
                                intent.setAction("feedrange");
                                intent.putExtra("feedID", mfeed.getFeedID());
                                intent.putExtra("range", result);
                                PersonListActivity.this.mContext.sendBroadcast(intent);
                            }
                        }
                        // 停止刷新
                        person_lv.stopRefresh();
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(AppException e) {
                        // 停止刷新
                        person_lv.stopRefresh();
                        super.onError(e);
                    }
                });
    }

    @Override
    public String getPageID() {
        return "ChoosePersonList";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing Intent or a missing "result" extra leaves the list as it was; the result code
        // itself is not checked.
        switch (requestCode) {
            case REQUEST_ADDPERSON:   //添加人员返回
                MFeedRange result = null;
                if(data != null){
                    result = (MFeedRange) data
                            .getSerializableExtra("result");
                }
                if (result != null) {
                    List<MActionPerson> personList = result.getPersons();
                    if (personList==null||personList.size() == 0) {
                        // do nothing;
                    } else {
                        // Same rebuild as in refreshRange, but here only the local list, title and
                        // adapter are refreshed.
                        mPersonList.clear();
                        for (MActionPerson person : personList) {
                            KeyValue<String, String> kv = new KeyValue<String, String>();
                            kv.key = person.getPersonID();
                            kv.value = person.getPersonName();
                            mPersonList.add(kv);
                        }
                        topbarView.setTitle(getResources().getString(R.string.person_list_person) + " (" + mPersonList.size() + ")");
                        personListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
