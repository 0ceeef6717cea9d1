/*
 * Runs the fragment's location step only when both coarse and fine location permissions are held.
 * Otherwise it requests them through the fragment under code 6, and when the answer comes back it
 * runs the step if the grants verify.
 */
package com.quasalix.templateapp;

import permissions.dispatcher.PermissionUtils;

final class RegisterProfileFragmentPermissionsDispatcher {

    private static final int REQUEST_SETLOCATIONIFNEEDED = 6;

    private static final String[] PERMISSION_SETLOCATIONIFNEEDED = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private RegisterProfileFragmentPermissionsDispatcher() {
    }

    static void setLocationIfNeededWithPermissionCheck(RegisterProfileFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(),
                PERMISSION_SETLOCATIONIFNEEDED)) {
            target.setLocationIfNeeded();
        } else {
            // Requesting through the fragment routes the answer to its onRequestPermissionsResult,
            // which forwards it back to this class.
            target.requestPermissions(PERMISSION_SETLOCATIONIFNEEDED,
                    REQUEST_SETLOCATIONIFNEEDED);
        }
    }

    static void onRequestPermissionsResult(RegisterProfileFragment target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETLOCATIONIFNEEDED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setLocationIfNeeded();
                }
                break;
            // Other request codes are ignored here.
            default:
                break;
        }
    }
}
