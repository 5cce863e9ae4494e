// Stand-in for Google Play services' ConnectionResult: why a connection failed, and its resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        // Decided by code here; real results need a resolution.
        return errorCode == SIGN_IN_REQUIRED;
    }

    /** Starts the service's account screen, whose answer comes back to activity's onActivityResult. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
    }
}
