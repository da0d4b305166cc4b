package com.android.jadhoofy.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Holds the fragment weakly so a pending rationale dialog does not keep a destroyed fragment
 * alive.
 */
final class BookDetailFragmentPermissionsDispatcher$ShareProductPermissionRequest implements PermissionRequest {
   private final WeakReference<BookDetailFragment> weakTarget;

   BookDetailFragmentPermissionsDispatcher$ShareProductPermissionRequest(BookDetailFragment fragment) {
      this.weakTarget = new WeakReference<>(fragment);
   }

   /**
    * Declining needs no action here; shareProduct simply never runs.
    */
   @Override
   public final void cancel() {
   }

   @Override
   public final void proceed() {
      BookDetailFragment fragment = this.weakTarget.get();
      if(fragment != null) {
         // Request code 0 must match REQUEST_SHAREPRODUCT so the result reaches the share branch
         // of the dispatcher.
         fragment.requestPermissions(BookDetailFragmentPermissionsDispatcher.PERMISSION_SHAREPRODUCT, 0);
      }

   }
}
