// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services, not served).
// The outcome of GoogleApiClient.connect(); a SIGN_IN_REQUIRED result carries the account picker as
// its resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;

    private final int mErrorCode;
    private final PendingIntent mResolution;
    private final Runnable mOnResolutionHandedOut;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this(errorCode, resolution, null);
    }

    /** Stand-in: onResolutionHandedOut runs when getResolution() hands the resolution out. */
    public ConnectionResult(int errorCode, PendingIntent resolution, Runnable onResolutionHandedOut) {
        mErrorCode = errorCode;
        mResolution = resolution;
        mOnResolutionHandedOut = onResolutionHandedOut;
    }

    public boolean hasResolution() {
        return mErrorCode != SUCCESS && mResolution != null;
    }

    /**
     * The intent to start to resolve the error. For GoogleApiClient's SIGN_IN_REQUIRED it is the
     * account picker: the stand-in takes the account (system property "gms.account") as chosen once
     * the picker is handed out, so the next connect() signs in again.
     */
    public PendingIntent getResolution() {
        if (mOnResolutionHandedOut != null) {
            mOnResolutionHandedOut.run();
        }
        return mResolution;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + mErrorCode + ", resolution=" + mResolution + "}";
    }
}
