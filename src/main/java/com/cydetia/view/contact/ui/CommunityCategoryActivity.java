/*
 * Shows a two-step community picker on one ListView. processLogic loads up to 100 categories and
 * shows their names through a plain ArrayAdapter. A tap on a category swaps in mAdapter and loads
 * up to 100 communities of that tag into mCommunityList. AddCommunityAdapter reports a chosen
 * community through onAddSuccess, which stores it and returns to the main screen. onActivityResult
 * handles the join-community request by joining with the returned community, and on a zero fail
 * tag it takes the same path.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.community.MCommunityTag;
import com.cydetia.view.contact.adapter.AddCommunityAdapter;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表：先选分类，再选择或加入其中的社区（"noLogin"说明从哪里打开：1 启动页的访客，2 未登录，3 未加入社区，
 * 5 已登录）；行由AddCommunityAdapter处理，选中的社区即进入。
 */
public class CommunityCategoryActivity extends BaseTopActivity implements AddCommunityAdapter.OnAddCommunityListener {

	/**
	 * Backs mAdapter; show only ever appends to it.
	 */
	protected List<MCommunity> mCommunityList = new ArrayList<MCommunity>();
	protected AddCommunityAdapter mAdapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_community_list);
	}

	@Override
	protected void findView() {
		topbarView.setTitle(getString(R.string.title_community_category));
		topbarView.setLeftImage(R.drawable.button_back);
		// The adapter receives the activity's simple class name, which is the subclass's name when
		// this activity is extended.
		mAdapter = new AddCommunityAdapter(mContext, mCommunityList, getClass().getSimpleName(), this);
		((ListView) findViewById(R.id.community_lv)).setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	/** 先列出社区分类，点选一个分类后列出其中的社区 */
	@Override
	protected void processLogic() {
		// Only the first page of 100 categories is requested, so any beyond that are not listed.
		ServiceFactory.getCommunityService(mContext).listCategories(1, 100,
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MCommunityTag>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MCommunityTag> result) {
						super.onSuccess(result);
						if (result != null && result.getContent() != null) {
							showCategories(result.getContent());
						}
					}
				});
	}

	private void showCategories(final List<MCommunityTag> tags) {
		final ListView list = (ListView) findViewById(R.id.community_lv);
		List<String> names = new ArrayList<String>();
		for (MCommunityTag tag : tags) {
			names.add(tag.getTagName());
		}
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			// The listener is removed before the adapters are swapped, so later taps on community
			// rows do not start another category load.
			list.setOnItemClickListener(null);
			list.setAdapter(mAdapter);
			ServiceFactory.getCommunityService(mContext).listCommunities(1, 100, tags.get(position).getTagID(),
					new DefaultDataCallbackHandler<Void, Void, MPageObject<MCommunity>>(errorHandler) {
						@Override
						public void onSuccess(MPageObject<MCommunity> result) {
							super.onSuccess(result);
							// A null page or content reaches show as null, which leaves the list
							// unchanged.
							show(result == null ? null : result.getContent());
						}
					});
		});
	}

	protected void show(List<MCommunity> communities) {
		if (communities != null) {
			mCommunityList.addAll(communities);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 进入选中的社区，如扫码加入后那样：记下社区，重新打开主界面 */
	@Override
	public void onAddSuccess(String communityId, String communityName, String communityShortChain) {
		// The ID, name and short chain are stored before exitToMainActivity, so they are already
		// in place when it runs.
		DJCacheUtil.keepCommunityID(communityId);
		DJCacheUtil.keep("communityName", communityName);
		DJCacheUtil.keep("communityShortChain", communityShortChain);
		mApplication.exitToMainActivity(mContext);
	}

	/** 信息收集表填好后重新加入表单的社区，如扫码加入那样；加入了即进入 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.REQUEST_JOIN_COMMUNITY && resultCode == Constants.RESULT_JOIN_COMMUNITY) {
			final MCommunity community = (MCommunity) data.getSerializableExtra("community");
			ServiceFactory.getCommunityService(mContext).joinCommunity(DJCacheUtil.readPersonID(), community.getcID(),
					new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(errorHandler) {
						@Override
						public void onSuccess(MCommunityInfo info) {
							super.onSuccess(info);
							// Comparing from Integer.valueOf(0) keeps a null fail tag from
							// throwing. Only a tag equal to 0 counts as joined; any other value
							// leaves the user on this page.
							if (info != null && Integer.valueOf(0).equals(info.getFailTag())) {
								onAddSuccess(community.getcID(), community.getcName(), community.getShortChain());
							}
						}
					});
		}
	}

	@Override
	public String getPageID() {
		// No page ID is reported for this screen.
		return null;
	}
}
