package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission flow for the camera on SearchActivity. It runs showCamera at once if the permission is
 * granted, shows a rationale if the system asks for one, and otherwise requests the permission.
 */
final class SearchActivityPermissionsDispatcher {

    /**
     * Request code that marks this permission's result. It must not clash with the codes of the
     * other dispatchers.
     */
    static final int REQUEST_SHOWCAMERA = 10;

    static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    static void showCameraWithCheck(SearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(SearchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // Below target SDK 23 the result array is not reliable, so the permission is
                // checked directly instead.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the camera rationale. It holds the activity weakly, and each call does nothing once
     * the activity has been collected.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<SearchActivity> weakTarget;

        ShowCameraPermissionRequest(SearchActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public final void proceed() {
            SearchActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public final void cancel() {
            SearchActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
