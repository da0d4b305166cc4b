/*
 * Resumes a storage-permission rationale for a weakly held ShowFlyerActivity by requesting both
 * storage permissions under code 12. Cancel makes no callback, and proceed does nothing once the
 * activity is gone.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class ShareProductPermissionRequest implements PermissionRequest {

	private final WeakReference<ShowFlyerActivity> weakTarget;

	ShareProductPermissionRequest(ShowFlyerActivity target) {
		this.weakTarget = new WeakReference<>(target);
	}

	@Override
	public void proceed() {
		ShowFlyerActivity target = weakTarget.get();
		if (target == null) return;
		ActivityCompat.requestPermissions(target, ShowFlyerActivityPermissionsDispatcher.PERMISSION_SHAREPRODUCT, 12);
	}

	@Override
	public void cancel() {

	}
}
