/*
 * Gates two ShowFlyerActivity actions behind runtime permissions. Each WithCheck method runs the
 * action when the permissions are already granted. Otherwise it hands the activity a
 * PermissionRequest when a rationale should be shown, or requests directly. Codes 12 (storage, for
 * sharing) and 13 (phone call) tie those requests to onRequestPermissionsResult, which must
 * receive the activity's results.
 */
package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ShowFlyerActivityPermissionsDispatcher {

	static final String[] PERMISSION_SHAREPRODUCT = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	static final String[] PERMISSION_REQUESTCALL = new String[] {Manifest.permission.CALL_PHONE};

	static void shareProductWithCheck(@NonNull ShowFlyerActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHAREPRODUCT)) {
			target.shareProduct();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPRODUCT)) {
			target.showRationaleForWrite(new ShareProductPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHAREPRODUCT, 12);
		}
	}


	static void RequestCallWithCheck(@NonNull ShowFlyerActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCALL)) {
			target.RequestCall();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCALL)) {
			target.showRationaleForCAll(new RequestCallPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALL, 13);
		}
	}

	static void onRequestPermissionsResult(@NonNull ShowFlyerActivity target, int requestCode, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 12:
				// On target SDK below 23, the grant array counts only if hasSelfPermissions
				// agrees. Sharing runs only when both checks pass, and a denial gets no callback.
				if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHAREPRODUCT))
						&& PermissionUtils.verifyPermissions(grantResults)) {
					target.shareProduct();
				}
				break;


			case 13:
				if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCALL))) {
					target.onCallDenied();
					return;
				}

				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.RequestCall();
				} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCALL)) {
					target.onCallNeverAskAgain();
				} else {
					target.onCallDenied();
				}
				break;
			default:
				break;
		}
	}


}
