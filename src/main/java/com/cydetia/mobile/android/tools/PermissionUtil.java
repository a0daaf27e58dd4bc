/*
 * Requests runtime permissions through ActivityCompat and sorts the answers for one static
 * callback. When a permission is missing, the answer arrives later, after the verify call has
 * already returned false. The caller must therefore register callBack before verifying, and the
 * activity must forward its result here.
 */
package com.cydetia.mobile.android.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：verify* 已有权限返回true，否则发起申请并返回false；
 * 申请结果由 BaseActivity.onRequestPermissionsResult 转给 onRequestPermissionsResult，再回调 callBack
 */
public class PermissionUtil {
	private static final int REQUEST_STORAGE = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_RECORD_AUDIO = 3;
	private static final int REQUEST_CALL_PHONE = 4;
	private static final int REQUEST_LOCATION = 6;

	/** 当前等待申请结果的回调（调用方收到结果后置为null） */
	public static onRequestPermissionsResultCallbacks callBack;

	public interface onRequestPermissionsResultCallbacks {
		/**
		 * @param perms        已授予的权限
		 * @param isAllGranted 申请的权限是否全部授予
		 */
		void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

		/**
		 * @param perms       被拒绝的权限
		 * @param isAllDenied 申请的权限是否全部被拒绝
		 */
		void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
	}

	/**
	 * Replaces any earlier callback, so only one request can be followed at a time.
	 */
	public static void registerPermissionsCallBack(onRequestPermissionsResultCallbacks callBacks) {
		callBack = callBacks;
	}

	public static boolean verifyCameraPermission(Activity activity) {
		return verifyPermissions(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
	}

	public static boolean verifyRecordAudioPermission(Activity activity) {
		return verifyPermissions(activity, REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
	}

	public static boolean verifyStoragePermissions(Activity activity) {
		return verifyPermissions(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean verifyLocationPermissions(Activity activity) {
		return verifyPermissions(activity, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static boolean verifyCallPhonePermission(Activity activity) {
		return verifyPermissions(activity, REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
	}

	/**
	 * Asks only for the permissions not yet granted: for storage with read granted and write
	 * missing, it requests write alone and returns false.
	 */
	private static boolean verifyPermissions(Activity activity, int requestCode, String... permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			return true;
		}
		// The requestCode comes back with the answer, so the callback can tell the requests apart.
		ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
		return false;
	}

	/**
	 * 分发申请结果给 callBack
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Read once into a local, so both calls go to the same callback even if callBack changes
		// meanwhile.
		onRequestPermissionsResultCallbacks callBacks = callBack;
		if (callBacks == null || permissions == null || grantResults == null) {
			return;
		}
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// Stops at the shorter array, so mismatched lengths never index past either array.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		// Empty arrays leave both lists empty, and then neither callback runs.
		if (!granted.isEmpty()) {
			// Both callbacks can run for one request: fine location granted and coarse denied
			// gives onPermissionsGranted with false, then onPermissionsDenied with false.
			callBacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
		}
		if (!denied.isEmpty()) {
			callBacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
		}
	}
}
