package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.UploadCommentBean;

import java.util.Map;

/**
 * Server access to feed comments, recommendations and instructions.
 */
public interface CommentProvider {

	/** Comments on the comment's object (a feed), mentioning the people given (ID to name). */
	MReturnObject insertComment(String communityID, Map<String, String> atPersons, MComment comment)
			throws AppException;

	/** A page (from 1) of a feed's comments, the latest first. */
	MPageObject<MComment> findCommentList(String feedID, String communityID, int page, int count)
			throws AppException;

	/** Sends an instruction (a comment to people and groups). */
	MReturnObject insertInstruction(UploadCommentBean instruction) throws AppException;

	/** Recommends the feed on the person's behalf. */
	MReturnObject insertRecommend(String personID, String communityID, String feedID) throws AppException;

	/** A page (from 1) of the groups instructions may be sent to. */
	MPageObject<MGroup> findUserGroupsByPage(String communityID, int page, int count) throws AppException;

	/** The people of the company whose name or pinyin holds the key. */
	MPageObject<MContactPerson> getCompanyContactPerson(String communityID, String key) throws AppException;

	/** One comment of a feed. */
	MComment getComment(String communityID, String feedID, String commentID) throws AppException;

	/** The person's rights in the community: content {instruction, recommendTagIDList}. */
	MReturnObject getRight(String communityID, String personID) throws AppException;
}
