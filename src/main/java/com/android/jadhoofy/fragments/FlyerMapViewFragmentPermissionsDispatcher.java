/*
 * Routes the location and call permission checks for FlyerMapViewFragment through the
 * PermissionsDispatcher utilities. When the permission is already held, the fragment's action runs
 * at once. When Android says a rationale should be shown, the fragment gets a PermissionRequest
 * object to resume or abandon the request. Otherwise the system dialog is requested with code 2
 * (location) or 3 (call). The fragment must pass its onRequestPermissionsResult arguments to the
 * static method here so that those codes are matched back to its grant, denied and never-ask-again
 * callbacks.
 */
package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FlyerMapViewFragmentPermissionsDispatcher {

  static final String[] PERMISSION_REQUESTLOCATION = {"android.permission.ACCESS_FINE_LOCATION"};

  static final String[] PERMISSION_REQUESTCALL = {"android.permission.CALL_PHONE"};

  static void RequestLocationWithCheck(FlyerMapViewFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      target.RequestLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      // The fragment's rationale handler gets a request whose proceed() asks the system with the
      // same code 2 and whose cancel() reports the permission as denied.
      target.showRationaleForContact(new RequestLocationPermissionRequest(target));
    } else {
      // The code 2 must match the case in onRequestPermissionsResult; changing one without the
      // other leaves the result unhandled.
      target.requestPermissions(PERMISSION_REQUESTLOCATION, 2);
    }
  }

  static void RequestCallWithCheck(FlyerMapViewFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCALL)) {
      target.RequestCall();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTCALL)) {
      target.showRationaleForCAll(new RequestCallPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_REQUESTCALL, 3);
    }
  }

  static void onRequestPermissionsResult(FlyerMapViewFragment target, int requestCode, int[] grantResults) {
    // Any request code other than 2 or 3 falls through and does nothing.
    switch (requestCode) {
      case 2:
        // For apps targeting below API 23, the outcome comes from re-checking the held permission
        // rather than from grantResults.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
          target.onLocationDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.RequestLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
        break;
      case 3:
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCALL)) {
          target.onCallDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.RequestCall();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTCALL)) {
          target.onCallNeverAskAgain();
        } else {
          target.onCallDenied();
        }
        break;
    }

  }

  private static final class RequestLocationPermissionRequest implements PermissionRequest
  {
    /**
     * A weak reference means a pending rationale request does not keep the fragment alive; once
     * the fragment is collected, proceed and cancel do nothing.
     */
    private final WeakReference<FlyerMapViewFragment> weakTarget;

    RequestLocationPermissionRequest(final FlyerMapViewFragment flyerMapViewFragment) {
      this.weakTarget = new WeakReference<FlyerMapViewFragment>(flyerMapViewFragment);
    }

    @Override
    public final void proceed() {
      final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
      if (flyerMapViewFragment != null) {
        flyerMapViewFragment.requestPermissions(FlyerMapViewFragmentPermissionsDispatcher.PERMISSION_REQUESTLOCATION, 2);
      }
    }

    @Override
    public final void cancel() {
      final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
      if (flyerMapViewFragment != null) {
        flyerMapViewFragment.onLocationDenied();
      }
    }
  }

  private static final class RequestCallPermissionRequest implements PermissionRequest
  {
    private final WeakReference<FlyerMapViewFragment> weakTarget;

    RequestCallPermissionRequest(final FlyerMapViewFragment flyerMapViewFragment) {
      this.weakTarget = new WeakReference<FlyerMapViewFragment>(flyerMapViewFragment);
    }

    @Override
    public final void proceed() {
      final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
      if (flyerMapViewFragment != null) {
        // This reuses code 3, so the result reaches the call case of onRequestPermissionsResult.
        flyerMapViewFragment.requestPermissions(FlyerMapViewFragmentPermissionsDispatcher.PERMISSION_REQUESTCALL, 3);
      }
    }

    @Override
    public final void cancel() {
      final FlyerMapViewFragment flyerMapViewFragment = this.weakTarget.get();
      if (flyerMapViewFragment != null) {
        flyerMapViewFragment.onCallDenied();
      }
    }
  }
}
