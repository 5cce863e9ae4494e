/*
 * Bridges Unity to the in-app billing service through shared static state. initInApp stores the
 * listener name and the Base64 public key, captures the current activity and binds the billing
 * service; the binder reaches mService once the connection completes. LaunchPurchase and
 * getPurchases make their service calls on new background threads. The purchase dialog returns
 * through onActivityResult, which verifies the signed purchase data against the stored key,
 * consumes it and reports the SKU to Unity via consumeFinished; getPurchases runs the same verify,
 * consume and report sequence for each owned item. initInApp must run first and the connection
 * must have completed, since the other calls read mService and mActivity.
 */
package com.ralmero.inAppV3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.telmelio.gss.playservices.OziGssPlayServiceClass;
import com.unity3d.player.UnityPlayer;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidInAppBilling {

	/**
	 * Set only by the connection callback, so it stays null after initInApp returns until binding
	 * completes, and becomes null again on disconnect. It is public so the activity can check it
	 * before forwarding results.
	 */
	public static IInAppBillingService mService;
	private static ServiceConnection mServiceConn;
	private static Activity mActivity;

	/**
	 * Name of the Unity GameObject that receives ConsumeFinished messages.
	 */
	static String unity_listener_name;

	/**
	 * Base64 of an X.509-encoded RSA public key, used by verifyPurchase; while it is null every
	 * purchase fails verification.
	 */
	private static String base64PublicKey;

	public static void initInApp(String Base64Key, String UnityListenerName) {

		unity_listener_name = UnityListenerName;
		base64PublicKey = Base64Key;

		// MAKE Activity Object Here:
		mActivity = UnityPlayer.currentActivity;

		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				// Wraps the raw binder in the AIDL proxy; every later billing call goes through
				// this proxy.
				mService = IInAppBillingService.Stub.asInterface(service);

			}
		};

		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// Limiting the intent to the store package keeps the bind from resolving to another app
		// that declares the same action.
		serviceIntent.setPackage("com.android.vending");
		mActivity.bindService(serviceIntent, mServiceConn,
				Context.BIND_AUTO_CREATE);
		// Binding is asynchronous, so this only means the bind request was sent, not that mService
		// is usable yet.
		log("initInApp Succcess");

	}

	// Launch Purchase Procedure
	public static void LaunchPurchase(final String sku) {

		// Runs on a new thread so the blocking binder call stays off the caller's thread.
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				try {

					// BUY User ITEM
					Bundle buyIntentBundle = mService.getBuyIntent(3,
							mActivity.getApplicationContext()
									.getPackageName(), sku, "inapp", "");

					log("In Bundle");

					// FIND PENDING INDENT
					PendingIntent pendingIntent = buyIntentBundle
							.getParcelable("BUY_INTENT");
					if (pendingIntent == null) {
						log("Pending Indent is Null.");
					}

					try {
						log("In Try");
						// START NEW PURCHASE DIALOG
						mActivity.startIntentSenderForResult(
								pendingIntent.getIntentSender(), 1001,
								new Intent(), 0,
								0, 0);

					} catch (Exception ex) {

						log("Error Startin SenderForResult "
								+ ex.toString());
					}

				} catch (RemoteException ex) {

					log("Error Creating Buy or Pending Intent: "
							+ ex.toString());
				}
			}
		});
		t1.start();
	}

	/**
	 * Unbinds only while mService is non-null, that is after a connection completed and before any
	 * disconnect.
	 */
	public static void onDestroy() {
		if (mService != null) {
			UnityPlayer.currentActivity.unbindService(mServiceConn);
		}
	}

	public static void log(String msg) {

		if (OziGssPlayServiceClass.logEnabled) {
			Log.d("OziGssPlugin", msg);
		}
	}

	/**
	 * Returns true only when signature is a valid SHA1withRSA signature over the UTF-8 bytes of
	 * signedData under base64PublicKey. A null input or any exception (bad Base64, bad key) yields
	 * false, so callers treat it as unverified.
	 */
	private static boolean verifyPurchase(String signedData, String signature) {
		if (signedData == null || signature == null || base64PublicKey == null) {
			return false;
		}
		try {
			byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception ex) {
			log("Error Verifying Purchase::" + ex.toString());
			return false;
		}
	}

	/**
	 * Called from the activity's onActivityResult after the purchase dialog.
	 * When the purchase result is OK the product is consumed and
	 * consumeFinished() reports it to Unity.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// Work is posted to the UI thread, so the blocking consumePurchase call below runs on the
		// UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Only results for request code 1001 are handled, and anything other than
				// RESULT_OK is dropped without a log.
				if (requestCode == 1001) {
					String purchaseData = data
							.getStringExtra("INAPP_PURCHASE_DATA");
					String dataSignature = data
							.getStringExtra("INAPP_DATA_SIGNATURE");

					if (resultCode == Activity.RESULT_OK) {

						// Unverified data returns here without consuming, so the item stays owned.
						if (!verifyPurchase(purchaseData, dataSignature)) {
							log("Purchase signature verification failed.");
							return;
						}

						try {
							JSONObject jo = new JSONObject(purchaseData);
							String sku = jo.getString("productId");
							String token = jo.getString("purchaseToken");

							// Here We Try to Consume the products
							try {
								int consumeResponse = mService.consumePurchase(3,
										mActivity.getApplicationContext()
												.getPackageName(), token);
								// Response 0 means success, and only then is Unity told; a failed
								// consume leaves the purchase owned, so getPurchases can find it
								// again.
								if (consumeResponse == 0) {
									consumeFinished(sku);
								} else {
									log("Error Consuming Product::"
											+ consumeResponse);
								}
							} catch (RemoteException ex) {
								log("Error Consuming Product::"
										+ ex.toString());
							}

						} catch (JSONException ex) {
							log("Failed to parse purchase data."
									+ ex.toString());
						}
					}

				}
			}

		});

	}

	// After it is consumed we come here.
	// Here We send messages to Unity.

	public static void consumeFinished(final String sku) {
		log("Item Consumed***: " + sku);

		// CALL BACK UNITY
		try {
			// Calls the ConsumeFinished method on unity_listener_name with the SKU as its
			// argument; exceptions are logged so the calling thread carries on.
			UnityPlayer.UnitySendMessage(unity_listener_name, "ConsumeFinished",
					sku);
		} catch (Exception ex) {
			log("While Consuming." + ex.toString());
		}

	}

	/**
	 * Restores the purchases done via Google Inapps. Uses getPurchases() from
	 * InAppBillingService .AIDL
	 */
	public static void getPurchases() {

		// Restores on a background thread: it fetches owned in-app items with a null continuation
		// token, then verifies, consumes and reports each one.
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				try {
					Bundle ownedItems = mService.getPurchases(3,
							mActivity.getApplicationContext()
									.getPackageName(), "inapp", null);
					int response = ownedItems.getInt("RESPONSE_CODE");
					if (response == 0) {
						ArrayList<String> ownedSkus = ownedItems
								.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						ArrayList<String> purchaseDataList = ownedItems
								.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = ownedItems
								.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						if (purchaseDataList.size() == 0)
							showToast("You have no purchases to restore.");

						// The three lists are read in parallel by index. The signature falls back
						// to null when its list is missing or shorter, which makes verifyPurchase
						// fail and skips that item.
						for (int i = 0; i < purchaseDataList.size(); ++i) {
							String purchaseData = purchaseDataList.get(i);
							String sku = ownedSkus.get(i);
							log("Purchased Item::" + sku);
							String dataSignature = (signatureList != null && i < signatureList
									.size()) ? signatureList.get(i) : null;
							if (!verifyPurchase(purchaseData, dataSignature)) {
								log("Purchase signature verification failed::" + sku);
								continue;
							}
							// If parsing fails, the token stays empty and the consume call is
							// still made with it.
							String purchaseToken = "";

							try {
								JSONObject jo = new JSONObject(
										purchaseData);
								purchaseToken = jo
										.getString("purchaseToken");

							} catch (JSONException ex) {
								log("Error Getting Token::"
										+ ex.toString());
							}

							// Here We Try to Consume the products
							try {
								int consumeResponse = mService.consumePurchase(3,
										mActivity.getApplicationContext()
												.getPackageName(),
										purchaseToken);
								// Each successful consume shows the toast and reports its SKU, so
								// restoring three items sends three ConsumeFinished messages and
								// three toasts.
								if (consumeResponse == 0) {
									showToast("Your purchases have been successfully restored.");
									consumeFinished(sku);
								} else {
									log("Error Consuming Product::"
											+ consumeResponse);
								}
							} catch (RemoteException ex) {
								log("Error Consuming Product::"
										+ ex.toString());
							}

						}
					} else {
						log("Getting Purchases Response!=0");
					}
				} catch (RemoteException ex) {
					log("Error While gettingpurchases::" + ex.toString());
				}
			}
		});
		t1.start();
	}

	/**
	 * The toast is posted to the UI thread, so showToast can be called from the worker threads
	 * above.
	 */
	public static void showToast(final CharSequence msg) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
				
			}
		});
	}

}
