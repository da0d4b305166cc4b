/*
 * Lets a ShowFlyerActivity resume or abort a call-permission rationale: proceed requests the
 * permission, cancel reports denial, and both do nothing once the weakly held activity is gone.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class RequestCallPermissionRequest implements PermissionRequest {

	private final WeakReference<ShowFlyerActivity> weakTarget;

	RequestCallPermissionRequest(ShowFlyerActivity target) {
		this.weakTarget = new WeakReference<>(target);
	}

	@Override
	public void proceed() {
		ShowFlyerActivity target = weakTarget.get();
		if (target == null) return;
		// Code 13 matches the dispatcher's call-permission result case.
		ActivityCompat.requestPermissions(target, ShowFlyerActivityPermissionsDispatcher.PERMISSION_REQUESTCALL, 13);
	}

	@Override
	public void cancel() {
		ShowFlyerActivity target = weakTarget.get();
		if (target == null) return;
		target.onCallDenied();
	}
}
