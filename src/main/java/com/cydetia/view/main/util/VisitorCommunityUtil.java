/*
 * Controls what a visitor may open, based on the cached login token and the cached community
 * status, and runs the join-community flow. With no token, callers are sent to LoginActivity with
 * the cached community ID and name. With a token but a nonzero cached status, checkPersonStatus
 * asks the server for the person's status through an async join-by-ID request and answers with
 * dialogs, cache writes or the join prompt. doAddThisCommunity sends a join request and turns the
 * response's fail tag and community status into cache updates, a survey web page or prompts. The
 * static isChecking flag stops a second status check from starting while one is pending.
 */
package com.cydetia.view.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.yixincaifu.R;

import java.util.Map;

/**
 * 开放访问工具类.
 * 
 */
public class VisitorCommunityUtil {

	/**
	 * Set to true when checkPersonStatus starts and cleared in its onHandleFinal, so
	 * isVisitorNeedAccess and checkPresetMenuAccessControl do not launch a duplicate check while
	 * one is in progress.
	 */
	public static boolean isChecking = false;

	/**
	 * 需要验证存在性和验证状态
	 * 可以本地缓存存在不
	 */
	public static boolean isVisitorNeedAccess(Activity mContext) {
		// An Activity is already a Context, so this simply forwards to the Context overload with
		// identical behaviour.
		return isVisitorNeedAccess((Context)mContext);
	}

	/**
	 * 需要验证存在性和验证状态
	 * 可以本地缓存存在不
	 */
	public static boolean isVisitorNeedAccess(Context mContext) {

		// Starts as true, so every path except "token present and cached status 0" reports the
		// caller as a visitor.
		boolean isVisitor = true;
		// A null token means not logged in: the login screen opens with the cached community ID,
		// the name and visited=true, and the method still returns true.
		if (DJCacheUtil.readToken() == null) {
			
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("communityID", DJCacheUtil.readCommunityID());
			intent.putExtra("communityName", DJCacheUtil.read("communityName"));
			intent.putExtra("visited", true);
			mContext.startActivity(intent);
		} else {

			//验证同住是否存在
			int status = DJCacheUtil.readStatusInt(mContext);
			// Only cached status 0 clears the visitor flag. Any other value returns true at once
			// while a server check (if none is running) refreshes the status in the background.
			if(status == 0){
				isVisitor = false;
			}else {
				if (!isChecking) {
					checkPersonStatus(mContext);
				}
			}
		}
		return isVisitor;
	}
	
	
	/**
	 * 需要验证登录状态
	 */
	public static boolean isVisitorNeedLogin(Context mContext) {
		boolean isVisitor = true;

		// Unlike isVisitorNeedAccess, only the token is checked here; the cached community status
		// is never consulted.
		if (DJCacheUtil.readToken() == null) {
			
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("communityID", DJCacheUtil.readCommunityID());
			intent.putExtra("communityName", DJCacheUtil.read("communityName"));
			intent.putExtra("visited", true);
			mContext.startActivity(intent);
		} else {
			isVisitor = false;
		}
		return isVisitor;
	}
	
