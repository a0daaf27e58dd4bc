/*
 * Wraps each comment, recommendation and instruction request in an MAsyncTask built around the
 * caller's callback handler. Each task's doBackground fetches the comment HTTP provider from
 * ProviderFactory with the service's context and returns that provider's result unchanged;
 * execute() then starts the task. The methods share no state besides the context from BaseService,
 * and every call starts its own task. Arguments are declared final only so the anonymous tasks can
 * capture them; none is checked here.
 */
package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.service.CommentService;
import com.cydetia.view.main.provider.ProviderFactory;

import java.util.Map;

/**
 * 评论服务实现类
 */
public class CommentServiceImpl extends BaseService implements CommentService {

	public CommentServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void insertComment(final String communityID, final Map<String, String> atPersons, final MComment comment,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		// The atPersons map is handed over as given; null or empty maps are not filtered here.
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).insertComment(communityID, atPersons, comment);
			}
		}.execute();
	}

	@Override
	public void findCommentList(final String feedID, final String communityID, final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MComment>> callbackHandler) {
		// page and count go through with no range check, so a page below 1 is left to the
		// provider.
		new MAsyncTask<Void, Void, MPageObject<MComment>>(callbackHandler) {
			@Override
			protected MPageObject<MComment> doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).findCommentList(feedID, communityID, page, count);
			}
		}.execute();
	}

	@Override
	public void insertInstruction(final UploadCommentBean instruction,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		// The single UploadCommentBean is the whole request; this method reads nothing from it.
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).insertInstruction(instruction);
			}
		}.execute();
	}

	@Override
	public void insertRecommend(final String personID, final String communityID, final String feedID,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		// The argument order is person, community, feed, and the provider call keeps that same
		// order.
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).insertRecommend(personID, communityID, feedID);
			}
		}.execute();
	}

	@Override
	public void findUserGroupsByPage(final String communityID, final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MGroup>> callbackHandler) {
		// Groups come back one page at a time; a caller that wants all of them must ask for
		// successive pages.
		new MAsyncTask<Void, Void, MPageObject<MGroup>>(callbackHandler) {
			@Override
			protected MPageObject<MGroup> doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).findUserGroupsByPage(communityID, page, count);
			}
		}.execute();
	}

	@Override
	public void getCompanyContactPerson(final String communityID, final String key,
			DataCallbackHandler<Void, Void, MPageObject<MContactPerson>> callbackHandler) {
		// No page or count is passed, so the size of the returned page is whatever the provider
		// gives for the key.
		new MAsyncTask<Void, Void, MPageObject<MContactPerson>>(callbackHandler) {
			@Override
			protected MPageObject<MContactPerson> doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).getCompanyContactPerson(communityID, key);
			}
		}.execute();
	}

	@Override
	public void getComment(final String communityID, final String feedID, final String commentID,
			DataCallbackHandler<Void, Void, MComment> callbackHandler) {
		// Yields one MComment rather than a page; a null from the provider is passed on as the
		// task's result.
		new MAsyncTask<Void, Void, MComment>(callbackHandler) {
			@Override
			protected MComment doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).getComment(communityID, feedID, commentID);
			}
		}.execute();
	}

	@Override
	public void getRight(final String communityID, final String personID,
			DataCallbackHandler<Void, Void, MReturnObject> callbackHandler) {
		// The rights arrive as a general MReturnObject; reading them out of it is left to the
		// caller.
		new MAsyncTask<Void, Void, MReturnObject>(callbackHandler) {
			@Override
			protected MReturnObject doBackground(Void... params) {
				return ProviderFactory.getCommentHttpProvider(mContext).getRight(communityID, personID);
			}
		}.execute();
	}
}
