/*
 * Exposes Play Games sign-in, achievements, leaderboards and a top-score lookup to Unity through a
 * lazily created singleton that wraps one GameHelper. beginSignIn creates the helper on first use
 * and installs a listener that reports sign-in results to the Unity object named by handlerName.
 * It then hands the helper to Unity3dPlayerActivity, so activity results reach it, and starts a
 * user-initiated sign-in. Most achievement and leaderboard calls check isSignedIn first and do
 * nothing otherwise. Top scores load asynchronously into scoreStringBuilder; Unity only receives a
 * signal and must then call getScores to read the text.
 */
package com.sdk.unity.google.gamecenter;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.sdk.unity.Unity3dPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

public class GoogleGameCenter implements GameHelper.GameHelperListener {

	// Requested clients. By default, that's just the games client.
	
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_ALL = 11;
	public GameHelper.GameHelperListener gameHelperListener;
	public GameHelper mHelper = null;
	/**
	 * Client flags passed to the GameHelper constructor; a change after the helper exists has no
	 * effect.
	 */
	public int mRequestedClients = CLIENT_GAMES;
	public boolean mDebugLog = true;

	/**
	 * Unity GameObject that receives every callback message; it is empty until
	 * SetCallbackHandlerName is called.
	 */
	String handlerName = "";
	/**
	 * Replaced on each successful top-score load and null until the first one; getScores reads it.
	 */
	StringBuilder scoreStringBuilder;
	private static GoogleGameCenter _instance = null;

	public Activity _activity;

	/**
	 * Not synchronized; the first caller creates the instance.
	 */
	public static GoogleGameCenter instance() {
		if (_instance == null) {
			_instance = new GoogleGameCenter();
			log("Instance() Google Service Successfull");
		}
		return _instance;
	}

	public void setContext(Activity newactivity) {
		_activity = newactivity;
	}

	/**
	 * Falls back to Unity's current activity when none was set.
	 */
	public android.app.Activity getActivity() {
		if (_activity != null) {
			return _activity;
		} else {
			return UnityPlayer.currentActivity;
		}
	}

	public void SetCallbackHandlerName(String callbackName) {
		log("CallBackNameIs " + callbackName);
		handlerName = callbackName;
	}

	public void UnlockAchievement(String achievement_ID) {
		if (this.isSignedIn()) {
			Games.Achievements.unlock(this.getApiClient(), achievement_ID);
		}
	}

	public void ShowAchievements() {
		if (this.isSignedIn()) {
			// Request code 1 is used for both the achievements screen and the leaderboard screen.
			getActivity().startActivityForResult(
					Games.Achievements.getAchievementsIntent(this.getApiClient()), 1);
		}
	}

	public void SubmitScore(String LEADERBOARD_ID, int score) {
		if (this.isSignedIn()) {
			Games.Leaderboards.submitScore(this.getApiClient(),
					LEADERBOARD_ID, score);
		}
	}

