/*
 * Adds a group-card entry to the chat extension panel. Tapping it opens ScopeOptionActivity to
 * pick one group, and the group returned is inserted into the current conversation as a
 * GroupMessageContent, then sent. onClick stores the RongExtension that onActivityResult later
 * reads for the conversation type and target id, so a result can only be handled after onClick has
 * run on this instance.
 */
package com.cydetia.view.im.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.feed.ui.ScopeOptionActivity;
import com.cydetia.view.im.model.GroupMessageContent;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 自定义插件
 */

public class GroupDIYPlugin implements IPluginModule {

	/**
	 * The Rong context given at construction, used as the Context that launches the picker.
	 */
	private RongContext mContext;

	private String mTargetId;

	private RongExtension mRongExtension;

	public GroupDIYPlugin(RongContext context) {

		mContext = context;

	}

	/**
	 * 设置插件图标
	 */
	public Drawable obtainDrawable(Context context) {
		return context.getResources().getDrawable(
				R.drawable.rc_ic_group);
	}

	/**
	 * 设置插件名称
	 */
	public String obtainTitle(Context context) {
		return context.getString(R.string.title_groups);
	}

	/**
	 * 点击插件界面响应事件
	 */
	public void onClick(Fragment currentFragment, RongExtension extension) {
		mRongExtension = extension;
		
		Intent intent;
		intent = new Intent(mContext, ScopeOptionActivity.class);
		
		intent.putExtra("isGroupSupportMuti",false);
		intent.putExtra("category", 3);  //群组选择模式设置为group返回group的信息
		
		intent.putExtra("isRongCloud", true);
		Conversation.ConversationType conversationType = extension.getConversationType();
		// The current group is passed to the picker only in a group conversation. In other
		// conversation types the extra is absent.
		if(conversationType!=null&&Conversation.ConversationType.GROUP==conversationType){
			String targetId = mRongExtension.getTargetId();
			
			intent.putExtra("currentGroupId",targetId);            // 当前会话所在的群组
		}

		// Request code 30 must match the check in onActivityResult, which ignores results carrying
		// any other code.
		extension.startActivityForPluginResult(intent, 30, this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == 30 && intent != null) {
				// The picker returns its selection as a JSON string under "result". An empty or
				// missing string ends handling here.
				String result = intent.getStringExtra("result");
				
				if(StringUtil.isEmpty(result)){
					return;
				}
				// The TypeToken keeps the generic type so JSONUtil rebuilds a HashMap from key to
				// MGroup rather than a raw map.
				Type objectType = new TypeToken<HashMap<String,MGroup>>(){}.getType();
				HashMap<String,MGroup> temp = (HashMap<String, MGroup>) JSONUtil.parseJSON(result,objectType);
				Set<Map.Entry<String, MGroup>> entrySet = temp.entrySet();
				Iterator<Map.Entry<String, MGroup>> iterator = entrySet.iterator();
				// Only the first entry in the map's iteration is used, so when several groups come
				// back, the one sent depends on HashMap order.
				if(iterator.hasNext()){
					Map.Entry<String, MGroup> next = iterator.next();
					MGroup value = next.getValue();
					
					final GroupMessageContent groupMessageContent = new GroupMessageContent();
					// The image URL is built from the cached community ID, the group's gID and
					// "1". The gID also goes into extra so the card carries the group's identity.
					groupMessageContent.setImageUrl(UrlUtil.getGroupAvatarUrl(DJCacheUtil.readCommunityID(), value.getgID(), "1"));
					groupMessageContent.setTitle(value.getgName());
					groupMessageContent.setExtra(value.getgID());
					
					final String text = "群组名片";     //提示信息
					// The message is first inserted locally in the conversation as sent by the
					// current user. It is sent only once that insert returns a non-null message,
					// with the fixed card label passed alongside.
					RongIM.getInstance().getRongIMClient().insertMessage(mRongExtension.getConversationType(), mRongExtension.getTargetId(), 
							RongIM.getInstance().getRongIMClient().getCurrentUserId(), groupMessageContent,
							new RongIMClient.ResultCallback<Message>() {
								public void onSuccess(Message message) {
									if (message != null) {
										RongIM.getInstance().getRongIMClient()
												.sendMessage(message,text, null,
														null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode e) {

								}
							});
				}

			}
		}
	}

}
