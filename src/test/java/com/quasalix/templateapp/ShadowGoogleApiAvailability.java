package com.quasalix.templateapp;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Google Play Services: present unless a test takes them away.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    /**
     * Static and never reset here. A test that changes it has to set SUCCESS back, or later tests
     * see Play Services as missing.
     */
    static int result = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return result;
    }
}
