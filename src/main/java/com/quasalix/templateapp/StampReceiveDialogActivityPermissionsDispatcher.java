/*
 * Starts the QR reader for StampReceiveDialogActivity only when the camera permission is held. If
 * it is missing, the dispatcher requests it and waits for the result. When the activity forwards
 * that result and every permission was granted, the reader starts. A denial or an unknown request
 * code does nothing.
 */
package com.quasalix.templateapp;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StampReceiveDialogActivityPermissionsDispatcher {
  /**
   * Request code that ties the permission result back to the QR reader start.
   */
  private static final int REQUEST_STARTQRCODEDELEGATE = 8;

  private static final String[] PERMISSION_STARTQRCODEDELEGATE = new String[] {"android.permission.CAMERA"};

  private StampReceiveDialogActivityPermissionsDispatcher() {
  }

  static void startQrCodeDelegateWithPermissionCheck(StampReceiveDialogActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTQRCODEDELEGATE)) {
      target.startQrCodeDelegate();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTQRCODEDELEGATE, REQUEST_STARTQRCODEDELEGATE);
    }
  }

  static void onRequestPermissionsResult(StampReceiveDialogActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTQRCODEDELEGATE:
      // All entries of grantResults must be granted; on any denial the reader does not start, and
      // no rationale or denial handler runs.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startQrCodeDelegate();
      }
      break;
      default:
      break;
    }
  }
}
