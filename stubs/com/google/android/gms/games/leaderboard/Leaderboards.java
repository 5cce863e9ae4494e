// Stand-in for Google Play games services' leaderboards: each player's best score per leaderboard.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {

    private final Map<String, Map<String, Long>> bestScores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        bestScores.computeIfAbsent(leaderboardId, id -> new HashMap<>())
                .merge(GoogleApiClient.deviceAccount, score, Math::max);
    }

    /** The top maxResults scores, best first and ranked from 1; span and collection are all one here. */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection, int maxResults,
            boolean forceReload) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(
                bestScores.getOrDefault(leaderboardId, new HashMap<>()).entrySet());
        entries.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        List<LeaderboardScore> top = new ArrayList<>();
        // maxResults is taken as given here, while Play games services accepts only values from 1
        // to 25.
        for (int i = 0; i < entries.size() && i < maxResults; i++) {
            top.add(new LeaderboardScore(entries.get(i).getKey(), entries.get(i).getValue(), i + 1));
        }
        return new PendingResult<>(new LoadScoresResult(new Status(0), new LeaderboardScoreBuffer(top)));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    public static class LoadScoresResult {
        private final Status status;
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(Status status, LeaderboardScoreBuffer scores) {
            this.status = status;
            this.scores = scores;
        }

        public Status getStatus() {
            return status;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
