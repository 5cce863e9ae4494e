/*
 * Checks Play Games sign-in through GoogleGameCenter against the fake GoogleApiClient, whose
 * static deviceAccount decides whether connecting needs the account screen. Covers sign-in through
 * that screen, cancelling it, achievements that need a signed-in player, and a leaderboard that
 * keeps the best score.
 */
package com.sdk.unity.google.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.sdk.unity.PluginTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoogleGameCenterTest extends PluginTest {

	/**
	 * A null account leaves the connection needing the account screen; a named account signs in
	 * during beginSignIn's idle.
	 */
	private GoogleGameCenter signIn(String account) throws InterruptedException {
		GoogleApiClient.deviceAccount = account;
		GoogleGameCenter center = GoogleGameCenter.instance();
		center.SetCallbackHandlerName("Games");
		fromUnityThread(center::beginSignIn);
		return center;
	}

	@Test
	public void signInThroughTheAccountScreen() throws Exception {
		GoogleGameCenter center = signIn(null);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SIGN_IN", screen.intent.getAction());

		GoogleApiClient.deviceAccount = "Ann";
		// Set before the result, so the connection made after RESULT_OK carries this invitation in
		// its hint, which getInvitationId returns.
		GoogleApiClient.waitingInvitation = "invitation-7";
		shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, null);
		idle();
		// Unity gets the success message, with an empty argument, on the object named by
		// SetCallbackHandlerName.
		assertTrue(unityMessages().contains("Games.onSignInSucceededEventListener(\"\")"));
		assertTrue(center.isSignedIn());
		assertEquals("invitation-7", center.getInvitationId());

		center.reconnectClient();
		idle();
		assertTrue(center.isSignedIn());
		center.signOut();
		assertFalse(center.isSignedIn());

		center.showAlert("Signed out");
		assertEquals("Signed out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void cancelledAccountScreenIsASignInError() throws Exception {
		GoogleGameCenter center = signIn(null);
		int screen = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		shadowOf(activity).callOnActivityResult(screen, Activity.RESULT_CANCELED, null);
		assertTrue(unityMessages().contains("Games.onSignInFailedEventListener(\"\")"));
		assertTrue(center.hasSignInError());
		// activityResultCode 0 is the RESULT_CANCELED the screen returned; the service code is
		// that of the failed connection.
		assertEquals("SignInFailureReason(serviceErrorCode:4, activityResultCode:0)",
				center.getSignInError().toString());
	}

	@Test
	public void achievementsNeedASignIn() throws Exception {
		GoogleGameCenter.instance().UnlockAchievement("first_ticket");
		GoogleGameCenter.instance().ShowAchievements();
		// Unlocks are recorded as account/achievement; before sign-in none is recorded and no
		// screen opens.
		assertFalse(Games.Achievements.unlocked.contains("null/first_ticket"));
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

		GoogleGameCenter center = signIn("Ann");
		center.UnlockAchievement("first_ticket");
		assertTrue(Games.Achievements.unlocked.contains("Ann/first_ticket"));
		center.ShowAchievements();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
		// The achievements screen is expected under request code 1.
		assertEquals(1, screen.requestCode);
	}

	@Test
	public void leaderboardKeepsTheBestScoreAndAnswersTheTopEntry() throws Exception {
		GoogleGameCenter center = signIn("Ann");
		center.SubmitScore("tickets_sold", 70);
		// The lower second score must not replace 70.
		center.SubmitScore("tickets_sold", 50);
		center.ShowScore("tickets_sold");
		assertEquals("tickets_sold", shadowOf(activity).getNextStartedActivityForResult().intent
				.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

		center.getHighScorewithPlayerName("tickets_sold");
		// idle lets the score query answer before Unity's message is checked.
		idle();
		assertTrue(unityMessages().contains("Games.onGetScoreSucceededEventListener(\"\")"));
		// getScores reads |account*score for the top entry, here the kept 70.
		assertEquals("|Ann*70", center.getScores());
	}
}
