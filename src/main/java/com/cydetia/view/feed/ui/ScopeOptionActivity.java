/*
 * Lets the user pick people or groups and returns the picks to the calling screen as a Gson JSON
 * map under the "result" extra, with a result code that tells the caller what came back. The mode
 * decides which view is shown: 2 shows the person ScopeSelectView and 3 shows the group one. A
 * drop-down opened from the title switches between these modes, or chooses 5, which finishes at
 * once with result code 1. Intent extras read in loadLayout and processLogic pick where people
 * come from: a feed send range or meeting lookup, a passed JSON list, or the community service.
 * Person loads end in updatePeopleData, which adds recent contacts before filling the view. Groups
 * come in pages of 20, and curPage and totalPage drive pull-to-load-more.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.service.GroupService;
import com.cydetia.view.feed.adapter.OptionAdapter;
import com.cydetia.view.feed.model.ScopeModel;
import com.cydetia.view.feed.service.CommentService;
import com.cydetia.view.feed.service.FeedService;
import com.cydetia.view.feed.service.RecentContactService;
import com.cydetia.view.feed.util.ScopeConvertor;
import com.cydetia.view.feed.view.ScopeSelectView;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.AnimationUtil;
import com.cydetia.view.other.util.ArrayUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ScopeOptionActivity extends BaseTopActivity {
	/**
	 * Mode values. In switchCategory and processLogic, 2 shows the person list and 3 the group
	 * list. SUPPORT_PERSON is the list type passed to ScopeSelectView.setData for people, and
	 * SUPPORT_GROUP_PERSON is also the result code Done uses for groups.
	 */
	public static final int SUPPORT_PERSON = 1;
	public static final int SUPPORT_GROUP = 2;
	public static final int SUPPORT_GROUP_PERSON = 3;
	
	private GroupService groupService;
	private CommentService commentService ;
	private FeedService feedService;

	private OptionAdapter messageTypeAdapter;

	private ScopeSelectView personScopeSelectView, groupScopeSelectView;
	private LinearLayout new_point_container, new_point_ll;
	private ListView new_point_list;
	/**
	 * Labels of the title drop-down from R.array.new_point. Their order must match the position
	 * switch in onClickEvent: row 0 becomes mode 5, row 1 mode 2 and row 2 mode 3.
	 */
	private String[] newPoints;
	/**
	 * Current mode, first taken from the "category" extra and later replaced by switchCategory.
	 * The Done button reads it to choose which selection to return; after a switch to an unmapped
	 * value, Done returns nothing.
	 */
	private int mCategory;
	/**
	 * With single person pick, the Done button is hidden and checking one person returns at once.
	 * Single group pick also hides Done.
	 */
	private boolean isGroupSupportMuti, isPersonSupportMuti;
	/**
	 * True while the title drop-down is open. While it is open, the back, Done and backdrop clicks
	 * only close it.
	 */
	private boolean isNewPointShow = false;
	/**
	 * Built in updatePeopleData with one ScopeModel list per inner list from the recent-contact
	 * service. It keeps its old value, null at first, when that query yields nothing.
	 */
	private List<List<ScopeModel>> recentContactList; // 最近联系人
	/**
	 * The same instance is passed to groupScopeSelectView.setData in processLogic. loadLvGroupData
	 * clears or appends to this list and then calls notifyDataSetChanged instead of passing a new
	 * list.
	 */
	private List<ScopeModel> mGroupList; // 分组列表
	/**
	 * Person data handed to personScopeSelectView. Most loads clear and refill it; the
	 * local-else-net branch of initAllPerson only appends, and switchCategory calls that branch
	 * only while the list is empty.
	 */
	private List<ScopeModel> mAllDataList; // 展示数据列表
	private RecentContactService recentContactService;
    /**
     * From the "isInstructions" extra. When true, the person view is in its instructions mode,
     * pull-refresh and the first person load are skipped, groups come from commentService, and
     * back first returns to the search UI.
     */
    private boolean mIsInstructions;
    /**
     * Groups from groupService whose id equals this value are left out of every page. A null or
     * empty value keeps all groups; the commentService path does not filter.
     */
    private String mCurrentGroupId;//去除当前分组
    /**
     * Group page currently shown, 1-based. Reset to 1 on refresh and on the first group load;
     * pre-incremented on load-more.
     */
    int curPage= 1;
    /**
     * Page count from the last group response. It is an Integer, so comparing it with curPage
     * unboxes it.
     */
    private Integer totalPage;

    /**
     * People parsed from the "allPeopleList" JSON extra; it stays null when the extra is absent.
     * When set, it replaces the community lookup, and the current user is removed from it in
     * place.
     */
    private List<MContactPerson> allPeopleList;
    /**
     * When this or relatedID is non-null, every person load goes through getAddPeopleData. That
     * fetches the feed send range or the meeting members instead of all community users.
     */
    private String groupFeeID;
    private String relatedID;
    /**
     * The "selectRangPeople" extra, 0 by default. The value 200 locks the title drop-down, sets
     * the fixed-personnel title and makes Done return result code 200 instead of 2.
     */
    private int selectRangPeople;



	/**
	 * Sets the layout, gets the services and reads the mode extras. By default the mode is
	 * category 2, group pick is single and person pick is multiple.
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_scope_option);
		groupService = ServiceFactory.getGroupService(mContext);
		commentService = ServiceFactory.getCommentService(mContext);
		feedService = ServiceFactory.getFeedService(mContext);

		// A missing "category" extra gives SUPPORT_GROUP, whose value 2 processLogic treats as the
		// person mode.
		mCategory = getIntent().getIntExtra("category",SUPPORT_GROUP);
		isGroupSupportMuti = getIntent().getBooleanExtra("isGroupSupportMuti", false);
		isPersonSupportMuti = getIntent().getBooleanExtra("isPersonSupportMuti", true);
		mAllDataList = new ArrayList<>();
		recentContactService = ServiceFactory.getRecentContactService(mContext);
		mIsInstructions = getIntent().getBooleanExtra("isInstructions", false);
        mCurrentGroupId = getIntent().getStringExtra("currentGroupId");
	}

	/**
	 * Looks up both ScopeSelectView lists and the drop-down views. processLogic and switchCategory
	 * write into these views, so they need this step done first.
	 */
	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV(mContext.getResources().getString(R.string.btn_done));

		blankView.setBlankImageAndText(R.string.icon_feed_empty, R.string.no_group);

        personScopeSelectView = (ScopeSelectView)findViewById(R.id.personScopeSelectView);
        personScopeSelectView.setSupportMulti(isPersonSupportMuti);
        // The person list never pages, which is why its onLoaderMore is empty.
        personScopeSelectView.setPullLoadEnable(false);
        if(mIsInstructions) {
            personScopeSelectView.initInstructions(mIsInstructions, commentService);
            personScopeSelectView.setPullRefreshEnable(false);
        }

		groupScopeSelectView = (ScopeSelectView)findViewById(R.id.groupScopeSelectView);
		groupScopeSelectView.setSupportMulti(isGroupSupportMuti);

		new_point_container = (LinearLayout)findViewById(R.id.new_point_container);
		new_point_ll = (LinearLayout)findViewById(R.id.new_point_ll);
		new_point_list = (ListView)findViewById(R.id.new_point_list);
		// The adapter gets these labels; changeSelected later marks the row of the current mode.
		newPoints = ResourceUtils.getStringArray(R.array.new_point);
		messageTypeAdapter = new OptionAdapter(mContext, ArrayUtil.arrayToList(newPoints));
		new_point_list.setAdapter(messageTypeAdapter);

	}

	/**
	 * Connects the top bar and backdrop clicks to onClickEvent, and gives each ScopeSelectView a
	 * check listener and a refresh/load-more listener.
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setCenterClickListener(this);
		topbarView.setRightTVClickListener(this);
		new_point_ll.setOnClickListener(this);

		// Whenever the group view reports a check, the whole current group selection goes back at
		// once as a JSON map of MGroup with result code 3, without waiting for Done.
		groupScopeSelectView.setOnScopeCheckedListener(new ScopeSelectView.OnScopeCheckedListener() {
			@Override
			public void onScopeChecked() {
				Gson gson = new Gson();
				Intent resultIntent = new Intent();
				Map<String, ScopeModel> selectMap = groupScopeSelectView.getSelectMap();
				Map<String, MGroup> selectGroup =new HashMap<>();
				for (Map.Entry<String, ScopeModel> entry : selectMap.entrySet()) {
					selectGroup.put(entry.getKey(),ScopeConvertor.scopeToGroup(entry.getValue()));
				}
				resultIntent.putExtra("result",gson.toJson(selectGroup));
				setResult(3,resultIntent);
				finish();
			}
		});
        personScopeSelectView.setOnLoadListener(new ScopeSelectView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-refresh picks its source in the same order as initAllPerson. In the
                // community case, getAllPerson calls getAllUsers instead of the local-else-net
                // lookup.
                if (groupFeeID == null&& relatedID == null){getAllPerson();} else {getAddPeopleData();}

            }

            @Override
            public void onLoaderMore() {

            }
        });

		personScopeSelectView.setOnScopeCheckedListener(new ScopeSelectView.OnScopeCheckedListener() {
			@Override
			public void onScopeChecked() {
				//选单人时，选完直接返回上一页；多选则需要点击完成
				if (!isPersonSupportMuti) {
					Gson gson = new Gson();
					Intent resultIntent = new Intent();
					Map<String, ScopeModel> selectMap = personScopeSelectView.getSelectMap();
					Map<String, MContactPerson> selectPerson =new HashMap<>();
					for (Map.Entry<String, ScopeModel> entry : selectMap.entrySet()) {
						selectPerson.put(entry.getKey(),ScopeConvertor.scopeToContact(entry.getValue()));
					}
					// Keys are copied from the view's select map, so the caller gets back the same
					// keys it can pass in again through the "result" extra.
					resultIntent.putExtra("result",gson.toJson(selectPerson));
					setResult(2,resultIntent);
					finish();
					
				}
			}
		});
		groupScopeSelectView.setOnLoadListener(new ScopeSelectView.OnLoadListener() {
			@Override
			public void onRefresh() {
				// Refresh goes back to page 1 with action 1, which replaces mGroupList.
				curPage = 1;
				loadLvGroupData(curPage,20,DJCacheUtil.readPersonID(),DJCacheUtil.readCommunityID(),1);
			}
			
			@Override
			public void onLoaderMore() {
				// curPage is pre-incremented before the request, and action 3 appends. The
				// response is checked against curPage, so after page 2 of 2 another pull asks for
				// page 3 and gets the no-more-data toast.
				loadLvGroupData(++curPage,20,DJCacheUtil.readPersonID(),DJCacheUtil.readCommunityID(),3);
			}
		});
	}

	/**
	 * Handles top bar and backdrop clicks: back, the title drop-down, Done, and a tap outside the
	 * drop-down list.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.topbar_left:
				// An open drop-down is closed first, so back never leaves the screen while it is
				// shown.
				if(isNewPointShow) {
					AnimationUtil.getFadeOutAnimation(new_point_container, new_point_list, 300);
					new_point_list.setOnItemClickListener(null);
					isNewPointShow = false;
					
				} else {
					// In instructions mode, a back press outside the search UI only switches the
					// person view back to it; a back press from the search UI finishes.
					if(mIsInstructions){
                        boolean searchUI = personScopeSelectView.isSearchUI();
                        if(!searchUI){
                            personScopeSelectView.setSeachUI();
                            return;
                        }
                    }
					finish();
				}
				break;
			case R.id.topbar_center:
                // The drop-down does nothing when selectRangPeople is 200 or relatedID is set, so
                // those modes cannot be switched from the title.
                if(selectRangPeople != 200 && relatedID == null) {
                    new_point_container.setVisibility(View.VISIBLE);
                    if(!isNewPointShow) {
                        AnimationUtil.getFadeInAnimation(new_point_list, 300);
                        // The item listener exists only while the list is open and is cleared on
                        // every close, so taps on the fading list do nothing.
                        new_point_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AnimationUtil.getFadeOutAnimation(new_point_container, new_point_list, 300);
                                new_point_list.setOnItemClickListener(null);
                                isNewPointShow = false;
                                int category = 0;
                                // An unlisted position leaves category 0. switchCategory then only
                                // stores 0 in mCategory and changes no view.
                                switch (position) {
                                    case 0:
                                        category = 5;
                                        break;
                                    case 1:
                                        category = SUPPORT_GROUP;
                                        break;
                                    case 2:
                                        category = SUPPORT_GROUP_PERSON;
                                        break;
                                }
                                switchCategory(category);

                            }
                        });

                    } else {
                        AnimationUtil.getFadeOutAnimation(new_point_container, new_point_list, 300);
                        new_point_list.setOnItemClickListener(null);
                    }
                    // Flips after both branches, so each title tap alternates between opening and
                    // closing the list.
                    isNewPointShow = !isNewPointShow;
                }
				break;

			case R.id.topRightTV:
				if(isNewPointShow) {
					AnimationUtil.getFadeOutAnimation(new_point_container, new_point_list, 300);
					new_point_list.setOnItemClickListener(null);
					isNewPointShow = false;
				} else{

                    Intent resultIntent = new Intent();
                    Gson gson = new Gson();
                    // Cuts the person view's text after its last ']' so only the chosen-person
                    // spans remain. For example, "[A]xy" has its last ']' at index 2, so delete(3,
                    // 5) leaves "[A]". With no ']', lastIndexOf gives -1 and the whole text is
                    // deleted.
                    if (mCategory == 2){
                        //点完成后清除
                        String str = personScopeSelectView.getSelected_et().getText().toString();
                        personScopeSelectView.getSelected_et().getText().delete(str.lastIndexOf("]") + 1, str.length());
                        // Clears the static spannable so a later processLogic, when not in a
                        // fixed-people mode, rebuilds the chips from the passed map instead of
                        // reusing this text.
                        BaseNewActivity.spannableString = null;

                        personScopeSelectView.hideSoftInput();
                        Map<String, MContactPerson> mSelectPersonMap =new HashMap<>();
                        Map<String, ScopeModel> selectMap = personScopeSelectView.getSelectMap();
                        for (Map.Entry<String, ScopeModel> entry : selectMap.entrySet()) {
                            MContactPerson contactPerson = ScopeConvertor.scopeToContact(entry.getValue());
                            mSelectPersonMap.put(entry.getKey(),contactPerson);
                        }
                        resultIntent.putExtra("result",gson.toJson(mSelectPersonMap));
                        // Callers that set selectRangPeople to 200 get result code 200; all other
                        // person picks get 2.
                        if(selectRangPeople == 200){
                            setResult(200,resultIntent);
                        } else{
                            setResult(2,resultIntent);
                        }
                    } else if (mCategory == SUPPORT_GROUP_PERSON){
                        groupScopeSelectView.hideSoftInput();
                        Map<String, MGroup> mSelectGroupMap =new HashMap<>();
                        Map<String, ScopeModel> selectMap = groupScopeSelectView.getSelectMap();
                        for (Map.Entry<String, ScopeModel> entry : selectMap.entrySet()) {
                            MGroup contactPerson = ScopeConvertor.scopeToGroup(entry.getValue());
                            mSelectGroupMap.put(entry.getKey(),contactPerson);
                        }
                        resultIntent.putExtra("result",gson.toJson(mSelectGroupMap));
                        setResult(SUPPORT_GROUP_PERSON,resultIntent);
                        finish();
                    }

                    // Runs after every branch. For modes other than 2 and 3, Done closes the
                    // screen without setting a result.
                    finish();
				}

				break;
			case R.id.new_point_ll:
				if(isNewPointShow) {
					AnimationUtil.getFadeOutAnimation(new_point_container, new_point_list, 300);
					new_point_list.setOnItemClickListener(null);
					isNewPointShow = false;
				}
				break;
			
		}
	}

    /**
     * Loads a fixed set of people: the feed send range for groupFeeID, or the meeting members for
     * relatedID. If both are set, both requests run and the later answer wins. A successful
     * non-null reply replaces mAllDataList with the parsed JSON and goes through updatePeopleData,
     * which hides the progress the callers showed. Every reply ends the person view's refresh with
     * onLoad, and errors also hide the progress and show a toast.
     */
    private void getAddPeopleData() {
        if (groupFeeID!=null){ feedService.getMyFeedSendRangeFeedID(DJCacheUtil.readCommunityID(),groupFeeID, DJCacheUtil.readPersonID(),"1", new DataCallbackHandler<Void, Void, String>() {
            @Override
            public void onSuccess(String obj) { if (obj!= null){
                List<ScopeModel> resultList = ScopeConvertor.jsonToScopeList(obj);
                mAllDataList.clear();
                mAllDataList.addAll(resultList);
                updatePeopleData();
            } personScopeSelectView.onLoad();
            }
            @Override
            public void onError(AppException e) {
                super.onError(e);
                personScopeSelectView.onLoad();
                progressHide();
                showErrorToast(mContext.getResources().getString(R.string.tips_get_failed));
            }
        });}

        if (relatedID!=null){feedService.getMeetingPersonMeetingID(DJCacheUtil.readCommunityID(),relatedID,DJCacheUtil.readPersonID(),new DataCallbackHandler<Void,Void,String>(){
            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                if (obj!=null){
                    List<ScopeModel> resultList = ScopeConvertor.jsonToScopeList(obj);
                    mAllDataList.clear();
                    mAllDataList.addAll(resultList);
                    updatePeopleData();
                } personScopeSelectView.onLoad();
            }

            @Override
            public void onError(AppException e) {
                super.onError(e);
                personScopeSelectView.onLoad();
                progressHide();
                showErrorToast(mContext.getResources().getString(R.string.tips_get_failed));
            }
        });}}

	@Override
	protected void processLogic() {
        groupFeeID = (String)getIntent().getSerializableExtra("groupFeeID");
        relatedID = (String)getIntent().getSerializableExtra("relatedID");
        selectRangPeople = getIntent().getIntExtra("selectRangPeople",0);

        // A present extra that parses to null gives an empty list rather than null, so the
        // passed-list path is still used instead of the community service.
        String allPeopleListStr = (String) getIntent().getSerializableExtra("allPeopleList");
        ArrayList<MContactPerson> tempList;
        if (allPeopleListStr != null) {
            tempList = (ArrayList<MContactPerson>) JSONUtil.parseJSON(allPeopleListStr, new TypeToken<ArrayList<MContactPerson>>() {
            }.getType());
            if (tempList != null) {
                allPeopleList = tempList;
            } else {
                allPeopleList = new ArrayList<MContactPerson>();
            }
        }
		switch (mCategory) {
			case 2:
                // The "result" extra uses the same JSON map format this screen returns, so
                // reopening the screen with it shows those people as already chosen.
                String result = getIntent().getStringExtra("result");
                if(!StringUtil.isEmpty(result)) {
                    Gson gson = new Gson();
                    HashMap<String, MContactPerson> selectPersonMap  = gson.fromJson(result, new TypeToken<HashMap<String, MContactPerson>>() {}.getType());
                    Map<String, ScopeModel> persons = new HashMap<>();
                    for (Map.Entry<String, MContactPerson> entry : selectPersonMap.entrySet()) {
                        persons.put(entry.getKey(), ScopeConvertor.contactToScope(entry.getValue()));
                    }

                    // In the fixed-people modes, the chip text is always rebuilt from the passed
                    // map. Otherwise a spannable kept in the static
                    // BaseNewActivity.spannableString from an earlier visit is reused, and it is
                    // built from the map only when it is null.
                    if (selectRangPeople == 200||relatedID!=null){
                        BaseNewActivity.spannableString = SpannableUtil.getSpannableString(mContext, persons);
                    } else{if (BaseNewActivity.spannableString == null){
                        BaseNewActivity.spannableString = SpannableUtil.getSpannableString(mContext, persons);
                    }}
                    personScopeSelectView.initPassedSelect(BaseNewActivity.spannableString, persons);
                }
                // The group list is created empty in person mode too, so a later switch to groups
                // finds it empty and loads page 1.
                mGroupList = new ArrayList<>();
                groupScopeSelectView.setData(null, mGroupList, false, SUPPORT_PERSON);
                switchCategory(mCategory);
				break;
			case 3:
                result = getIntent().getStringExtra("result");
                if(!StringUtil.isEmpty(result)) {
                    Gson gson = new Gson();
                    Map<String, MGroup> selectGroupMap  = gson.fromJson(result, new TypeToken<HashMap<String, MGroup>>() {}.getType());
                    for (Map.Entry<String, MGroup> entry : selectGroupMap.entrySet()) {
                        // Each passed group is pre-checked before any group page is loaded.
                        groupScopeSelectView.addPassedSelect(ScopeConvertor.groupToScope(entry.getValue()));
                    }
                }
                mGroupList = new ArrayList<>();
                groupScopeSelectView.setData(null, mGroupList, false, 2);
                switchCategory(mCategory);
				break;
		}
	}


    /**
     * Applies a mode. It marks the drop-down row, sets the title and Done visibility, and shows
     * one view. It starts that view's first load only when its list is empty, so switching back
     * and forth keeps earlier data and selections.
     */
    private void switchCategory(int category) {
		mCategory = category;
		switch (category) {
			case 2:
				messageTypeAdapter.changeSelected(1);
                if(!isPersonSupportMuti) {
                    topbarView.setRightTVVisibility(View.GONE);
                } else{
                    topbarView.setRightTVVisibility(View.VISIBLE);
                }
                // The fixed-people modes get their own title, and the down arrow is hidden to
                // match the disabled drop-down.
                if (selectRangPeople == 200||relatedID!=null) {
                    topbarView.setCenterScopeDetail(mContext.getResources().getString(R.string.scope_option_appoint_select_personnel));
                    topbarView.hideDownIconImage();
                } else {topbarView.setCenterScopeDetail(mContext.getResources().getString(R.string.scope_option_appoint_person));}

				personScopeSelectView.setVisibility(View.VISIBLE);
				groupScopeSelectView.setVisibility(View.GONE);
				// In instructions mode no people are loaded here; the person view's own
				// instructions mode fills it.
				if (mAllDataList.isEmpty() && !mIsInstructions) {
					initAllPerson();
				}
				
				break;
			case 3:
                messageTypeAdapter.changeSelected(2);
                // Done is never made visible in this branch, so multi group pick keeps whatever
                // visibility the person mode last set.
                if(!isGroupSupportMuti) {
                    topbarView.setRightTVVisibility(View.GONE);
                }
				personScopeSelectView.setVisibility(View.GONE);
				groupScopeSelectView.setVisibility(View.VISIBLE);
                // When this boolean extra is true, a fixed title replaces the scope detail text.
                boolean isRongCloud = getIntent().getBooleanExtra("isRongCloud", false);
				if(isRongCloud){
					topbarView.setTitle(R.string.select_group);
				} else{
                    topbarView.setCenterScopeDetail(mContext.getResources().getString(R.string.scope_option_appoint_group));
                }
				// The first switch to groups loads page 1 with load-more off until a response
				// shows that more pages exist.
				if (mGroupList.isEmpty()) {
					curPage = 1;
                    groupScopeSelectView.setPullLoadEnable(false);
					loadLvGroupData(curPage,20,DJCacheUtil.readPersonID(),DJCacheUtil.readCommunityID(),1);
				}
				break;
			case 5:
                messageTypeAdapter.changeSelected(0);
				// Result code 1 with no data; it is reached from drop-down row 0.
				setResult(1);
				finish();
				break;
		}
	}


	/**
	 * Chooses the first person source: the feed or meeting ids, then a passed allPeopleList, then
	 * the community service's local-else-network lookup. The last two remove the current user, so
	 * a list of three that includes that user shows two people.
	 */
	private void initAllPerson() {
        if (groupFeeID!=null|| relatedID!=null){
            progressShow(mContext.getResources().getString(R.string.processing_loading),false);
            getAddPeopleData();
        }
        else if (allPeopleList != null) {
            if (allPeopleList != null && allPeopleList.size() > 0) {
                // Matches are collected first and removed after the loop, because removing from
                // the list while looping over it with for-each would throw
                // ConcurrentModificationException.
                List<MContactPerson> temp = new LinkedList<>();
                for (MContactPerson mPersonCard : allPeopleList) {
                    //不未将自己放入选人列表
                    if (DJCacheUtil.readPersonID().equals(mPersonCard.getpID())) {
                        temp.add(mPersonCard);
                    }
                }
                if (temp != null && temp.size() > 0) {
                    allPeopleList.removeAll(temp);
                }
            }
            mAllDataList.clear();
            for (MContactPerson person : allPeopleList) {
                mAllDataList.add(ScopeConvertor.contactToScope(person));
            }
            updatePeopleData();
            personScopeSelectView.onLoad();
        } else {
			CommunityService communityService = ServiceFactory.getCommunityService(mContext);
            // Appends to mAllDataList without clearing it. The only caller, switchCategory, runs
            // this only when that list is empty.
            communityService.getUserFromLocalElseNet(DJCacheUtil.readCommunityID(), null, new DataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {
                @Override
                public void onSuccess(List<MContactPerson> result) {
                    if (result != null) {
                        if (result != null && result.size() > 0) {
                            List<MContactPerson> temp = new LinkedList<>();
                            for (MContactPerson mPersonCard : result) {
                                //不未将自己放入选人列表
                                if (DJCacheUtil.readPersonID().equals(mPersonCard.getpID())) {
                                    temp.add(mPersonCard);
                                }
                            }
                            if (temp != null) {
                                result.removeAll(temp);
                            }
                        }
                        for (MContactPerson person : result) {
                            mAllDataList.add(ScopeConvertor.contactToScope(person));
                        }
                    }
                    // Runs even when the result is null, so the view still gets recent contacts
                    // and its A-Z setting.
                    updatePeopleData();
                }

            });
        }
    }

    /**
     * Reads recent contacts off the main thread in an AsyncTask. On the main thread it converts
     * each group to ScopeModel lists and passes them, along with mAllDataList, to the person view,
     * then hides any progress dialog. The A-Z index is off only in instructions mode.
     */
    private void updatePeopleData() {
		new AsyncTask<Void, Void, List<List<MContactPerson>>>() {
			@Override
			protected List<List<MContactPerson>> doInBackground(Void... voids) {
				List<List<MContactPerson>> queryContactList = recentContactService.queryContactList();
				return queryContactList;
			}

			@Override
			protected void onPostExecute(List<List<MContactPerson>> queryContactList) {
				// A null or empty query leaves recentContactList as it was, so earlier recents are
				// shown again.
				if(queryContactList != null && queryContactList.size() > 0) {
					recentContactList = new ArrayList<>();
					//查询最近联系人需要转为展示类型
					for(List<MContactPerson> list : queryContactList) {
						List<ScopeModel> scopeList = new ArrayList<>();
						for(MContactPerson contactPerson : list) {
							scopeList.add(ScopeConvertor.contactToScope(contactPerson));
						}
						recentContactList.add(scopeList);
					}
				}
                boolean isSupportAtoZ = false;
                if(!mIsInstructions) {
                    isSupportAtoZ = true;
                }
				personScopeSelectView.setData(recentContactList, mAllDataList, isSupportAtoZ, SUPPORT_PERSON);
				progressHide();
			}
		}.execute();
			
	}


    /**
     * The first two branches load people, not groups, exactly as initAllPerson does. They apply
     * when feed or meeting ids or a passed allPeopleList are set, and then page and count are
     * unused. Otherwise one page of groups is requested, from commentService in instructions mode
     * or from groupService. Action 1 replaces mGroupList and action 3 appends to it.
     */
    private void loadLvGroupData(int page, int count, String personID, String communityID, int action) {
        if (groupFeeID!=null|| relatedID!=null){
            progressShow(mContext.getResources().getString(R.string.processing_loading),false);
            getAddPeopleData();
        }else
		if (allPeopleList != null) {

                if (allPeopleList != null && allPeopleList.size() > 0) {
                    List<MContactPerson> temp = new LinkedList<>();
                    for (MContactPerson mPersonCard : allPeopleList) {
                        //不未将自己放入选人列表
                        if (DJCacheUtil.readPersonID().equals(mPersonCard.getpID())) {
                            temp.add(mPersonCard);

                        }
                    }
                    if (temp != null && temp.size() > 0) {
                        allPeopleList.removeAll(temp);
                    }
                }
                mAllDataList.clear();
                for (MContactPerson person : allPeopleList) {
                    mAllDataList.add(ScopeConvertor.contactToScope(person));
                }
                updatePeopleData();
                personScopeSelectView.onLoad();
            } else if(mIsInstructions){
            // Only communityID, page and count are sent here; personID is used only by the
            // groupService request.
            commentService.findUserGroupsByPage(communityID, page, count, new DataCallbackHandler<Void, Void, MPageObject<MGroup>>(errorHandler) {
                @Override
                public void onSuccess(MPageObject<MGroup> mGroupMPageObject) {
                    super.onSuccess(mGroupMPageObject);
                    groupScopeSelectView.onLoad();
                    if (mGroupMPageObject != null) {
                        MPageObject<MGroup> mPageObject = mGroupMPageObject;
                        totalPage = mPageObject.getTotalPage();
                        switch (action) {
                            case 1:
                                // Checks use the curPage field, not the page argument, so it must
                                // still hold the requested page when the reply arrives. For
                                // example, with totalPage 3, pages 1 and 2 keep load-more on and
                                // page 3 turns it off. With totalPage 0, the first page shows the
                                // blank view and leaves mGroupList as it was.
                                if (curPage > totalPage) {
                                    groupScopeSelectView.setPullLoadEnable(false);
                                    blankView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                if (curPage == totalPage) {
                                    groupScopeSelectView.setPullLoadEnable(false);

                                }else{
                                    groupScopeSelectView.setPullLoadEnable(true);
                                }
                                mGroupList.clear();
                                if (mPageObject.getContent() != null) {
                                    for (MGroup group : mPageObject.getContent()) {
                                        mGroupList.add(ScopeConvertor.groupToScope(group));
                                    }
                                }
                                groupScopeSelectView.notifyDataSetChanged();
                                break;
                            case 3:
                                // A load-more beyond the last page keeps the list, shows the
                                // no-more-data toast and turns load-more off. curPage stays at the
                                // page number that was too high.
                                if (curPage > totalPage) {
                                    showShortToast(mContext.getResources().getString(R.string.text_no_more_data));
                                    groupScopeSelectView.setPullLoadEnable(false);
                                    return;
                                }
                                if (curPage == totalPage) {
                                    groupScopeSelectView.setPullLoadEnable(false);

                                }else{
                                    groupScopeSelectView.setPullLoadEnable(true);
                                }
                                if (mPageObject.getContent() != null) {
                                    for (MGroup group : mPageObject.getContent()) {
                                        mGroupList.add(ScopeConvertor.groupToScope(group));
                                    }
                                }
                                groupScopeSelectView.notifyDataSetChanged();
                                break;
                        }
                    }
                }

                @Override
                public void onError(AppException e) {
                    super.onError(e);
                    showErrorToast(mContext.getResources().getString(R.string.tips_get_failed));
                }
            });


        } else {groupService.getUserGroups(page, count, personID, communityID, new DataCallbackHandler<Void, Void, MPageObject<MGroup>>(errorHandler) {
            @Override
            public void onSuccess(MPageObject<MGroup> obj) {
                super.onSuccess(obj);
                // Ends the refresh or load-more spinner before the reply is checked, so it stops
                // even when obj is null.
                groupScopeSelectView.onLoad();

                if (obj != null) {
                    MPageObject<MGroup> mPageObject = obj;
                    totalPage = mPageObject.getTotalPage();
                    switch (action) {
                        case 1:
                            if (curPage > totalPage) {
                                groupScopeSelectView.setPullLoadEnable(false);
                                blankView.setVisibility(View.VISIBLE);
                                return;
                            }
                            if (curPage == totalPage) {
                                groupScopeSelectView.setPullLoadEnable(false);

                            }else{
                                groupScopeSelectView.setPullLoadEnable(true);
                            }
                            mGroupList.clear();
                            if (mPageObject.getContent() != null) {
                                for (MGroup group : mPageObject.getContent()) {
                                    // The group passed as currentGroupId is hidden on every page.
                                    if (StringUtil.isEmpty(mCurrentGroupId) || !group.getgID().equals(mCurrentGroupId)) {
                                        mGroupList.add(ScopeConvertor.groupToScope(group));
                                    }
                                }
                            }
                            groupScopeSelectView.notifyDataSetChanged();
                            break;
                        case 3:
                            if (curPage > totalPage) {
                                showShortToast(mContext.getResources().getString(R.string.text_no_more_data));
                                groupScopeSelectView.setPullLoadEnable(false);
                                return;
                            }
                            if (curPage == totalPage) {
                                groupScopeSelectView.setPullLoadEnable(false);

                            }else{
                                groupScopeSelectView.setPullLoadEnable(true);
                            }
                            if (mPageObject.getContent() != null) {
                                for (MGroup group : mPageObject.getContent()) {
                                    // The same filter as for the first page, so a later page never
                                    // brings back the excluded group.
                                    if (StringUtil.isEmpty(mCurrentGroupId) || !group.getgID().equals(mCurrentGroupId)) {
                                        mGroupList.add(ScopeConvertor.groupToScope(group));
                                    }
                                }
                            }
                            groupScopeSelectView.notifyDataSetChanged();
                            break;
                    }
                }
            }

            @Override
            public void onError(AppException e) {
                super.onError(e);
                showErrorToast(mContext.getResources().getString(R.string.tips_get_failed));
            }
        });}




	}

	/**
	 * Pull-refresh path for the person list, with the same source order as initAllPerson. In the
	 * community branch, getAllUsers removes only the last entry that matches the current user. It
	 * redraws with notifyDataSetChanged instead of updatePeopleData, so recent contacts are not
	 * reloaded. A null or empty result leaves mAllDataList unchanged.
	 */
	private void getAllPerson() {
        if (groupFeeID!=null|| relatedID!=null){
            progressShow(mContext.getResources().getString(R.string.processing_loading),false);
            getAddPeopleData();
        }else
        if (allPeopleList != null) {
            if (allPeopleList != null && allPeopleList.size() > 0) {
                List<MContactPerson> temp = new LinkedList<>();
                for (MContactPerson mPersonCard : allPeopleList) {
                    //不未将自己放入选人列表
                    if (DJCacheUtil.readPersonID().equals(mPersonCard.getpID())) {
                        temp.add(mPersonCard);

                    }
                }
                if (temp != null && temp.size() > 0) {
                    allPeopleList.removeAll(temp);
                }
            }
            mAllDataList.clear();
            for (MContactPerson person : allPeopleList) {
                mAllDataList.add(ScopeConvertor.contactToScope(person));
            }
            updatePeopleData();
            personScopeSelectView.onLoad();
        } else {
			CommunityService communityService = ServiceFactory.getCommunityService(mContext);
            communityService.getAllUsers(DJCacheUtil.readCommunityID(), null, new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {
                @Override
                public void onSuccess(List<MContactPerson> result) {
                    if (result != null && result.size() > 0) {
                        MContactPerson temp = null;
                        for (MContactPerson mPersonCard : result) {
                            if (DJCacheUtil.readPersonID().equals(mPersonCard.getpID())) {
                                temp = mPersonCard;
                            }
                        }
                        if (temp != null) {
                            result.remove(temp);
                        }

                        mAllDataList.clear();
                        for (MContactPerson mContactPerson : result) {
                            mAllDataList.add(ScopeConvertor.contactToScope(mContactPerson));
                        }
                        personScopeSelectView.notifyDataSetChanged();


                    }
                    super.onSuccess(result);
                }

                @Override
                public void onHandleFinal() {
                    // The refresh spinner is ended here instead of in onSuccess, so an empty
                    // result also ends it.
                    personScopeSelectView.onLoad();
                    super.onHandleFinal();
                }
            });
        }



	}
    /**
     * Constant page id for this screen.
     */
    @Override
    public String getPageID() {
        return "SendRange";
    }
}
