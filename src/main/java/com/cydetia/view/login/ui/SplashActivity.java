/*
 * Launch screen that runs once per start and then finishes itself. It asks the synch service for
 * the basic settings and goes on after either success or failure. It then shows the privacy
 * consent and, only on a grant, prepares the environment and routes. Routing picks the target from
 * the cached token and enter type, then stacks the other screens over it. When no ad is cached, it
 * also fetches one for the next launch.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.esn.model.advertisement.MAdModel;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.DJDialogUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

/**
 * Launcher: fetches the basic settings, asks for the privacy consent, then opens the main, guest or
 * login screen with the intro, ad or delayed splash and the gesture lock started on top of it.
 */
public class SplashActivity extends CydetiaBaseActivity {

	/** Cache key set once the intro pages have been shown. */
	private static final String KEY_INTRO_SHOWN = "intro_shown";

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_splash);
		setCanLog(false);
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
		// The synch runs first: it caches the agreement list and the enter type that the consent
		// dialog and the routing read. Without network the cached values of the last run are used.
		BaseServiceFactory.getSynchService(mContext).basic(
				new DefaultDataCallbackHandler<Void, Void, MBasicTransInfo>(errorHandler) {
					@Override
					public void onSuccess(MBasicTransInfo result) {
						super.onSuccess(result);
						askConsent();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
						askConsent();
					}
				});
	}

	private void askConsent() {
		// The synch answer can arrive after the screen has closed; in that case no dialog is
		// shown.
		if (isFinishing()) {
			return;
		}
		// Refusing exits the app inside DJDialogUtil; only a grant goes on.
		DJDialogUtil.showPrivacyAndPolicyAlert(this, () -> {
			// initX5Environment and ProtocolUtil.init run only after a grant, and routing comes
			// after both.
			mApplication.initX5Environment();
			ProtocolUtil.init(mContext); // resends a protocol report that failed
			route();
		});
	}

	/**
	 * Opens the target screen, then the overlays above it: the gesture lock, the intro on the
	 * first run and the ad (or the delayed splash) on top, so they show in the reverse order.
	 */
	private void route() {
		Intent target = new Intent();
		// A cached token means someone is signed in, so the main screen receives this intent's
		// extras and anything the launcher was started with is passed on.
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			target.setClass(mContext, MainActivity.class);
			Bundle pushExtras = getIntent().getExtras();
			if (pushExtras != null) {
				target.putExtras(pushExtras);
			}
		} else {
			// Not signed in, so the cached enter type picks the screen; it is -1 when nothing is
			// cached, and any value other than 1 or 2 goes to sign-in.
			int enterType = CacheAppData.readInt(mContext, "mobile.enter.type", -1);
			// Type 1 enters the cached enterCommunityID directly as guest; type 2 opens the
			// community list for the guest to choose from.
			if (enterType == 1) {
				DJCacheUtil.keepCommunityID(CacheAppData.read(mContext, "enterCommunityID"));
				DJCacheUtil.keepPersonID(mContext, "guest");
				target.setClass(mContext, MainActivity.class);
			} else if (enterType == 2) {
				DJCacheUtil.keepPersonID(mContext, "guest");
				target.setClass(mContext, CommunityCategoryActivity.class);
				target.putExtra("noLogin", 1);
			} else {
				target.setClass(mContext, LoginActivity.class);
				target.putExtra("communityName", DJCacheUtil.read("communityName"));
			}
		}
		// The target starts first so that every screen started after it lies above it, and this
		// activity then finishes, leaving the target at the bottom.
		startActivity(target);

		if (isLockOn()) {
			startActivity(new Intent(mContext, LockActivity.class));
		}

		if (!CacheAppData.readBoolean(mContext, KEY_INTRO_SHOWN, false)) {
			// The flag is set before the intro starts, so the intro is tried on the first run
			// only, and the flag stays set even when startIntro finds no pages and shows nothing.
			CacheAppData.keepBoolean(mContext, KEY_INTRO_SHOWN, true);
			startIntro();
		}

		// A cached ad shows now; otherwise the delay screen shows and an ad is fetched for the
		// next launch.
		if (StringUtil.isNotEmpty(CacheAppData.read(mContext, "ad_native_cache"))) {
			startActivity(new Intent(mContext, AdShowActivity.class));
		} else {
			startActivity(new Intent(mContext, IntroDelayShowActivity.class));
			// Nothing cached: the current ad and its picture are kept, as the ad page keeps the
			// next one, so the next launch shows it.
			ServiceFactory.getAdService(mContext).getCurrentAd(DJCacheUtil.readPersonID(), Configuration.getCustomID(mContext),
					new DataCallbackHandler<Void, Void, MReturnData<MAdModel>>() {
						@Override
						public void onSuccess(MReturnData<MAdModel> ad) {
							// An empty answer, or one without content, caches nothing, so the next
							// launch takes the delay path again.
							if (ad != null && ad.getContent() != null) {
								CacheAppData.keep(mContext, "ad_native_cache", JSONUtil.toJSON(ad));
								AdShowActivity.downLoadAdImage(mContext, ad.getContent());
							}
						}
					});
		}
		// No transition animation, so the launcher leaves without a visible slide.
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * The gesture lock shows for a signed-in person whose lock pattern is on, as
	 * GlobalActivityLifecycleCallbacks decides it.
	 */
	private boolean isLockOn() {
		// There is no lock without a token or when gestures are off in the configuration.
		if (StringUtil.isEmpty(DJCacheUtil.readToken())
				|| !Configuration.isSupport(mContext, R.string.OpenGestures)) {
			return false;
		}
		// The pattern flag is stored per person under a key built from the person ID and
		// lockPattern; only the value 1 turns the lock on.
		String patternKey = StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern");
		return CacheAppData.readInt(mContext, patternKey, 0) == 1;
	}

	/**
	 * Starts the intro as the intro entry of the settings does: the video first when a raw
	 * "media" exists and the order is "VideoThanGuide", else the guide pages.
	 */
	private void startIntro() {
		if (ResourceUtils.getResourceID(mContext, "media", "raw", 0) != 0
				&& "VideoThanGuide".equals(Configuration.getIntroSort(mContext))) {
			startActivity(new Intent(mContext, IntroVideoActivity.class));
		} else {
			String[] backgrounds = getResources().getStringArray(R.array.intro_background);
			// With no background pages there is nothing to show, so no intro starts.
			if (backgrounds.length == 0) {
				return;
			}
			Intent introIntent = new Intent(mContext, IntroActivity.class);
			introIntent.putExtra("background", backgrounds);
			introIntent.putExtra("image", getResources().getStringArray(R.array.intro_logo));
			startActivity(introIntent);
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
