/*
 * Holds the activity weakly so a pending rationale dialog does not keep it alive. proceed asks the
 * system for the permission again, and cancel reports a denial. Both return without doing anything
 * once the activity has been collected.
 */
package com.android.jadhoofy.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class SplashActivityPermissionsDispatcher$GetIMEIPermissionRequest implements PermissionRequest {
  private final WeakReference<SplashActivity> weakTarget;

  SplashActivityPermissionsDispatcher$GetIMEIPermissionRequest(SplashActivity target) {
    this.weakTarget = new WeakReference<SplashActivity>(target);
  }

  @Override
  public void proceed() {
    SplashActivity target = weakTarget.get();
    if(target == null) {
      return;
    }
    // The 14 mirrors the dispatcher's private request code, so the result is routed to the same
    // case.
    ActivityCompat.requestPermissions(target, SplashActivityPermissionsDispatcher.PERMISSION_GETIMEI, 14);
  }

  @Override
  public void cancel() {
    SplashActivity target = weakTarget.get();
    if(target == null) {
      return;
    }
    target.onIMEIDenied();
  }
}
