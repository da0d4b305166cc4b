package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Carries the user's answer to the location rationale; proceed re-requests with code 2, which
 * onRequestPermissionsResult handles as location.
 */
final class FlyerMapViewFragmentPermissionsDispatcher$RequestLocationPermissionRequest implements PermissionRequest
{
    /**
     * Weak so the rationale dialog cannot keep the fragment alive; a collected target turns
     * proceed and cancel into no-ops.
     */
    private final WeakReference<FlyerMapViewFragment> weakTarget;

    FlyerMapViewFragmentPermissionsDispatcher$RequestLocationPermissionRequest(final FlyerMapViewFragment flyerMapViewFragment) {
        this.weakTarget = new WeakReference<FlyerMapViewFragment>(flyerMapViewFragment);
    }

    @Override
    public final void proceed() {
        final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
        if (flyerMapViewFragment != null) {
            flyerMapViewFragment.requestPermissions(FlyerMapViewFragmentPermissionsDispatcher.PERMISSION_REQUESTLOCATION, 2);
        }
    }
    
    @Override
    public final void cancel() {
        final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
        if (flyerMapViewFragment != null) {
            flyerMapViewFragment.onLocationDenied();
        }
    }
}
