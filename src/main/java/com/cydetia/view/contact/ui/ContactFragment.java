/*
 * Shows the community's contacts as a list grouped by the first letter of each person's pinyin,
 * with an A-to-Z side bar that jumps to each group. On startup, processLogic builds the shared
 * list and adapter and loads contacts local-first; pull-down refresh and onForceRefresh reload
 * them from the network through getAllUsers. Each successful load refills mCardList in place,
 * retitles the page with the count, rebuilds the letter index with initAtoz and then notifies the
 * adapter, so the rows, their letter headers and the side bar agree. The code treats list position
 * 2 as the first contact row, with the search header and any other list headers above it.
 */
package com.cydetia.view.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.app.ui.ContactOnlineSearchActivity;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.util.ContactCacheUtil;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.util.ArrayUtil;
import com.cydetia.view.other.util.LetterUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.view.BlankView;
import com.cydetia.view.other.widget.AtoZSlidingView;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private MListView contact_lv;
	private AtoZSlidingView contact_atoz;
	private MListAdapter contactAdapter;
	private List<MContactPerson> mCardList;

	/**
	 * Maps each side-bar section to the list position of its first row; "*" maps to 0, the top of
	 * the list.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private BlankView contact_blankView;
	/**
	 * Paired with request code 4097: saved in onClickEvent and restored in onActivityResult.
	 */
	private int curSelection;// 跳转搜索页面时存储原滚动条位置（返回时加载）

	private RelativeLayout searchRL;

	@Override
	protected int getContentView() {
		return R.layout.fragment_contact;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		alphaIndexer = new HashMap<String, Integer>();
	}

	@Override
	protected void findView() {
		setTitle(R.string.menu_contact);
		setLeftImage(R.drawable.button_back);
		contact_lv = (MListView) findViewById(R.id.contact_lv);
		contact_lv.setPullLoadEnable(false);
		contact_lv.setRefreshTimeVisiable(false);
		contact_atoz = (AtoZSlidingView) findViewById(R.id.contact_atoz);
		contact_atoz.setOnTouchingLetterChangedListener(new LetterListViewListener());
		contact_blankView = (BlankView) findViewById(R.id.contact_blankView);
		contact_blankView.setBlankImageAndText(R.string.icon_empty_email, R.string.no_friend_jth);

		initHeader();
	}

	public void initHeader() {
		View headView = View.inflate(mContext, R.layout.header_contact, null);
		searchRL = (RelativeLayout)headView.findViewById(R.id.searchRL);
		// The whole header and its search box both route clicks to onClickEvent, which only
		// handles the searchRL id.
		headView.setOnClickListener(this);
		contact_lv.addHeaderView(headView);
	}

	@Override
	protected void setListener() {
		// Contact rows open a profile only when app_code is not "110"; for that code, row taps do
		// nothing.
		if (!mContext.getString(R.string.app_code).equals("110")) {
			contact_lv.setOnItemClickListener(this);
		}
		contact_lv.setXListViewListener(new MListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				MLogger.onEvent(mContext, "PullDown", "Contact");

				CommunityService communityService = ServiceFactory.getCommunityService(mContext);
				// Unlike processLogic and onForceRefresh, this handler is built without
				// errorHandler.
				communityService.getAllUsers(DJCacheUtil.readCommunityID(), null, new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>() {
					@Override
					public void onSuccess(List<MContactPerson> result) {
						// A null result leaves the current list, title and index untouched; the
						// refresh indicator is still stopped in onHandleFinal.
						if (result != null) {
							mCardList.clear();
							mCardList.addAll(result);
							setTitle(mContext.getResources().getString(R.string.title_contact_all2, mCardList.size()));
							// initAtoz reorders mCardList itself, so it must run before
							// notifyDataSetChanged or the rows and side-bar positions would
							// disagree.
							initAtoz(mCardList);
							contactAdapter.notifyDataSetChanged();
						}
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						// Runs after the request ends, whether it succeeded or not, so the
						// pull-down indicator is always stopped.
						onLoad();
						super.onHandleFinal();
					}

					@Override
					public void onProgressUpdate(String... progress) {
						super.onProgressUpdate(progress);
					}
				});
			}

			@Override
			public void onLoadMore() {
			}
		});
		searchRL.setOnClickListener(this);
	}

	private void onLoad() {
		contact_lv.stopRefresh();
		contact_lv.stopLoadMore();
		// The empty-state view is only toggled when company_key matches this one fixed value;
		// otherwise it is left as it is.
		if (mContext.getString(R.string.company_key).equals("6816471952741844684")) {
			if (mCardList == null || mCardList.size() < 1) {
				contact_blankView.setVisibility(View.VISIBLE);
			} else {
				if (mCardList != null && mCardList.size() > 0) {
					contact_blankView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.searchRL: 
			// Remembers the scroll position, then jumps to position 2 (the first contact) before
			// opening search; onActivityResult scrolls back to the saved position.
			curSelection = contact_lv.getFirstVisiblePosition();
			contact_lv.setSelection(2);
			Intent searchIntent = new Intent(mContext, ContactSearchActivity.class);
			startActivityForResult(searchIntent, 4097);
			break;

		// The right title button only shows text when initTitle allows it.
		case R.id.topbar_right:
			Intent groupSearchIntent = new Intent(mContext, ContactOnlineSearchActivity.class);
			startActivity(groupSearchIntent);
			break;
		}
	}

	@Override
	protected void processLogic() {
		initTitle();
		// The adapter keeps a reference to this same list, so every later load must clear and
		// refill it rather than assign a new list.
		mCardList = new ArrayList<MContactPerson>();
		contactAdapter = new MListAdapter(mContext, mCardList);
		contact_lv.setAdapter(contactAdapter);
		// Shows the refresh indicator while the first load runs; onLoad stops it.
		contact_lv.startListViewRefresh();

		CommunityService communityService = ServiceFactory.getCommunityService(mContext);
		// Reads local data first and only falls back to the network, whereas refresh and
		// onForceRefresh always call getAllUsers.
		communityService.getUserFromLocalElseNet(DJCacheUtil.readCommunityID(), null, new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {
			@Override
			public void onSuccess(List<MContactPerson> result) {
				if (result != null) {
					mCardList.clear();
					mCardList.addAll(result);
					setTitle(mContext.getResources().getString(R.string.title_contact_all2, mCardList.size()));
					initAtoz(mCardList);
					contactAdapter.notifyDataSetChanged();
				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				onLoad();
				super.onHandleFinal();
			}

			@Override
			public void onProgressUpdate(String... progress) {
				super.onProgressUpdate(progress);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The result code and data are ignored; returning from search only restores the scroll
		// position.
		case 4097:
			contact_lv.setSelection(curSelection);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将无拼音或拼音非字母开头的人员移到列表末尾，并按拼音首字母生成右侧字母索引
	 **/
	public void initAtoz(List<MContactPerson> list) {
		// Clears the old index each time, so sections from a previous load don't survive a reload.
		alphaIndexer.clear();
		alphaIndexer.put("*", 0);
		List<String> sel = new ArrayList<String>();
		List<MContactPerson> tempList = new ArrayList<MContactPerson>();
		sel.add("*");
		int i = 0;

		// Moves entries whose pinyin is empty or that LetterUtil.isLetter rejects into tempList;
		// i-- is needed because remove shifts the next element into slot i.
		for (i = 0; i < list.size(); i++) {
			String hypy = list.get(i).getPy();
			if (StringUtil.isEmpty(hypy) || (StringUtil.isNotEmpty(hypy) && !LetterUtil.isLetter(hypy))) {
				tempList.add(list.get(i));
				list.remove(i);
				i--;
			}
		}

		// The moved entries keep their relative order at the end of the list.
		list.addAll(tempList);

		String currentStr = "*";
		// A sentinel that can't equal a one-character letter, so the first row always starts a
		// section.
		String previewStr = "_______";
		for (i = 0; i < list.size(); i++) {
			String hypy = list.get(i).getPy();
			if (!StringUtil.isEmpty(hypy)) {
				currentStr = hypy.substring(0, 1).toUpperCase(Locale.getDefault());
			}

			if (currentStr == null || (currentStr != null && !LetterUtil.isLetter(currentStr))) {
				currentStr = "#";
			}

			if (!previewStr.equals(currentStr)) {
				// Positions are offset by 2 to match the list's rows; for pinyin ["an","bo","bai"]
				// this gives A→2 and B→3, with sections ["*","A","B"].
				alphaIndexer.put(currentStr, i + 2);
				sel.add(currentStr);
			}
			previewStr = currentStr;
		}


		sections = ArrayUtil.listToArray(sel);
		contact_atoz.setB(sections);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are header rows, not contacts, so they are skipped.
		if (position >= 2) {
			MContactPerson personCard = (MContactPerson) parent.getItemAtPosition(position);
			Intent intent = new Intent(mContext, PersonActivity.class);
			intent.putExtra("personID", personCard.getpID());
			intent.putExtra("pName", personCard.getpName());
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 通讯录设置类型为3时，在标题栏右侧显示添加好友按钮
	 */
	public void initTitle() {
		// The setting is stored per community and defaults to 3 when nothing has been saved.
		int setTyoe = DJCacheUtil.readInt(mContext, "ContactSetType_" + DJCacheUtil.readCommunityID(), 3);
		if (setTyoe == 3) {
			if (!mContext.getString(R.string.app_code).equals("110")) {
				setRightTV(mContext.getResources().getString(R.string.add_for_friend));
			}
		}
	}

	@Override
	public void onForceRefresh() {
		CommunityService communityService = ServiceFactory.getCommunityService(mContext);
		communityService.getAllUsers(DJCacheUtil.readCommunityID(), null, new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {
			@Override
			public void onSuccess(List<MContactPerson> result) {
				if (result != null) {
					mCardList.clear();
					mCardList.addAll(result);
					setTitle(mContext.getResources().getString(R.string.title_contact_all2, mCardList.size()));
					initAtoz(mCardList);
					contactAdapter.notifyDataSetChanged();
				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				onLoad();
				super.onHandleFinal();
			}

			@Override
			public void onProgressUpdate(String... progress) {
				super.onProgressUpdate(progress);
			}
		});
		// The request is only started here; the list and title update later in onSuccess.
		super.onForceRefresh();
	}

	@Override
	public String getPageID() {
		return "Contact";
	}

	/**
	 * Adapter over the fragment's shared contact list; getItemId is simply the row position.
	 */
	private class MListAdapter extends MBaseAdapter {
		private List<MContactPerson> list;

		public MListAdapter(Context context, List<MContactPerson> list) {
			super(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MContactPerson mUser;

			mUser = list.get(position);
			ViewHolder holder = null;
			// New rows are inflated and their views cached in a ViewHolder; recycled rows reuse
			// the cached holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.adapter_contact_user, null);
				holder.adapter_user_name = (TextView) convertView.findViewById(io.rong.imkit.R.id.user_name);
				holder.adapter_user_msg = (TextView) convertView.findViewById(R.id.adapter_user_msg);
				holder.adapter_user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
				holder.adapter_user_level = (ImageView) convertView.findViewById(R.id.adapter_user_level);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// 会员级别显示
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("024")) {
				Integer mMemberIntegral = ContactCacheUtil.loadIntegralByPersonID(mUser.getpID());
				if (mMemberIntegral == null || mMemberIntegral == 0) {
					holder.adapter_user_level.setVisibility(View.GONE);
				} else {
					holder.adapter_user_level.setVisibility(View.VISIBLE);
					holder.adapter_user_level.setBackgroundResource(Utils.getCrownDrawble(mMemberIntegral));
				}
			}
			// 默认图标显示
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
				holder.adapter_user_icon.setImageResource(R.drawable.user_head_def_xlt);
			} else if (ContactFragment.this.getString(R.string.company_key).equals("6816471952741844684")) {
				holder.adapter_user_icon.setImageResource(R.drawable.user_head_def_jth);
			} else {
				holder.adapter_user_icon.setImageResource(R.drawable.user_head_def);
			}
			// 图标显示
			if (!StringUtil.isEmpty(mUser.getpID())) {
				ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mUser.getpID(), "1"), holder.adapter_user_icon);
			}

			// Repeats initAtoz's letter logic, so a letter header appears on exactly the rows that
			// start a section in alphaIndexer.
			String previewStr = null;
			String currentStr = null;
			String preHypy = "";
			String hypy = list.get(position).getPy();

			if (!StringUtil.isEmpty(hypy)) {
				currentStr = hypy.substring(0, 1).toUpperCase(Locale.getDefault());
			}
			if (currentStr == null || (currentStr != null && !LetterUtil.isLetter(currentStr))) {
				currentStr = "#";
			}
			if (position - 1 >= 0) {
				preHypy = list.get(position - 1).getPy();
				if (!StringUtil.isEmpty(preHypy)) {
					previewStr = preHypy.substring(0, 1).toUpperCase(Locale.getDefault());
				}
				if (previewStr == null || (previewStr != null && !LetterUtil.isLetter(previewStr))) {
					previewStr = "#";
				}
			} else {
				// The first row compares against the same sentinel as initAtoz, so it always shows
				// its letter.
				previewStr = "_______";
			}
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}

			if (!StringUtil.isEmpty(mUser.getpName())) {
				holder.adapter_user_name.setText(mUser.getpName());
			} else {
				holder.adapter_user_name.setText("");
			}

			// Shows company and position joined by two spaces; with company X and position Y the
			// text is "X  Y", and either alone is shown on its own.
			if (!StringUtil.isEmpty(mUser.getPos()) || !StringUtil.isEmpty(mUser.getCom())) {
				StringBuilder sb = new StringBuilder();
				if (!StringUtil.isEmpty(mUser.getCom())) {
					sb.append(mUser.getCom());
				}
				if (!StringUtil.isEmpty(mUser.getPos())) {
					if (!StringUtil.isEmpty(mUser.getCom())) {
						sb.append("  " + mUser.getPos());
					} else {
						sb.append(mUser.getPos());
					}
				}
				holder.adapter_user_msg.setText(sb.toString());
			} else {
				holder.adapter_user_msg.setText("");
			}
			return convertView;
		}

		private class ViewHolder {
			TextView adapter_user_name;
			TextView adapter_user_msg;
			ImageView adapter_user_icon;
			ImageView adapter_user_level;
			TextView alpha;
		}

	}

	private class LetterListViewListener implements AtoZSlidingView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Only the first character of the touched section is used; sections without an entry
			// in alphaIndexer don't move the list.
			Integer position = alphaIndexer.get(s.substring(0, 1));
			if (position != null) {
				contact_lv.setSelection(position);
			}
		}
	}
}
