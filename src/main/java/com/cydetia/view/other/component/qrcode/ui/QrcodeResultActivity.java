/*
 * Shows the outcome of scanning a group or community QR code and lets the user join it. loadLayout
 * reads the target ids and an optional MAction from the launching Intent, findView shows any
 * "message" carried in that action, and processLogic picks group or community mode, loads avatars
 * and names asynchronously and checks the local database for an existing membership. Tapping the
 * button sends a user with no cached token to login, otherwise qrcodeJoinLogic requests the join
 * and branches on the returned fail tag. Success caches the community id, name and short chain and
 * returns to the main screen; a required form opens a web page whose result 1001 triggers the join
 * again.
 */
package com.cydetia.view.other.component.qrcode.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.service.GroupService;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.db.CommunityDao;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 扫描结果处理
 */
public class QrcodeResultActivity extends BaseTopActivity {

	private ImageView qrcode_bg;

	private TrackBackGroundButton work;

	private TextView community_scan;// 社区

	private TextView tv_show_msg;

	private LinearLayout head_com;

	private ImageView community_logo;

	private TextView community_name;

	private String joinCommunityID;// 加入的社区ID

	/**
	 * Filled from the join response and read later by the audit confirm and showAlertMsg, so it
	 * stays null if the response carried no community.
	 */
	private String joinCommunityName;// 加入的社区名称

	private String joinCommunityChain;// 加入的社区短链

	private String joinShopId;// 加入的店铺ID

	private String joinGroupID;// 加入的群组ID

	private String mUserID;// 用户ID

	/**
	 * Set only in the community branch of processLogic when the local database already holds this
	 * community for the current person; while non-null with no group id, qrcodeJoinLogic shows the
	 * already-joined dialog instead of sending a request.
	 */
	private MCommunity existingCommunity;// 之前已加入同样的社区

	/**
	 * Passed unchanged to joinCommunity; its content may be a JSON object whose "message" entry
	 * findView displays.
	 */
	private MAction action;

	/**
	 * 载入布局
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_work);
		mUserID = DJCacheUtil.readPersonID();
		joinCommunityID = getIntent().getStringExtra("joinCommunityID");
		joinShopId = getIntent().getStringExtra("joinShopId");
		joinGroupID = getIntent().getStringExtra("joinGroupID");
		// Stays null when the launcher put no "action" extra, which findView checks before reading
		// its content.
		action = (MAction)getIntent().getSerializableExtra("action");		
	}

	/**
	 * 绑定界面
	 */
	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		qrcode_bg = (ImageView) findViewById(R.id.qrcode_bg);
		community_scan = (TextView) findViewById(R.id.community_scan);
		tv_show_msg = (TextView) findViewById(R.id.tv_show_msg);
		
		// Relies on loadLayout having already filled action, so the base class must call
		// loadLayout before findView.
		if( action != null && StringUtil.isNotEmpty( action.getContent() ) ) {
			// The anonymous TypeToken subclass keeps the generic Map<String,String> type so the
			// JSON parser can build a typed map.
			Type typeToken = new TypeToken<Map<String,String>>() {}.getType();
			Map<String,String> map = (Map<String,String>)JSONUtil.parseJSON( action.getContent(), typeToken );
			
			// Only the "message" key is shown; if the content lacks it, tv_show_msg keeps its
			// layout visibility.
			for( Map.Entry<String, String> entry : map.entrySet() ) {
				if( entry.getKey().equals("message") ) {
					tv_show_msg.setVisibility( View.VISIBLE );
					tv_show_msg.setText( entry.getValue() );
				}
			}
		}
		
