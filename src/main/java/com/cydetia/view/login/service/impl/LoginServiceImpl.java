/*
 * Runs each login-related request off the calling thread and hands its result to the caller's
 * callback handler; most methods are one provider call wrapped in an MAsyncTask. login does the
 * most: it authenticates for a token, loads the current person card with that token, and then
 * rebuilds the local cache from them. That cache holds the token, the card, the community flag and
 * status, and the gesture-lock flags, which other screens read back through DJCacheUtil and
 * CacheAppData. informationForm checks a cached flag before it makes any request.
 * uploadUserInfoToBugly runs in the background with no callback at all.
 */
package com.cydetia.view.login.service.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.view.contact.provider.PersonProvider;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.cache.PersonCardKeeper;
import com.cydetia.view.yixincaifu.R;

import java.util.Map;

/**
 * 用户登录信息接口实现类
 */
public class LoginServiceImpl extends BaseService implements LoginService {

	/**
	 * 构造方法
	 */
	public LoginServiceImpl(Context mContext) {
		// mContext is taken from BaseService and passed to every provider lookup and cache call
		// below.
		super(mContext);
	}

	/**
	 * 登录
	 */
	@Override
	public void login(final String loginName, final String password,
			final String customID,
			DataCallbackHandler<Void, Void, MPersonCard> callbackHandler) {

		// The card that doBackground returns goes to callbackHandler; the token request and the
		// profile request run in order on the worker thread.
		new MAsyncTask<Void, Void, MPersonCard>(callbackHandler) {

			@Override
			protected MPersonCard doBackground(Void... params) {
				try {
					String url = Configuration.getAuthHost(mContext);
					OauthProvider prvd = ProviderFactory
							.getOauthProvider(mContext);
					// The login name and password are sent to the auth host read from
					// Configuration, and the access token that comes back is used to ask for the
					// caller's own person card.
					AccessToken token = prvd.oauth(loginName, password, url);
					PersonProvider pp = ProviderFactory
							.getPersonProvider(mContext);
					MPersonCard personCard = pp.current(token
							.getAccess_token());
					String appointCommunityID = mContext
							.getString(R.string.loginAppointCommunityID);
					// When the loginAppointCommunityID resource holds a non-blank ID, that
					// community replaces the one on the card and the community name is blanked, so
					// every login ends up in that community.
					if (StringUtil.isNotBlank(appointCommunityID)
							&& appointCommunityID.length() > 0) {
						personCard.setcID(appointCommunityID);
						personCard.setcName("");
					}

					// The current cache is cleared before the new token and card are written;
					// moving this after the writes could wipe them.
					DJCacheUtil
							.clear(DJCacheUtil.ClearType.ClearTypeCurrent);

					DJCacheUtil.keepToken(mContext, token);
					PersonCardKeeper.keep(mContext, personCard);
					// The person's status in the community, as its home template gives it, for the
					// member checks.
					if (StringUtil.isNotEmpty(personCard.getcID())) {
						// hasCommunity and the status are only written when the card has a
						// community ID; otherwise the values left after the clear above stay as
						// they are.
						DJCacheUtil.keepBoolean(mContext, "hasCommunity", true);
						Integer status = ProviderFactory.getTopicProvider(mContext).getHomeTemplate(personCard.getcID(), -1, "", null).getPcStatus();
						// A null pcStatus is stored as -1, the same value a missing status gets.
						DJCacheUtil.keepStatusInt(mContext, status == null ? -1 : status);
					}

					// 把手势密码缓存起来
					boolean isOpenGestures = Configuration.isSupport(mContext,
							R.string.OpenGestures);
					// Any exception while reading the gesture state is caught and ignored here, so
					// a failure in this step still lets login return the card.
					try {
						if (isOpenGestures) {

							LoginProvider loginProvider = ProviderFactory
									.getLoginProvider(mContext);
							MReturnData mReturnData = loginProvider
									.getGestureStatus(DJCacheUtil
											.readPersonID());
							// A null or unsuccessful reply leaves both gesture flags as they were
							// cached.
							if (mReturnData != null && mReturnData.isSuccess()) {
								Map<String, Object> resultMap = (Map<String, Object>) mReturnData
										.getContent();
								Boolean exist = (Boolean) resultMap
										.get("exist");
								Boolean open = (Boolean) resultMap.get("open");
								// lockPattern is set to 1 only when a gesture both exists and is
								// open. For example, exist=true and open=false stores lockPattern
								// 0 but _lock_key true, because _lock_key records only whether a
								// gesture exists.
								if (exist && open) {
									CacheAppData
											.keepInt(mContext,
													StringUtil
															.makeupStringWithUnderline(
																	DJCacheUtil
																			.readPersonID(),
																	"lockPattern"),
													1);
								} else {
									CacheAppData
											.keepInt(mContext,
													StringUtil
															.makeupStringWithUnderline(
																	DJCacheUtil
																			.readPersonID(),
																	"lockPattern"),
													0);
								}
								CacheAppData.keepBoolean(mContext, DJCacheUtil
										.readPersonID() + "_lock_key", exist);
							}
						}

					} catch (Exception e) {
					}
					return personCard;
				} catch (AppException e) {
					// A 400 response from the auth or profile calls is thrown again as
					// ErrorCode.e9000, with the original as its cause; any other AppException
					// passes through unchanged.
					if (e.getResponseCode() == 400) {
						throw new AppException(ErrorCode.e9000, e);
					} else {
						throw e;
					}
				}
			}
		}.execute();
	}

