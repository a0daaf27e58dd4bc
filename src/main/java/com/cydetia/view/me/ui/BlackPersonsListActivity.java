/*
 * Shows a paged list of blacklisted contacts in the cached community, twenty per request.
 * processLogic attaches the adapter and fetches page 1; load-more fetches the next page, and the
 * hint view's reload starts again from page 1. Each response replaces the list when it is page 1
 * and appends to it otherwise, then decides whether more pages may be pulled. Tapping a row asks
 * for confirmation, and once the server deletes the entry that person is dropped from mPersonList.
 * resetNullNotification swaps the list for the hint view whenever mPersonList is empty.
 */
package com.cydetia.view.me.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.me.adapter.BlackPersonListAdapter;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.listener.ReloadListener;
import com.cydetia.view.other.view.HintView;
import com.cydetia.view.other.widget.MUListView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

public class BlackPersonsListActivity extends BaseTopActivity{
	
	private BlackPersonListAdapter personListAdapter;
	private List<MContactPerson> mPersonList;
	private MUListView black_person_lv;
	private HintView hint_view;
	private String mCommunityID;
	/**
	 * Last page requested: incremented before each load-more request and reset to 1 on reload.
	 */
	private int page = 1;
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_black_persons_list);
		mCommunityID = DJCacheUtil.readCommunityID();
		topbarView.setTitle(getResources().getString(R.string.settings_black_list));
		topbarView.setLeftImage(R.drawable.button_back);
		mPersonList = new ArrayList<MContactPerson>();
		personListAdapter = new BlackPersonListAdapter(mContext, mPersonList);
	}

	@Override
	protected void findView() {
		black_person_lv = (MUListView) findViewById(R.id.black_person_lv);
		hint_view = (HintView) findViewById(R.id.hint_view);
		hint_view.setReloadListener(new ReloadListener() {
			@Override
			public void reloadData() {
				hint_view.setState(3);
				page = 1;
				// Resetting page first makes the response clear the old rows instead of appending
				// to them.
				loadBlackPersonList(page, 20, mCommunityID);
			}
		});
		black_person_lv.setXListViewListener(new MUListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				// Pre-increment so the request asks for the page after the last one loaded, e.g. 2
				// after the first load.
				loadBlackPersonList(++page, 20, mCommunityID);
			}
		});
		personListAdapter.setDataChanged(new MBaseAdapter.IDataChanged() {
			
			@Override
			public void onDataChanged() {
				// Keeps the empty hint in step whenever the adapter reports a data change.
				resetNullNotification();
			}
		});
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		black_person_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows holding an MContactPerson open the removal prompt; anything else is
				// ignored, so the cast cannot fail.
				if (parent.getItemAtPosition(position) instanceof MContactPerson) {
					removeFromBlack((MContactPerson) parent.getItemAtPosition(position));
				}
			}
		});
	}

	/**
	 * 确认后移出黑名单，该行随之移除
	 */
	private void removeFromBlack(final MContactPerson person) {
		showConfirmPrompt(person.getpName(), getString(R.string.black_list_remove), getString(R.string.btn_cancel), null,
				getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ServiceFactory.getPersonService(mContext).deleteInBlack(mCommunityID, person.getpID(),
								new DataCallbackHandler<Void, Void, Void>(errorHandler) {
									@Override
									public void onSuccess(Void result) {
										// The row is removed locally only after the server call
										// succeeds; on failure the list is left as it was.
										mPersonList.remove(person);
										personListAdapter.notifyDataSetChanged();
									}
								});
					}
				});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Load-more stays off until the first response reports the total page count.
		black_person_lv.setPullLoadEnable(false);
		black_person_lv.setAdapter(personListAdapter);
		loadBlackPersonList(page, 20, mCommunityID);
	}
	
	/**
	 * 获取并加载黑名单数据
	 * @param communityID 
	 */
	private void loadBlackPersonList(int page, int count, String communityID){
		ServiceFactory.getPersonService(mContext).listBlack(page, count, communityID, new DataCallbackHandler<Void, Void, MPageObject<MContactPerson>>() {
			@Override
			public void onSuccess(MPageObject<MContactPerson> result) {
				super.onSuccess(result);
				if (result != null && result.getContent() != null) {
					// page here is the method parameter, not the field, so this checks the page
					// this response was requested for.
					if (page == 1) {
						mPersonList.clear();
					}
					mPersonList.addAll(result.getContent());
					// More pages can be pulled only while this page is below the total: page 1 of
					// 3 enables it, while page 3 of 3 or a null total disables it.
					black_person_lv.setPullLoadEnable(result.getTotalPage() != null && page < result.getTotalPage());
					personListAdapter.notifyDataSetChanged();
				}
				// Runs even when the result or its content is null, so an empty first load still
				// shows the empty hint.
				resetNullNotification();
			}

			@Override
			public void onError(AppException appException) {
				super.onError(appException);
				// On failure the list is hidden behind the hint view in state 2, whose reload
				// listener restarts from page 1.
				black_person_lv.setVisibility(View.INVISIBLE);
				hint_view.setVisibility(View.VISIBLE);
				hint_view.setState(2);
			}

		});
	}
	
	/**
	 * 根据列表数量适配无数据提示
	 */
	private void resetNullNotification(){
		// State 1 is used for an empty list; a non-empty list hides the hint with GONE so it takes
		// no space.
		if(mPersonList.size() == 0 ){
			black_person_lv.setVisibility(View.INVISIBLE);
			hint_view.setVisibility(View.VISIBLE);
			hint_view.setState(1);
		}else{
			black_person_lv.setVisibility(View.VISIBLE);
			hint_view.setVisibility(View.GONE);
		}
	}

	@Override
	public String getPageID() {
		return "addfriend";
	}

}
