/*
 * Lets BookDetailFragment.shareProduct run only once both external storage permissions are held,
 * using the PermissionsDispatcher library helpers. shareProductWithCheck shares at once if the
 * permissions are granted. Otherwise it either shows the fragment's rationale, passing a request
 * object, or asks the system directly. The fragment must forward its permission results to
 * onRequestPermissionsResult, which shares only when every permission was granted. Request code 0
 * links the request to its result.
 */
package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BookDetailFragmentPermissionsDispatcher {

  static final String[] PERMISSION_SHAREPRODUCT = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHAREPRODUCT = 0;

  static void shareProductWithCheck(BookDetailFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
      target.shareProduct();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHAREPRODUCT)) {
        target.showRationaleForWrite(new ShareProductPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
      }
    }
  }

  static void onRequestPermissionsResult(BookDetailFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHAREPRODUCT:
        // For apps targeting below SDK 23 the grant array is not trusted: if the permissions are
        // not actually held, it returns without sharing.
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

  private static final class ShareProductPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale from holding the fragment in memory; proceed does
     * nothing once it is gone.
     */
    private final WeakReference<BookDetailFragment> weakTarget;

    ShareProductPermissionRequest(BookDetailFragment fragment) {
      this.weakTarget = new WeakReference<>(fragment);
    }

    /**
     * Declining the rationale leaves nothing to undo, so cancel does nothing.
     */
    @Override
    public final void cancel() {
    }

    @Override
    public final void proceed() {
      BookDetailFragment fragment = this.weakTarget.get();
      if(fragment != null) {
        fragment.requestPermissions(BookDetailFragmentPermissionsDispatcher.PERMISSION_SHAREPRODUCT, REQUEST_SHAREPRODUCT);
      }

    }
  }
}
