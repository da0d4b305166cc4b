/*
 * Lets the fragment share a product only while both read and write external storage permissions
 * are held. shareProductWithCheck shares at once when both are held. Otherwise it shows the
 * fragment's rationale dialog when Android asks for one, or it requests the permissions directly.
 * The system's answer comes back through onRequestPermissionsResult under request code 4, which
 * shares only after a grant.
 */
package com.android.jadhoofy.fragments;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OnlineProductsFragmentPermissionsDispatcher {
    /**
     * This code links the permission request to its result; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_SHAREPRODUCT = 4;

    static final String[] PERMISSION_SHAREPRODUCT = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static void shareProductWithCheck(OnlineProductsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
            target.shareProduct();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
                target.showRationaleForWrite(new ShareProductPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
            }
        }
    }



    static void onRequestPermissionsResult(OnlineProductsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPRODUCT:
                // When the app targets an SDK below 23 and the permissions are still not held, the
                // method returns and nothing is shared.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
                    return;
                }

                // Shares only when verifyPermissions reports that every result is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.shareProduct();
                }
                break;
            default:
                break;
        }
    }

    private static final class ShareProductPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale dialog from holding the fragment in memory;
         * proceed does nothing once the fragment has been collected.
         */
        private final WeakReference<OnlineProductsFragment> weakTarget;

        private ShareProductPermissionRequest(OnlineProductsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            OnlineProductsFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
        }

        @Override
        public void cancel() {
        }
    }
}
