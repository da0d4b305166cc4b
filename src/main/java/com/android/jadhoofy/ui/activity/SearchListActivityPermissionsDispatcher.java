/*
 * Checks for and requests the storage permissions that product sharing needs, then calls back into
 * SearchListActivity. shareProductWithCheck shares at once, asks the activity to show a rationale,
 * or requests the permissions with code 11. onRequestPermissionsResult finishes the flow when the
 * activity passes on the system's answer.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SearchListActivityPermissionsDispatcher {
    /**
     * The request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_SHAREPRODUCT = 11;

    /**
     * Both permissions are always checked and requested together.
     */
    static final String[] PERMISSION_SHAREPRODUCT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void shareProductWithCheck(SearchListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHAREPRODUCT)) {
            target.shareProduct();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPRODUCT)) {
            target.showRationaleForWrite(new ShareProductPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
        }
    }

    static void onRequestPermissionsResult(SearchListActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPRODUCT:
                // With a target SDK below 23, a result that arrives without the permissions held
                // is ignored rather than handled as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHAREPRODUCT)) {
                    break;
                }

                // Shares only if every entry in grantResults is granted; a denial leads to nothing
                // further here.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.shareProduct();
                }
                break;
            default:
                break;
        }
    }

    static final class ShareProductPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending request does not keep a destroyed activity alive; proceed
         * does nothing once the reference is cleared.
         */
        private final WeakReference<SearchListActivity> weakTarget;

        ShareProductPermissionRequest(SearchListActivity target) {
            this.weakTarget = new WeakReference<SearchListActivity>(target);
        }

        @Override
        public final void proceed() {
            SearchListActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SearchListActivityPermissionsDispatcher.PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
            }
        }

        @Override
        public final void cancel() {
        }
    }
}
