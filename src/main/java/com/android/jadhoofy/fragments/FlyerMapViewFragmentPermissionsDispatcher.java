package com.android.jadhoofy.fragments;

import permissions.dispatcher.PermissionUtils;

/**
 * Routes the fragment's location and call actions through runtime permission checks; request codes
 * 2 (location) and 3 (call) must match the ones used by the two request classes.
 */
final class FlyerMapViewFragmentPermissionsDispatcher {

  static final String[] PERMISSION_REQUESTLOCATION = {"android.permission.ACCESS_FINE_LOCATION"};

  static final String[] PERMISSION_REQUESTCALL = {"android.permission.CALL_PHONE"};

  /**
   * Grants go straight to RequestLocation; otherwise a rationale is shown first when the system
   * says one is due, else the system prompt is raised directly.
   */
  static void RequestLocationWithCheck(FlyerMapViewFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      target.RequestLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      target.showRationaleForContact(new FlyerMapViewFragmentPermissionsDispatcher$RequestLocationPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_REQUESTLOCATION, 2);
    }
  }

  static void RequestCallWithCheck(FlyerMapViewFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCALL)) {
      target.RequestCall();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTCALL)) {
      target.showRationaleForCAll(new FlyerMapViewFragmentPermissionsDispatcher$RequestCallPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_REQUESTCALL, 3);
    }
  }

  /**
   * Codes other than 2 and 3 fall through the switch and are ignored.
   */
  static void onRequestPermissionsResult(FlyerMapViewFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Apps targeting below API 23 can have the permission revoked with no real grant results,
        // so the actual permission state is checked instead of grantResults.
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
}