	/**
	 * 注销
	 */
	@Override
	public void logout(
			DataCallbackHandler<Void, Void, Boolean> callbackHandler) {

	}

	/**
	 * 发送短信验证码
	 */
	@Override
	public void sendVcode(final String phone,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler) {
		// The provider's reply is passed to the callback as it is, with no success check here.
		new MAsyncTask<Void, Void, MReturnData<String>>(callbackHandler) {

			@Override
			protected MReturnData<String> doBackground(Void... params) {
				Configuration.getAuthHost(mContext);
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData<String> mReturnData = loginProvider
						.sendVcode(phone);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 使用验证码直接注册登录
	 */
	@Override
	public void regByVcode(
			final String phone,
			final String vcode,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler) {
		// Registers, or logs in, by phone and SMS code, and passes the provider's reply to the
		// callback without changing it.
		new MAsyncTask<Void, Void, MReturnData<String>>(callbackHandler) {

			@Override
			protected MReturnData<String> doBackground(Void... params) {
				Configuration.getAuthHost(mContext);
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData<String> mReturnData = loginProvider.regByVcode(phone, vcode);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 设置手势密码
	 */
	@Override
	public void setGestureCode(final String personID, final String gestureCode,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		// The gesture methods below each make one LoginProvider call and take the personID the
		// caller gives; none of them updates the lockPattern or _lock_key cache that login fills.
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {

			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider.setGestureCode(personID, gestureCode);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 校验手势密码
	 */
	@Override
	public void checkGestureCode(final String personID, final String gestureCode,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider.checkGestureCode(personID, gestureCode);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 获取当前登录手机号码
	 */
	@Override
	public void getCurrentPersonPhoneNumber(final String personID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		// Looks up the phone number stored for personID and returns the provider's reply
		// unchanged.
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider.getCurrentPersonPhoneNumber(personID);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 获取手势密码状态
	 */
	@Override
	public void getGestureStatus(final String personID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		// Returns the raw reply; only login turns its exist and open values into cached flags.
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider
						.getGestureStatus(personID);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 清除手势密码
	 */
	@Override
	public void gestureClear(final String personID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider
						.gestureClear(personID);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 开启、关闭手势密码
	 */
	@Override
	public void gestureOpen(final String personID, final String status,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		// status is passed through as a string, so its accepted values depend on the provider.
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider.gestureOpen(personID, status);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 发送图形验证码
	 */
	@Override
	public void sendImageVCode(final String code, final String key,
			DataCallbackHandler<Void, Void, MReturnData<String>> callbackHandler) {
		// Sends the entered image code together with its key to the provider and returns the
		// reply.
		new MAsyncTask<Void, Void, MReturnData<String>>(callbackHandler) {

			@Override
			protected MReturnData<String> doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData<String> mReturnData = loginProvider
						.sendImageVCode(code, key);
				return mReturnData;
			}
		}.execute();
	}

	/**
	 * 获取信息采集表单，已提交过则不再获取
	 */
	@Override
	public void informationForm(final String companyID,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {

			@Override
			protected MReturnData doBackground(Void... params) {
				// The flag key joins "isCollected" with the cached community ID, so each community
				// is tracked on its own; for example, community 42 reads isCollected42, and a
				// missing flag counts as false.
				boolean commitFinish = DJCacheUtil.readBoolean(mContext,
						"isCollected" + DJCacheUtil.readCommunityID(), false);
				MReturnData mReturnData = null;
				// When the form was already submitted, no request is made and the callback gets
				// null, so callers have to handle a null result.
				if (!commitFinish) {
					LoginProvider informationProvider = ProviderFactory
							.getLoginProvider(mContext);
					mReturnData = informationProvider
							.informationForm(companyID);
				}
				return mReturnData;
			}
		}.execute();
	}

	@Override
	public void phoneVerify(final String phoneNumber,
			DataCallbackHandler<Void, Void, MReturnData> callbackHandler) {
		// Checks the phone number through the provider and returns its reply unchanged.
		new MAsyncTask<Void, Void, MReturnData>(callbackHandler) {
			@Override
			protected MReturnData doBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				MReturnData mReturnData = loginProvider.phoneVerify(phoneNumber);
				return mReturnData;
			}
		}.execute();
	}

	@Override
	public void uploadUserInfoToBugly(final String userName, final String loginType) {

		// A plain AsyncTask with no callback: the result is dropped, and the caller cannot learn
		// whether the upload worked.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				LoginProvider loginProvider = ProviderFactory
						.getLoginProvider(mContext);
				loginProvider.uploadUserInfoToBugly(userName, loginType);
				return null;
			}
		}.execute();

	}

}
