// Stand-in for Google Play games services' LeaderboardScore: one entry of a loaded leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

    private final String displayName;
    private final long rawScore;
    private final long rank;

    LeaderboardScore(String displayName, long rawScore, long rank) {
        this.displayName = displayName;
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public String getScoreHolderDisplayName() {
        return displayName;
    }

    public long getRawScore() {
        return rawScore;
    }

    public long getRank() {
        return rank;
    }
}
