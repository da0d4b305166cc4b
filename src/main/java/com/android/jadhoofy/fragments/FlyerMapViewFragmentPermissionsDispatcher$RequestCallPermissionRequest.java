package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Carries the user's answer to the call rationale; proceed re-requests with code 3, cancel reports
 * a denial.
 */
final class FlyerMapViewFragmentPermissionsDispatcher$RequestCallPermissionRequest implements PermissionRequest
{
    /**
     * Held weakly so a pending rationale does not keep a destroyed fragment alive; both callbacks
     * do nothing once it has been collected.
     */
    private final WeakReference<FlyerMapViewFragment> weakTarget;

    FlyerMapViewFragmentPermissionsDispatcher$RequestCallPermissionRequest(final FlyerMapViewFragment flyerMapViewFragment) {
        this.weakTarget = new WeakReference<FlyerMapViewFragment>(flyerMapViewFragment);
    }

    @Override
    public final void proceed() {
        final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
        if (flyerMapViewFragment != null) {
            flyerMapViewFragment.requestPermissions(FlyerMapViewFragmentPermissionsDispatcher.PERMISSION_REQUESTCALL, 3);
        }
    }
    
    @Override
    public final void cancel() {
        final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
        if (flyerMapViewFragment != null) {
            flyerMapViewFragment.onCallDenied();
        }
    }
}
