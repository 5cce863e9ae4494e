// Stand-in for Firebase's FirebaseOptions: the app's Firebase settings, read from its string resources.
package com.google.firebase;

import android.content.Context;

public class FirebaseOptions {

    final String applicationId;
    final String apiKey;

    FirebaseOptions(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    /** Null when the app has no google_app_id string. */
    public static FirebaseOptions fromResource(Context context) {
        String applicationId = string(context, "google_app_id");
        return applicationId == null ? null
                : new FirebaseOptions(applicationId, string(context, "google_api_key"));
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
