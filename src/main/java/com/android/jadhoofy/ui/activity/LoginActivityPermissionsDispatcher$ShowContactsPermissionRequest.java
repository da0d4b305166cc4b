package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Passed to the contacts rationale. It holds the activity weakly, and each call does nothing once
 * the activity has been collected.
 */
final class LoginActivityPermissionsDispatcher$ShowContactsPermissionRequest implements PermissionRequest {
    private final WeakReference<LoginActivity> weakTarget;

    LoginActivityPermissionsDispatcher$ShowContactsPermissionRequest(LoginActivity target) {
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
