package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Passed to the rationale so the user can continue or cancel. It holds the activity weakly so the
 * activity is not kept alive, and each call does nothing if the activity is already gone.
 */
final class LocationChangeActivityPermissionsDispatcher$RequestLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<LocationChangeActivity> weakTarget;

    LocationChangeActivityPermissionsDispatcher$RequestLocationPermissionRequest(LocationChangeActivity target) {
        this.weakTarget = new WeakReference<>(target);
    }

    public final void proceed() {
        LocationChangeActivity target = weakTarget.get();
        if (target == null) return;
        ActivityCompat.requestPermissions(target, LocationChangeActivityPermissionsDispatcher.PERMISSION_REQUESTLOCATION,
                LocationChangeActivityPermissionsDispatcher.REQUEST_REQUESTLOCATION);
    }

    public final void cancel() {
        LocationChangeActivity target = weakTarget.get();
        if (target == null) return;
        target.onLocationDenied();
    }
}
