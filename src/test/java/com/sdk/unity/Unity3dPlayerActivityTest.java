/*
 * Checks that the host activities pass their lifecycle and their activity results on. They go to
 * Unity as messages and to a GameHelper set on the activity. Billing is unbound on destroy only
 * once it has bound.
 */
package com.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.ralmero.inAppV3.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GameHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

public class Unity3dPlayerActivityTest extends PluginTest {

	@Test
	public void lifecycleReachesUnity() {
		// startGame has already run create, start and resume, so the list covers the whole
		// lifecycle in order.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList(
				"Unity.UnityCallbackHandler(\"Unity3dPlayerActivity  Bundle onCreate\")",
				"Unity.onStart(\"Unity3dPlayerNativeActivity   onStart()\")",
				"Unity.onResume(\"Unity3dPlayerNativeActivity   onDestroy()\")",
				"Unity.onPause(\"Unity3dPlayerNativeActivity   onDestroy()\")",
				"Unity.onStop(\"Unity3dPlayerNativeActivity   onStop()\")",
				"Unity.onDestroy(\"Unity3dPlayerNativeActivity   onDestroy()\")"), unityMessages());
	}

	@Test
	public void startStopAndResultsReachTheGameHelper() {
		GameHelper helper = new GameHelper(activity, 1);
		// The listener is empty because the test reads the helper's state instead.
		helper.setup(new GameHelper.GameHelperListener() {
			public void onSignInFailed() {
			}

			public void onSignInSucceeded() {
			}
		});
		// The connection fails, and since the sign-in is user-initiated it opens the account
		// screen, whose request code is read below.
		helper.beginUserInitiatedSignIn();
		helper.connect();
		idle();
		// Set after the screen has opened, since only the screen's result has to reach the helper.
		activity.setGameHelper(helper);
		int accountScreen = shadowOf(activity).getNextStartedActivityForResult().requestCode;

		shadowOf(activity).callOnActivityResult(accountScreen, Activity.RESULT_CANCELED, null);
		assertTrue(helper.hasSignInError());
		// An account must exist before RESULT_OK, because the retried connect reads it.
		GoogleApiClient.deviceAccount = "Ann";
		shadowOf(activity).callOnActivityResult(accountScreen, Activity.RESULT_OK, null);
		idle();
		assertTrue(helper.isSignedIn());

		// Stopping disconnects; starting reconnects because onConnected set mConnectOnStart.
		controller.pause().stop();
		assertFalse(helper.isSignedIn());
		controller.start();
		idle();
		assertTrue(helper.isSignedIn());
	}

	@Test
	public void destroyUnbindsBillingOnlyWhileBound() {
		ShadowApplication application = shadowOf(activity.getApplication());
		controller.pause().stop().destroy();
		// No billing was set up, so destroy unbinds nothing.
		assertTrue(application.getUnboundServiceConnections().isEmpty());

		ActivityController<Unity3dPlayerActivity> next =
				Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
		installPlayStore();
		AndroidInAppBilling.initInApp("placeholder", "Shop");
		idle();
		next.pause().stop().destroy();
		assertEquals(1, application.getUnboundServiceConnections().size());
	}

	@Test
	public void nativeActivityLifecycleReachesUnity() {
		// Drops the messages of the activity that startGame opened, leaving only the native
		// activity's.
		ShadowLog.clear();
		Robolectric.buildActivity(Unity3dPlayerNativeActivity.class).setup().stop().destroy();
		assertEquals(Arrays.asList(
				"Unity.onCreate(\"Unity3dPlayerNativeActivity   onCreate()\")",
				"Unity.onStart(\"Unity3dPlayerNativeActivity   onStart()\")",
				"Unity.onStop(\"Unity3dPlayerNativeActivity   onStop()\")",
				"Unity.onDestroy(\"Unity3dPlayerNativeActivity   onDestroy()\")"), unityMessages());
	}
}
