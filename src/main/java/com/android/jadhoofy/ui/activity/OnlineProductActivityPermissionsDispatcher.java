/*
 * Runtime-permission handling for OnlineProductActivity's share action, which needs both
 * external-storage permissions. shareProductWithCheck calls shareProduct at once when both are
 * held; otherwise it asks the activity to show a rationale or requests the permissions with code
 * 9. The activity's permission result must be forwarded to onRequestPermissionsResult, which
 * shares only when code 9 comes back fully granted.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OnlineProductActivityPermissionsDispatcher {

    private static final String[] PERMISSION_SHAREPRODUCT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHAREPRODUCT = 9;

    static void shareProductWithCheck(OnlineProductActivity onlineProductActivity) {
        if (PermissionUtils.hasSelfPermissions(onlineProductActivity, PERMISSION_SHAREPRODUCT)) {
            onlineProductActivity.shareProduct();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(onlineProductActivity, PERMISSION_SHAREPRODUCT)) {
            onlineProductActivity.showRationaleForWrite(new ShareProductPermissionRequest(onlineProductActivity));
        } else {
            ActivityCompat.requestPermissions(onlineProductActivity, PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
        }
    }

    static void onRequestPermissionsResult(OnlineProductActivity onlineProductActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPRODUCT:
                // For apps targeting below SDK 23, the permissions actually held are checked
                // again. Any denied entry in grantResults also ends without sharing.
                if ((PermissionUtils.getTargetSdkVersion(onlineProductActivity) < 23 && !PermissionUtils.hasSelfPermissions(onlineProductActivity, PERMISSION_SHAREPRODUCT)) || !PermissionUtils.verifyPermissions(grantResults)) {
                    return;
                }
                onlineProductActivity.shareProduct();
                return;
            default:
                return;
        }
    }

    /**
     * Holds the activity weakly so the pending request does not keep it from being collected.
     * proceed requests the permissions again with the same code, and cancel does nothing.
     */
    private static final class ShareProductPermissionRequest implements PermissionRequest {
        private final WeakReference<OnlineProductActivity> weakTarget;

        ShareProductPermissionRequest(OnlineProductActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            OnlineProductActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, OnlineProductActivityPermissionsDispatcher.PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
