/*
 * Shows one group's name and its member names, and offers one button whose action depends on the
 * user's membership. loadLayout reads the group ID from the intent. processLogic then fetches the
 * group and the first page of members as two separate requests. The group callback stores mGroup,
 * which isMember and the click handler both read. A member's tap opens the group chat. A
 * non-member's tap sends a join request: it joins a public group directly and returns
 * RESULT_JOINED to the caller, or applies and marks the group in the cached portal list. Either
 * way, processLogic then reloads the page so the button matches the new status.
 */
package com.cydetia.view.contact.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupPerson;
import com.cydetia.view.app.provider.PortalAllGroupProvider;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 群组页（"groupID"，可带"groupName"）：群名和成员；非成员可加入（公开群直接加入，私密群申请），
 * 直接加入后回给调用方4098，申请的群在门户的群组里记为1009；成员可进入群聊。
 */
public class GroupActivity extends BaseTopActivity {

	/** 加入群组后回给调用方的结果 */
	public static final int RESULT_JOINED = 4098;

	/**
	 * Read in loadLayout, before any other hook runs, because every request and the chat both use
	 * it.
	 */
	private String mGroupID;
	/**
	 * Null until getGroup succeeds. group_btn is made visible only in that same callback, so taps
	 * normally reach isMember after this is set.
	 */
	private MGroup mGroup;
	private TextView group_name;
	private Button group_btn;
	private ListView group_member_lv;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_group);
		mGroupID = getIntent().getStringExtra("groupID");
	}

	@Override
	protected void findView() {
		topbarView.setTitle(getString(R.string.title_group));
		topbarView.setLeftImage(R.drawable.button_back);
		group_name = (TextView) findViewById(R.id.group_name);
		// Shows the caller's name right away. It is replaced by the server's name once getGroup
		// returns.
		group_name.setText(StringUtil.filterNull(getIntent().getStringExtra("groupName")));
		group_btn = (Button) findViewById(R.id.group_btn);
		group_member_lv = (ListView) findViewById(R.id.group_member_lv);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		group_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		ServiceFactory.getGroupService(mContext).getGroup(DJCacheUtil.readCommunityID(), mGroupID,
				new DefaultDataCallbackHandler<Void, String, MGroup>(errorHandler) {
					@Override
					public void onSuccess(MGroup result) {
						super.onSuccess(result);
						if (result != null) {
							mGroup = result;
							group_name.setText(result.getgName());
							// The same button serves as "chat" for members and "join" for everyone
							// else.
							group_btn.setText(isMember() ? R.string.btn_group_chat : R.string.title_group_join);
							group_btn.setVisibility(View.VISIBLE);
						}
					}
				});
		// Requests page 1 with 100 entries, so at most the first 100 members are listed.
		ServiceFactory.getGroupService(mContext).getGroupMembers(1, 100, mGroupID, DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MGroupPerson>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MGroupPerson> result) {
						super.onSuccess(result);
						List<String> names = new ArrayList<String>();
						// The null checks sit in the loop condition. A null result or null content
						// yields an empty adapter, which clears the list.
						for (int i = 0; result != null && result.getContent() != null && i < result.getContent().size(); i++) {
							names.add(result.getContent().get(i).getpName());
						}
						group_member_lv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
					}
				});
	}

	private boolean isMember() {
		// A userStatus of 0 counts as membership. A null status, or any other value such as the
		// 1009 set in markApplied, counts as not a member.
		return mGroup.getUserStatus() != null && mGroup.getUserStatus() == 0;
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.group_btn && isMember()) {
			RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, mGroupID, mGroup.getgName());
		} else if (v.getId() == R.id.group_btn) {
			// 与门户的加入群组相同：joinType 26 为公开群，直接加入；其余申请加入
			String type = mGroup.getJoinType() != null && mGroup.getJoinType() == 26 ? "1" : "2";
			// Sends "1" to join directly and "2" to apply. The callback reads the same value to
			// choose between returning a result and marking the application.
			ServiceFactory.getGroupService(mContext).joinGroup(DJCacheUtil.readCommunityID(), mGroupID, type,
					new DefaultDataCallbackHandler<Void, Void, Void>(errorHandler) {
						@Override
						public void onSuccess(Void result) {
							super.onSuccess(result);
							if ("1".equals(type)) {
								setResult(RESULT_JOINED);
							} else {
								markApplied();
							}
							// Reloads the group and its members so the button label and the member
							// list reflect the join.
							processLogic();
						}
					});
		}
	}

	/** 与门户的加入群组相同：申请的群在门户的群组里记为1009 */
	private void markApplied() {
		// Loads the cached group list for the current community, sets userStatus 1009 on the entry
		// with this group's ID, and saves the list back under the same key.
		PortalAllGroupProvider provider = ProviderFactory.getPortalAllGroupProvider(mContext);
		MGroup key = new MGroup();
		key.setcID(DJCacheUtil.readCommunityID());
		List<MGroup> groups = provider.list(key);
		for (int i = 0; groups != null && i < groups.size(); i++) {
			if (mGroupID.equals(groups.get(i).getgID())) {
				// Groups with other IDs are left as they were. If no cached entry has this ID,
				// nothing is saved.
				groups.get(i).setUserStatus(1009);
				provider.saveGroup(key, groups);
			}
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
