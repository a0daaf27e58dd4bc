/*
 * Sends a friend request to the person whose ID comes in the launching intent's "mPersonID" extra.
 * The base activity's hooks run in turn: they set up the layout and title, find views and prefill
 * the message, then wire the listeners and focus the message field. The top bar's send text calls
 * the person service's addFriend with the cached community ID, that person ID and the message
 * text. A progress dialog covers the request and is hidden on both success and error, and only a
 * successful result closes the screen.
 */
package com.cydetia.view.me.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseTopActivity{
	
	private ImageView iv_search_del;
	private EditText et_add_msg;
	private String mPersonID;
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_add_friend);
		topbarView.setTitle(getResources().getString(R.string.friend_apply));
		topbarView.setLeftImage(R.drawable.button_back);
		setRightTV(getResources().getString(R.string.btn_send));
		// Read once here; if the extra is absent the field stays null and is handed to addFriend
		// as is.
		mPersonID = getIntent().getStringExtra("mPersonID");
	}

	@Override
	protected void findView() {
		et_add_msg = (EditText) findViewById(R.id.et_add_msg);
		// Prefills the greeting with the cached person name so the user can send without typing;
		// the iv_search_del button empties it.
		et_add_msg.setText("我是" + DJCacheUtil.read("personName"));
		iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		iv_search_del.setOnClickListener(this);
		setRightTVClickListener(this);
		et_add_msg.setFocusable(true);
		et_add_msg.setFocusableInTouchMode(true);
		// Focus is taken before the input method is asked to show, so the keyboard opens on the
		// message field.
		et_add_msg.requestFocus();
		//弹出输入法
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInputFromInputMethod(et_add_msg.getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.iv_search_del:
			et_add_msg.getText().clear();
			break;
		case R.id.topRightTV:
			ServiceFactory.getPersonService(mContext).addFriend(DJCacheUtil.readCommunityID(), mPersonID, et_add_msg.getText().toString(), new DataCallbackHandler<Void, Void, MReturnData<Integer>>(errorHandler){
				
				@Override
				public boolean onPreExecute() {
					progressShow(mContext.getResources().getString(R.string.friend_apply_sending), false);
					// Returning the superclass result keeps its decision on whether the request
					// goes ahead.
					return super.onPreExecute();
				}
				
				@Override
				public void onSuccess(MReturnData<Integer> result) {
					super.onSuccess(result);
					progressHide();
					// A null result hides the progress but shows nothing and leaves the screen
					// open.
					if (result != null) {
						int addFlag = result.getFailType();
						if (!result.isSuccess()) {
							// Each failure code gets its own message: 1 shows friend_already, 2
							// shows friend_refused and 1001 shows cannot_add_more; any other code
							// shows nothing and the screen stays open.
							if (addFlag == 1) {
								ToastUtil.showImageToast(mContext, mContext.getResources().getString(R.string.friend_already), R.drawable.voice_to_short, 0);
							} else if (addFlag == 2) {
								ToastUtil.showImageToast(mContext, mContext.getResources().getString(R.string.friend_refused), R.drawable.voice_to_short, 0);
							} else if (addFlag == 1001) {
								ToastUtil.showImageToast(mContext, mContext.getResources().getString(R.string.cannot_add_more), R.drawable.voice_to_short, 0);
							}
						}else {
							DJToastUtil.showCrouton(mContext, mContext.getResources().getString(R.string.friend_apply_success));
							finish();
						}
					}
					
				}
				
				@Override
				public void onError(AppException appException) {
					super.onError(appException);
					// Progress is hidden here as well, or the dialog would stay up after a failed
					// request.
					progressHide();
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void processLogic() {

	}

	@Override
	public String getPageID() {
		return "addfriend";
	}


}
