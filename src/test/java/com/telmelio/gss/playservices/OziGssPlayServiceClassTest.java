/*
 * Checks the main plug-in bridge on the test activity. It covers logging that stays quiet until
 * enabled, Firebase events, AdMob banner, interstitial and native ads, the exit dialog, toasts and
 * the support mail. Ad calls made before InitializedGoogleAds are checked to take effect once it
 * runs. The native ad's position is checked to scale to the screen.
 */
package com.telmelio.gss.playservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.sdk.unity.PluginTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OziGssPlayServiceClassTest extends PluginTest {

	private static void initAds() {
		OziGssPlayServiceClass.InitializedGoogleAds("app", "banner", "inter", "native", 1280, 720);
	}

	@Test
	public void logsOnlyOnceEnabled() {
		OziGssPlayServiceClass.instance();
		OziGssPlayServiceClass.SetUnityCallbackListener("Early");
		// Nothing is logged until setLogEnabled(true).
		assertTrue(ShadowLog.getLogsForTag("OziGssPlugin").isEmpty());

		OziGssPlayServiceClass.setLogEnabled(true);
		OziGssPlayServiceClass.SetUnityCallbackListener("GameManager");
		assertTrue(logged("OziGssPlugin", "Debug Mode is true"));
		assertTrue(logged("OziGssPlugin", "Unity Callback Listener Set to GameManager"));
		// The plug-in takes its activity from UnityPlayer.currentActivity.
		assertSame(UnityPlayer.currentActivity, OziGssPlayServiceClass.mainActivity);
	}

	@Test
	public void firebaseEventsAreLoggedOnceInitialised() {
		OziGssPlayServiceClass.setLogEnabled(true);
		OziGssPlayServiceClass.instance();
		OziGssPlayServiceClass.logEvent("level_end", "win", "map");
		// Before InitializeFirebaseAnalytics no event is sent, and the NullPointerException is
		// logged rather than thrown.
		assertTrue(ShadowLog.getLogsForTag("FA").isEmpty());
		assertTrue(logged("OziGssPlugin", "Error While Logging Firebase Event::java.lang.NullPointerException"));

		OziGssPlayServiceClass.InitializeFirebaseAnalytics();
		OziGssPlayServiceClass.logEvent("level_end", "win", "map");
		String event = ShadowLog.getLogsForTag("FA").get(0).msg;
		// The event line starts with the app id and then the event name, and the two values come
		// out as the Action and SceneType parameters.
		assertTrue(event, event.startsWith("1:000000000000:android:0000000000000000 event level_end"));
		assertTrue(event, event.contains(" Action=win") && event.contains(" SceneType=map"));
	}

	@Test
	public void bannerAskedBeforeInitShowsAtTopAndHides() {
		OziGssPlayServiceClass.setLogEnabled(true);
		OziGssPlayServiceClass.instance();
		OziGssPlayServiceClass.ShowBannerAd();
		// ShowBannerAd before initialisation creates no view; the banner shows once initAds runs
		// and the looper idles.
		assertNull(OziGssPlayServiceClass.mBannerAdview);

		initAds();
		idle();
		FrameLayout container = (FrameLayout) OziGssPlayServiceClass.mBannerAdview.getParent();
		// The banner's container is placed at the top of the screen.
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
		assertTrue(logged("OziGssPlugin", "Banner Ad Loaded."));

		OziGssPlayServiceClass.hideBannerAd();
		assertEquals(View.INVISIBLE, container.getVisibility());
		// Hiding makes the container invisible and removes the banner from it; ShowBannerAd then
		// puts the banner back into the same container.
		assertEquals(0, container.getChildCount());

		OziGssPlayServiceClass.ShowBannerAd();
		assertSame(container, OziGssPlayServiceClass.mBannerAdview.getParent());
		assertEquals(View.VISIBLE, container.getVisibility());
	}

	@Test
	public void interstitialShowsAndLoadsAgainWhenClosed() {
		OziGssPlayServiceClass.setLogEnabled(true);
		OziGssPlayServiceClass.instance();
		OziGssPlayServiceClass.showAdmobInter();
		assertTrue(logged("OziGssPlugin", "Admob is Not Initialized. It must be, to show Interestial Ads."));

		initAds();
		idle();
		OziGssPlayServiceClass.showAdmobInter();
		assertTrue(logged("OziGssPlugin", "Admob Inter Closed, Loading Again."));
		// Closing the interstitial starts a new load, which finishes only when the main looper
		// runs.
		assertFalse(OziGssPlayServiceClass.admobInterAd.isLoaded());
		idle();
		assertTrue(OziGssPlayServiceClass.admobInterAd.isLoaded());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-mdpi")
	public void nativeAdIsPlacedMovedAndHiddenAtScaledPositions() {
		OziGssPlayServiceClass.instance();
		// Before initialisation getX maps 0 to 0.
		assertEquals(0, OziGssPlayServiceClass.getX(0));
		OziGssPlayServiceClass.showNativeAd(320, 180, 300, 250);
		// As with the banner, the native ad asked for before initialisation appears once initAds
		// runs, at the position that was asked for.
		assertNull(OziGssPlayServiceClass.NativeAdFrameLayout);

		initAds();
		FrameLayout container = OziGssPlayServiceClass.NativeAdFrameLayout;
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) container.getLayoutParams();
		// The qualifiers give a 640 by 360 pixel screen, half of the 1280 by 720 that initAds
		// passes, so 320 and 180 become margins of 160 and 90.
		assertEquals(160, place.leftMargin);
		assertEquals(90, place.topMargin);
		NativeExpressAdView ad = (NativeExpressAdView) container.getChildAt(0);
		// The ad size of 300 by 250 is not scaled.
		assertEquals(300, ad.getAdSize().getWidth());
		assertEquals(250, ad.getAdSize().getHeight());
		OziGssPlayServiceClass.showNativeAd(320, 180, 300, 250);
		// Asking again while the ad is shown keeps one ad in the container.
		assertEquals(1, container.getChildCount());
		assertNull(ad.getAdListener());

		OziGssPlayServiceClass.changeNativeAdPostion(640, 0);
		place = (FrameLayout.LayoutParams) container.getLayoutParams();
		// 640, 0 scales to 320, 0.
		assertEquals(320, place.leftMargin);
		assertEquals(0, place.topMargin);

		OziGssPlayServiceClass.hideNativeAd();
		assertNull(container.getParent());
		assertEquals(0, container.getChildCount());
		// Moving after hiding must not throw.
		OziGssPlayServiceClass.changeNativeAdPostion(0, 0);
	}

	@Test
	public void exitDialogFinishesOnlyOnYes() {
		OziGssPlayServiceClass.instance();
		OziGssPlayServiceClass.showExitDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit the game ?", shadowOf(dialog).getMessage());
		// The negative button leaves the game running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		OziGssPlayServiceClass.showExitDialog();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button is the one that finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void messageIsToasted() {
		OziGssPlayServiceClass.instance();
		OziGssPlayServiceClass.showMessage("Progress saved");
		assertEquals("Progress saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportEmailPrefersGmail() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.google.android.gm", "ComposeActivityGmail"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("org.mail", "Compose"));

		OziGssPlayServiceClass.sendEmail("Cinema", "com.renronor", "7", "help@example.com");
		// Of the two apps that can send plain text, the one in package com.google.android.gm is
		// started.
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals("ComposeActivityGmail", email.getComponent().getClassName());
		assertArrayEquals(new String[] {"help@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Issues with Cinema", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body starts with the app name and version code lines, built from the arguments.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Name: Cinema\nVersionCode: 7\n"));
	}

	/**
	 * Builds an app entry whose activity name becomes the class name of the started component.
	 */
	private static ResolveInfo app(String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		return info;
	}
}
