/*
 * Renders a list of MCommunity rows, each showing a logo, name, optional description and a status
 * area whose icon, label, color and click action follow the community's status code. Taps on the
 * status area or the row lead into onClinckaddCommunity. That method sends the user to
 * LoginActivity when no token is cached, and otherwise calls CommunityService.joinCommunity and
 * redraws the same holder from the result's failTag and returned status. Row taps call the
 * listener's onAddSuccess directly, except under app codes "026" and "001", where status and
 * isColInfo pick between joining, prompts or an information form page. The context is cast to
 * BaseActivity, CydetiaBaseActivity and Activity for dialogs and startActivityForResult, so it
 * must be an activity of those types. Several paths store the chosen community's ID, name and
 * short chain in DJCacheUtil and then start MainActivity.
 */
package com.cydetia.view.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * 搜索公司适配器
 * 
 */
public class AddCommunityAdapter extends MBaseAdapter {

	/**
	 * The constructor keeps the caller's list reference, so getCount and getItem read whatever the
	 * caller puts in it; it must not be null because getCount calls size() on it.
	 */
	private List<MCommunity> mCommunityList;
	/**
	 * May be null: row taps then do nothing at all, and a successful join skips the callback.
	 */
	private OnAddCommunityListener listener;

	private String callActivityName;

	public AddCommunityAdapter(Context context, List<MCommunity> communityList, String callActivityName, OnAddCommunityListener listener) {
		super(context);
		mCommunityList = communityList;
		this.listener = listener;
		this.callActivityName = callActivityName;
	}

