/*
 * Handed to the fragment's rationale UI. proceed re-issues the system request with the
 * dispatcher's permission array and request code, so the result returns through
 * onRequestPermissionsResult. cancel reports a denial. The fragment is held weakly, so this object
 * does not keep it alive, and both methods do nothing once it has been collected.
 */
package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class FlyerLocationChangeFragmentPermissionsDispatcher$RequestLocationPermissionRequest implements PermissionRequest
{
    private final WeakReference<FlyerLocationChangeFragment> weakTarget;
    
    FlyerLocationChangeFragmentPermissionsDispatcher$RequestLocationPermissionRequest(FlyerLocationChangeFragment target)
    {
        this.weakTarget = new WeakReference<FlyerLocationChangeFragment>(target);
    }
    
    @Override
    public final void proceed()
    {
        FlyerLocationChangeFragment target = weakTarget.get();
        if (target == null)
        {
            return;
        }
        target.requestPermissions(FlyerLocationChangeFragmentPermissionsDispatcher.PERMISSION_REQUESTLOCATION, FlyerLocationChangeFragmentPermissionsDispatcher.REQUEST_REQUESTLOCATION);
    }
    
    @Override
    public final void cancel()
    {
        FlyerLocationChangeFragment target = weakTarget.get();
        if (target == null)
        {
            return;
        }
        target.onLocationDenied();
    }
}
