/*
 * Guards the product share behind both storage permissions. shareProductWithCheck shares at once
 * if the permissions are held. Otherwise it shows the activity's rationale dialog or goes straight
 * to the system request. onRequestPermissionsResult receives the answer under REQUEST_SHAREPRODUCT
 * and calls the activity's no-argument shareProduct on success.
 */
package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DealOfTheDayActivityPermissionsDispatcher {

    /**
     * Only results carrying this code are handled; any other request code falls through the switch
     * untouched.
     */
    static final int REQUEST_SHAREPRODUCT=6;

    /**
     * Both permissions must be held for the share to go ahead at once.
     */
    static final String[] PERMISSION_SHAREPRODUCT = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};


    static void shareProductWithCheck(final DealOfTheDayActivity instance) {
        if (PermissionUtils.hasSelfPermissions(instance, PERMISSION_SHAREPRODUCT)) {
            instance.shareProduct();
        } else {
            // A rationale is shown only when Android reports that the user should see one;
            // otherwise the system dialog opens directly.
            if (PermissionUtils.shouldShowRequestPermissionRationale(instance, PERMISSION_SHAREPRODUCT)) {
                ShareProductPermissionRequest permissionRequest=new ShareProductPermissionRequest(instance);
                instance.showRationaleForWrite(permissionRequest);
            } else {
                ActivityCompat.requestPermissions(instance, PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
            }
        }
    }

    static void onRequestPermissionsResult(DealOfTheDayActivity instance, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPRODUCT:
                if (PermissionUtils.getTargetSdkVersion(instance) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(instance, PERMISSION_SHAREPRODUCT)){

                }else if (PermissionUtils.verifyPermissions(grantResults)) {
                    // verifyPermissions checks the grant results, so the share runs only if the
                    // user granted the requested permissions.
                    instance.shareProduct();
                }
                break;
        }
    }

    private static final class ShareProductPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so that a rationale dialog left open does not keep a finished activity in
         * memory.
         */
        private final WeakReference<DealOfTheDayActivity> weakTarget;

        ShareProductPermissionRequest(DealOfTheDayActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public final void proceed() {
            DealOfTheDayActivity target = weakTarget.get();
            // If the activity is already gone, no permission request is made.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, DealOfTheDayActivityPermissionsDispatcher.PERMISSION_SHAREPRODUCT, DealOfTheDayActivityPermissionsDispatcher.REQUEST_SHAREPRODUCT);
        }

        @Override
        public final void cancel() {

        }

    }
}
