package com.android.jadhoofy.fragments;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs shareProduct only once both storage permissions are granted, asking for them or showing a
 * rationale first.
 */
final class BookDetailFragmentPermissionsDispatcher {

  static final String[] PERMISSION_SHAREPRODUCT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHAREPRODUCT = 0;

  static void shareProductWithCheck(BookDetailFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
      target.shareProduct();
    } else {
      // When the rationale applies, the fragment decides whether to continue through the request
      // object it is given.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
        target.showRationaleForWrite(new BookDetailFragmentPermissionsDispatcher$ShareProductPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
      }
    }
  }

  static void onRequestPermissionsResult(BookDetailFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHAREPRODUCT:
        // Below target SDK 23 the grant array is not relied on; the actual permission state
        // decides, and a missing permission ends silently.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.shareProduct();
        }
        break;
      default:
        break;
    }
  }
}
