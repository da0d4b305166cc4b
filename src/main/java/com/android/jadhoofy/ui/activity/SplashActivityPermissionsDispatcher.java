/*
 * Routes the phone-state permission flow for SplashActivity. getIMEIWithCheck calls getIMEI when
 * the permission is already granted; otherwise it hands a rationale request to the activity or
 * asks the system directly. onRequestPermissionsResult then maps the answer to getIMEI,
 * onIMEIDenied or onIMEINeverAskAgain.
 */
package com.android.jadhoofy.ui.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

  static final String[] PERMISSION_GETIMEI = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_GETIMEI = 14;

  static void getIMEIWithCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETIMEI)) {
      target.getIMEI();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETIMEI)) {
        target.showRationaleForIMEI(new GetIMEIPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETIMEI, REQUEST_GETIMEI);
      }
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode,
                                                int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETIMEI:
        // When the target SDK is below Marshmallow, the permission is rechecked directly instead
        // of trusting grantResults.
        if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils
            .hasSelfPermissions(target, PERMISSION_GETIMEI))) {
          target.onIMEIDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getIMEI();
        } else {
          // A refusal that no longer calls for a rationale is treated as never-ask-again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETIMEI)) {
            target.onIMEINeverAskAgain();
          } else {
            target.onIMEIDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale dialog does not keep it alive. proceed asks the
   * system for the permission again, and cancel reports a denial. Both return without doing anything
   * once the activity has been collected.
   */
  private static final class GetIMEIPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    GetIMEIPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if(target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, SplashActivityPermissionsDispatcher.PERMISSION_GETIMEI, REQUEST_GETIMEI);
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
}
