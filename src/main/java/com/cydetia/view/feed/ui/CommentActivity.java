/*
 * Composes a comment, reply or note and hands it off, either to UploadService or, in review mode,
 * as a JSON broadcast. loadLayout creates the UploadCommentBean with the user and community, and
 * processLogic fills its MComment according to the CATEGORY extra and sets up the attach view.
 * Publishing in onClickEvent then copies text, attachments, @persons, location and visibility into
 * that same bean. Picking who can see the comment goes through ScopeOptionActivity and comes back
 * through onActivityResult. processLogic uses the views bound in findView and the bean built in
 * loadLayout, so both must run first.
 */
package com.cydetia.view.feed.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAuth;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.view.AttachView;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.widget.RoundIconView;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentActivity extends BaseTopActivity {

	/**
	 * 动态评论
	 */
	public static final int COMMENT_FEED = 0;

	/**
	 * 评论评论
	 */
	public static final int COMMENT_COMMENT = 1;

	/**
	 * 评论队列
	 */
	public static final int COMMENT_QUEUE = 2;
	
	/**
	 * 网站留言
	 */
	public static final int COMMENT_WEB = 3;

	/**
	 * 发布评论的请求码
	 */
	public static final int REQUEST_COMMENT = 18;

	private RelativeLayout edit_comment_rl;
	private EditText comment_et;
	private RelativeLayout bottom_rl;

	/**
	 * Copied from the incoming bean's commentID in resetUploadCommentBean; it is returned as the
	 * messageID result only when category is COMMENT_QUEUE.
	 */
	private String queueMessageId = null; // 队列消息id

	private AttachView attachView = null;

	private RoundIconView addSelectPeople; // 添加自定义选择人员

	/**
	 * Read from the CATEGORY extra and 0 (COMMENT_FEED) when absent; it chooses which branch of
	 * processLogic builds the comment.
	 */
	private int category;
	private View view_location;

	private List<String> broadcastTypeList = new ArrayList<String>();

	private InputMethodManager inputManager; // 软键盘管理类

	private int deviceWidth;

	private float density;
	protected HashMap<String, MContactPerson> mSelectPersonMap;
	/**
	 * Boxed flag set to false in processLogic; it becomes true once the review-mode default people
	 * have been copied into the attach view's selection, so that copy happens at most once.
	 */
	private Boolean isAlreadyDefault;
	private String relatedID;
	private String mCommunityID;

	/**
	 * The bean passed to UploadService on publish; for the web and queue categories its comment
	 * object is replaced by the one from the incoming bean.
	 */
	private UploadCommentBean mUploadCommentBean;

	private UploadCommentBean mQueueCommentBean;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_comment);
		setCanLog(false);
		// Only category is read here; the other extras are read later in processLogic, once the
		// views exist.
		category = getIntent().getIntExtra("CATEGORY", 0);

		mUploadCommentBean = new UploadCommentBean();
		mUploadCommentBean.userID = DJCacheUtil.readPersonID();
		mCommunityID = DJCacheUtil.readCommunityID();
		// A non-empty sub-main-page company ID on the preset menu replaces the cached community ID
		// for both the bean and the comment.
		PresetMenu presetMenu = (PresetMenu) getIntent().getSerializableExtra("presetMenu");
		if (presetMenu != null) {
			if (!StringUtil.isEmpty(presetMenu.getSubMainPageCompanyID())) 
				mCommunityID = presetMenu.getSubMainPageCompanyID();
		}
		mUploadCommentBean.communityID = mCommunityID;
		// Defaults to 0; resetUploadCommentBean overwrites it when a bean is passed in.
		mUploadCommentBean.from = 0;
	}

	@SuppressLint("NewApi")
	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.btn_recommend);
		topbarView.setRightTV(getResources().getString(R.string.btn_publish));

		edit_comment_rl = (RelativeLayout) findViewById(R.id.edit_comment_rl);
		comment_et = (EditText) findViewById(R.id.comment_et);
		// 关闭硬件加速
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			comment_et.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Used only by hideAddComment to close the soft keyboard before the screen finishes.
		inputManager = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
		attachView = (AttachView) findViewById(R.id.view_attach);
		attachView.setActivity(this);
		view_location = findViewById(R.id.view_location);
		addSelectPeople = (RoundIconView) findViewById(R.id.addSelectPeople);
		// Screen width in pixels and density are passed to updateSelectUserData to lay out the
		// chosen people.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		deviceWidth = metric.widthPixels; // 屏幕宽度
		density = metric.density;
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		addSelectPeople.setOnClickListener(this);
	}

	/**
	 * Marks the default selection as applied, so the addSelectPeople click will not seed it again.
	 */
	public void setIsAlreadyDefault() {
		if (!isAlreadyDefault) {
			isAlreadyDefault = true;
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			exit();
			break;
		case R.id.topbar_right:// 发表回复
			// 输入框内容
			String commentContent = comment_et.getEditableText().toString();

			// Publishing is refused only when all three are empty; text alone, a single attachment
			// or just a location is enough to go on.
			if (StringUtil.isEmpty(commentContent) && attachView.getAttachList().isEmpty() && attachView.getLocation() == null) {
				ToastUtil.showMessage(mContext, getResources().getString(R.string.tips_no_empty));
				return;
			}
			// Review mode never uploads. It merges the original "comments" JSON with hideType (0
			// public, 1 restricted), the typed message and the chosen person IDs, then broadcasts
			// it with action "comment" and replyType 3. For example, restricted with keys A and B
			// selected gives hideType 1 and noticePersonIDList [A, B].
			if (isRview) {
				String commentsStr = (String) getIntent().getSerializableExtra("comments");
				Map<String, Object> commentsMap = JSONUtil.parseJSON(commentsStr, new TypeToken<HashMap<String, Object>>() {
				}.getType());
				Map<String, Object> resultMap = new HashMap<String, Object>();
				if (commentsMap != null) {
					resultMap.putAll(commentsMap);
				}
				List<String> tempPersonIDArray = new ArrayList<String>();
				// The person list stays empty when the comment is public, so a public reply never
				// carries notice targets.
				int messageHiding = attachView.isPublic() ? 0 : 1;
				if (messageHiding == 1) {
					Map<String, MContactPerson> tempSelectMap = attachView.getCurrentSelectPeopleList();
					if (tempSelectMap != null) {
						String selectPersonKey = null;
						for (Map.Entry<String, MContactPerson> entry : tempSelectMap.entrySet()) {
							selectPersonKey = entry.getKey();
							if (selectPersonKey != null) {
								tempPersonIDArray.add(selectPersonKey);
							}
						}
					}
				}
				resultMap.put("hideType", messageHiding);
				resultMap.put("message", commentContent);
				resultMap.put("noticePersonIDList", tempPersonIDArray);
				String resultStr = JSONUtil.toJSON(resultMap);
				Intent intent = new Intent();
				intent.putExtra("replyType", 3);
				intent.putExtra("replyResult", resultStr);
				intent.setAction("comment");
				mContext.sendBroadcast(intent);
				// Clearing after finish empties the shared @person and attachment collections and
				// the text, so nothing carries over if this instance is shown again.
				finish();
				resetView();
				break;
			}
			
			if (!broadcastTypeList.contains("comment_insert"))
				broadcastTypeList.add("comment_insert");

			hideAddComment();

			// Each publish gets a fresh ID, replacing the one processLogic assigned.
			mUploadCommentBean.commentID = UUIDUtil.LongUUID();
			// @persons are sent as an ID-to-display-name map; the map is only set when at least
			// one person was tagged.
			if (attachView.getAtPersonMap() != null && attachView.getAtPersonMap().size() > 0) {
				mUploadCommentBean.atPersons = new HashMap<String, String>();
				for (Map.Entry<String, MContactPerson> entry : attachView.getAtPersonMap().entrySet()) {
					mUploadCommentBean.atPersons.put(entry.getKey(), entry.getValue().getpName());
				}
			}
			if (attachView.getAttachList() != null) {
				mUploadCommentBean.fileList = new ArrayList<>();
				mUploadCommentBean.fileList.addAll(attachView.getAttachList());
			}
			// The queue and web paths can take their comment from the incoming bean, so a missing
			// one is created here before fields are set on it.
			if (mUploadCommentBean.comment == null) {
				mUploadCommentBean.comment = new MComment();
			}
			if (attachView.getLocation() != null) {
				List<MLocation> locationList = new ArrayList<MLocation>();
				locationList.add(attachView.getLocation());
				mUploadCommentBean.comment.setLbs(locationList);
			}
			// Public comments carry null rather than 0, so only restricted comments send a hiding
			// flag.
			mUploadCommentBean.comment.setMessageHiding(attachView.isPublic() ? null : 1);

			// 这段逻辑用于扩展字段的操作
			Map<String, Object> beforeMap = JSONUtil.parseJSON(mUploadCommentBean.comment.getExtensionDict(),
					new TypeToken<HashMap<String, Object>>() {
					}.getType());
			Map<String, Object> tempExtensionMap = new HashMap<String, Object>();
			if (beforeMap != null) {
				tempExtensionMap.putAll(beforeMap);
			}
			List<String> tempPersonIDArray = new ArrayList<String>();
			if (!attachView.isPublic()) {
				Map<String, MContactPerson> tempSelectMap = attachView.getCurrentSelectPeopleList();
				if (tempSelectMap != null) {
					String selectPersonKey = null;
					for (Map.Entry<String, MContactPerson> entry : tempSelectMap.entrySet()) {
						selectPersonKey = entry.getKey();
						if (selectPersonKey != null) {
							tempPersonIDArray.add(selectPersonKey);
						}
					}
				}
			}
			tempExtensionMap.put("personIDList", tempPersonIDArray);
			String extensionStr = JSONUtil.toJSON(tempExtensionMap);
			if (!StringUtil.isEmpty(extensionStr)) {
				mUploadCommentBean.comment.setExtensionDict(extensionStr);
			}

			mUploadCommentBean.comment.setMessage(commentContent);
			// The result is set before finish so the caller receives the queued message ID
			// together with RESULT_OK.
			if (category == COMMENT_QUEUE) { // 是否来自队列
				Intent resultIntent = new Intent();
				resultIntent.putExtra("messageID", queueMessageId);
				setResult(RESULT_OK, resultIntent);
			}
			finish();

			// The upload runs in the service after this screen has finished; messageType 1 marks
			// the payload as a comment bean.
			Intent intent = new Intent(mContext, UploadService.class);
			intent.putExtra("messageType", 1);
			intent.putExtra("uploadCommentBean", mUploadCommentBean);
			startService(intent);

			MLogger.onEvent(mContext, mCommunityID, "FeedComment");

			resetView();
			break;
		case R.id.addSelectPeople:
			Log.i("tag", "addSelectPeople");
			MFeed mFeeded = (MFeed) getIntent().getSerializableExtra("mFeed");
			// In review mode the default audience comes from showMenu's showSetList.selectPeoples.
			// Only entries with both a non-empty pid and pname are kept, and they seed the attach
			// view's selection when it is empty and has not been seeded before.
			if (isRview) {
				String showMenuStr = (String) getIntent().getSerializableExtra("showMenu");
				if (!StringUtil.isEmpty(showMenuStr)) {
					showMenuMap = JSONUtil.parseJSON(showMenuStr, new TypeToken<HashMap<String, Object>>() {
					}.getType());
				}
				// showMenuMap was set to a non-null map in processLogic, so this lookup works even
				// without a showMenu extra.
				Map<String, Object> showSetListMap = (Map<String, Object>) showMenuMap.get("showSetList");
				if (showSetListMap != null) {
					List<Map<String, Object>> showSetList = (List<Map<String, Object>>) showSetListMap.get("selectPeoples");
					
					String commentsStr = (String) getIntent().getSerializableExtra("comments");
					Map<String, Object> commentsMap = JSONUtil.parseJSON(commentsStr, new TypeToken<HashMap<String, Object>>() {
					}.getType());
					if (commentsMap != null) {
						Map<String, MContactPerson> tempSetMap = new HashMap<String, MContactPerson>();
						if (showSetList != null) {
							for (Map<String, Object> entry : showSetList) {
								String pid = (String) entry.get("pid");
								String pname = (String) entry.get("pname");
								if (!StringUtil.isEmpty(pid) && !StringUtil.isEmpty(pname)) {
									MContactPerson p = new MContactPerson();
									p.setpID(pid);
									p.setpName(pname);
									tempSetMap.put(pid, p);
								}
							}
						}
						
						relatedID = (String) commentsMap.get("relatedID");
						
						Map<String, MContactPerson> selctPeopleList = attachView.getCurrentSelectPeopleList();
						if (selctPeopleList.size() <= 0 && !isAlreadyDefault) {
							isAlreadyDefault = true;
							selctPeopleList.clear();
							selctPeopleList.putAll(tempSetMap);
						}
						
						Intent personSelectIntent = new Intent(mContext, ScopeOptionActivity.class);
						personSelectIntent.putExtra("relatedID", relatedID);
						personSelectIntent.putExtra("selectRangPeople", 200);
						personSelectIntent.putExtra("result", JSONUtil.toJSON(selctPeopleList));
						// Request code 23 is used, but onActivityResult recognises the selection
						// by result code 200, not by this request code.
						startActivityForResult(personSelectIntent, 23);
					}
				}

				break;
			}
			// The feed's range type sets the picker mode: 1 becomes 2 (choose among the feed's
			// listed persons), 2 becomes 3 (members of the feed's group), and any other value
			// stays 1 (multi-select groups). For example, range type 1 gives type 2, and the
			// feed's persons are sent as allPeopleList.
			if (mFeeded != null && mFeeded.getRange() != null) {
				Integer mfeedType = mFeeded.getRange().getType();
				int type = 1;
				if (mfeedType == 1) {
					type = 2;
				} else if (mfeedType == 2) {
					type = 3;
				}
				Intent personSelectIntent = new Intent(mContext, ScopeOptionActivity.class);
				if (type == 1) {
					// 查询所有群组
					personSelectIntent.putExtra("isGroupSupportMuti", true);
				} else if (type == 2) {
					// 查询所有人员
					List<MActionPerson> peopleList = mFeeded.getRange().getPersons();
					List<MContactPerson> allPeopleList = new ArrayList<MContactPerson>();
					if (peopleList != null && peopleList.size() > 0) {
						for (MActionPerson p : peopleList) {
							MContactPerson temp = new MContactPerson();
							temp.setpID(p.getPersonID());
							temp.setpName(p.getPersonName());
							allPeopleList.add(temp);
						}
					}
					personSelectIntent.putExtra("allPeopleList", JSONUtil.toJSON(allPeopleList));
				} else if (type == 3) {
					// 查询组内成员
					String feedId = mFeeded.getFeedID();
					personSelectIntent.putExtra("groupFeeID", feedId);
				}
				personSelectIntent.putExtra("selectRangPeople", 200);
				// The current selection is sent so the picker opens with it already chosen.
				personSelectIntent.putExtra("result", JSONUtil.toJSON(attachView.getCurrentSelectPeopleList()));
				startActivityForResult(personSelectIntent, 23);
			}
			break;
		default:
			// Any other click registered to this listener shows the bottom bar again.
			bottom_rl.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 隐藏评论界面 并且隐藏软键盘
	 */
	private void hideAddComment() {
		// The edit area is hidden first, so the screen goes blank at once while finish and the
		// upload follow.
		edit_comment_rl.setVisibility(View.GONE);
		// 隐藏软键盘
		inputManager.hideSoftInputFromWindow(comment_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void resetView() {
		attachView.getAtPersonMap().clear();
		attachView.getAttachList().clear();
		comment_et.setText("");
	}

	@Override
	protected void processLogic() {
		mSelectPersonMap = new HashMap<String, MContactPerson>();
		// Gives showMenuMap a value so the later get calls in review and onClickEvent work without
		// a showMenu extra.
		if (showMenuMap == null) {
			showMenuMap = new HashMap<String, Object>();
		}
		isAlreadyDefault = false;
		relatedID = (String) getIntent().getSerializableExtra("relatedID");
		// isRview is read here, after loadLayout, and it is also what onClickEvent checks when
		// publishing and when picking people.
		isRview = getIntent().getBooleanExtra("isRview", false);
		if (isRview) {
			showTitle = (String) getIntent().getSerializableExtra("title");
			if (StringUtil.isEmpty(showTitle)) {
				showTitle = "";
			}
			topbarView.setTitle(showTitle);
		}
		
		String infoType = "";
		// For a feed comment, the quoted text depends on the feed type: shared content (infoType
		// "5", subType "0") uses a summary, infoType "13" uses the text title when there is one,
		// and anything else uses the rendered content. objMessage and ctoMessage get the same
		// value.
		if (category == COMMENT_FEED) {// 是否是评论Feed
			// The feed extra is dereferenced without a check, so callers using this category must
			// pass mFeed.
			MFeed feed = (MFeed) getIntent().getSerializableExtra("mFeed");
			mUploadCommentBean.commentID = UUIDUtil.LongUUID();
			mUploadCommentBean.comment = new MComment();
			MFeedAuth author = feed.getAuthor();
			if (author != null) mUploadCommentBean.comment.setPersonID(author.getAuthID());
			infoType = feed.getInfoType();
			mUploadCommentBean.comment.setObjID(feed.getFeedID());
			if ("5".equals(feed.getInfoType()) && "0".equals(feed.getSubType())) {
				// 分享内容的信息
				mUploadCommentBean.comment.setObjMessage(SpannableUtil.getSummary(feed.getContent()));
				mUploadCommentBean.comment.setCtoMessage(SpannableUtil.getSummary(feed.getContent()));
			} else if ("13".equals(feed.getInfoType())) {
				if (feed.getText() != null) {
					mUploadCommentBean.comment.setObjMessage(feed.getText().getTitle());
					mUploadCommentBean.comment.setCtoMessage(feed.getText().getTitle());
				}
			} else {
				mUploadCommentBean.comment.setObjMessage(SpannableUtil.getSpannableString(mContext, feed, feed.getContent(), feed.getFeedID(),
						null, false).toString()); // community为null
				mUploadCommentBean.comment.setCtoMessage(SpannableUtil.getSpannableString(mContext, feed, feed.getContent(), feed.getFeedID(),
						null, false).toString()); // community为null
			}
			if (author != null) {
				mUploadCommentBean.comment.setToAuthorId(author.getAuthID());
				mUploadCommentBean.comment.setToAuthorName(author.getAuthName());
			}
			// replyType 0 marks a reply to the feed itself; review later only reacts to replyType
			// 3, which neither this branch nor the comment branch sets.
			mUploadCommentBean.comment.setReplyType(0);
		} else if (COMMENT_COMMENT == category) {
			MFeed feed = (MFeed) getIntent().getSerializableExtra("mFeed");
			infoType = feed.getInfoType();
			MComment comment = (MComment) getIntent().getSerializableExtra("comment");
			// The hint puts the reply label in front of the replied-to author's name, followed by
			// a colon.
			comment_et.setHint(getResources().getString(R.string.btn_recommend) + comment.getAuthorName() + ":");
			mUploadCommentBean.commentID = UUIDUtil.LongUUID();
			mUploadCommentBean.comment = new MComment();
			MFeedAuth author = feed.getAuthor();
			if (author != null) mUploadCommentBean.comment.setPersonID(author.getAuthID());
			mUploadCommentBean.comment.setObjID(feed.getFeedID());
			// For a reply to a comment, ctoMessage quotes the replied comment rather than the
			// feed, while objMessage still quotes the feed.
			mUploadCommentBean.comment.setCtoMessage(SpannableUtil.getSpannableString(mContext, feed, comment.getMessage(), null, false).toString()); // community为null
			if ("5".equals(feed.getInfoType()) && "0".equals(feed.getSubType())) {
				// 分享内容的信息
				mUploadCommentBean.comment.setObjMessage(SpannableUtil.getSummary(feed.getContent()));
			} else if ("13".equals(feed.getInfoType())) {
				if (feed.getText() != null) {
					mUploadCommentBean.comment.setObjMessage(feed.getText().getTitle());
				}
			} else {
				mUploadCommentBean.comment.setObjMessage(SpannableUtil.getSpannableString(mContext, feed, feed.getContent(), feed.getFeedID(),
						null, false).toString()); // community为null
			}
			
			mUploadCommentBean.comment.setToAuthorId(comment.getAuthorID());
			mUploadCommentBean.comment.setToAuthorName(comment.getAuthorName());
			mUploadCommentBean.comment.setReplyType(1);
			// The visibility of the replied comment is copied so the reply can respect it.
			mUploadCommentBean.comment.setCtomessageHiding(comment.getMessageHiding()); // 设置被评论的可见选项,评论评论需要特殊设置
		} else if (COMMENT_WEB == category) {
			// 关联网站信息留言交互
			
			UploadCommentBean uploadCommentBeanNote = (UploadCommentBean) getIntent().getSerializableExtra("uploadCommentBean");
			if (uploadCommentBeanNote != null) {
				// The note bean's identity, @persons, attachments and location are copied in
				// before its comment is taken over whole.
				resetUploadCommentBean(uploadCommentBeanNote);
				mUploadCommentBean.comment = uploadCommentBeanNote.comment;
			}
			if (isRview) {
				// In review mode infoType "13" is forced, which together with a replyType of 3
				// from the passed comment lets review show the visibility menu.
				infoType = "13";
			}
		} else if (COMMENT_QUEUE == category) {
			mQueueCommentBean = (UploadCommentBean) getIntent().getSerializableExtra("uploadCommentBean");
			if (mQueueCommentBean != null) {
				resetUploadCommentBean(mQueueCommentBean);
				MComment mComment = mQueueCommentBean.comment;
				if (mComment != null && !StringUtil.isEmpty(mComment.getMessage())) {
					comment_et.setText(mComment.getMessage());
				}
				mUploadCommentBean.comment = mQueueCommentBean.comment;
			}
			// If no bean was passed, comment is still the null left by loadLayout, so this branch
			// expects the uploadCommentBean extra.
			if (mUploadCommentBean.comment.getSourceInfoType() != null) {
				infoType = mUploadCommentBean.comment.getSourceInfoType();
			}
		}
		// The current user always becomes the author, even when the comment came from a queued
		// bean.
		mUploadCommentBean.comment.setAuthorID(DJCacheUtil.readPersonID());
		mUploadCommentBean.comment.setAuthorName(DJCacheUtil.read("personName"));
		// Community and object type are only filled when empty, so values carried by a queued or
		// web bean are kept.
		if (StringUtil.isEmpty(mUploadCommentBean.comment.getCommunityID())) {
			mUploadCommentBean.comment.setCommunityID(mCommunityID);
		}
		if (StringUtil.isEmpty(mUploadCommentBean.comment.getObjType())) {
			mUploadCommentBean.comment.setObjType("feed");
		}
		
		
		boolean isNote = getIntent().getBooleanExtra("isNote", false);
		// Notes use attach edit type 4; every other case uses type 1.
		if (isNote) {
			attachView.setEditType(4).setEditText(comment_et).setLocationView(view_location).buildView();
		} else {
			attachView.setEditType(1).setEditText(comment_et).setLocationView(view_location).buildView();
		}
		
		// Guards against a null from getInfoType or getSourceInfoType before review compares it.
		if (infoType == null) infoType = "";
		
		review(mUploadCommentBean.comment.getReplyType(), infoType);
	}

	private boolean isRview;
	private String showTitle;
	private Map<String, Object> showMenuMap;

	private void review(int replyType, String infoType) {
		// Only a web reply (replyType 3) on infoType "13" shows the visibility menu and the
		// preselected audience; every other case hides the people picker.
		if (replyType == 3 && "13".equals(infoType)) {

			String showMenuStr = (String) getIntent().getSerializableExtra("showMenu");
			if (!StringUtil.isEmpty(showMenuStr)) {
				showMenuMap = JSONUtil.parseJSON(showMenuStr, new TypeToken<HashMap<String, Object>>() {
				}.getType());

				attachView.showMenu(showMenuMap);
			}
			// 回复内容
			String commentsStr = (String) getIntent().getSerializableExtra("comments");
			Map<String, Object> commentsMap = JSONUtil.parseJSON(commentsStr, new TypeToken<HashMap<String, Object>>() {
			}.getType());
			if (commentsMap != null) {
				// 是否有选择范围
				Boolean hideType = (Boolean) commentsMap.get("hideType");
				if (hideType) {
					attachView.isPublic = false;
				} else {
					attachView.isPublic = true;
				}
				attachView.showSelectPeople();
				attachView.hideAddSelectPeople(infoType);

				String message = (String) commentsMap.get("message");
				if (!StringUtil.isEmpty(message)) {
					comment_et.setText(message);
				} else {
					comment_et.setText("");
				}
				comment_et.setHint(R.string.hint_input_content_2);
			}

			// Each selectPeoples entry needs both pid and pname to be shown; entries missing
			// either are dropped.
			Map<String, Object> showSetListMap = (Map<String, Object>) showMenuMap.get("showSetList");
			if (showSetListMap != null) {
				List<Map<String, Object>> showSetList = (List<Map<String, Object>>) showSetListMap.get("selectPeoples");

				if (showSetList != null && replyType == 3) {
					List<MActionPerson> personList = new ArrayList<MActionPerson>();
					for (Map<String, Object> entry : showSetList) {
						String pid = (String) entry.get("pid");
						String pname = (String) entry.get("pname");
						if (!StringUtil.isEmpty(pid) && !StringUtil.isEmpty(pname)) {
							MActionPerson p = new MActionPerson();
							p.setPersonName(pname);
							p.setPersonID(pid);
							personList.add(p);
						}
					}
					attachView.updateSelectUserData(this, personList, deviceWidth, density);
				}
			}

		} else {
			// 隐藏attachView中的选择可见人数的控件
			attachView.hideAddSelectPeople(infoType);
		}
	}

	private void resetUploadCommentBean(UploadCommentBean queueBean) {
		queueMessageId = queueBean.commentID;
		mUploadCommentBean.userID = queueBean.userID;
		mUploadCommentBean.communityID = queueBean.communityID;
		mUploadCommentBean.atPersons = queueBean.atPersons;
		if (queueBean.fileList != null) attachView.addAttachList(queueBean.fileList);
		if (queueBean.from != 0) {
			mUploadCommentBean.from = queueBean.from;
		} else {
			mUploadCommentBean.from = 0; // 设置回评论处理
		}
		attachView.addAtPerson(getContactByMap(queueBean.atPersons));
		if (queueBean.comment != null && queueBean.comment.getLbs() != null && queueBean.comment.getLbs().size() > 0) attachView.setLocation(queueBean.comment.getLbs().get(0));
	}

	/**
	 * Turns an ID-to-name map into ID-to-contact objects for the attach view; a null map gives an
	 * empty result. For example, {"p1": "Name1"} becomes p1 mapped to a contact with pID p1 and
	 * pName Name1.
	 */
	private HashMap<String, MContactPerson> getContactByMap(Map<String, String> src) {
		HashMap<String, MContactPerson> result = new HashMap<String, MContactPerson>();
		if (src != null) {
			Set<String> keySet = src.keySet();
			String id = null;
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
				id = it.next();
				MContactPerson person = new MContactPerson();
				person.setpID(id);
				person.setpName(src.get(id));
				result.put(id, person);
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exit, so typed text is confirmed before the screen is dropped.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 退出评论界面
	 */
	public void exit() {
		// Only typed text triggers the prompt; attachments or a location alone are discarded
		// without asking.
		if (StringUtil.isEmpty(comment_et.getEditableText().toString())) {
			finish();
		} else {
			showConfirmPrompt(getResources().getString(R.string.alert_title_propmpt),
					getResources().getString(R.string.prompt_new_edit),
					getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},
					getResources().getString(R.string.btn_submit),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming dismisses the dialog and finishes without uploading, so
							// the draft is lost.
							dialog.dismiss();
							finish();
						}

					});
		}
	}

	@Override
	public String getPageID() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with code 200 is treated as a person selection, whatever the request code.
		// The selection replaces mSelectPersonMap and is redrawn; missing data or an unparsable
		// result redraws an empty list.
		if (resultCode == 200) { // 人员选择
			String result = null;
			if (data != null) {
				result = data.getStringExtra("result");
			}
			List<MActionPerson> peoples = new ArrayList<MActionPerson>();
			if (result != null) {
				Map<String, MContactPerson> tempSelectPersonMap = JSONUtil.parseJSON(result, new TypeToken<HashMap<String, MContactPerson>>() {
				}.getType());
				if (tempSelectPersonMap != null) {
					mSelectPersonMap.clear();
					mSelectPersonMap.putAll(tempSelectPersonMap);

					for (Map.Entry<String, MContactPerson> entry : tempSelectPersonMap.entrySet()) {
						MActionPerson p = new MActionPerson();
						p.setPersonID(entry.getValue().getpID());
						p.setPersonName(entry.getValue().getpName());
						peoples.add(p);
					}
				}
			}

			attachView.updateSelectUserData(this, peoples, deviceWidth, density);
		} else {
			// Every other result, such as attachment or location picks, is left to the attach
			// view.
			attachView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// The attach view is resumed before the activity's own onResume.
		attachView.onResume();
		super.onResume();
	}
}
