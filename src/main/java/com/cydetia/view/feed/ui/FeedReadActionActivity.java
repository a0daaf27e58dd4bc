/*
 * Shows a paged list of the people who have read one feed. loadLayout takes the MFeed from the
 * "feed" extra along with its read count, processLogic binds the adapter and requests page 1 with
 * 20 rows, load-more asks for the next page, and the hint view's reload starts again from page 1.
 * Each successful response is appended to mPersonList, which the adapter shares. When the server's
 * total differs from the count the feed came with, the title is updated, the feed's read count is
 * rewritten, a "feed" broadcast with type "feed_read" carries the feed, and the feed service saves
 * it.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.adapter.PraisePersonListAdapter;
import com.cydetia.view.feed.service.FeedActionService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.listener.ReloadListener;
import com.cydetia.view.other.view.HintView;
import com.cydetia.view.other.widget.MUListView;
import com.cydetia.view.yixincaifu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedReadActionActivity extends BaseTopActivity {

	private MUListView person_lv;// 列表
	private PraisePersonListAdapter personListAdapter;

	private String mCommunityID;
	private String mFeedID;
	private MFeed mFeed;
	private List<MActionPerson> mPersonList;// List集合

	private FeedActionService feedActionService;
	private HintView hintView;
	private int readCount = 0;
	/**
	 * Last requested page, 1-based; load-more raises it before its request and reload sets it back
	 * to 1.
	 */
	private int page = 1;

	/**
	 * 加载布局文件
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_readaction_person_list);

		mCommunityID = DJCacheUtil.readCommunityID();
		feedActionService = ServiceFactory.getFeedActionService(mContext);
		// Requires a "feed" extra whose read info is present, because both the feed id and the
		// initial count are taken from it.
		mFeed = (MFeed) getIntent().getSerializableExtra("feed");
		mFeedID = mFeed.getFeedID();
		readCount = mFeed.getRead().getCount();
		mPersonList = new ArrayList<MActionPerson>();

		// The adapter is given the same list object, so addAll followed by notifyDataSetChanged is
		// enough to show new rows.
		personListAdapter = new PraisePersonListAdapter(mContext, mPersonList);
	}

	/**
	 * 找寻控件
	 */
	@Override
	protected void findView() {

		topbarView.setLeftImage(R.drawable.button_back);
		// The title shows the count carried by the feed until the first response arrives.
		topbarView.setTitle(getResources().getString(R.string.btn_action_read)
				+ " (" + readCount + ")");

		person_lv = (MUListView) findViewById(R.id.person_lv);

		hintView = (HintView) findViewById(R.id.hint_view);

		hintView.setReloadListener(new ReloadListener() {

			@Override
			public void reloadData() {
				// 重新加载数据

				hintView.setState(3);
				// Reload restarts at page 1 and clears mPersonList first.
				page = 1;
				mPersonList.clear();
				personListAdapter.notifyDataSetChanged();
				loadPersonList(mFeedID, mCommunityID, page, 20);
			}
		});

		person_lv.setXListViewListener(new MUListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				// 加载更多
				loadPersonList(mFeedID, mCommunityID, ++page, 20);
			}
		});
	}

	/**
	 * 获取已读人员列表
	 * 
	 * @param page
	 */
	private void loadPersonList(String feedID, String communityID, final int page, final int limit) {
		// 发起请求
		feedActionService.getFeedReadPerson(feedID, communityID, page, limit,
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MActionPerson>>(
						errorHandler) {

					@Override
					public void onSuccess(MPageObject<MActionPerson> result) {
						// A null result or content leaves the list as it is and turns load-more
						// off.
						if (result != null && result.getContent() != null) {

							mPersonList.addAll(result.getContent());

							// The last page turns load-more off, e.g. page 3 with getTotalPage() 3
							// stops pull-up loading.
							if (page >= result.getTotalPage()) {
								person_lv.setPullLoadEnable(false);
							} else {
								person_lv.setPullLoadEnable(true);
							}
							resetNullNotification();

							personListAdapter.notifyDataSetChanged();
							
							Long tn = result.getTotalNumber();
							// Compares the count the feed was opened with against the server
							// total; the int and the Long are compared as numbers.
							if (readCount != tn) {
								topbarView.setTitle(getResources().getString(
										R.string.btn_action_read)
										+ "(" + tn + ")");
								
								Intent msgIntent = new Intent();
								msgIntent.setAction("feed");
								List<String> typeList = new ArrayList<String>();
								typeList.add("feed_read");
								// ArrayList is serializable, so the type list travels as a
								// serializable extra.
								msgIntent.putExtra("type",(Serializable) typeList);
								mFeed.getRead().setCount(tn.intValue());
								msgIntent.putExtra("feed",mFeed);
								mContext.sendBroadcast(msgIntent);
								ServiceFactory.getFeedService(mContext).updateFeed(mCommunityID, mFeed);
							}
							
						} else {
							person_lv.setPullLoadEnable(false);
						}

						super.onSuccess(result);
					}

					@Override
					public void onError(AppException e) {
						// Any error hides the list and shows hint state 2, whose reload starts
						// again from page 1 with an empty list.
						person_lv.setVisibility(View.INVISIBLE);
						hintView.setVisibility(View.VISIBLE);
						hintView.setState(2);
						super.onError(e);
					}
				});
	}

	/*
	 * 重置无数据提示信息
	 */
	private void resetNullNotification() {

		// An empty list after a successful load shows hint state 1 in place of the list.
		if (mPersonList.size() == 0) {
			person_lv.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.VISIBLE);
			hintView.setState(1);
		} else {
			person_lv.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置控件监听
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);

	}

	/**
	 * 点击控件触发事件
	 */
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 逻辑处理操作
	 */
	@Override
	protected void processLogic() {
		// Load-more stays off until the first response shows there are more pages.
		person_lv.setPullLoadEnable(false);
		person_lv.setAdapter(personListAdapter);
		loadPersonList(mFeedID, mCommunityID, page, 20);
	}

	@Override
	public String getPageID() {

		// Page id reported to the base activity for this screen.
		return "ReadPersonList";
	}

}
