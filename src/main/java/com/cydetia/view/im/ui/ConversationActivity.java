/*
 * Hosts a Rong ConversationFragment for one chat, identified by the conversation type, targetId
 * and title carried in the launching intent's data URI. loadLayout parses that URI and sets
 * mConversationType, which findView, onClickEvent and processLogic all read, so it must run before
 * them. For group chats it also loads every member's UserInfo in the background into
 * mUserInfosPersons. It then registers a group members provider that answers from that list.
 */
package com.cydetia.view.im.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroupPerson;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yixincaifu.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationActivity extends BaseTopActivity {

	private String title;
	private String targetId;
	private Conversation.ConversationType mConversationType;

	// 如果为单聊，则不用处理
	// 如果为群聊，则需要将人员对应的群组，关联起来
	// 设置RC的群组成员提供者，并提供对应接口方法 getGroupMembers，该方法需要从群组关系中获取人员信息
	private List<UserInfo> mUserInfosPersons = new ArrayList<UserInfo>();

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_im_conversation);

		Intent intent = getIntent();
		// Both values come from query parameters of the intent data, for example
		// ...?targetId=g1&title=Team. getData() must be non-null here.
		targetId = intent.getData().getQueryParameter("targetId");
		title = intent.getData().getQueryParameter("title");
		// A title that is the literal text "null" is shown as an empty title.
		if ("null".equals(title)) {
			title = "";
		}

		topbarView.setTitle(title);

		if (targetId != null) {
			// The last path segment names the type: a URI ending in /group becomes "GROUP" and so
			// ConversationType.GROUP. Locale.US keeps the upper-casing independent of the device
			// locale. valueOf throws IllegalArgumentException for a segment that names no type.
			mConversationType = Conversation.ConversationType.valueOf(intent.getData()
					.getLastPathSegment().toUpperCase(Locale.US));

			if (RongCloudEvent.getInstance() == null) {
				RongCloudEvent.init(super.mContext);
			}

			RongCloudEvent.getInstance().setOtherListener(mConversationType);
		}

		// Members are requested right away so the provider below usually has a filled list to
		// return.
		if (mConversationType == Conversation.ConversationType.GROUP) {
			loadRCGroup(targetId);

			// 设置群组人员信息提供者
			RongIM.getInstance().setGroupMembersProvider(
					new RongIM.IGroupMembersProvider() {

						@Override
						public void getGroupMembers(String groupId,
								RongIM.IGroupMemberCallback iGroupMemberCallback) {
							// With a filled list the callback is answered at once. With an empty
							// one, a reload is started that fills mUserInfosPersons for later
							// requests.
							if (mUserInfosPersons.size() > 0) {
								iGroupMemberCallback
										.onGetGroupMembersResult(mUserInfosPersons);
							} else {
								// 本地无群组人员信息，需重新加载群组信息
								loadRCGroup(groupId);
							}
						}
					});

		}

	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		// Customer-service chats hide and disable the right button, so neither menu nor settings
		// can be reached there.
		if (Conversation.ConversationType.CUSTOMER_SERVICE == mConversationType) {
			topbarView.setRightTVVisibility(View.GONE);
			topbarView.setRightClickEnable(false);
		} else {
			topbarView.setRightIC(R.string.icon_operation_more);
		}

	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);

	}

	@Override
	protected void onClickEvent(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;

		case R.id.topbar_right:
			// The two-item menu appears only for group chats when group chat is enabled. The
			// indices 0 and 1 handled below match the order the items are added here.
			if (ConnectRongUtils.isGroupChatEnable(mContext)
					&& mConversationType == Conversation.ConversationType.GROUP) {
				List<String> items = new ArrayList<String>();
				items.add(mContext.getResources().getString(
						R.string.title_group_space));
				items.add(mContext.getResources().getString(
						R.string.chat_setting));
				DialogUtil.showAlert(mContext, mContext.getResources()
						.getString(R.string.btn_operation), items, mContext
						.getString(R.string.btn_cancel),
						new DialogUtil.OnDialogItemClickListener() {
							
							@Override
							public void onDialogItemClick(int which) {
								switch (which) {
								case 0:
									Intent intent = new Intent(mContext,GroupActivity.class);
									intent.putExtra("groupID", targetId);
									startActivity(intent);
									break;
								case 1:
									if (!TextUtils.isEmpty(targetId)) {

										Uri uri = Uri
												.parse("rong://"
														+ ConversationActivity.this
																.getApplicationInfo().packageName)
												.buildUpon()
												.appendPath("conversationSetting")
												.appendPath(
														mConversationType
																.getName())
												.appendQueryParameter(
														"targetId", targetId)
												.build();

										Intent intent2 = new Intent(
												Intent.ACTION_VIEW);
										intent2.setData(uri);
										startActivity(intent2);
									}
									break;

								default:
									break;
								}

							}
						}, null);

			} else if (!TextUtils.isEmpty(targetId)) {

				// Other chats, and groups when group chat is disabled, go straight to conversation
				// settings, but only if a target id is present.
				Uri uri = Uri
						.parse("rong://"
								+ ConversationActivity.this
										.getApplicationInfo().packageName)
						.buildUpon().appendPath("conversationSetting")
						.appendPath(mConversationType.getName())
						.appendQueryParameter("targetId", targetId).build();

				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		ConversationFragment fragment = new ConversationFragment();

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
				.buildUpon().appendPath("conversation")
				.appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId) // 会话目标
				.appendQueryParameter("title", title) // 会话标题
				.build();

		fragment.setUri(uri);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fl_content, fragment);
		transaction.commit();

	}

	@Override
	public String getPageID() {
		return "ImDetail";
	}

	/**
	 * Fetches a group's members and fills mUserInfosPersons with their Rong UserInfo. A null or
	 * empty group ID does nothing.
	 */
	private void loadRCGroup(String mGroupID) {
		if (StringUtil.isNotEmpty(mGroupID)) {
			String groupID = mGroupID;
			String communityID = DJCacheUtil.readCommunityID();
			// Page 1 is requested with a size of 10000, so a group of up to 10000 members comes
			// back in a single response.
			Integer personNum = 10000; // 一页取全部群组成员

			ServiceFactory.getGroupService(GlobalApplication.getContext())
					.getGroupMembers(1, personNum, groupID, communityID,
							new DataCallbackHandler<Void, Void, MPageObject<MGroupPerson>>() {

								@Override
								public void onSuccess(
										MPageObject<MGroupPerson> obj) {
									super.onSuccess(obj);
									// The list is cleared before refilling, so repeated loads do
									// not duplicate members. It then grows only as the per-member
									// tasks below finish.
									mUserInfosPersons.clear();
									if (obj != null) {
										MPageObject<MGroupPerson> mPageObject = obj;
										final List<MGroupPerson> mMGroupPersons = mPageObject
												.getContent();
										for (int i = 0; i < mMGroupPersons
												.size(); i++) {
											final MGroupPerson model = mMGroupPersons
													.get(i);
											// Each member gets its own task: the blocking lookup
											// runs off the main thread, and onPostExecute adds the
											// result and refreshes Rong's user cache so names and
											// avatars show. Entries arrive in completion order,
											// not member order.
											AsyncTask<Void, Void, UserInfo> task = new AsyncTask<Void, Void, UserInfo>() {

												@Override
												protected void onPostExecute(
														UserInfo result) {
													mUserInfosPersons
															.add(result);
													RongIM.getInstance()
															.refreshUserInfoCache(result);
												}

												@Override
												protected UserInfo doInBackground(
														Void... params) {
													UserInfo imPersonInfosSync = ServiceFactory
													.getMIMInfoService(
															GlobalApplication
																	.getContext())
													.getIMPersonInfosSync(
															model.getpID());
													return imPersonInfosSync;
												}
												
											};
											
											task.execute();
										}

									}
								}

								@Override
								public void onError(AppException e) {
									super.onError(e);
								}
							});
		}
	}

}
