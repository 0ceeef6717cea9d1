/*
 * Runs MainActivity.startBleSearch only when both fine and coarse location permissions are held.
 * If they are, the search starts at once. If not, the activity and beacon data are parked in a
 * static pending request and the system is asked for the permissions under code 2. When the result
 * comes back through onRequestPermissionsResult, the pending request is granted only if every
 * permission was allowed. It is cleared either way, so a refusal drops that search.
 */
package com.quasalix.templateapp;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.quasalix.templateapp.model.data.IBeaconData;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final String[] PERMISSION_STARTBLESEARCH = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_STARTBLESEARCH = 2;

  /**
   * Holds at most one waiting request; a second check made before the result arrives overwrites
   * the first.
   */
  private static GrantableRequest PENDING_STARTBLESEARCH;

  private MainActivityPermissionsDispatcher() {
  }

  static void startBleSearchWithPermissionCheck(@NonNull MainActivity target,
      IBeaconData iBeaconData) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTBLESEARCH)) {
      target.startBleSearch(iBeaconData);
    } else {
      // The request keeps the activity only through a weak reference, so this static field does
      // not hold a destroyed activity in memory.
      PENDING_STARTBLESEARCH = new MainActivityStartBleSearchPermissionRequest(target, iBeaconData);
      ActivityCompat.requestPermissions(target, PERMISSION_STARTBLESEARCH, REQUEST_STARTBLESEARCH);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTBLESEARCH:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_STARTBLESEARCH != null) {
          PENDING_STARTBLESEARCH.grant();
        }
      }
      // Cleared after every result for this code, denials included.
      PENDING_STARTBLESEARCH = null;
      break;
      default:
      break;
    }
  }

  private static final class MainActivityStartBleSearchPermissionRequest implements GrantableRequest {
    private final WeakReference<MainActivity> weakTarget;

    private final IBeaconData iBeaconData;

    private MainActivityStartBleSearchPermissionRequest(@NonNull MainActivity target,
        IBeaconData iBeaconData) {
      this.weakTarget = new WeakReference<>(target);
      this.iBeaconData = iBeaconData;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      // Repeats the system request for the same permissions under the same code.
      ActivityCompat.requestPermissions(target, PERMISSION_STARTBLESEARCH, REQUEST_STARTBLESEARCH);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      // Once the activity has been collected, the search is dropped.
      if (target == null) return;
      target.startBleSearch(iBeaconData);
    }
  }
}
