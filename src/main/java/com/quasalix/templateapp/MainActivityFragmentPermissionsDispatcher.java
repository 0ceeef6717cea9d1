/*
 * Runs MainActivityFragment.sendMember only with read access to external storage. The check method
 * calls sendMember at once when the permission is already held; otherwise it asks the system for
 * it under request code 3. The result method, fed the fragment's permission results, then calls
 * sendMember on a grant or onReadStorageDenied on a refusal, and ignores other request codes.
 */
package com.quasalix.templateapp;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class MainActivityFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_SENDMEMBER = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_SENDMEMBER = 3;

  private MainActivityFragmentPermissionsDispatcher() {
  }

  static void sendMemberWithPermissionCheck(@NonNull MainActivityFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SENDMEMBER)) {
      target.sendMember();
    } else {
      target.requestPermissions(PERMISSION_SENDMEMBER, REQUEST_SENDMEMBER);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivityFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SENDMEMBER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.sendMember();
      } else {
              target.onReadStorageDenied();
      }
      break;
      default:
      break;
    }
  }
}
