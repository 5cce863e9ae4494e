/*
 * Runs one scripted session through the plug-in's bridges: ads, analytics, billing, Play Games
 * sign-in and scores, Unity Ads, support mail and the exit dialog. The device answers where a
 * player would. Toasts, dialogs, scores and started activities are printed to standard output. The
 * session asserts nothing; it shows a call order a game can use.
 */
package com.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melvomex.unitybrandedads.GSSUnityAds;
import com.ralmero.inAppV3.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GoogleGameCenter;
import com.telmelio.gss.playservices.OziGssPlayServiceClass;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts the game's activity, and this does Unity's part, calling the
 * plug-in's bridges from Unity's thread in a game's order. Run it with
 * mvn -B test -Dtest=UnityHostExample; the log shows what Unity was told and what the plug-in did.
 */
public class UnityHostExample extends PluginTest {

	@Override
	@Before
	public void startGame() throws Exception {
		// Set before super.startGame so that the log of the activity's own start is printed as
		// well.
		ShadowLog.stream = System.out;
		super.startGame();
	}

	@Test
	public void playGame() throws Exception {
		// The device's part: the Play Store, a Gmail app, and the Unity Ads placements served.
		installPlayStore();
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		// Registers a mail compose activity for plain-text ACTION_SEND, which the sendEmail call
		// below starts.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
		UnityAds.servePlacements("defaultZone", "rewardedVideo");

		fromUnityThread(() -> {
			OziGssPlayServiceClass.instance();
			OziGssPlayServiceClass.setLogEnabled(true);
			OziGssPlayServiceClass.SetUnityCallbackListener("GameManager");
			OziGssPlayServiceClass.InitializeFirebaseAnalytics();
			OziGssPlayServiceClass.logEvent("level_start", "play", "lobby");
			// The banner and native ad are asked for before InitializedGoogleAds, and the plug-in
			// applies both requests once ads are initialised.
			OziGssPlayServiceClass.ShowBannerAd();
			OziGssPlayServiceClass.showNativeAd(640, 360, 320, 180);
			OziGssPlayServiceClass.InitializedGoogleAds("ca-app-pub-0~0", "ca-app-pub-0/1",
					"ca-app-pub-0/2", "ca-app-pub-0/3", 1280, 720);
		});
		fromUnityThread(() -> {
			OziGssPlayServiceClass.showAdmobInter();
			OziGssPlayServiceClass.changeNativeAdPostion(0, 0);
			OziGssPlayServiceClass.hideNativeAd();
			OziGssPlayServiceClass.hideBannerAd();
			OziGssPlayServiceClass.showMessage("Welcome to the cinema!");
		});
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		// initInApp and LaunchPurchase run in separate calls, so the service binds during the
		// first call's idle, before the purchase starts.
		fromUnityThread(() -> AndroidInAppBilling.initInApp("placeholder-key", "GameManager"));
		fromUnityThread(() -> AndroidInAppBilling.LaunchPurchase("popcorn"));
		// The player leaves the Play Store's purchase screen without paying.
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		// With nothing bought, restore shows a toast saying there is nothing to restore.
		fromUnityThread(AndroidInAppBilling::getPurchases);
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		GoogleGameCenter center = GoogleGameCenter.instance();
		center.enableDebugLog(true);
		center.setRequestedClients(GoogleGameCenter.CLIENT_GAMES);
		center.SetCallbackHandlerName("GameManager");
		fromUnityThread(center::beginSignIn);
		// The player signs in on the account screen.
		GoogleApiClient.deviceAccount = "Player One";
		// The account screen's own request code is read back and answered with RESULT_OK, so the
		// retried connect signs in.
		shadowOf(activity).callOnActivityResult(
				shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
		// idle lets the retried connection complete before its state is printed.
		idle();
		fromUnityThread(() -> {
			System.out.println("Sign-in error: " + center.hasSignInError() + ", invitation: "
					+ center.getInvitationId());
			center.reconnectClient();
		});
		center.showAlert("Play Games", "Signed in as Player One");
		fromUnityThread(() -> {
			center.UnlockAchievement("first_ticket");
			center.ShowAchievements();
			center.SubmitScore("tickets_sold", 120);
			center.ShowScore("tickets_sold");
			center.getHighScorewithPlayerName("tickets_sold");
		});
		// getScores holds the text that getHighScorewithPlayerName produced, in the form
		// |name*score.
		System.out.println("Scores: " + center.getScores());
		fromUnityThread(center::signOut);

		fromUnityThread(() -> {
			GSSUnityAds.instance();
			GSSUnityAds.initUnityAds("1234567", "GameManager", true);
		});
		// Unity Ads is initialised in one call and shown in the next, since readiness arrives
		// through the main looper, which fromUnityThread idles between the two calls.
		fromUnityThread(() -> {
			if (GSSUnityAds.isVideoAdReady()) {
				GSSUnityAds.showVideoAd();
			}
			if (GSSUnityAds.isRewardedReady()) {
				GSSUnityAds.showRewardedVideo();
			}
		});

		fromUnityThread(() -> {
			OziGssPlayServiceClass.sendEmail("Kids Cinema Cashier", activity.getPackageName(), "1",
					"support@example.com");
			OziGssPlayServiceClass.showExitDialog();
		});
		// Drains every started activity, the mail intent among them, printing each one.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("Started: " + started);
		}
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + shadowOf(exit).getMessage() + " The player taps Yes.");
		// The neutral button is the exit dialog's Yes, which finishes the activity.
		exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		System.out.println("Finishing: " + activity.isFinishing());
		// Ends the lifecycle so that destroy's work, such as unbinding billing, runs too.
		controller.pause().stop().destroy();
	}
}
