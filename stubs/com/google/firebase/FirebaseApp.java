// Stand-in for Firebase's FirebaseApp: the default app that Firebase's services need.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("FirebaseOptions are missing: google_app_id is not set");
        }
        // A second call replaces the default app here, while Firebase throws because the default
        // app already exists.
        defaultApp = new FirebaseApp(options);
        return defaultApp;
    }

    /** Throws while no default app was initialised. */
    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    public String getApplicationId() {
        return options.applicationId;
    }
}