		work = (TrackBackGroundButton) findViewById(R.id.work);
		head_com = (LinearLayout) findViewById(R.id.head_com);
		community_logo = (ImageView) findViewById(R.id.community_logo);
		community_name = (TextView) findViewById(R.id.community_name);
	}

	/**
	 * 事件监听
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		qrcode_bg.setOnClickListener(this);
		work.setOnClickListener(this);
	}

	/**
	 * 界面点击事件
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.work:
			// A cached token is treated as being logged in; without one the join is deferred to
			// the login screen.
			if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
				qrcodeJoinLogic();
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				if (StringUtil.isNotEmpty(joinCommunityID)) {
					intent.putExtra("communityID", joinCommunityID);
				}
				// needAdd and the community id go to the login screen; the community id is added
				// only when this scan carried one.
				intent.putExtra("needAdd", true);
				startActivity(intent);
				// Only for app code "059" this screen is closed after opening login; other builds
				// keep it on the back stack under the login screen.
				if (mContext.getString(R.string.app_code).equals("059")) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1001 is the join form opened by qrcodeJoinLogic; result code 1001 means the
		// form was submitted, so the join is sent again, and any other result leaves the screen
		// unchanged.
		case 1001:
			if (1001 == resultCode) {
				// 表單提交成功後重新加入
				qrcodeJoinLogic();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加入成功的后续跳转和调用
	 * 
	 * @param cid
	 * @param circleName
	 * @param circleSchain
	 */
	public void onAddSuccess(String cid, String circleName, String circleSchain) {
		// Name and short chain may be null when they come from the fields and the join response
		// had no community; they are stored as given before going to the main screen.
		DJCacheUtil.keepCommunityID(cid);
		DJCacheUtil.keep("communityName", circleName);
		DJCacheUtil.keep("communityShortChain", circleSchain);
		// 跳转主界面
		mApplication.exitToMainActivity(mContext);
	}

	/**
	 * 换肤
	 */
	@Override
	protected void addCutomeViews() {
		super.addCutomeViews();
		// Tints the join button with the theme's titleColor, falling back to topbar_blue.
		customViews.add(new CustomView(work, 0, ThemeEngine
				.getInstance().getColor("titleColor", R.color.topbar_blue)));
	}

	/**
	 * 业务逻辑
	 */
	@Override
	protected void processLogic() {
		// A group id takes precedence over a community id; a group QR code also carries its
		// community id, which the avatar URLs and accessCommunity need. With neither id set, no
		// title or image is loaded here.
		CommunityDao communityDao = new CommunityDao(mContext);
		if (!StringUtil.isEmpty(joinGroupID)) {
			// 群二维码
			topbarView.setTitle(R.string.title_group_join);
			qrcode_bg.setImageResource(R.drawable.group_head_def_big);
			work.getLeftText().setText(
					getResources().getString(R.string.qrcode_join_group));
			// 群头像
			ImageLoader.displayImage(
					UrlUtil.getGroupAvatarUrl(joinCommunityID, joinGroupID, "2"),
					qrcode_bg);
			GroupService groupService = ServiceFactory.getGroupService(mContext);
			// Fetches the group name asynchronously into community_scan, with failures passed to
			// errorHandler.
			groupService.getGroup(joinCommunityID, joinGroupID,
					new DefaultDataCallbackHandler<Void, String, MGroup>(
							errorHandler) {

						@Override
						public void onSuccess(MGroup group) {

							if (group != null) {
								community_scan.setText(group.getgName());
							}
							super.onSuccess(group);
						}

					});

			// The header row shows the group's parent community logo and name below the group
			// image.
			head_com.setVisibility(View.VISIBLE);
			// 社区头像
			ImageLoader.displayImage(
					UrlUtil.getCommunityAvatarUrl(joinCommunityID, "2"),
					community_logo);
			CommunityService communityService = ServiceFactory
					.getCommunityService(mContext);
			// This handler is built without errorHandler, unlike the group request above, and
			// fills the header's community name on success.
			communityService.accessCommunity(DJCacheUtil.readPersonID(),
					joinCommunityID, new DefaultDataCallbackHandler<Void, Void, MCommunity>() {

						@Override
						public void onSuccess(MCommunity community) {

							if (community != null) {
								community_name.setText(community.getcName());
							}
							super.onSuccess(community);
						}

					});

		} else if (!StringUtil.isEmpty(joinCommunityID)) {
			// Looks up the community by the current person id and the scanned community id, so an
			// earlier join on this device makes existingCommunity non-null.
			existingCommunity = communityDao.findCommunityByCommunityID(
					DJCacheUtil.readPersonID(), joinCommunityID);
			if (existingCommunity != null) {
				work.getLeftText().setText(
						ResourceUtils.getString(R.string.qrcode_join_community));

				if (StringUtil.isEmpty(joinGroupID)) {
					// Already-joined prompt: the back button closes this screen, while the enter
					// button stores the community as current and returns to the main screen.
					DialogUtil.showAlert(mContext,
							ResourceUtils
									.getString(R.string.qrcode_join_Joined),
							mContext.getResources().getString(R.string.btn_goback),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();
									finish();
								}
							},
							ResourceUtils
									.getString(R.string.qrcode_enter_community),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();
									DJCacheUtil.keepCommunityID(joinCommunityID);
									DJCacheUtil.keep("communityName",
											existingCommunity.getcName());
									DJCacheUtil.keep("communityShortChain",
											existingCommunity.getShortChain());
									// 跳转主界面
									mApplication.exitToMainActivity(mContext);
								}
							}, false);
				}

			}
			// 社区二维码
			topbarView.setTitle(ResourceUtils
					.getString(R.string.title_community_join));
			// 社区Logo
			ImageLoader.displayImage(
					UrlUtil.getCommunityAvatarUrl(joinCommunityID, "2"),
					qrcode_bg);
			// Fetches the community name asynchronously into community_scan, in the same way as
			// the header request in the group branch.
			CommunityService communityService = ServiceFactory
					.getCommunityService(mContext);
			communityService.accessCommunity(DJCacheUtil.readPersonID(),
					joinCommunityID, new DefaultDataCallbackHandler<Void, Void, MCommunity>() {

						@Override
						public void onSuccess(MCommunity community) {

							if (community != null) {
								community_scan.setText(community.getcName());
							}
							super.onSuccess(community);
						}

					});
		}

	}

	/**
	 * 加入网络请求
	 */
	public void qrcodeJoinLogic() {
		// Here the back button only dismisses the dialog and keeps this screen open, unlike the
		// prompt in processLogic, which finishes it.
		if(existingCommunity != null && StringUtil.isEmpty(joinGroupID) ) {
			//提示已加入
			DialogUtil.showAlert(mContext, ResourceUtils.getString(R.string.qrcode_join_Joined), mContext.getResources().getString(R.string.btn_goback), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, ResourceUtils.getString(R.string.qrcode_enter_community), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					DJCacheUtil.keepCommunityID(joinCommunityID);
					DJCacheUtil.keep("communityName", existingCommunity.getcName());
					DJCacheUtil.keep("communityShortChain", existingCommunity.getShortChain());
					// 跳转主界面
					mApplication.exitToMainActivity(mContext);
				}
			}, false);			
		} else {		
			// The progress dialog is hidden at the start of onSuccess, before any branch runs.
			progressShow(getResources().getString(R.string.processing_joining), false);
			CommunityService communityService = ServiceFactory.getCommunityService(mContext);
			communityService.joinCommunity(DJCacheUtil.readPersonID(), joinCommunityID, joinGroupID, joinShopId, action, new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(errorHandler) {
				
				@Override
				public void onSuccess(MCommunityInfo communityInfo) {
					progressHide();
					if (communityInfo != null) {
						MCommunity mCommunity = communityInfo.getCommunity();
						if (mCommunity != null) {
							// Saved into fields so later dialogs and onAddSuccess can use them
							// once this callback returns.
							joinCommunityName = mCommunity.getcName();
							joinCommunityChain = mCommunity.getShortChain();
						}
						// Fail tags mean different things per branch: with a group id "g1", tag 3
						// shows qrcode_join_unable, while without a group id tag 3 shows
						// qrcode_join_waite; tag 2 is the audit prompt in both.
						if (StringUtil.isNotBlank(joinGroupID)) {
							// 加群的处理
							if (communityInfo.getFailTag() == 0) {// 加群成功
								// A success tag with no community in the response shows the wait
								// message and closes the screen instead of entering.
								if (mCommunity != null) {
									DJToastUtil.showCrouton(mContext, ResourceUtils.getString(R.string.join_community_success));
									onAddSuccess(joinCommunityID, mCommunity.getcName(), mCommunity.getShortChain());
								} else {
									showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_waite), true, false);
								}
							} else if (communityInfo.getFailTag() == 2) {// 需要审核													
								// Audit prompt: the left button logs out, and the right button
								// enters the community with the saved name and short chain, then
								// closes this screen.
								showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit),
										mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
											}
										}, mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												onAddSuccess(joinCommunityID, joinCommunityName, joinCommunityChain);
												finish();
											}
										});
							} else if (communityInfo.getFailTag() == 1) {// 人数过多
								// The only call with enterFlag true: after OK the user still
								// enters the community through onAddSuccess, then this screen
								// closes.
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.text_join_full), true, true);
							} else if(communityInfo.getFailTag() == 3 ) { //不允许他人加入
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_unable), true, false);
							} else if( communityInfo.getFailTag() == 7 ) { //社区已关闭
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_community_closed), true, false);
							} else if( communityInfo.getFailTag() == 8 ) { //群已关闭
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), getResources().getString(R.string.qrcode_join_group_closed), true, false);
							} else if (communityInfo.getFailTag() == 4) {
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_others), true, false);
							} else if (communityInfo.getFailTag() == 6) {//表单
								if (mCommunity != null) {
									joinCommunityName = mCommunity.getcName();
									joinCommunityChain = mCommunity.getShortChain();
									// Opens the join form in the web page as category 22, with
									// skipping turned off.
									Intent collectIntent = new Intent(mContext, WebActivity.class);
									collectIntent.putExtra("category", 22);
									collectIntent.putExtra("canSkip", false);
									// getCommunity() here returns the same object as mCommunity;
									// an isForceRedirect of 1 also stops the user from going back
									// out of the form.
									if (communityInfo.getCommunity().getIsForceRedirect() != null && communityInfo.getCommunity().getIsForceRedirect() == 1) { // 禁止返回
										collectIntent.putExtra("modifyGoBackKey", true);
										collectIntent.putExtra("prohibitGoBack", true);
									}
									collectIntent.putExtra("web_url", Utils.getAddClectFormUrl(mContext, mCommunity));
									collectIntent.putExtra("title", mCommunity.getcName());
									collectIntent.putExtra("community", mCommunity);
									if (mCommunity.getIsFilledCol() != null) {
										// Caches the filled-form flag under the community id plus
										// "filledcol", so cID "c9" gives the key "c9filledcol".
										DJCacheUtil.keepInt(mContext, mCommunity.getcID() + "filledcol", mCommunity.getIsFilledCol());
									}
									// The form's result arrives in onActivityResult, which retries
									// the join when it returns result code 1001.
									startActivityForResult(collectIntent, 1001);
								} else {
									showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_waite), true, false);
								}
							}
						} else {
							// 加圈的处理
							if (communityInfo.getFailTag() == 3) {// 需要审核
								// In the community branch, tag 3 shows the wait message and closes
								// the screen when OK is tapped.
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_waite), true, false);
							} else if (communityInfo.getFailTag() == 0) {// 加圈成功
								if (mCommunity != null) {
									DJToastUtil.showCrouton(mContext, ResourceUtils.getString(R.string.join_community_success));
									onAddSuccess(joinCommunityID, mCommunity.getcName(), mCommunity.getShortChain());
								} else {
									showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_waite), true, false);
								}
							} else if (communityInfo.getFailTag() == 1) {// 人数过多
								showAlertMsg(ResourceUtils.getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.text_join_full), true, true);
							} else if (communityInfo.getFailTag() == 2) {// 需验证
								// Disables the button and shows the auditing label so the user
								// cannot send the join again from this screen.
								work.setEnabled(false);
								work.getLeftText().setText(getResources().getString(R.string.processing_join_auditing));
								showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit),
										mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
											}
										}, mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												onAddSuccess(joinCommunityID, joinCommunityName, joinCommunityChain);
												finish();
											}
										});
							} else if( communityInfo.getFailTag() == 7 ) {
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_community_closed), true, false);
							} else if(communityInfo.getFailTag() == 8) {
								showAlertMsg(getResources().getString(R.string.qrcode_join_fail), getResources().getString(R.string.qrcode_join_group_closed), true, false);
							} else if (communityInfo.getFailTag() == 6) {// 表单
								if (mCommunity != null) {
									joinCommunityName = mCommunity.getcName();
									joinCommunityChain = mCommunity.getShortChain();
									Intent collectIntent = new Intent(mContext, WebActivity.class);
									collectIntent.putExtra("category", 22);
									collectIntent.putExtra("canSkip", false);
									if (communityInfo.getCommunity().getIsForceRedirect() != null && communityInfo.getCommunity().getIsForceRedirect() == 1) { // 禁止返回
										collectIntent.putExtra("modifyGoBackKey", true);
										collectIntent.putExtra("prohibitGoBack", true);
									}
									collectIntent.putExtra("web_url", Utils.getAddClectFormUrl(mContext, mCommunity));
									collectIntent.putExtra("title", mCommunity.getcName());
									collectIntent.putExtra("community", mCommunity);
									if (mCommunity.getIsFilledCol() != null) {
										DJCacheUtil.keepInt(mContext, mCommunity.getcID() + "filledcol", mCommunity.getIsFilledCol());
									}
									startActivityForResult(collectIntent, 1001);
								} else {
									showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_waite), true, false);
								}
							}
						}
					} else {
						// A null response is treated like a pending join: the wait message is
						// shown and OK closes the screen.
						showAlertMsg(getResources().getString(R.string.qrcode_join_fail), ResourceUtils.getString(R.string.qrcode_join_waite), true, false);
					}				
					// Calls the base handler only after every branch has shown its dialog or
					// started its activity.
					super.onSuccess(communityInfo);
				}
			});
		}
	}

	/**
	 * One-button prompt with no left button; on OK it enters the community first when enterFlag is
	 * set, then finishes when canClose is set, so true, true enters and then closes.
	 */
	private void showAlertMsg(String title, String content, final boolean canClose, final boolean enterFlag) {
		showConfirmPrompt(title, content, null, null, getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (enterFlag) {
					onAddSuccess( joinCommunityID, joinCommunityName,
							joinCommunityChain);
				}
				if (canClose) {
					finish();
				}				
			}
		});
	}
	
	/**
	 * 日志跟踪
	 */
	@Override
	public String getPageID() {
		// Returns null as this page's id for log tracking.
		return null;
	}
	
	/**
	 * 页面开始
	 */
	@Override
	protected void onStart() {
		// Logging is switched off before the base onStart runs.
		setCanLog(false);
		super.onStart();
	}
}