	/**
	 * 验证预置菜单权限,包括登录验证，及同住验证
	 */
	public static boolean checkPresetMenuAccessControl(Context mContext, PresetMenu mPresetMenu) {
		boolean canVisit = true;

		// The access control type is a bit mask built from the APP_ACCESS_CONTROLL_TYPE flags.
		Integer ctrType = mPresetMenu.getAccessControlType();
		// A missing mask becomes all four flags ORed together, so an unconfigured menu passes
		// whichever branch below applies.
		if (ctrType == null) {
			ctrType = MPresetMenuMini.APP_ACCESS_CONTROLL_TYPE_NONE.intValue() | MPresetMenuMini.APP_ACCESS_CONTROLL_TYPE_GUEST.intValue()
					| MPresetMenuMini.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_GUEST.intValue()
					| MPresetMenuMini.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER.intValue();
		}

		// Without a token, the menu opens only if its mask has the GUEST bit. Otherwise the login
		// screen is launched and false is returned. Example: a mask with only COMMUNITY_USER set
		// and no token leads to the login screen and false.
		if (DJCacheUtil.readToken() == null) {
			
			//不是游客，也不需要判断
			if (ctrType != null && (ctrType & PresetMenu.APP_ACCESS_CONTROLL_TYPE_GUEST) == PresetMenu.APP_ACCESS_CONTROLL_TYPE_GUEST) {
				return true;
			}
			
			//游客，且不能进入，
			isVisitorNeedLogin(mContext);
			canVisit = false;
		} else {

			//验证同住是否存在
			int status = DJCacheUtil.readStatusInt(mContext);
			// Logged in but with a nonzero cached status: the COMMUNITY_GUEST bit lets the menu
			// through. Otherwise a status check is started, unless one is running, and false is
			// returned; the check's own dialogs then guide the user.
			if(status != 0){
				
				//非同住用户，菜单允许社区游客访问
				if (ctrType != null && (ctrType & PresetMenu.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_GUEST) == PresetMenu.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_GUEST) {
					return true;
				}

				//验证同住状态
				if(!isChecking){
					checkPersonStatus(mContext);
				}
				canVisit = false;
			}else {
				//不是非同住，也不需要判断
				if (ctrType != null && (ctrType & PresetMenu.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER) == PresetMenu.APP_ACCESS_CONTROLL_TYPE_COMMUNITY_USER) {
					return true;
				}
				// Cached status 0 without the COMMUNITY_USER bit is refused silently, with no
				// dialog or redirect.
				canVisit = false;
			}
		}
		return canVisit;
	}
	
	
	/**
	 * 根据社区ID异步加入社区，结果交给回调处理
	 */
	public static boolean checkPresetMenuAccessControlBySubID(final Context mContext, final String subMainPageCompanyID, final DataCallbackHandler  handler) {

		// The join request runs in doBackground. The resulting map is passed to the supplied
		// handler, whose onSuccess reads it, as checkPersonStatus does.
		new MAsyncTask<Void, Void, Map<String, Object>>(handler){

			@Override
			protected Map<String, Object> doBackground(Void... arg0) {
				CommunityProvider provider = ProviderFactory.getCommunityHttpProvider(mContext);
				// Uses the cached person ID. checkPersonStatus later reads the returned map's
				// pcStatus and statusMessage entries.
				Map<String, Object> map = provider.joinBySubID(subMainPageCompanyID, DJCacheUtil.readPersonID());
				return map;
			}
		}.execute();
		// The return value is always false and carries no result; outcomes arrive only through the
		// handler.
		return false;
	}
	
	
	/**
	 * 初始化对话框
	 */
	public static void showAddDialog(final Context mContext, final GlobalApplication mApplication) {
		
		int status = DJCacheUtil.readStatusInt(mContext);
		// The context must be a CydetiaBaseActivity, because the cast fails for any other context.
		final CydetiaBaseActivity activity = (CydetiaBaseActivity) mContext;
		// Cached status 2 skips the prompt and resubmits a join for the cached community at once.
		// Every other status asks first, and the "add now" button joins the cached community while
		// "later" only dismisses.
		if(status == 2){
			doAddThisCommunity(mContext, (GlobalApplication) mContext.getApplicationContext(), DJCacheUtil.readCommunityID());
		}else{
		
			activity.showConfirmPrompt(ResourceUtils.getString(R.string.suggest_add_prompt), mContext.getResources().getString(R.string.btn_add_waite),
					new DialogInterface.OnClickListener() {
	
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
						
					}, mContext.getString(R.string.btn_add_now),
					new DialogInterface.OnClickListener() {
		
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							doAddThisCommunity(mContext, (GlobalApplication) mApplication, DJCacheUtil.readCommunityID());
						}
					});
		}
	}
	
	
	/**
	 * 初始化对话框
	 */
	public static void showAddDialogBySubID(final Context mContext, final GlobalApplication mApplication, final String subMainPageCompanyID) {
	
		((CydetiaBaseActivity) mContext).showConfirmPrompt(ResourceUtils.getString(R.string.suggest_add_prompt),
			mContext.getResources().getString(R.string.btn_add_waite), new DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, mContext.getResources().getString(R.string.btn_add_now),
		new DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Same prompt as showAddDialog, but it is always shown whatever the cached status,
				// and it joins the given sub ID rather than the cached community ID.
				doAddThisCommunity(mContext,  mApplication, subMainPageCompanyID);
			}
		});
	}
	
	/**
	 * Sends a join request for cID while a centred, non-cancelable progress dialog covers the
	 * screen, then interprets the MCommunityInfo reply; the spinner is dismissed in onHandleFinal.
	 * Errors go to CydetiaBaseActivity.errorHandler. The context must be a CydetiaBaseActivity
	 * because of the cast below.
	 */
	public static void doAddThisCommunity(final Context mContext, final GlobalApplication mApplication, final String cID) {
		
		final CydetiaBaseActivity activity = (CydetiaBaseActivity) mContext;
		// 点击加入后，弹跳显示进度框
		final ProgressLoading mainProgress = new ProgressLoading(mContext, R.style.CustomProgressDialog);
		// 弹出进度对话框
		mainProgress.setContentView(R.layout.fr_progress_loading);
		mainProgress.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The spinner cannot be dismissed by the user, so it stays up until onHandleFinal runs.
		mainProgress.setCancelable(false);
		mainProgress.tvMsg = (TextView) mainProgress.findViewById(R.id.id_tv_loadingmsg);
		mainProgress.loading = (ProgressBar) mainProgress.findViewById(R.id.loading);
		// The message text is hidden, so only the progress bar shows.
		mainProgress.tvMsg.setVisibility(View.GONE);
		mainProgress.show();

		CommunityService comunityService = ServiceFactory.getCommunityService(mContext);
		comunityService.joinCommunity(DJCacheUtil.readPersonID(), cID, new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(CydetiaBaseActivity.errorHandler) {

			public void onSuccess(MCommunityInfo mcInfo) {
				super.onSuccess(mcInfo);
				if (mcInfo != null) {
					// Fail tag 1 shows a single-button notice. Fail tag 6 opens the survey form.
					// Any other tag, including null, falls through to the community status branch.
					if (Integer.valueOf(1).equals(mcInfo.getFailTag())) { // 社区人数已满
						activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.text_join_full), null, null, mContext.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();

							}
						});
					} else if (Integer.valueOf(6).equals(mcInfo.getFailTag())){
						
						//需要填调查表, 进入调查表单
						MCommunity community = mcInfo.getCommunity();
						if(community.getIsFilledCol()!= null){
							// The flag is stored under the community ID followed by "filledcol";
							// for example, community "c1" uses the key "c1filledcol".
							DJCacheUtil.keepInt(mContext, community.getcID() + "filledcol", community.getIsFilledCol());
						}
						Intent intentCollect = new Intent(mContext, WebActivity.class);
						intentCollect.putExtra("category", 22);
						intentCollect.putExtra("canSkip", false);
						// When isForceRedirect equals 1, WebActivity also gets modifyGoBackKey and
						// prohibitGoBack. canSkip is set to false in every case.
						if(null !=mcInfo.getCommunity().getIsForceRedirect() && 1==mcInfo.getCommunity().getIsForceRedirect()) {
							intentCollect.putExtra("modifyGoBackKey", true);
							intentCollect.putExtra("prohibitGoBack", true);
						}
						intentCollect.putExtra("web_url", Utils.getAddClectFormUrl(mContext, community));
						intentCollect.putExtra("community", community);
						intentCollect.putExtra("title", community.getcName());
						mContext.startActivity(intentCollect);

					}else {
						MCommunity mcCommunity = mcInfo.getCommunity();// 加入社区对象
						if (mcCommunity != null && mcCommunity.getStatus() != null) {
							if (mcCommunity.getStatus() == 0) { //不需要验证

								// Joining the cached main community updates membership:
								// hasCommunity becomes true, the key "CStatus_" + communityID +
								// personID is set to 0, and the global status is set to 0, so
								// later isVisitorNeedAccess calls return false without a server
								// check. A different cID only sets sub_main_status to "0" and
								// leaves the global status alone.
								if (DJCacheUtil.readCommunityID().equals(cID)) {
									
									if(!DJCacheUtil.readBoolean(mContext, "hasCommunity", false)){

										DJCacheUtil.keepBoolean(mContext, "hasCommunity", true);
									}
									DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 0);
									DJCacheUtil.keepStatusInt(mContext, 0);
									//添加成功， 展示需要人员展示
								}else {
									DJCacheUtil.keep("sub_main_status", 0 + "");
									//添加人员成功，子公司数据展示
								}
								
								ToastUtil.showMessage(mContext, ResourceUtils.getString(R.string.join_community_success));
							} else if (mcCommunity.getStatus() != null && 3 == mcCommunity.getStatus().intValue()) { // 被拒绝
									DJCacheUtil.keepStatusInt(mContext, 1);
								
								activity.showConfirmPrompt(mContext.getResources().getString(R.string.processing_join_refuse), mContext.getString(R.string.refused_reason)
										+ mcCommunity.getStatusMessage(), mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);

									}
								}, mContext.getResources().getString(R.string.btn_join_apply_again), new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										doAddThisCommunity(mContext, (GlobalApplication) mApplication, cID);

										dialog.dismiss();
									}
								});
							} else {
								// 待审核
								if (!DJCacheUtil.readCommunityID().equals(cID)) {

									DJCacheUtil.keep("sub_main_status", 2 + "");
								}
								DJCacheUtil.keepStatusInt(mContext, 2);// 待审核状态，并跳转到待审核界面
								activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit), mContext.getResources().getString(R.string.btn_quit_login),
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();

												NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);

											}
										}, mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
							}
						}
					}
				}
			}

			@Override
			public void onHandleFinal() {
				mainProgress.dismiss();
			}
		});
	}
	
	
	/**
	 * Fetches the person's status in the cached community through
	 * checkPresetMenuAccessControlBySubID behind a blocking spinner, and keeps isChecking true
	 * until onHandleFinal runs.
	 */
	public static void checkPersonStatus(final Context mContext){
		isChecking = true;
		// 点击加入后，弹跳显示进度框
		final ProgressLoading mainProgress = new ProgressLoading(mContext, R.style.CustomProgressDialog);
		// 弹出进度对话框
		mainProgress.setContentView(R.layout.fr_progress_loading);
		mainProgress.getWindow().getAttributes().gravity = Gravity.CENTER;
		mainProgress.setCancelable(false);
		mainProgress.tvMsg = (TextView) mainProgress.findViewById(R.id.id_tv_loadingmsg);
		mainProgress.loading = (ProgressBar) mainProgress.findViewById(R.id.loading);
		mainProgress.tvMsg.setVisibility(View.GONE);
		mainProgress.show();
		
		final CydetiaBaseActivity activity = (CydetiaBaseActivity) mContext;
		VisitorCommunityUtil.checkPresetMenuAccessControlBySubID(mContext, DJCacheUtil.readCommunityID(), new DataCallbackHandler<Void, Void, Map>(){


			public void onSuccess(Map map) {
				super.onSuccess(map);
				// pcStatus arrives as a string. A missing or empty value changes nothing, and a
				// non-numeric value makes Integer.valueOf throw inside onSuccess.
				if(map != null && map.containsKey("pcStatus")){
					String status = (String)map.get("pcStatus");
					String statusMessage =  (String)map.get("statusMessage");
					if(!StringUtil.isEmpty(status)){
						// pcStatus 3 mirrors the refused branch of doAddThisCommunity: it caches
						// status 1 and offers logout or rejoining the cached community.
						if(3 == Integer.valueOf(status).intValue()){
								DJCacheUtil.keepStatusInt(mContext, 1);
							activity.showConfirmPrompt(mContext.getResources().getString(R.string.processing_join_refuse), mContext.getString(R.string.refused_reason)
									+ statusMessage, mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

											NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);

										}
									}, mContext.getResources().getString(R.string.btn_join_apply_again), new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											doAddThisCommunity(mContext, (GlobalApplication) mContext.getApplicationContext(), DJCacheUtil.readCommunityID());

											dialog.dismiss();
								}
							});
						}else if(2 == Integer.valueOf(status).intValue()){
							DJCacheUtil.keepStatusInt(mContext, 2);// 待审核状态，并跳转到待审核界面
							activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit), mContext.getResources().getString(R.string.btn_quit_login),
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

											NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);

										}
									}, mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
						}else if(1 == Integer.valueOf(status).intValue()){
							VisitorCommunityUtil.showAddDialog(mContext, (GlobalApplication) mContext.getApplicationContext());
						}else if(Integer.valueOf(status).intValue() == 0){
							// The toast appears only when this check moves the cached status from
							// nonzero to 0, so repeat checks for an existing member stay silent.
							if(DJCacheUtil.readStatusInt(mContext) != 0){
								ToastUtil.showMessage(mContext, ResourceUtils.getString(R.string.join_community_success));
							}
							DJCacheUtil.keepStatusInt(mContext, 0);
						}
					}
				}

			}
			
			@Override
			public void onHandleFinal() {

				// Clearing the flag when the request finishes lets a later access check start a
				// new status check.
				isChecking = false;
				mainProgress.dismiss();
			}
		});
	}
}
