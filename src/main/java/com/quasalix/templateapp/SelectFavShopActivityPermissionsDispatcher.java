/*
 * Checks coarse and fine location permission for the favorite-shop activity. When both are held it
 * calls setLocationIfNeeded at once; otherwise it requests them under code 7 through
 * ActivityCompat. The activity's permission callback forwards the answer here, so the location
 * step runs only if the grants verify.
 */
package com.quasalix.templateapp;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SelectFavShopActivityPermissionsDispatcher {

    private static final int REQUEST_SETLOCATIONIFNEEDED = 7;

    private static final String[] PERMISSION_SETLOCATIONIFNEEDED = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private SelectFavShopActivityPermissionsDispatcher() {
    }

    static void setLocationIfNeededWithPermissionCheck(SelectFavShopActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETLOCATIONIFNEEDED)) {
            target.setLocationIfNeeded();
        } else {
            ActivityCompat
                    .requestPermissions(target, PERMISSION_SETLOCATIONIFNEEDED,
                            REQUEST_SETLOCATIONIFNEEDED);
        }
    }

    /**
     * Results under any other request code pass through without effect.
     */
    static void onRequestPermissionsResult(SelectFavShopActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETLOCATIONIFNEEDED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setLocationIfNeeded();
                }
                break;
            default:
                break;
        }
    }
}