	public void ShowScore(String LEADERBOARD_ID) {
		if (this.isSignedIn()) {
			getActivity().startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(this.getApiClient(),
							LEADERBOARD_ID), 1);
		}
	}

	public void getHighScorewithPlayerName(String LEADERBOARD_ID) {

		// time span 2, public collection 0, top entry only
		PendingResult<Leaderboards.LoadScoresResult> results = Games.Leaderboards
				.loadTopScores(getApiClient(), LEADERBOARD_ID,
						2,
						0, 1, true);
		results.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult scoreResults) {
						// scores loading failed for some reason
						if (scoreResults == null
								|| scoreResults.getStatus().getStatusCode() != 0) {
							// A null result or a non-zero status returns without messaging Unity,
							// so Unity gets no callback and scoreStringBuilder keeps its earlier
							// value.
							return;
						}

						scoreStringBuilder = new StringBuilder();

						LeaderboardScoreBuffer buffer = scoreResults.getScores();

						Iterator<LeaderboardScore> itr = buffer.iterator();
						while (itr.hasNext()) {
							LeaderboardScore score = itr.next();
							log("player"
									+ score.getScoreHolderDisplayName()
									+ " id:" + score.getRawScore() + " Rank: "
									+ score.getRank());
							// Each entry starts with a bar and puts an asterisk between name and
							// raw score; for example, player A with 120 gives "|A*120".
							scoreStringBuilder.append("|"
									+ score.getScoreHolderDisplayName() + "*"
									+ score.getRawScore());
						}
						// Releases the buffer once the text is built.
						buffer.release();

						// The message argument is empty; the scores are read back through
						// getScores.
						UnityPlayer.UnitySendMessage(handlerName,
								"onGetScoreSucceededEventListener", "");
						log("Call Sent for getHighScorewithPlayerNameSuccess ::: "
								+ handlerName);

						
					}
				});
	}

	public String getScores() {
		return scoreStringBuilder.toString();

	}

	public GameHelper getGameHelper() {
		// The helper is built only once, and later calls return the same instance.
		if (mHelper == null) {
			Looper.prepare();
			mHelper = new GameHelper(getActivity(), mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		
		return mHelper;
	}

	public void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	public void beginSignIn() {
		// Setup happens only on the first call; later calls go straight to
		// beginUserInitiatedSignIn.
		if (mHelper == null) {
			gameHelperListener = new GameHelper.GameHelperListener() {
				@Override
				public void onSignInFailed() {
					log("Sign In Failed");
					UnityPlayer.UnitySendMessage(handlerName,
							"onSignInFailedEventListener", "");
				}

				@Override
				public void onSignInSucceeded() {
					log("Sign In Succeed");
					UnityPlayer.UnitySendMessage(handlerName,
							"onSignInSucceededEventListener", "");
				}
			};

			getGameHelper();
			// setup must follow getGameHelper, which is what creates mHelper.
			mHelper.setup(gameHelperListener);
			
			// Get Default Activity
			Unity3dPlayerActivity defaultActivity = (Unity3dPlayerActivity) getActivity();
			// Let the activity forward its activity results to the GameHelper
			defaultActivity.setGameHelper(mHelper);

			
		}
		beginUserInitiatedSignIn();
		log("begining Sign In ()");
	}

	public void beginUserInitiatedSignIn() {
		if (mHelper == null) {
			log("GameHelper is NULL   ");
		}
		// Requests a user-initiated sign-in, then connects the client.
		mHelper.beginUserInitiatedSignIn();
		mHelper.connect();
		log("GameHelper beginUserInitiatedSignIn()   ");
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	/**
	 * Returns false while no helper exists. Otherwise each call, including the checks inside the
	 * achievement and leaderboard methods, also sends isSignedInEventListener to Unity.
	 */
	public boolean isSignedIn() {
		boolean signInBool = false;
		if (mHelper != null) {
			UnityPlayer.UnitySendMessage(handlerName,
					"isSignedInEventListener", "");
			
			signInBool = mHelper.isSignedIn();
		}
		return signInBool;
	}

	public void signOut() {
		log("GameHelper signingOut()   ");
		mHelper.signOut();
	}

	public void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	public void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	public void enableDebugLog(boolean enabled) {
		// Stored so a helper created later picks up the flag, and applied now if one already
		// exists.
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	@Deprecated
	public void enableDebugLog(boolean enabled, String tag) {
		// The tag argument is ignored.
		enableDebugLog(enabled);
	}

	public String getInvitationId() {
		return mHelper.getInvitationId();
	}

	public void reconnectClient() {
		log("GameHelper reconnectingClient()   ");
		mHelper.reconnectClient();
	}

	public boolean hasSignInError() {
		log("hasSignInError()   ");
		// Notifies Unity before returning the helper's result.
		UnityPlayer.UnitySendMessage(handlerName, "hasSignInErrorEventListener",
				"");
		return mHelper.hasSignInError();
	}

	public GameHelper.SignInFailureReason getSignInError() {
		log("getSignInErrorWithReason()   " + mHelper.getSignInError());
		return mHelper.getSignInError();
	}

	/**
	 * These listener methods send the same messages as the anonymous listener in beginSignIn, and
	 * that listener is the one passed to setup.
	 */
	@Override
	public void onSignInFailed() {
		log("Sign In Failed");
		UnityPlayer.UnitySendMessage(handlerName, "onSignInFailedEventListener",
				"");
	}

	@Override
	public void onSignInSucceeded() {
		log("Sign In Succeed");
		UnityPlayer.UnitySendMessage(handlerName, "onSignInSucceededEventListener",
				"");
	}

	/**
	 * Unlike the log helpers in the activity and billing classes, this one logs without checking
	 * any flag.
	 */
	private static void log(String msg) {
		Log.d("OziGssPlugin", msg);
	}

}
