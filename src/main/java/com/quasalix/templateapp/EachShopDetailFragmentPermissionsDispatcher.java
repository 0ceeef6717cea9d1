/*
 * Runs the fragment's shop phone call only once the CALL_PHONE permission is held. If the
 * permission is already granted, the call runs at once. Otherwise the request waits in a static
 * pending slot and the system prompt is shown. onRequestPermissionsResult, which must receive the
 * fragment's results, runs the pending call when all results are granted. The slot is cleared
 * after any result for this request code, so each prompt answers at most one call.
 */
package com.quasalix.templateapp;

import android.net.Uri;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class EachShopDetailFragmentPermissionsDispatcher {
  private static final int REQUEST_ACTIONCALLSHOPPHONE = 1;

  private static final String[] PERMISSION_ACTIONCALLSHOPPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Holds at most one waiting call; a second request before the answer replaces the first.
   */
  private static GrantableRequest PENDING_ACTIONCALLSHOPPHONE;

  private EachShopDetailFragmentPermissionsDispatcher() {
  }

  static void actionCallShopPhoneWithPermissionCheck(EachShopDetailFragment target, Uri phoneUri) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_ACTIONCALLSHOPPHONE)) {
      target.actionCallShopPhone(phoneUri);
    } else {
      PENDING_ACTIONCALLSHOPPHONE = new EachShopDetailFragmentActionCallShopPhonePermissionRequest(target, phoneUri);
      target.requestPermissions(PERMISSION_ACTIONCALLSHOPPHONE, REQUEST_ACTIONCALLSHOPPHONE);
    }
  }

  static void onRequestPermissionsResult(EachShopDetailFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ACTIONCALLSHOPPHONE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ACTIONCALLSHOPPHONE != null) {
              PENDING_ACTIONCALLSHOPPHONE.grant();
          }
      }
      PENDING_ACTIONCALLSHOPPHONE = null;
          break;
      default:
          break;
    }
  }

  private static final class EachShopDetailFragmentActionCallShopPhonePermissionRequest implements GrantableRequest {
    /**
     * A weak reference lets the fragment be collected while the prompt is open; grant and proceed
     * then do nothing.
     */
    private final WeakReference<EachShopDetailFragment> weakTarget;

    private final Uri phoneUri;

    private EachShopDetailFragmentActionCallShopPhonePermissionRequest(EachShopDetailFragment target, Uri phoneUri) {
      this.weakTarget = new WeakReference<>(target);
      this.phoneUri = phoneUri;
    }

    @Override
    public void proceed() {
      EachShopDetailFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ACTIONCALLSHOPPHONE, REQUEST_ACTIONCALLSHOPPHONE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      EachShopDetailFragment target = weakTarget.get();
      if (target == null) return;
      target.actionCallShopPhone(phoneUri);
    }
  }
}
