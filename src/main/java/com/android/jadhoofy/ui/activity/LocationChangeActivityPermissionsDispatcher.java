/*
 * Guards the location action behind ACCESS_FINE_LOCATION for LocationChangeActivity.
 * RequestLocationWithCheck runs RequestLocation at once when the permission is held. When the
 * system says a rationale is due, it asks the activity to show one; otherwise it prompts the user.
 * The answer has to come back through onRequestPermissionsResult, matched by request code 7, which
 * then calls RequestLocation, onLocationDenied or onLocationNeverAskAgain.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationChangeActivityPermissionsDispatcher {

    /**
     * Tags the permission prompt; onRequestPermissionsResult ignores results with any other code.
     */
    static final int REQUEST_REQUESTLOCATION = 7;

    static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    static void RequestLocationWithCheck(LocationChangeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
            target.RequestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
            target.showRationaleForContact(new RequestLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }
    }

    static void onRequestPermissionsResult(LocationChangeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                // Below target API 23, grantResults is not used: the permission state is read
                // directly and, when the permission is missing, reported as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.RequestLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the activity's rationale UI: proceed prompts again with the same code, and cancel
     * reports a denial. The weak reference lets the activity be collected while the rationale is
     * pending, and in that case both calls do nothing.
     */
    private static final class RequestLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<LocationChangeActivity> weakTarget;

        RequestLocationPermissionRequest(LocationChangeActivity target) {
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
}
