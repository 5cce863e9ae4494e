// Stand-in for Google Play games services' Games entry point: called members only.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashSet;
import java.util.Set;

public final class Games {

    public static final Object API = new Object();
    /** The connection hint's key for the waiting invitation's id. */
    public static final String EXTRA_INVITATION = "invitation";
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    /** Forgets the device's account, so the next connection needs a sign-in. */
    public static void signOut(GoogleApiClient client) {
        GoogleApiClient.deviceAccount = null;
    }

    public static final class Achievements {
        /** Each unlocked achievement, as "player/achievement id". */
        public final Set<String> unlocked = new HashSet<>();

        public void unlock(GoogleApiClient client, String id) {
            // Client unused here; the real unlock throws unless it is connected.
            unlocked.add(GoogleApiClient.deviceAccount + "/" + id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
