/*
 * Gates SettingsFragment's contact feature behind the READ_CONTACTS runtime permission.
 * showContactsWithCheck either runs the feature at once, hands SettingsFragment a request object
 * to explain the need first, or asks the system. onRequestPermissionsResult then routes the
 * system's answer to showContacts, onContactsDenied or onContactsNeverAskAgain.
 */
package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SettingsFragmentPermissionsDispatcher {
    /**
     * The request code sent with the permission request. The result handler must see the same
     * value to react.
     */
    private static final int REQUEST_SHOWCONTACTS = 5;

    static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

    static void showContactsWithCheck(SettingsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
            target.showRationaleForContact(new ShowContactsPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }
    }

    static void onRequestPermissionsResult(SettingsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACTS:
                // For apps targeting below API 23, the outcome is decided by checking the
                // permission again rather than by grantResults.
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23) && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onContactsDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContacts();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACTS)) {
                    target.onContactsNeverAskAgain();
                } else {
                    target.onContactsDenied();
                }
                break;
        }
    }

    private static final class ShowContactsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the fragment alive. If the fragment has
         * been collected, proceed and cancel do nothing.
         */
        private final WeakReference<SettingsFragment> weakTarget;

        private ShowContactsPermissionRequest(SettingsFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public final void proceed() {
            SettingsFragment target = this.weakTarget.get();
            if (target != null) target.requestPermissions(SettingsFragmentPermissionsDispatcher.PERMISSION_SHOWCONTACTS, REQUEST_SHOWCONTACTS);
        }

        @Override
        public final void cancel() {
            SettingsFragment target = this.weakTarget.get();
            if (target != null) target.onContactsDenied();
        }
    }
}
