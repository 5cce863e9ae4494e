package com.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.melvomex.unitybrandedads.GSSUnityAds;
import com.ralmero.inAppV3.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GoogleGameCenter;
import com.telmelio.gss.playservices.OziGssPlayServiceClass;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game's activity as Android does, in a process of its own: Robolectric keeps static
 * fields between tests, so the plug-in's and the services' statics go back to their first values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {

	/**
	 * The non-final statics of these classes are reset before each test. A class with statics left
	 * off this list carries state from one test into the next.
	 */
	private static final Class<?>[] STATEFUL = {OziGssPlayServiceClass.class,
			AndroidInAppBilling.class, GoogleGameCenter.class, GSSUnityAds.class,
			UnityPlayer.class, GoogleApiClient.class, FirebaseApp.class, UnityAds.class};
	/**
	 * Holds each field's value as first read, before the first test built its activity.
	 */
	private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

	protected ActivityController<Unity3dPlayerActivity> controller;
	protected Unity3dPlayerActivity activity;

	@Before
	public void startGame() throws Exception {
		for (Class<?> type : STATEFUL) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Final statics are skipped, since Field.set rejects them.
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					// Every test after the first restores values; the first test only records
					// them.
					if (FIRST_VALUES.containsKey(field)) {
						field.set(null, FIRST_VALUES.get(field));
					} else {
						FIRST_VALUES.put(field, field.get(null));
					}
				}
			}
		}
		// setup() takes the activity through create, start and resume, as a launch would.
		controller = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
		activity = controller.get();
	}

	/** The device's part: the Play Store is installed, so billing binds its service. */
	protected InAppBillingService installPlayStore() {
		InAppBillingService store = new InAppBillingService(activity);
		// Binding to this intent then yields store instead of finding no service.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND")
						.setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		return store;
	}

	/** What Unity was told, each as object.method("message"). */
	protected static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Whether the log holds a line under this tag that begins with start. */
	protected static boolean logged(String tag, String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Makes a call from a thread of its own, as Unity's scripts do, waits (bounded) for it and for
	 * the threads it starts to end, then runs the work they posted to the main thread.
	 */
	protected static void fromUnityThread(Runnable call) throws InterruptedException {
		// Snapshot taken so that only threads started by call are waited on.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Thread unity = new Thread(call, "Unity");
		unity.start();
		// Each join is bounded to 5000 ms, so a hung call fails later assertions instead of
		// blocking the run.
		unity.join(5000);
		for (Thread started : Thread.getAllStackTraces().keySet()) {
			// Only default-named threads (Thread-N) are joined, leaving other threads the runtime
			// starts meanwhile alone.
			if (!before.contains(started) && started.getName().startsWith("Thread-")) {
				started.join(5000);
			}
		}
		idle();
	}
}
