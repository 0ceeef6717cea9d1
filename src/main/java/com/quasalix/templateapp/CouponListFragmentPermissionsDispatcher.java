/*
 * Runs the fragment's granted handler when write-external-storage permission is already held;
 * otherwise it asks for the permission and later routes the answer to the granted or denied
 * handler.
 */
package com.quasalix.templateapp;

import permissions.dispatcher.PermissionUtils;

final class CouponListFragmentPermissionsDispatcher {

  private static final int REQUEST_ONPERMISSIONGRANTED = 0;

  private static final String[] PERMISSION_ONPERMISSIONGRANTED = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private CouponListFragmentPermissionsDispatcher() {
  }

  static void onPermissionGrantedWithPermissionCheck(CouponListFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_ONPERMISSIONGRANTED)) {
      target.onPermissionGranted();
    } else {
      // The answer arrives asynchronously under request code 0 and reaches the fragment's handlers
      // only when it is passed to onRequestPermissionsResult below.
      target.requestPermissions(PERMISSION_ONPERMISSIONGRANTED, REQUEST_ONPERMISSIONGRANTED);
    }
  }

  static void onRequestPermissionsResult(CouponListFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONPERMISSIONGRANTED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionGranted();
        } else {
          target.onPermissionDenied();
        }
        break;
      // Results for any other request code are ignored.
      default:
        break;
    }
  }
}
