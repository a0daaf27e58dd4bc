/*
 * Lets the user pick people or groups from a list and shows each pick as a token of the form
 * "[id]" in an editable text field. setData supplies optional header groups and the main item
 * list. MAdapter draws the header rows first and the items after them, and initAtoz builds the
 * letter-to-position index that the side letter bar jumps with. Text typed after the last "]"
 * filters the items into mSearchDataList, which SearchScopeAdapter shows, and deleting a token
 * removes its key from selectMap. In instructions mode, turned on by initInstructions, a search
 * runs remotely through CommentService, and InstructionSearchAsync saves, lists and clears the
 * search terms in a local database, with buildNameList turning the loaded terms into tappable
 * chips.
 */
package com.cydetia.view.feed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.InstructionSearch;
import com.cydetia.view.feed.model.ScopeModel;
import com.cydetia.view.feed.provider.impl.InstructionSearchDBProviderImpl;
import com.cydetia.view.feed.service.CommentService;
import com.cydetia.view.feed.util.IconViewUtils;
import com.cydetia.view.feed.util.ScopeConvertor;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.util.ArrayUtil;
import com.cydetia.view.other.util.LetterUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.view.HintView;
import com.cydetia.view.other.view.WarpLinearLayout;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.AtoZSlidingView;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScopeSelectView extends MRelativeLayout {

	/**
	 * Task codes passed to executeAsyncTask and switched on in
	 * InstructionSearchAsync.doInBackground: save the current searchKey, read the history, or
	 * delete every loaded history row.
	 */
	private static final int INSTRUCTION_SEARCH_INSERT = 1;
	private static final int INSTRUCTION_SEARCH_LIST = 2;
	private static final int INSTRUCTION_SEARCH_DELETE = 3;

	private EditText selected_et;
	private MListView contact_lv;
	private HintView notifyView;
	private TextView notifyTextView;
	private AtoZSlidingView contact_atoz;
	private InputMethodManager inputManager;
	private LinearLayout headView_ll;
	private View headView;

	/**
	 * Main item list, held by reference from setData; initAtoz reorders this same list in place.
	 */
	private List<ScopeModel> data = new ArrayList<ScopeModel>();
	/**
	 * Optional groups shown as rows above the items, one row per inner list; null means there are
	 * no header rows.
	 */
	private List<List<ScopeModel>> header;

	private MAdapter mAdapter;
	/**
	 * Maps a section label ("icon_limit", a letter or "#") to a list position; initAtoz rebuilds
	 * it and LetterListViewListener reads it.
	 */
	private Map<String, Integer> alphaIndexer;

	private OnLoadListener onLoadListener;
	/**
	 * Controls the side letter bar and the per-item section labels in MAdapter.
	 */
	boolean isSupportAtoZ = false;
	/**
	 * When false, picking an unselected item first clears every earlier pick and its text, then
	 * notifies onScopeCheckedListener.
	 */
	boolean isSupportMulti = true;

	private OnScopeCheckedListener onScopeCheckedListener;
	/**
	 * Items chosen before this view opened: they are drawn in the passed style, cannot be clicked,
	 * and are merged into the result of getSelectMap.
	 */
	private Map<String, ScopeModel> mPassSelectPersonMap = null;
	/**
	 * 当前多选人员Map结果集
	 */
	private Map<String, ScopeModel> selectMap;
	/**
	 * 当前搜索结果集
	 */
	private ArrayList<ScopeModel> mSearchDataList;
	/**
	 * 群组/人员（默认人员）
	 */
	private int type = 1;

	/**
	 * Adapter swapped onto the list while search results are shown; it reads mSearchDataList.
	 */
	private SearchScopeAdapter mSearchGroupAdapter;

	/**
	 * Set by the key listener when DEL is pressed; beforeTextChanged reads it to tell a token
	 * deletion from other edits, then resets it.
	 */
	private boolean isDelete;

	/**
	 * True while the list shows search results instead of mAdapter, so afterTextChanged puts the
	 * main adapter back only on the edit that ends a search.
	 */
	private boolean isSearch;

	/**
	 * Switches the text field from local filtering to remote search with a saved history.
	 */
	private boolean mIsInstructions = false;

	private CommentService commentService1;

	private InstructionSearchDBProviderImpl instructionSearchDBProvider;

	private WarpLinearLayout instruction_warpContent;

	/**
	 * Full history from the last list or delete task, in reversed order; the delete task removes
	 * each of these rows.
	 */
	private List<InstructionSearch> instructionSearchListAll;

	/**
	 * The chips on screen: at most the first ten entries of instructionSearchListAll, either as a
	 * view of that list or as the same list.
	 */
	private List<InstructionSearch> instructionSearchList;

	/**
	 * Term shared between the UI thread and the insert task; set just before the task starts, at
	 * most 30 characters.
	 */
	private String searchKey = null;

	/**
	 * Screen density and width, set in initInstructions and used to cap chip width in
	 * buildNameList.
	 */
	private float density = 0;

	private int deviceWidth;

	private LinearLayout ll_instruction_clear;

	private LinearLayout ll_instruction_search_history;

	private TextView instructionNotifyTextView;

	public ScopeSelectView(Context context) {
		super(context);
	}

	public ScopeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScopeSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates the layout, finds the child views, puts a hidden "no data" line in a list header
	 * row, then registers listeners; selectMap is created first because the listeners and adapters
	 * read it.
	 */
	@Override
	protected void initView() {

		selectMap = new HashMap<String, ScopeModel>();
		inflate(mContext, R.layout.view_scope_select, this);

		selected_et = (EditText) findViewById(R.id.selected_et);
		contact_lv = (MListView) findViewById(R.id.contact_lv);
		notifyView = (HintView) findViewById(R.id.notifyView);
		contact_atoz = (AtoZSlidingView) findViewById(R.id.contact_atoz);
		inputManager = (InputMethodManager) selected_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		headView = View.inflate(mContext, R.layout.view_listview_head, null);
		headView_ll = (LinearLayout) headView.findViewById(R.id.headView_ll);

		// Message inside the list header, made visible by searchContact when a local search
		// matches nothing and hidden on every text change.
		notifyTextView = new TextView(mContext);
		notifyTextView.setText(getResources().getString(R.string.scope_select_no_data));
		notifyTextView.setGravity(Gravity.CENTER_VERTICAL);
		notifyTextView.setPadding(PhoneUtil.dip2px(mContext, 5), PhoneUtil.dip2px(mContext, 5), 0, PhoneUtil.dip2px(mContext, 5));
		notifyTextView.setTextColor(skinManager.getColorValue(R.color.color_333333));
		notifyTextView.setTextSize(16);
		notifyTextView.setVisibility(GONE);

		headView_ll.addView(notifyTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header view is added here, before setData gives the list any adapter.
		contact_lv.addHeaderView(headView);

		ll_instruction_search_history = (LinearLayout) findViewById(R.id.ll_instruction_search_history);

		instruction_warpContent = (WarpLinearLayout) findViewById(R.id.instruction_warpContent);

		ll_instruction_clear = (LinearLayout) findViewById(R.id.ll_instruction_clear);

		instructionNotifyTextView = (TextView) findViewById(R.id.instructionNotifyTextView);

		setListener();
		alphaIndexer = new HashMap<String, Integer>();

		mSearchDataList = new ArrayList<ScopeModel>();
		mSearchGroupAdapter = new SearchScopeAdapter(mContext);

	}

	/**
	 * 设置是否可以上拉
	 * 
	 * @param pullLoadEnabled
	 */
	public void setPullLoadEnable(boolean pullLoadEnabled) {
		contact_lv.setPullLoadEnable(pullLoadEnabled);
	}

	/**
	 * 设置是否可以下拉
	 * 
	 * @param pullRefreshEnabled
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnabled) {
		contact_lv.setPullRefreshEnable(pullRefreshEnabled);
	}

	/**
	 * Wires pull gestures, keyboard hiding on drag, token-deletion tracking, search on typing, the
	 * letter bar and the history clear button.
	 */
	private void setListener() {
		contact_lv.setPullLoadEnable(true);
		// 刷新时间设为不可见
		contact_lv.setRefreshTimeVisiable(false);
		contact_lv.setXListViewListener(new MListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no OnLoadListener set, a pull gesture just stops the refresh and load-more
				// indicators at once through onLoad.
				if (onLoadListener != null)
					onLoadListener.onRefresh();

				else
					onLoad();
			}

			@Override
			public void onLoadMore() {
				if (onLoadListener != null)
					onLoadListener.onLoaderMore();
				else
					onLoad();
			}
		});

		contact_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a touch drag hides the keyboard; flings and idle states leave it open.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					// 隐藏输入法
					inputManager.hideSoftInputFromWindow(selected_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		selected_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the cursor to the end so typing goes after the existing tokens.
				selected_et.setSelection(selected_et.getText().toString().length());
			}
		});

		selected_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Deletion of a whole token: DEL was pressed, the text before the change ends with
				// "]", after==0 means characters are only removed, and the inner text of the
				// removed span (its first and last character dropped) is used as the key. Example:
				// "[12][34]" with start=4, count=4 gives subSequence(5, 7) = "34", which is
				// removed from selectMap before the list is refreshed.
				if (!mIsInstructions) {
					if (s.toString().endsWith("]") && after == 0 && isDelete
							&& !StringUtil.isEmpty(s.toString()) && count != 0) {

						String temp = s.subSequence(start + 1, start + count - 1).toString();
						if (selectMap.containsKey(temp)) {
							selectMap.remove(temp);
							notifyDataSetChanged();
						}
					}

					// Reset so that only the edit right after a DEL key event counts as a
					// deletion.
					if (isDelete)
						isDelete = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty text or one ending in "]" holds no search term, so the main adapter and
				// letter bar come back if a search was showing. Otherwise the term is the text
				// after the last "]": for "[12]zh", lastIndexOf gives 3, so searching starts at 4
				// with term "zh"; with no token it starts at 0.
				if (!mIsInstructions) {
					String text = s.toString();
					notifyTextView.setVisibility(GONE);
					if (StringUtil.isEmpty(text) || s.toString().endsWith("]")) {
						if (isSearch) {

							contact_lv.setAdapter(mAdapter);
							if (isSupportAtoZ)
								contact_atoz.setVisibility(View.VISIBLE);
							if (data.size() == 0) {
								notifyView.setVisibility(View.VISIBLE);
								notifyView.showEmptyMessage();
							}
							else
								notifyView.setVisibility(View.GONE);
						}
						isSearch = false;
					}
					else {
						isSearch = true;
						contact_atoz.setVisibility(View.GONE);
						searchContact(text, text.lastIndexOf("]") + 1);
					}
				}
				else {
					// In instructions mode, typing starts no search; clearing the term only shows
					// and reloads the history, and the search itself waits for the keyboard
					// action.
					if (StringUtil.isEmpty(s.toString()) || s.toString().endsWith("]")) {
						((ScopeSelectView) ScopeSelectView.this).setSeachUI();
						executeAsyncTask(INSTRUCTION_SEARCH_LIST);
					}
				}
			}
		});

		selected_et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Records whether the last key was DEL; returning false lets the EditText handle
				// the key as usual.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					isDelete = true;
				}
				else {
					isDelete = false;
				}
				return false;
			}
		});

		contact_atoz.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// Deletes every loaded history entry in the background; the empty result then rebuilds the
		// history area.
		ll_instruction_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				executeAsyncTask(INSTRUCTION_SEARCH_DELETE);
			}
		});
	}

	/**
	 * 根据数据设置atoz
	 */
	public void initAtoz(List<List<ScopeModel>> header, List<ScopeModel> list) {
		alphaIndexer.clear();
		List<String> letters = new ArrayList<String>();
		String hypy;
		List<ScopeModel> tempList = new ArrayList<ScopeModel>();
		if (header != null) {

			letters.add("icon_limit");
			alphaIndexer.put("icon_limit", 0);
		}
		// 删选出不符合索引的名字数据
		for (int i = 0; i < list.size(); i++) {
			hypy = list.get(i).getPy();
			if (StringUtil.isEmpty(hypy) || (StringUtil.isNotEmpty(hypy) && !LetterUtil.isLetter(hypy))) {
				tempList.add(list.get(i));
				list.remove(i);
				i--;
			}
		}
		// 转移到数据集合最后一条
		list.addAll(tempList);
		// Placeholder that equals no real initial, so the first item always starts a section.
		String previewStr = "_______";

		for (int i = 0; i < list.size(); i++) {
			hypy = list.get(i).getPy();
			String currentStr = null;
			if (!StringUtil.isEmpty(hypy))
				currentStr = hypy.substring(0, 1).toUpperCase(Locale.getDefault());
			// Any initial that is not a letter goes under "#". Only a change from the previous
			// initial adds a section, so if one letter shows up in two separate runs, the later
			// run overwrites its index.
			if (currentStr == null || (currentStr != null && !LetterUtil.isLetter(currentStr)))
				currentStr = "#";
			if (!previewStr.equals(currentStr)) {
				alphaIndexer.put(currentStr, header == null ? i + 1 : header.size() + i + 1);
				letters.add(currentStr);
			}
			previewStr = currentStr;
		}
		String[] sections = ArrayUtil.listToArray(letters);
		contact_atoz.setB(sections);
	}

	/**
	 * 搜索商户通讯录
	 * 
	 */
	@SuppressLint("DefaultLocale")
	private void searchContact(String text, int start) {
		notifyView.setVisibility(GONE);
		String term;
		if (start == -1)
			term = text.toLowerCase();
		else
			term = text.substring(start).toLowerCase();

		// Switches the list to the search adapter; afterTextChanged puts mAdapter back once the
		// term is cleared.
		contact_lv.setAdapter(mSearchGroupAdapter);
		mSearchDataList.clear();
		for (ScopeModel card : data) {
			if (StringUtil.isNotEmpty(card.getName()) && card.getName().startsWith(term)
					|| (StringUtil.isNotEmpty(card.getPy()) && card.getPy().startsWith(term)))
				mSearchDataList.add(card);
		}
		if (mSearchDataList == null || mSearchDataList.size() == 0)
			notifyTextView.setVisibility(View.VISIBLE);
		else
			notifyTextView.setVisibility(View.GONE);

		mSearchGroupAdapter.notifyDataSetChanged();
	}

	/**
	 * Must run before notifyDataSetChanged or any edit that ends a search, because mAdapter is
	 * created only here. The data list is kept by reference and reordered by initAtoz when the
	 * letter bar is on; an empty list shows the empty hint.
	 */
	public void setData(List<List<ScopeModel>> header, List<ScopeModel> data, boolean isSupportAtoZ, int type) {
		this.type = type;
		this.header = header;
		this.data = data;
		this.isSupportAtoZ = isSupportAtoZ;
		mAdapter = new MAdapter(mContext, type);
		if (isSupportAtoZ) {
			contact_atoz.setVisibility(View.VISIBLE);
			initAtoz(header, data);
		}
		else
			contact_atoz.setVisibility(View.GONE);
		contact_lv.setAdapter(mAdapter);

		if (data == null || data.size() == 0) {
			notifyView.setVisibility(View.VISIBLE);
			notifyView.showEmptyMessage();
		}
		else
			notifyView.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the letter index on every call, because initAtoz can reorder data, then redraws
	 * mAdapter and updates the empty hint.
	 */
	public void notifyDataSetChanged() {
		if (isSupportAtoZ) {
			contact_atoz.setVisibility(View.VISIBLE);
			initAtoz(header, data);
		}
		else
			contact_atoz.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();

		if (data == null || data.size() == 0) {
			notifyView.setVisibility(View.VISIBLE);
			notifyView.showEmptyMessage();
		}
		else
			notifyView.setVisibility(View.GONE);
	}

	/**
	 * Should be set before rows are drawn so that passed items show locked.
	 */
	public void setPassSelectPersonMap(Map<String, ScopeModel> mPassSelectPersonMap) {
		this.mPassSelectPersonMap = mPassSelectPersonMap;
	}

	public void hideSoftInput() {
		inputManager.hideSoftInputFromWindow(selected_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Each call copies the earlier picks into selectMap, so they remain in it afterwards as well
	 * as in the returned map.
	 */
	public Map<String, ScopeModel> getSelectMap() {
		if (mPassSelectPersonMap != null)
			selectMap.putAll(mPassSelectPersonMap);
		return selectMap;
	}

	/**
	 * Records the pick and adds its token at the end of the text; in normal mode the TextWatcher
	 * then sees text ending in "]" and closes any search view.
	 */
	public void addPassedSelect(final ScopeModel scopeModel) {
		Editable editableText = selected_et.getEditableText();
		selectMap.put(scopeModel.getID(), scopeModel);
		editableText.insert(editableText.length(), SpannableUtil.getSpannableString(mContext, scopeModel.getID(), scopeModel.getName()));
		selected_et.setSelection(selected_et.getText().toString().length());
	}

	// 用于修改信息时，onCreate前传入
	public void initPassedSelect(SpannableStringBuilder spannable, Map<String, ScopeModel> scopeModelList) {
		selectMap.putAll(scopeModelList);
		selected_et.setText(spannable);
		selected_et.setSelection(selected_et.getText().toString().length());
	}

	/**
	 * 停止下拉刷新和加载更多
	 */
	public void onLoad() {
		contact_lv.stopRefresh();
		contact_lv.stopLoadMore();
	}

	/**
	 * Looks up only the first character of the touched label; labels not found in alphaIndexer
	 * leave the list where it is.
	 */
	private class LetterListViewListener implements AtoZSlidingView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String letter) {
			Integer position = alphaIndexer.get(letter.substring(0, 1));
			if (position != null)
				contact_lv.setSelection(position + 1);
		}
	}

	/**
	 * Header groups come first (view type 0), then the data items (type 1). Data positions are
	 * shifted by the header size: with two groups, position 2 is data[0].
	 */
	private class MAdapter extends MBaseAdapter {

		private int type;

		public MAdapter(Context mContext, int type) {
			super(mContext);
			this.type = type;
		}

		@Override
		public int getCount() {
			return (header == null ? 0 : header.size()) + data.size();
		}

		@Override
		public Object getItem(int position) {
			int itemViewType = getItemViewType(position);
			return itemViewType == 0 ? header.get(position) : data.get(header != null ? position - header.size() : position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return (header != null && position < header.size()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			if (viewType == 0) {
				// A group row lists its member names with a count; tapping it adds each member
				// that is not yet selected, so a second tap adds no duplicate tokens.
				final List<ScopeModel> scopeList = header.get(position);
				HeaderViewHolder headerViewHolder;
				if (convertView == null) {
					convertView = View.inflate(mContext, R.layout.header_scope, null);
					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
					headerViewHolder.scope_name = (TextView) convertView.findViewById(R.id.scope_name);
					headerViewHolder.scope_count = (TextView) convertView.findViewById(R.id.scope_count);
					convertView.setTag(headerViewHolder);
				}
				else {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
				}

				// With the letter bar on, only the first group row shows its label, matching the
				// "icon_limit" entry at index 0.
				if (isSupportAtoZ && position == 0)
					headerViewHolder.alpha.setVisibility(View.VISIBLE);
				else
					headerViewHolder.alpha.setVisibility(View.GONE);

				StringBuilder sb = new StringBuilder();
				for (ScopeModel scopeModel : scopeList) {
					if (!"".equals(sb.toString()))
						sb.append("、");
					sb.append(scopeModel.getName());
				}
				headerViewHolder.scope_name.setText(sb.toString());
				headerViewHolder.scope_count.setText("(" + scopeList.size() + getResources().getString(R.string.scope_select_person) + ")");

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (ScopeModel scopeModel : scopeList) {
							if (!selectMap.containsKey(scopeModel.getID()))
								addPassedSelect(scopeModel);

						}
						mAdapter.notifyDataSetChanged();
					}
				});

			}
			else {
				ViewHolder holder;

				// Same offset into data as getItem.
				int thisPosition = header != null && header.size() != 0 ? position - header.size() : position;

				final ScopeModel mUser = data.get(thisPosition);
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(mContext, R.layout.adapter_scope_option_person, null);
					holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
					holder.user_name = (TextView) convertView.findViewById(io.rong.imkit.R.id.user_name);
					holder.adapter_user_msg = (TextView) convertView.findViewById(R.id.adapter_user_msg);

					holder.scope_option = (IconView) convertView.findViewById(R.id.scope_option);
					holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
					convertView.setTag(holder);
				}
				else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Picks a default avatar from the app code and company key resources before
				// loading the remote one; setting it on every bind also replaces the old image on
				// a recycled row.
				if (Configuration.getAppCode(mContext, R.string.app_code).equals("026"))
					holder.user_icon.setImageResource(R.drawable.user_head_def_xlt);
				else if (mContext.getString(R.string.company_key).equals("6816471952741844684"))
					holder.user_icon.setImageResource(R.drawable.user_head_def_jth);
				else
					holder.user_icon.setImageResource(R.drawable.user_head_def);

				holder.user_icon.setTag(position);
				// Type 1 loads a person avatar, type 2 a group avatar in the current community;
				// any other type keeps the default image.
				if (!StringUtil.isEmpty(mUser.getID())) {
					if (type == 1)
						ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mUser.getID(), "1"), holder.user_icon);
					else if (type == 2)
						ImageLoader.displayImage(UrlUtil.getGroupAvatarUrl(DJCacheUtil.readCommunityID(), mUser.getID(), "1"), holder.user_icon);
				}

				// Shows the section label when this item's initial differs from the one before it,
				// using the same "#" rule and placeholder as initAtoz, so labels line up with the
				// letter index.
				if (isSupportAtoZ) {
					String hypy = mUser.getPy();
					String currentStr = null;
					if (!StringUtil.isEmpty(hypy))
						currentStr = hypy.substring(0, 1).toUpperCase(Locale.getDefault());
					if (currentStr == null || (currentStr != null && !LetterUtil.isLetter(currentStr)))
						currentStr = "#";
					String previewStr = null;
					if (thisPosition - 1 >= 0) {

						String preHypy = data.get(thisPosition - 1).getPy();
						if (!StringUtil.isEmpty(preHypy))
							previewStr = preHypy.substring(0, 1).toUpperCase(Locale.getDefault());
						if (previewStr == null || (previewStr != null && !LetterUtil.isLetter(previewStr)))
							previewStr = "#";

					}
					else
						previewStr = "_______";

					if (!previewStr.equals(currentStr)) {
						holder.alpha.setVisibility(VISIBLE);
						holder.alpha.setText(currentStr);
					}
					else
						holder.alpha.setVisibility(GONE);

				}
				else
					holder.alpha.setVisibility(GONE);

				// Earlier picks are locked: clearing the listener also stops a recycled row's old
				// listener from firing. Other rows show their state from selectMap and toggle
				// through MOnClickListener.
				if (mPassSelectPersonMap != null && mPassSelectPersonMap.containsKey(mUser.getID())) {
					convertView.setOnClickListener(null);
					IconViewUtils.setupSelectPassedView(mContext, holder.scope_option);
				}
				else {
					if (selectMap.containsKey(mUser.getID()))
						IconViewUtils.setupSelectView(mContext, holder.scope_option, true);
					else
						IconViewUtils.setupSelectView(mContext, holder.scope_option, false);
					convertView.setOnClickListener(new MOnClickListener(mUser, holder.scope_option));
				}

				if (!StringUtil.isEmpty(mUser.getName()))
					holder.user_name.setText(mUser.getName());
				else
					holder.user_name.setText("");

				holder.adapter_user_msg.setText(mUser.getDesc());
			}
			return convertView;
		}
	}

	/**
	 * Toggles one item. Deselecting removes it from selectMap and deletes the first "[id]" in the
	 * text. Selecting in single mode first clears every pick; during a search it cuts the typed
	 * term after the last "]", so "[12]zh" becomes "[12]" and then "[34]" is appended.
	 */
	private class MOnClickListener implements OnClickListener {
		ScopeModel card;
		IconView scopeOption;

		public MOnClickListener(ScopeModel card, IconView scopeOption) {
			this.scopeOption = scopeOption;
			this.card = card;
		}

		@Override
		public void onClick(View v) {

			if (selectMap.containsKey(card.getID())) {
				IconViewUtils.setupSelectView(mContext, scopeOption, false);
				selectMap.remove(card.getID());
				int start = (selected_et.getText().toString().indexOf("[" + card.getID() + "]"));
				selected_et.getText().delete(start, ("[" + card.getID() + "]").length() + start);
				selected_et.setSelection(selected_et.getText().toString().length());
			}
			else {
				// 单选时
				if (!isSupportMulti) {
					selectMap.clear();
					selected_et.getEditableText().clear();
				}
				IconViewUtils.setupSelectView(mContext, scopeOption, true);
				selectMap.put(card.getID(), card);
				if (isSearch)
					// 去掉搜索
					selected_et.getEditableText().delete(selected_et.getText().toString().lastIndexOf("]") + 1, selected_et.getText().length());

				addPassedSelect(card);
				// 单选时供调用者监听
				if (!isSupportMulti && onScopeCheckedListener != null)
					onScopeCheckedListener.onScopeChecked();

				// In instructions mode a pick returns to the history view and reloads the history.
				if (mIsInstructions) {
					setSeachUI();
					executeAsyncTask(INSTRUCTION_SEARCH_LIST);
				}

			}
		}
	}

	/**
	 * 设置监听与被调用者期间的回调
	 */
	public interface OnLoadListener {
		public void onRefresh();

		public void onLoaderMore();
	}

	/**
	 * 设置监听与被调用者期间的回调
	 */
	public interface OnScopeCheckedListener {
		public void onScopeChecked();
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setSupportMulti(boolean isSupportMulti) {
		this.isSupportMulti = isSupportMulti;
	}

	public void setOnScopeCheckedListener(OnScopeCheckedListener onScopeCheckedListener) {
		this.onScopeCheckedListener = onScopeCheckedListener;
	}

	public EditText getSelected_et() {
		return selected_et;
	}

	private class ViewHolder {
		TextView adapter_user_msg;
		ImageView user_icon;
		TextView user_name;
		IconView scope_option;
		TextView alpha;
	}

	public class HeaderViewHolder {
		TextView alpha;
		TextView scope_name;
		TextView scope_count;
	}

	/**
	 * 数据适配器
	 */
	public class SearchScopeAdapter extends BaseAdapter {

		private Context mContext;

		public SearchScopeAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mSearchDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSearchDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ScopeModel mUser = mSearchDataList.get(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.adapter_scope_option_person, null);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.alpha.setVisibility(GONE);
				holder.user_name = (TextView) convertView.findViewById(io.rong.imkit.R.id.user_name);
				holder.adapter_user_msg = (TextView) convertView.findViewById(R.id.adapter_user_msg);
				holder.scope_option = (IconView) convertView.findViewById(R.id.scope_option);

				holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (Configuration.getAppCode(mContext, R.string.app_code).equals("026"))
				holder.user_icon.setImageResource(R.drawable.user_head_def_xlt);
			else if (mContext.getString(R.string.company_key).equals("6816471952741844684"))
				holder.user_icon.setImageResource(R.drawable.user_head_def_jth);
			else
				holder.user_icon.setImageResource(R.drawable.user_head_def);

			if (!StringUtil.isEmpty(mUser.getID())) {
				if (type == 1)
					ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mUser.getID(), "1"), holder.user_icon);
				else if (type == 2)
					ImageLoader.displayImage(UrlUtil.getGroupAvatarUrl(DJCacheUtil.readCommunityID(), mUser.getID(), "1"), holder.user_icon);
			}

			if (mPassSelectPersonMap != null && mPassSelectPersonMap.containsKey(mUser.getID())) {
				convertView.setOnClickListener(null);
				IconViewUtils.setupSelectPassedView(mContext, holder.scope_option);
			}
			else {
				if (selectMap.containsKey(mUser.getID())) {
					IconViewUtils.setupSelectView(mContext, holder.scope_option, true);
				}
				else
					IconViewUtils.setupSelectView(mContext, holder.scope_option, false);
				convertView.setOnClickListener(new MOnClickListener(mUser, holder.scope_option));
			}

			if (!StringUtil.isEmpty(mUser.getName()))
				holder.user_name.setText(mUser.getName());
			else
				holder.user_name.setText("");

			holder.adapter_user_msg.setText(mUser.getDesc());
			return convertView;
		}

	}

	/**
	 * 群搜索
	 */
	public void initInstructions(boolean IsInstructions, CommentService commentService) {

		mIsInstructions = IsInstructions;
		commentService1 = commentService;
		DisplayMetrics metric = new DisplayMetrics();
		((CydetiaBaseActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);

		deviceWidth = metric.widthPixels; // 屏幕宽度（像素）
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		if (mIsInstructions) {

			// 获取当前用户指令搜索的历史记录
			instructionSearchDBProvider = new InstructionSearchDBProviderImpl(mContext);
			setSeachUI();
			executeAsyncTask(INSTRUCTION_SEARCH_LIST);

			selected_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			selected_et.setInputType(InputType.TYPE_CLASS_TEXT);
			selected_et.setHint(mContext.getResources().getString(R.string.new_no_choose_cantact));
			selected_et.setSingleLine(true);

			selected_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// An empty term or one ending in "]" shows a toast instead of searching;
					// either way the action counts as handled.
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
							|| actionId == KeyEvent.KEYCODE_SEARCH) {
						String text = selected_et.getEditableText().toString();
						notifyTextView.setVisibility(GONE);

						if (StringUtil.isEmpty(text) || text.endsWith("]")) {
							ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.text));
						}
						else {
							(ScopeSelectView.this).instructionSearchContact(text, text.lastIndexOf("]") + 1);
						}
						handled = true;
					}
					return handled;
				}
			});
		}

	}

	/**
	 * 商户通讯录搜索
	 * 
	 */
	private void instructionSearchContact(String text, int start) {
		instructionNotifyTextView.setVisibility(GONE);
		String term;
		if (start == -1)
			term = text.toLowerCase();
		else
			term = text.substring(start).toLowerCase();
		// 超过三十个汉字不保存30个汉字
		if (term.length() > 30)
			term = term.substring(0, 30);

		searchKey = term;

		// 数据保存到数据库
		executeAsyncTask(INSTRUCTION_SEARCH_INSERT);

		searchByKeyWord(searchKey, true);

	}

	/**
	 * 进度条
	 */
	private void showProgressDialog(boolean isShowing) {
		if (isShowing) {
			ProgressLoading.progressShow(mContext, mContext.getResources().getString(R.string.processing_loading), true);
		}
		else {
			ProgressLoading.progressHide();
		}
	}

	/**
	 * Creates a new task for each call; the task type must be set before execute, since
	 * doInBackground switches on it.
	 */
	private void executeAsyncTask(int type) {
		InstructionSearchAsync instructionSearchAsync = new InstructionSearchAsync(new DataCallbackHandler<Integer, Void, Object>() {
			@Override
			public boolean onPreExecute() {
				return super.onPreExecute();
			}

			@Override
			public void onError(AppException e) {
				super.onError(e);
			}
		});

		// 设置任务类型
		instructionSearchAsync.setTaskType(type);

		instructionSearchAsync.execute();

	}

	/**
	 * Needs instructionSearchList from onPostExecute. With no entries it hides the history area
	 * and shows the empty-search hint. Otherwise it rebuilds one chip per term, each at most
	 * screen width minus 20dp and ellipsized in the middle (1080 px at density 3 gives 1020 px).
	 */
	private void buildNameList() {

		int size = instructionSearchList.size();

		if (size <= 0) {
			ll_instruction_search_history.setVisibility(GONE);
			notifyView.setBlankIconAndText(R.string.icon_search, mContext.getResources().getString(R.string.global_search_empty));
			notifyView.setVisibility(View.VISIBLE);
			notifyView.showEmptyMessage();
		}
		else {
			notifyView.setVisibility(GONE);
			instruction_warpContent.removeAllViews();

			setSeachUI();

			for (int i = 0; i < size; i++) {
				final InstructionSearch instructionSearch = instructionSearchList.get(i);

				TextView tv = new TextView(mContext);
				tv.setMaxWidth(deviceWidth - (int) (20 * density));
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				tv.setText(instructionSearch.getsName());

				tv.setPadding(10, 10, 10, 10);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setBackgroundResource(R.drawable.bg_track_gray_globalsearch);
				instruction_warpContent.addView(tv);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Tapping a chip searches its saved term and cuts any typed term after the
						// last token; it starts no insert task.
						searchKey = instructionSearch.getsName();
						// 关键字查询
						searchByKeyWord(instructionSearch.getsName(), false);

						String text = selected_et.getText().toString();
						selected_et.getText().delete(text.lastIndexOf("]") + 1, text.length());

					}
				});
			}

		}
	}

	// 按照关键字进行搜索
	private void searchByKeyWord(final String key, final boolean needInsert) {
		showProgressDialog(true);
		commentService1.getCompanyContactPerson(DJCacheUtil.readCommunityID(), key, new DataCallbackHandler<Void, Void, MPageObject<MContactPerson>>() {

			@Override
			public void onSuccess(MPageObject<MContactPerson> mContactPersonMPageObject) {
				super.onSuccess(mContactPersonMPageObject);

				contact_lv.setAdapter(mSearchGroupAdapter);
				mSearchDataList.clear();
				// 排除自己
				List<MContactPerson> result = mContactPersonMPageObject.getContent();
				if (result != null && result.size() > 0) {
					List<MContactPerson> temp = new LinkedList<MContactPerson>();
					for (MContactPerson mPersonCard : result) {
						// Matches of the current user are gathered first and removed afterwards,
						// because removing from the list while looping over it would throw
						// ConcurrentModificationException.
						if (DJCacheUtil.readPersonID().equals(mPersonCard.getpID())) {
							temp.add(mPersonCard);
						}
					}
					if (temp != null) {
						result.removeAll(temp);
					}
				}

				if (result != null)
				for (MContactPerson person : result) {
					mSearchDataList.add(ScopeConvertor.contactToScope(person));
				}
				if (mSearchDataList == null || mSearchDataList.size() == 0) {
					((ScopeSelectView) ScopeSelectView.this).setSeachUI();
					instructionNotifyTextView.setVisibility(View.VISIBLE);
					instructionNotifyTextView.setText(mContext.getResources().getString(R.string.scope_select_no_data));
					executeAsyncTask(INSTRUCTION_SEARCH_LIST);
				}
				else {
					isSearch = true;
					((ScopeSelectView) ScopeSelectView.this).setListUI();

				}
				mSearchGroupAdapter.notifyDataSetChanged();
				showProgressDialog(false);
			}

			@Override
			public void onError(AppException e) {
				super.onError(e);
				((ScopeSelectView) ScopeSelectView.this).setSeachUI();
				instructionNotifyTextView.setVisibility(View.VISIBLE);
				instructionNotifyTextView.setText(mContext.getResources().getString(R.string.text_no_network));
				executeAsyncTask(INSTRUCTION_SEARCH_LIST);
				showProgressDialog(false);
			}

		});
	}

	/**
	 * Runs one history operation against the database for the current user and community. Insert
	 * saves searchKey only when find returns nothing, so a term is stored once. Delete removes
	 * every row from the last load and returns the cleared chip list, so it relies on an earlier
	 * list result.
	 */
	class InstructionSearchAsync extends MAsyncTask<Integer, Void, Object> {

		private int taskType;

		public void setTaskType(int type) {
			this.taskType = type;
		}

		public InstructionSearchAsync(DataCallbackHandler<Integer, Void, Object> handler) {
			super(handler);
			this.handler = handler;
		}

		private DataCallbackHandler handler;

		@Override
		protected Object doBackground(Integer... params) {
			return null;
		}

		@SuppressWarnings("unchecked")
		protected Object doInBackground(Integer... integers) {

			InstructionSearch instructionSearch = new InstructionSearch();
			instructionSearch.setUid(DJCacheUtil.readPersonID());
			instructionSearch.setcID(DJCacheUtil.readCommunityID());

			switch (this.taskType) {
			case INSTRUCTION_SEARCH_INSERT:
				instructionSearch.setsName(searchKey);

				List<InstructionSearch> instructionSearchListInDb = instructionSearchDBProvider.find(instructionSearch);
				if (instructionSearchListInDb == null || instructionSearchListInDb.size() == 0) {
					instructionSearchDBProvider.save(instructionSearch);
				}

				break;
			case INSTRUCTION_SEARCH_LIST:

				return instructionSearchDBProvider.find(instructionSearch);

			case INSTRUCTION_SEARCH_DELETE:

				if (instructionSearchListAll != null && instructionSearchListAll.size() > 0) {

					for (InstructionSearch search : instructionSearchListAll)
						instructionSearchDBProvider.delete(search);
				}
				instructionSearchList.clear();
				return instructionSearchList;
			}
			return super.doInBackground(integers);
		}

		/**
		 * Any List result replaces the history: it is reversed from find's order and cut to the
		 * first ten, so 14 rows give 10 chips. A result that is not a List leaves the chips as
		 * they are.
		 */
		@SuppressWarnings("unchecked")
		protected void onPostExecute(Object result) {
			if (result != null && result instanceof java.util.List<?>) {
				instructionSearchListAll = (List<InstructionSearch>) result;

				int listSize = instructionSearchListAll.size();
				if (listSize > 0) {

					// 顺序倒转
					Collections.reverse(instructionSearchListAll);

					// 只取前十个
					if (listSize > 10) {
						// fromIndex 开始，toIndex -1 结束 ，前闭后开
						instructionSearchList = instructionSearchListAll.subList(0, 10);
					}
					else {
						instructionSearchList = instructionSearchListAll;
					}
				}
				else {
					instructionSearchList = new ArrayList<InstructionSearch>();
				}

				(ScopeSelectView.this).buildNameList();

			}
			super.onPostExecute(result);
		}

		@Override
		protected void setError(AppException e) {
			super.setError(e);
			handler.onError(e);
		}

	}

	// 显示指令列表
	public void setListUI() {
		instructionNotifyTextView.setVisibility(GONE);
		ll_instruction_search_history.setVisibility(GONE);
		contact_lv.setVisibility(View.VISIBLE);
		notifyView.setVisibility(GONE);
	}

	// 显示搜索记录及清除
	public void setSeachUI() {
		ll_instruction_search_history.setVisibility(View.VISIBLE);
		contact_lv.setVisibility(GONE);
	}

	// 是否处于搜索记录界面
	public boolean isSearchUI(){
		return contact_lv.getVisibility()!=View.VISIBLE;
	}

}
