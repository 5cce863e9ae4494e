// Stand-in for Google Play games services' LeaderboardScoreBuffer: the loaded entries, in order.
package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {

    private final List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = scores;
    }

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return scores.iterator();
    }

    /** Lets go of the loaded entries; the buffer is empty after this. */
    public void release() {
        scores.clear();
    }
}
