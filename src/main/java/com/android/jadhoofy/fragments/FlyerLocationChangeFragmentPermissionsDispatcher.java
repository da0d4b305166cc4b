/*
 * Gates FlyerLocationChangeFragment's RequestLocation behind the fine-location runtime permission,
 * using the PermissionsDispatcher PermissionUtils helpers. RequestLocationWithCheck calls
 * RequestLocation at once if the permission is held. Otherwise it shows the fragment's rationale
 * with a request object, or asks the system directly. The fragment must forward its permission
 * result here with request code 1. That result is then mapped to RequestLocation, onLocationDenied
 * or onLocationNeverAskAgain.
 */
package com.android.jadhoofy.fragments;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FlyerLocationChangeFragmentPermissionsDispatcher
{
    
    static final int REQUEST_REQUESTLOCATION = 1;
    
    static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};
    
    static void RequestLocationWithCheck(@NonNull final FlyerLocationChangeFragment target)
    {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION))
        {
            target.RequestLocation();
        }
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                PERMISSION_REQUESTLOCATION))
        {
            target.showRationaleForContact(new RequestLocationPermissionRequest(target));
        }
        else
        {
            target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }
    }
    
    static void onRequestPermissionsResult(final FlyerLocationChangeFragment target, final int requestCode,
            final int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_REQUESTLOCATION:
                // Below target SDK 23 the grant array is not used; the actual permission state
                // decides, and a missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION))
                {
                
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults))
                {
                    target.RequestLocation();
                }
                else
                {
                    // A denial with no rationale to show is treated as "never ask again"; with a
                    // rationale available it is an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                            PERMISSION_REQUESTLOCATION))
                    {
                        target.onLocationNeverAskAgain();
                    }
                    else
                    {
                        target.onLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the fragment's rationale UI. proceed re-issues the system request with the
     * dispatcher's permission array and request code, so the result returns through
     * onRequestPermissionsResult. cancel reports a denial. The fragment is held weakly, so this object
     * does not keep it alive, and both methods do nothing once it has been collected.
     */
    private static final class RequestLocationPermissionRequest implements PermissionRequest
    {
        private final WeakReference<FlyerLocationChangeFragment> weakTarget;
    
        RequestLocationPermissionRequest(FlyerLocationChangeFragment target)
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
}
