/*
 * Drives in-app billing against a fake Play Store service bound to the test activity. The tests
 * cover the purchase screen, the purchase result, an item already owned and restore. Each purchase
 * fails verification, so the tests check that nothing is consumed or reported to Unity as
 * consumed.
 */
package com.ralmero.inAppV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.sdk.unity.PluginTest;
import com.telmelio.gss.playservices.OziGssPlayServiceClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The purchase check stays in force: no key is made here, so no signature verifies. */
public class AndroidInAppBillingTest extends PluginTest {

	private static final String COINS = "{\"productId\":\"coins\",\"purchaseToken\":\"token-1\"}";
	private static final String SIGNATURE = "c2lnbmF0dXJl";

	/**
	 * The store is installed before initInApp so that binding finds its service, and idle lets the
	 * bind complete.
	 */
	private InAppBillingService startBilling() {
		InAppBillingService store = installPlayStore();
		AndroidInAppBilling.initInApp("placeholder", "Shop");
		idle();
		return store;
	}

	@Test
	public void purchaseScreenResultIsCheckedBeforeConsuming() throws Exception {
		InAppBillingService store = startBilling();
		fromUnityThread(() -> AndroidInAppBilling.LaunchPurchase("coins"));
		// The purchase screen starts as an intent sender under request code 1001, the code the
		// result below answers.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		store.own(COINS, SIGNATURE);
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", COINS).putExtra("INAPP_DATA_SIGNATURE", SIGNATURE));
		idle();
		// The item is still owned and no consume is reported, because the unverified purchase is
		// not consumed.
		assertTrue(store.owns("coins"));
		assertFalse(unityMessages().contains("Shop.ConsumeFinished(\"coins\")"));

		// Called directly, consumeFinished reports to the Unity object that was given to
		// initInApp.
		AndroidInAppBilling.consumeFinished("coins");
		assertTrue(unityMessages().contains("Shop.ConsumeFinished(\"coins\")"));
	}

	@Test
	public void ownedItemGetsNoPurchaseScreen() throws Exception {
		InAppBillingService store = startBilling();
		store.own(COINS, SIGNATURE);
		// Logging must be on for the log check below.
		OziGssPlayServiceClass.setLogEnabled(true);
		fromUnityThread(() -> AndroidInAppBilling.LaunchPurchase("coins"));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		assertTrue(logged("OziGssPlugin", "Pending Indent is Null."));
	}

	@Test
	public void restoreTellsOfNothingOwnedAndSkipsUnverifiedPurchases() throws Exception {
		InAppBillingService store = startBilling();
		fromUnityThread(AndroidInAppBilling::getPurchases);
		assertEquals("You have no purchases to restore.", ShadowToast.getTextOfLatestToast());

		// Cleared so that the second restore's toast, if there is one, is not hidden behind the
		// first.
		ShadowToast.reset();
		store.own(COINS, SIGNATURE);
		fromUnityThread(AndroidInAppBilling::getPurchases);
		assertTrue(store.owns("coins"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(unityMessages().contains("Shop.ConsumeFinished(\"coins\")"));
	}
}
