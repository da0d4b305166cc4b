package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission flow for reading contacts on LoginActivity. It runs the action at once if the
 * permission is granted, shows a rationale if the system asks for one, and otherwise requests the
 * permission.
 */
final class LoginActivityPermissionsDispatcher {
    static final int REQUEST_SHOWCONTACTS = 8;

    static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

    static void showContactsWithCheck(LoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCONTACTS)) {
            target.showRationaleForContact(new LoginActivityPermissionsDispatcher$ShowContactsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }
    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTS:
                // Below target SDK 23 the result array is not reliable, so the permission is
                // checked directly instead.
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
}
