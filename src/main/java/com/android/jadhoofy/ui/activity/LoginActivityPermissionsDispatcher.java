/*
 * Guards showContacts in LoginActivity behind READ_CONTACTS. showContactsWithCheck runs the action
 * at once when the permission is held. When the system says a rationale is due, it asks the
 * activity to show one; otherwise it prompts the user. The answer has to come back through
 * onRequestPermissionsResult, matched by request code 8, which then calls showContacts,
 * onContactsDenied or onContactsNeverAskAgain.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
    /**
     * Tags the contacts prompt; results with any other code are ignored by
     * onRequestPermissionsResult.
     */
    static final int REQUEST_SHOWCONTACTS = 8;

    static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

    static void showContactsWithCheck(LoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCONTACTS)) {
            target.showRationaleForContact(new ShowContactsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }
    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTS:
                // Below target API 23, grantResults is not used: the permission state is read
                // directly and, when the permission is missing, reported as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCONTACTS)) {
                    target.onContactsDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContacts();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCONTACTS)) {
                    target.onContactsNeverAskAgain();
                } else {
                    target.onContactsDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the rationale UI: proceed prompts again with code 8, and cancel reports a denial.
     * Holding the activity weakly lets it be collected while the rationale waits, and then both
     * calls return without effect.
     */
    private static final class ShowContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<LoginActivity> weakTarget;

        ShowContactsPermissionRequest(LoginActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public final void proceed() {
            LoginActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, LoginActivityPermissionsDispatcher.PERMISSION_SHOWCONTACTS,
                    LoginActivityPermissionsDispatcher.REQUEST_SHOWCONTACTS);
        }

        public final void cancel() {
            LoginActivity target = weakTarget.get();
            if (target == null) return;
            target.onContactsDenied();
        }
    }
}
