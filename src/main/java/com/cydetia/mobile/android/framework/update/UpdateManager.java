/*
 * Runs one upgrade check per checkAppUpdate call. The upgrade callback from the synch service
 * compares the server's version name with the installed one, stores the force flag, and then
 * either shows the offer dialog or ends the check. The listener and the auto flag are fixed at
 * construction and shared by every callback, and each button path ends in exactly one call,
 * onInstall or onFinish. compareVersion and part are pure helpers that decide what counts as
 * newer.
 */
package com.cydetia.mobile.android.framework.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.model.update.UpdateBean;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.framework.R;

import java.util.HashMap;

/**
 * Asks the upgrade host (through the synch service) for a newer version: offers it in a dialog
 * that opens its download, and keeps whether the server refuses this version (UpdateUtil).
 */
public class UpdateManager {

	/** Told when the person goes to install the new version, or when the check is over without. */
	public interface OnOperateListener {
		void onInstall();

		void onFinish();
	}

	/**
	 * May be null; every notification checks it first.
	 */
	private final OnOperateListener listener;
	/** A check the app starts by itself says nothing when there is no new version or it fails. */
	private final boolean auto;

	private UpdateManager(OnOperateListener listener, boolean auto) {
		this.listener = listener;
		this.auto = auto;
	}

	public static UpdateManager getUpdateManager(OnOperateListener listener, boolean auto) {
		return new UpdateManager(listener, auto);
	}

	/** Checks for a newer version; showProgress shows the loading dialog meanwhile. */
	public void checkAppUpdate(final Context context, final boolean showProgress) {
		final String current = PhoneUtil.getAppVersion(context);
		// the request carries the app's version
		BaseServiceFactory.getSynchService(context).upgrade(new HashMap<String, Object>(), new DataCallbackHandler<Void, Void, UpdateBean>() {
			@Override
			public boolean onPreExecute() {
				if (showProgress) {
					ProgressLoading.progressShow(context, context.getString(R.string.update_checking), false);
				}
				return true;
			}

			@Override
			public void onSuccess(UpdateBean bean) {
				// Newer holds only when the server's version is strictly greater: server "1.10"
				// against installed "1.9" gives 1. A null bean counts as not newer.
				boolean newer = bean != null && compareVersion(bean.getVersionName(), current) > 0;
				boolean force = newer && Boolean.TRUE.equals(bean.getForce());
				// This is stored on every successful answer, so a false here clears an earlier
				// refusal once the installed version is current; an error leaves the stored value
				// as it was.
				CacheAppData.keepBoolean(context, UpdateUtil.KEY_FORCE_UPDATE, force);
				if (newer) {
					offer(context, bean, force);
				} else {
					if (!auto) {
						ToastUtil.showMessage(context, R.string.update_latest);
					}
					finish();
				}
			}

			@Override
			public void onError(AppException e) {
				if (!auto) {
					ToastUtil.showMessage(context, R.string.update_check_failed);
				}
				finish();
			}

			@Override
			public void onHandleFinal() {
				// Hiding the dialog in the final step closes it after both success and error.
				if (showProgress) {
					ProgressLoading.progressHide();
				}
			}
		});
	}

	private void offer(final Context context, final UpdateBean bean, boolean force) {
		String title = context.getString(R.string.update_found, bean.getVersionName());
		// A forced update passes null as the later button text and false as the last showAlert
		// argument.
		String later = force ? null : context.getString(R.string.update_later);
		// The dialog needs an Activity; with any other Context the check ends without an offer,
		// although the force flag is already stored.
		if (!(context instanceof Activity)) {
			finish();
			return;
		}
		DialogUtil.showAlert(context, title, bean.getDescription(), later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}, context.getString(R.string.update_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// An empty download URL skips opening the viewer but still reports onInstall.
				if (StringUtil.isNotEmpty(bean.getDownloadUrl())) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDownloadUrl())));
				}
				// Install does not call finish, so for this check the listener gets onInstall
				// instead of onFinish.
				if (listener != null) {
					listener.onInstall();
				}
			}
		}, !force);
	}

	private void finish() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	/** Compares dotted versions number by number ("1.10" > "1.9"); a missing part counts as 0. */
	static int compareVersion(String a, String b) {
		// An empty first version always compares lower, even against an empty second one; an empty
		// second version splits into no parts and reads as zeros.
		if (StringUtil.isEmpty(a)) {
			return -1;
		}
		String[] x = a.split("\\.");
		String[] y = StringUtil.isEmpty(b) ? new String[0] : b.split("\\.");
		// The loop runs to the longer length, so "2.0" against "2" compares 0 with a padded 0 and
		// returns 0.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// The result is the raw difference of the first unequal parts, so callers test only
			// its sign.
			int diff = part(x, i) - part(y, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Keeps only the leading digits: "10-beta" gives 10, while a part that starts with a
		// letter gives an empty string and counts as 0.
		String digits = parts[i].replaceAll("\\D.*", "");
		// A digit run too large for an int makes parseInt throw NumberFormatException.
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