	@Override
	public int getCount() {
		return mCommunityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommunityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured by every click listener built below, so each listener acts on the item bound at
		// this position.
		final MCommunity community = mCommunityList.get(position);
		ViewHolder holder;
		// Holder pattern: views are looked up once per inflated row and cached in the tag, then
		// reused when ListView recycles the row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_add_community, null);
			holder.community_icon = (ImageView) convertView
					.findViewById(R.id.community_icon);
			holder.community_name = (TextView) convertView
					.findViewById(R.id.community_name);
			holder.community_state_ll = (LinearLayout) convertView.findViewById(R.id.community_state_ll);
			holder.community_state = (IconView) convertView.findViewById(R.id.community_state);
			holder.community_state_tv = (TextView) convertView.findViewById(R.id.community_state_tv);
			holder.community_desc = (TextView) convertView.findViewById(R.id.community_desc);
			holder.community_membership = (TextView) convertView.findViewById(R.id.community_membership);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.community_membership.setVisibility(View.GONE);
		holder.community_name.setText(StringUtil.filterNull(community.getcName()));

		// Resets to the default logo before loading, so a recycled row never keeps the previous
		// item's image. The URL order is logoUrl first, then an avatar URL built from cID with
		// "1"; with neither, the default stays.
		holder.community_icon.setImageResource(R.drawable.community_logo_def);
		if (!StringUtil.isEmpty(community.getLogoUrl())) {
			ImageLoader.displayImage(community.getLogoUrl(),
					holder.community_icon);
		} else if (!StringUtil.isEmpty(community.getcID())) {
			ImageLoader.displayImage(
					UrlUtil.getCommunityAvatarUrl(community.getcID(), "1"),
					holder.community_icon
					);
		}
		// An empty description hides the line entirely instead of leaving a blank gap.
		if (!StringUtil.isEmpty(community.getDesc())) {
			holder.community_desc.setVisibility(View.VISIBLE);
			holder.community_desc.setText(community.getDesc());
		} else {
			holder.community_desc.setVisibility(View.GONE);
		}
		// A null membership count shows the member label followed by "0".
		if (community.getMembership() != null) {
			holder.community_membership.setText(mContext.getResources().getString(R.string.text_community_member) + community.getMembership());
		} else {
			holder.community_membership.setText(mContext.getResources().getString(R.string.text_community_member) + "0");
		}
		holder.community_state.setVisibility(View.VISIBLE);
		// a recycled row may have had its state area hidden
		holder.community_state_ll.setVisibility(View.VISIBLE);
		
			// Status picks the state area: 0 joined (grey, no action), 1 join button, 2 under
			// review (orange, no action), 3 refused (orange, tap shows reason). Null or any other
			// value hides the area, which is why it is made visible again just above.
			if (community.getStatus() != null && community.getStatus() == 0) {
				
				holder.community_state_tv.setText(mContext.getResources().getString(R.string.btn_joined));
				holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				holder.community_state.setText(mContext.getResources().getIdentifier("icon_attent_yes","string", mContext.getPackageName()));
				holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				// The listener must be cleared because a recycled view may still carry one from a
				// status 1 or 3 row.
				holder.community_state_ll.setOnClickListener(null);
			} else if (community.getStatus() != null && community.getStatus() == 1) {
				holder.community_state.setText(mContext.getResources().getIdentifier("icon_attent_no","string", mContext.getPackageName()));
				// Colors come from the theme's "titleColor", with topbar_blue as the fallback
				// resource.
				holder.community_state.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
				holder.community_state_tv.setText(mContext.getResources().getString(R.string.btn_join));
				holder.community_state_tv.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
				
				// Status 1 join tap; the holder is passed so the join result can redraw this row
				// in place.
				holder.community_state_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClinckaddCommunity(community, holder);
					}
				});
			} else if (community.getStatus() != null&& community.getStatus() == 2) {
				
				// Under review: no tap action, so the listener is cleared for the same recycling
				// reason as status 0.
				holder.community_state.setText(mContext.getResources().getIdentifier("icon_exclamatory", "string", mContext.getPackageName()));
				holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
				holder.community_state_tv.setText(mContext.getResources().getString(R.string.processing_reviewing));
				holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
				
				holder.community_state_ll.setOnClickListener(null);
			} else if (community.getStatus() != null && 3 == community.getStatus()) {
				holder.community_state.setText(mContext.getResources().getIdentifier("icon_exclamatory","string", mContext.getPackageName()));
				holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
				holder.community_state_tv.setText(mContext.getResources().getString(R.string.processing_refuse));
				holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
				// Refused rows stay tappable: without a token the user goes to login, otherwise a
				// dialog shows the refusal reason with a choice to log out or apply again.
				holder.community_state_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(DJCacheUtil.readToken() == null) {
							Intent i = new Intent(mContext, LoginActivity.class);
							i.putExtra("communityID", community.getcID());
							i.putExtra("needAdd", true);
							mContext.startActivity(i);
						} else {
							// The cache status int is set to 1 before the refusal dialog; every
							// refusal path in this class does the same.
							DJCacheUtil.keepStatusInt(mContext, 1);
							DialogUtil.showAlert(mContext,
									mContext.getResources().getString(R.string.processing_join_refuse),
									mContext.getString(R.string.refused_reason) + community.getStatusMessage(),
									mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
										}
									}, mContext.getResources().getString(R.string.btn_join_apply_again),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Applying again reruns the full join flow with the
											// same item and holder.
											onClinckaddCommunity(community,holder);
											dialog.dismiss();
										}
									}, false);
						}
					}
				});

			} else {
				// Null or unknown status: the whole state area is hidden, leaving only the row
				// tap.
				holder.community_state_ll.setVisibility(View.GONE);
			}
		
		// Replaced on every bind, so the row tap always refers to the current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (listener != null) {
					// Only these two app codes branch on status; every other app code reports the
					// row straight to onAddSuccess whatever its status.
					if(Configuration.getAppCode(mContext, R.string.app_code).equals("026") || 
							Configuration.getAppCode(mContext, R.string.app_code).equals("001")) {
						// Example: status 1 joins; status 2 redraws as under review and offers log
						// out or enter; status 3 shows the refusal. Status 0, null or other values
						// fall through to the isColInfo check, so status 0 with isColInfo 0 ends
						// in onAddSuccess.
						if (community.getStatus() != null && community.getStatus() == 1) {
							onClinckaddCommunity(community, holder);
						}else if (community.getStatus() != null&& 2 == community.getStatus()) {
							// "申请加入机构"
							holder.community_state.setText(mContext.getResources().getIdentifier("icon_exclamatory", "string", mContext.getPackageName()));
							holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
							holder.community_state_tv.setText(mContext.getResources().getString(R.string.processing_reviewing));
							holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
							
							holder.community_state_ll.setOnClickListener(null);
							
							// This prompt goes through the static BaseActivity.activity rather
							// than the adapter's context.
							BaseActivity.activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit), 
									mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
										}
									}, mContext.getResources().getString(R.string.visitor_button_ok), 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Entering the main screen first stores this
											// community's ID, name and short chain in the cache.
											DJCacheUtil.keepCommunityID(community.getcID());
											DJCacheUtil.keep("communityName", community.getcName());
											DJCacheUtil.keep("communityShortChain", community.getShortChain());
											mContext.startActivity(new Intent(mContext, MainActivity.class));
										}
									});
						} else if (community.getStatus() != null && 3 == community.getStatus()) {
								// Same refusal handling as the status area's tap, but shown
								// through CydetiaBaseActivity's prompt.
								DJCacheUtil.keepStatusInt(mContext, 1);
								((CydetiaBaseActivity) mContext).showConfirmPrompt(
										mContext.getResources().getString(R.string.processing_join_refuse),
										mContext.getString(R.string.refused_reason) + community.getStatusMessage(),
										mContext.getResources().getString(R.string.btn_quit_login), 
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
											}
										}, 
										mContext.getResources().getString(R.string.btn_join_apply_again),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												onClinckaddCommunity(community,holder);
												dialog.dismiss();
											}
										});
						} else if(community.getIsColInfo() == 1) {
							// Opens the information form in WebActivity with category 22, using
							// request code 1001, so the result goes to the hosting activity's
							// onActivityResult. When isForceRedirect is 1, back navigation is
							// blocked and canSkip ends as false; otherwise canSkip is true.
							Intent collectIntent = new Intent(mContext, WebActivity.class);
							collectIntent.putExtra("category", 22);
							collectIntent.putExtra("canSkip", true);
							if(community.getIsForceRedirect() != null && community.getIsForceRedirect() == 1) {
								collectIntent.putExtra("modifyGoBackKey", true);
								collectIntent.putExtra("prohibitGoBack", true);
								collectIntent.putExtra("canSkip", false);
							} else {
								collectIntent.putExtra("canSkip", true);
							}
							collectIntent.putExtra("web_url", Utils.getAddClectFormUrl(mContext, community));
							collectIntent.putExtra("community", community);
							collectIntent.putExtra("title", community.getcName());
							((Activity) mContext).startActivityForResult(collectIntent, 1001);
						} else {
							// isColInfo other than 1: the row is reported as chosen without any
							// join call.
							listener.onAddSuccess(community.getcID(), community.getcName(), community.getShortChain());
						}
					} else {
						listener.onAddSuccess(community.getcID(), community.getcName(), community.getShortChain());
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows the text as an error toast with the error icon; a null result shows nothing.
	 */
	protected void showErrorToast(String result) {
		if (result != null) {
			DJToastUtil.showImageToast(mContext, result,  R.drawable.prompt_error, 0);
		}
	}

	/**
	 * One per inflated row, stored as the row view's tag.
	 */
	private class ViewHolder {
		ImageView community_icon;
		TextView community_name;
		IconView community_state;
		TextView community_state_tv;
		LinearLayout community_state_ll;
		TextView community_desc;
		TextView community_membership;
	}

	/**
	 * Receives the community's ID, name and short chain when a row is chosen or a join returns
	 * status 0.
	 */
	public interface OnAddCommunityListener {
		public void onAddSuccess(String communityId, String communityName, String communityShortChain);
	}
	
	/**
	 * Starts a join for one community and redraws the given holder when the service answers.
	 * Without a cached token it only opens LoginActivity, passing the community ID and a needAdd
	 * flag. The retry buttons in refusal dialogs call it again, so it can recurse through user
	 * taps.
	 */
	private void onClinckaddCommunity(final MCommunity community, final ViewHolder holder){
		if(DJCacheUtil.readToken() == null){
			Intent i = new Intent(mContext, LoginActivity.class);
			i.putExtra("communityID", community.getcID());
			i.putExtra("needAdd", true);
			mContext.startActivity(i);
		}else{
			// Requires the adapter's context to be a BaseActivity for the progress dialog and
			// startActivityForResult.
			final BaseActivity activity = (BaseActivity) mContext;
			activity.progressShow(mContext.getResources().getString(R.string.processing_joining),false);
			CommunityService communityService = ServiceFactory.getCommunityService(mContext);
			// The current person ID comes from the cache; errors go to the shared
			// BaseActivity.errorHandler given to the handler.
			communityService.joinCommunity(DJCacheUtil.readPersonID(), community.getcID(), new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(BaseActivity.errorHandler){
				@Override
				public void onSuccess(MCommunityInfo result) {
					// A null result skips every branch and only reaches super.onSuccess.
					if(result != null) {
						// failTag is compared through Integer.valueOf(...).equals, so a null
						// failTag does not throw and falls to the final else. failTag 1 shows the
						// text_join_full prompt, whose only button stores the community and opens
						// MainActivity.
						if (Integer.valueOf(1).equals(result.getFailTag())) {
							((CydetiaBaseActivity) mContext).showConfirmPrompt(null,
									ResourceUtils.getString(R.string.text_join_full), null, null,
									mContext.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											DJCacheUtil.keepCommunityID(community.getcID());
											DJCacheUtil.keep("communityName", community.getcName());
											DJCacheUtil.keep("communityShortChain", community.getShortChain());
											mContext.startActivity(new Intent(mContext, MainActivity.class));
										}
									});
						} else if(Integer.valueOf(6).equals(result.getFailTag())) { // 6为需要填写信息收集表
							// The fill state is cached per community under the cID followed by
							// "filledcol"; for cID "42" the key is "42filledcol". A null value is
							// not stored.
							if(community.getIsFilledCol() != null) {
								DJCacheUtil.keepInt(mContext, community.getcID() + "filledcol", community.getIsFilledCol());
							}
							// Unlike the row-tap form, canSkip is false here. Force redirect is
							// read from the community in the result, not from the list item.
							Intent collectIntent =  new Intent(mContext, WebActivity.class);
							collectIntent.putExtra("category", 22);
							collectIntent.putExtra("canSkip", false);
							if(result.getCommunity() != null && result.getCommunity().getIsForceRedirect() != null && result.getCommunity().getIsForceRedirect() == 1) {
								collectIntent.putExtra("modifyGoBackKey", true);
								collectIntent.putExtra("prohibitGoBack", true);
							}
							collectIntent.putExtra("web_url", Utils.getAddClectFormUrl(mContext, community));
							collectIntent.putExtra("community", community);
							collectIntent.putExtra("title", community.getcName());
							activity.startActivityForResult(collectIntent, 1001);
						} else if (Integer.valueOf(2).equals(result.getFailTag())) {// 申请加入机构
							// failTag 2: the row is redrawn as under review and its tap is removed
							// before the prompt appears.
							holder.community_state.setText(mContext.getResources().getIdentifier("icon_exclamatory", "string", mContext.getPackageName()));
							holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
							holder.community_state_tv.setText(mContext.getResources().getString(R.string.processing_reviewing));
							holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
							
							holder.community_state_ll.setOnClickListener(null);
							
							activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit), 
									mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
										}
									}, mContext.getResources().getString(R.string.visitor_button_ok), 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											DJCacheUtil.keepCommunityID(community.getcID());
											DJCacheUtil.keep("communityName", community.getcName());
											DJCacheUtil.keep("communityShortChain", community.getShortChain());
											mContext.startActivity(new Intent(mContext, MainActivity.class));
										}
									});
						} else {
								// Any other failTag uses the status of the returned community. A
								// null community leaves the row and the item unchanged.
								final MCommunity resultCommunity = result.getCommunity();
								if(resultCommunity != null) {
									// The new status is written onto the list item, so the next
									// getView for this position draws the same state as this
									// in-place update.
									community.setStatus(resultCommunity.getStatus());
									if (resultCommunity.getStatus() != null && resultCommunity.getStatus() == 0) {
										holder.community_state_tv.setText(mContext.getResources().getString(R.string.btn_joined));
										holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
										holder.community_state.setText(mContext.getResources().getIdentifier("icon_attent_yes","string", mContext.getPackageName()));
										holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_999999));
										holder.community_state_ll.setOnClickListener(null);
										
										// On the join path, this status 0 branch is the only one
										// that calls onAddSuccess.
										if(listener != null) {
											listener.onAddSuccess(community.getcID(), community.getcName(), community.getShortChain());
										}
										// Marks once in the cache that the user now has a
										// community.
										if(!DJCacheUtil.readBoolean(mContext, "hasCommunity", false)) {
											DJCacheUtil.keepBoolean(mContext, "hasCommunity", true);
										}
									} else if (resultCommunity.getStatus() != null && 2 == resultCommunity.getStatus()) {
										holder.community_state.setText(mContext.getResources().getIdentifier("icon_exclamatory", "string", mContext.getPackageName()));
										holder.community_state.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
										holder.community_state_tv.setText(mContext.getResources().getString(R.string.processing_reviewing));
										holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.color_ffa414));
										holder.community_state_ll.setOnClickListener(null);
										
										activity.showConfirmPrompt(null, ResourceUtils.getString(R.string.qrcode_by_audit), 
												mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
													}
												}, mContext.getResources().getString(R.string.visitor_button_ok), 
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														DJCacheUtil.keepCommunityID(community.getcID());
														DJCacheUtil.keep("communityName", community.getcName());
														DJCacheUtil.keep("communityShortChain", community.getShortChain());
														mContext.startActivity(new Intent(mContext, MainActivity.class));
													}
												});
									} else if (resultCommunity.getStatus() != null && 3 == resultCommunity.getStatus()) {
										// Refused after the join call: same dialog as the status 3
										// tap, but the reason comes from the returned community.
										DJCacheUtil.keepStatusInt(mContext, 1);
										((CydetiaBaseActivity) mContext).showConfirmPrompt(
												mContext.getResources().getString(R.string.processing_join_refuse),
												mContext.getString(R.string.refused_reason) + resultCommunity.getStatusMessage(),
												mContext.getResources().getString(R.string.btn_quit_login), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														NormalUtils.doLogout(mContext, (GlobalApplication) mContext.getApplicationContext(), false);
													}
												}, mContext.getResources().getString(R.string.btn_join_apply_again),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														onClinckaddCommunity(community,holder);
														dialog.dismiss();
													}
												});

									} else {
										// Any other returned status shows the join button again,
										// colored with topbar_blue directly instead of the theme
										// color used in getView.
										holder.community_state.setText(mContext.getResources().getIdentifier("icon_attent_no","string", mContext.getPackageName()));
										holder.community_state.setTextColor(mContext.getResources().getColor(R.color.topbar_blue));
										holder.community_state_tv.setText(mContext.getResources().getString(R.string.btn_join));
										holder.community_state_tv.setTextColor(mContext.getResources().getColor(R.color.topbar_blue));
		
									}
								}
						}
					}
					// Called after every branch, including a null result, so the base handler
					// always sees the result.
					super.onSuccess(result);
				}
			});
		}
		
	}
	
}
