/*
 * Turns each CommentProvider call into one HTTP request. The arguments go into a parameter map,
 * and the path is a string resource resolved by Configuration.getMobileUrl. Changes use
 * requestPost and reads use requestGet, and JSONUtil parses the JSON reply into the declared type.
 * Generic pages need a Gson TypeToken, since a plain class literal would lose the element type.
 * The methods share only the Context held by BaseHttpProvider, so no call order is required.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.provider.CommentProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of CommentProvider. Structured values are sent as JSON text in their
 * parameter.
 */
public class CommentProviderHttpImpl extends BaseHttpProvider implements CommentProvider {

	/**
	 * The Context is stored by BaseHttpProvider and read back as mContext whenever a URL is
	 * resolved.
	 */
	public CommentProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public MReturnObject insertComment(String communityID, Map<String, String> atPersons, MComment comment)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		// atPersons travels as JSON text such as {"p1":"name1"}; a null map stays a null parameter
		// instead of being serialized.
		params.put("atPersons", atPersons == null ? null : JSONUtil.toJSON(atPersons));
		params.put("comment", JSONUtil.toJSON(comment));
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_comment_insert), params);
		// The reply is parsed as MReturnObject and handed back for the caller to inspect.
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}

	@Override
	public MPageObject<MComment> findCommentList(String feedID, String communityID, int page, int count)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedID", feedID);
		params.put("communityID", communityID);
		// page counts from 1; both numbers are boxed into the map as Integer.
		params.put("page", page);
		params.put("count", count);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_comment_list), params);
		// The anonymous TypeToken subclass keeps MPageObject<MComment>, so list items parse as
		// MComment rather than as untyped maps.
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MComment>>() {
		}.getType());
	}

	@Override
	public MReturnObject insertInstruction(UploadCommentBean instruction) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only communityID, comment, persons and groups are read from the bean; its atPersons,
		// fileList, rangeType and transformCard are not sent by this call.
		params.put("communityID", instruction.communityID);
		params.put("comment", JSONUtil.toJSON(instruction.comment));
		// Each recipient map goes as JSON of ID to name; a null one is sent as a null parameter.
		params.put("persons", instruction.persons == null ? null : JSONUtil.toJSON(instruction.persons));
		params.put("groups", instruction.groups == null ? null : JSONUtil.toJSON(instruction.groups));
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_instruction_insert), params);
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}

	@Override
	public MReturnObject insertRecommend(String personID, String communityID, String feedID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// personID comes from the caller; no person is looked up here.
		params.put("personID", personID);
		params.put("communityID", communityID);
		params.put("feedID", feedID);
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_recommend_insert), params);
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}

	@Override
	public MPageObject<MGroup> findUserGroupsByPage(String communityID, int page, int count) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("page", page);
		params.put("count", count);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_instruction_groups), params);
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MGroup>>() {
		}.getType());
	}

	@Override
	public MPageObject<MContactPerson> getCompanyContactPerson(String communityID, String key) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("key", key);
		// This request carries no page or count, unlike the group lookup above.
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_instruction_persons), params);
		return JSONUtil.parseJSON(json, new TypeToken<MPageObject<MContactPerson>>() {
		}.getType());
	}

	@Override
	public MComment getComment(String communityID, String feedID, String commentID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("feedID", feedID);
		params.put("commentID", commentID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_comment_show), params);
		// The reply is a bare MComment, not wrapped in MReturnObject.
		return JSONUtil.parseJSON(json, MComment.class);
	}

	@Override
	public MReturnObject getRight(String communityID, String personID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", communityID);
		params.put("personID", personID);
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_comment_right), params);
		// The rights stay inside MReturnObject's content for the caller to unpack.
		return JSONUtil.parseJSON(json, MReturnObject.class);
	}
}
