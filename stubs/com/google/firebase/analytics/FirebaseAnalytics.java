// Stand-in for Firebase Analytics: each logged event is written to the log under tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public class FirebaseAnalytics {

    private final String applicationId;

    private FirebaseAnalytics(String applicationId) {
        this.applicationId = applicationId;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(FirebaseApp.getInstance().getApplicationId());
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(applicationId + " event " + name);
        // A null params throws here, while Firebase Analytics accepts null parameters.
        for (String key : params.keySet()) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FA", line.toString());
    }
}
