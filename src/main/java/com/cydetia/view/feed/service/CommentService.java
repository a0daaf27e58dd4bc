package com.cydetia.view.feed.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.UploadCommentBean;

import java.util.Map;

/**
 * 评论服务接口（评论、推荐与指令）
 */
public interface CommentService {

	/**
	 * 发表评论（@人员为ID到名称的映射）
	 */
	void insertComment(String communityID, Map<String, String> atPersons, MComment comment,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);

	/**
	 * 信息的评论列表（分页，从1开始）
	 */
	void findCommentList(String feedID, String communityID, int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MComment>> callbackHandler);

	/**
	 * 发送指令
	 */
	void insertInstruction(UploadCommentBean instruction, DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);

	/**
	 * 推荐信息
	 */
	void insertRecommend(String personID, String communityID, String feedID,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);

	/**
	 * 可发送指令的群组（分页，从1开始）
	 */
	void findUserGroupsByPage(String communityID, int page, int count,
			DataCallbackHandler<Void, Void, MPageObject<MGroup>> callbackHandler);

	/**
	 * 按关键字查企业通讯录人员
	 */
	void getCompanyContactPerson(String communityID, String key,
			DataCallbackHandler<Void, Void, MPageObject<MContactPerson>> callbackHandler);

	/**
	 * One comment of a feed.
	 */
	void getComment(String communityID, String feedID, String commentID,
			DataCallbackHandler<Void, Void, MComment> callbackHandler);

	/**
	 * The person's rights in the community (instructions, recommendable topics).
	 */
	void getRight(String communityID, String personID, DataCallbackHandler<Void, Void, MReturnObject> callbackHandler);
}
