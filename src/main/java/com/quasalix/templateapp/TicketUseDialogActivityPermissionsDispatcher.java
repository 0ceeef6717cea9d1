/*
 * Gates startQrCodeDelegate behind the camera permission. When the permission is already held it
 * calls straight through; otherwise it requests the permission. onRequestPermissionsResult,
 * forwarded from the activity, starts the reader only when grantResults confirm the grant. A
 * refusal does nothing further.
 */
package com.quasalix.templateapp;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TicketUseDialogActivityPermissionsDispatcher {
    /**
     * The request code links the permission reply to this check; replies with other codes are
     * ignored.
     */
    private static final int REQUEST_STARTQRCODEDELEGATE = 9;
    private static final String[] PERMISSION_STARTQRCODEDELEGATE = {"android.permission.CAMERA"};

    private TicketUseDialogActivityPermissionsDispatcher() {
    }

    static void startQrCodeDelegateWithPermissionCheck(TicketUseDialogActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTQRCODEDELEGATE)) {
            target.startQrCodeDelegate();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTQRCODEDELEGATE, REQUEST_STARTQRCODEDELEGATE);
        }
    }

    static void onRequestPermissionsResult(TicketUseDialogActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTQRCODEDELEGATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startQrCodeDelegate();
                }
                break;
            default:
                break;
        }
    }
}
