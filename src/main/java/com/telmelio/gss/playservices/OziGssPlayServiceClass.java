/*
 * Connects a Unity game to Android services. A lazily created singleton captures Unity's current
 * activity and the screen size, then static methods start Firebase Analytics and AdMob and show or
 * hide banner, interstitial and native-express ads, an exit dialog, toasts and a support email.
 * All state sits in static fields shared across calls, and view changes are posted to the UI
 * thread with runOnUiThread. instance() must run first, because it sets mainActivity and the
 * screen size that the other methods read. Banner and native requests made before AdMob starts are
 * remembered in flags and replayed once it does.
 */
package com.telmelio.gss.playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class OziGssPlayServiceClass {

	/**
	 * The activity that every view, dialog and intent attaches to; it is set only in instance(),
	 * so it is null until that first call.
	 */
	static Activity mainActivity;
	private static OziGssPlayServiceClass OziGssPlayServiceInstance;
	private static FirebaseAnalytics mFirebaseAnalytics;
	private static DisplayMetrics displaymetrics;
	/**
	 * Gates log(); when true, showNativeAd and changeNativeAdPostion also paint the native
	 * container black so its bounds can be seen.
	 */
	public static boolean logEnabled = false;
	static AlertDialog.Builder bld;
	/**
	 * BaseX and BaseY are the reference resolution the game gives positions in; getX and getY
	 * divide by them to scale positions to pixels.
	 */
	public static int BaseX = 0;
	public static int BaseY = 0;
	static int screenWidth = 0;
	static int screenHeight = 0;
	static String AdmobAppID;
	static String AdmobBannerID;
	static String AdmobInterID;
	static String AdmobnativeAdID;
	static FrameLayout bannerFrameLayout;
	static FrameLayout NativeAdFrameLayout;
	/**
	 * Set on the UI thread inside the InitializedGoogleAds runnable but read on the caller's
	 * thread, so a request made just after that call may still see false and take the deferred
	 * path.
	 */
	static boolean isAdmobInitialized = false;
	/**
	 * Set when showNativeAd is called before AdMob starts; the init runnable clears it and replays
	 * the request from mLeft to mHeight.
	 */
	static boolean NativeAdShouldBeDisplayed = false;
	/**
	 * Set when ShowBannerAd is called before AdMob starts; the init runnable replays the banner
	 * and clears it.
	 */
	static boolean callSentForBanner=false;

	/**
	 * The last native ad rectangle in base units; it is stored so a deferred request can be
	 * replayed after initialization.
	 */
	static int mLeft;
	static int mTop;
	static int mWidth;
	static int mHeight;

	static AdView mBannerAdview;
	static InterstitialAd admobInterAd;

	//region Purchase Variables
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	//endregion


	public static OziGssPlayServiceClass instance() {
		// Only the first call does the setup; later calls return the same object and leave
		// mainActivity as it was at that first call.
		if (OziGssPlayServiceInstance == null) {
			mainActivity = UnityPlayer.currentActivity;

			//region Unity and Google Play Services Initialization
			OziGssPlayServiceInstance = new OziGssPlayServiceClass();

			// The screen size is measured once here, and getX and getY use these values from then
			// on.
			displaymetrics = new DisplayMetrics();
			mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			screenWidth = displaymetrics.widthPixels;
			screenHeight = displaymetrics.heightPixels;
			// Prepares the exit dialog builder now, so bld is ready when showExitDialog runs.
			initializeExitDialog(mainActivity);

			log("Ozi Gss Play Services Initialized.");

			//endregion

		}
		return OziGssPlayServiceInstance;
	}
	  
	public static void setLogEnabled(boolean logs){
		logEnabled = logs;
		log("Debug Mode is "+logEnabled);
	}

	//region Unity Custom Calliing functions
	public static void SetUnityCallbackListener(String CallbackListener) {
		log("Unity Callback Listener Set to " + CallbackListener);
	}

	//endregion
	
	//region Firebase Analytics Calling function

	
	public static void InitializeFirebaseAnalytics()
	{
		// Reads the Firebase options from the app's resources; this must run before logEvent,
		// because mFirebaseAnalytics stays null until then.
		FirebaseApp.initializeApp(mainActivity, FirebaseOptions.fromResource(mainActivity));
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
		log("Firebase Analytics Initialized.");
	}

	//endregion
	
	//region Google Ads Calling function

	public static void InitializedGoogleAds(final String admobID,final String admobBannerID,final String admobInterID,final String AdmobNativeID,int baseX,int baseY){
		// The base resolution is updated on every call, even when the runnable below skips a
		// repeated initialization.
		BaseX = baseX;
		BaseY = baseY;
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only the first run stores the ad unit IDs and initializes AdMob; later calls
				// change nothing but the base resolution.
				if(isAdmobInitialized==false)
				{
					AdmobAppID = admobID;
					AdmobBannerID=admobBannerID;
					AdmobInterID=admobInterID;
					AdmobnativeAdID = AdmobNativeID;
					MobileAds.initialize(mainActivity, AdmobAppID);
					isAdmobInitialized = true;

					// A single interstitial is created and reused; its onAdClosed handler requests
					// the next ad so that a later showAdmobInter finds one loaded.
					admobInterAd = new InterstitialAd(mainActivity);
					admobInterAd.setAdUnitId(AdmobInterID);
					admobInterAd.setAdListener(new AdListener(){
								@Override
								public void onAdClosed() {
									log("Admob Inter Closed, Loading Again.");
									AdRequest adRequest = new AdRequest.Builder().build();
									admobInterAd.loadAd(adRequest);
								}

								@Override
								public void onAdFailedToLoad(int errorCode) {
									log("Admob Inter Failed to Load with error code: "+errorCode);
								}

								@Override
								public void onAdLoaded() {
									log("Admob Inter Loaded. Now It Can be Displayed.");

								}
							}
					);

					// The first interstitial request, made right after initialization.
					AdRequest adRequest = new AdRequest.Builder().build();
					admobInterAd.loadAd(adRequest);
					log("Google Ads Initialized.");
					// Replay ad requests that arrived before initialization
					if(callSentForBanner) {
						ShowBannerAd();
						callSentForBanner=false;
					}
					if(NativeAdShouldBeDisplayed)
					{
						// Replays the deferred native ad with the stored rectangle;
						// isAdmobInitialized is already true, so showNativeAd takes its display
						// path.
						NativeAdShouldBeDisplayed=false;
						showNativeAd(mLeft,mTop,mWidth,mHeight);
					}
				}

			}
		});



	}

	//endregion
	
	//region Logging Event for Firebase
	public static void logEvent(String eventName, String action,String sceneType){
		// Sends the event with the keys Action and SceneType; any exception, including the null
		// analytics object before InitializeFirebaseAnalytics, is caught and only logged.
		try {

			Bundle b = new  Bundle();
			b.putString("Action",action);
			b.putString("SceneType",sceneType);
			mFirebaseAnalytics.logEvent(eventName, b);
			log("Firebase Event Loged Succesfully.");
		}
		catch (Exception e){
			log("Error While Logging Firebase Event::"+e.toString());
		}
	}

	//endregion

	//region Show Google AdMob Banner
	public static void ShowBannerAd(){
		// Each call destroys the previous AdView and builds a new smart banner that requests a
		// fresh ad.
		if(isAdmobInitialized) {
			log("Initializing Banner Ad");
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {					// Initialize Banner

					if (mBannerAdview != null) {
						mBannerAdview.destroy();
					}
					mBannerAdview = new AdView(mainActivity);
					mBannerAdview.setAdSize(AdSize.SMART_BANNER);
					mBannerAdview.setAdUnitId(AdmobBannerID);

					// The container is added to the activity once, anchored to the top with
					// wrap-content size.
					if (bannerFrameLayout == null) {
						FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						adParams.gravity = Gravity.TOP;
						bannerFrameLayout = new FrameLayout(mainActivity);
						mainActivity.addContentView(bannerFrameLayout, adParams);
					}
					// The banner container is created once and reused. Its old AdView, destroyed
					// above, is removed each time, so repeated calls never stack banners.
					bannerFrameLayout.removeAllViewsInLayout();
					bannerFrameLayout.setVisibility(View.VISIBLE);

					bannerFrameLayout.addView(mBannerAdview);
					AdRequest request = new AdRequest.Builder().build();
					mBannerAdview.loadAd(request);

					// The AdView was just created, so it has no listener yet and this block always
					// attaches one; onAdLoaded re-lays out the container once the banner has a
					// size.
					if (mBannerAdview.getAdListener() == null) {
						mBannerAdview.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								log("Banner Ad Loaded.");
								bannerFrameLayout.requestLayout();
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								log("Banner Ad Failed to Load with Error Code:" + errorCode);
							}

							@Override
							public void onAdOpened() {
							}

							@Override
							public void onAdClosed() {
							}

							@Override
							public void onAdLeftApplication() {
							}
						});
					}

				}
			});
		}
		else
		{
			// Deferred until InitializedGoogleAds runs, which calls ShowBannerAd again.
			callSentForBanner=true;
		}
	}
	//endregion

	//region Hide Google AdMob Banner

	public static void hideBannerAd() {
		// Does nothing if no banner was ever shown; otherwise it destroys the view and leaves the
		// container invisible, and ShowBannerAd makes it visible again.
		if(bannerFrameLayout!=null)
		{
			mainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mBannerAdview.destroy();
					bannerFrameLayout.removeView(mBannerAdview);
					bannerFrameLayout.setVisibility(View.INVISIBLE);
					log("Hiding Banner.");
				}
			});

		}

	}

	//endregion

	//region Show Intersittial Ad
	public static void showAdmobInter() {
		// When no interstitial is loaded yet, this only starts a load and shows nothing, so the
		// caller has to call again later.
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(isAdmobInitialized) {
					if (admobInterAd.isLoaded()) {
						admobInterAd.show();
					} else {
						log("Admob Failed to load.");
						AdRequest adRequest = new AdRequest.Builder().build();
						admobInterAd.loadAd(adRequest);
					}
				}
				else
				{
					log("Admob is Not Initialized. It must be, to show Interestial Ads.");
				}
			}
		});
	}

	//endregion

	//region Google AdMob Native Ad

	public static void showNativeAd(int left,int top,int width,int height) {
		// The rectangle is stored before the init check so that a deferred request can be replayed
		// with it.
		mLeft= left;
		mTop= top;
		mWidth=width;
		mHeight=height;
		if(!isAdmobInitialized)
		{
			NativeAdShouldBeDisplayed=true;
		}else {

			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// An existing container is detached and re-added below with new margins; the
					// try covers the case where hideNativeAd already detached it and getParent
					// returns null.
					if (NativeAdFrameLayout != null) {

						try {
							ViewGroup viewHolder = (ViewGroup) NativeAdFrameLayout.getParent();
							viewHolder.removeView(NativeAdFrameLayout);
						} catch (Exception e) {
							log("Native Ad Layout has no Parent::" + e.toString());
						}
					} else {
						NativeAdFrameLayout = new FrameLayout(OziGssPlayServiceClass.mainActivity);
					}
					FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					// Only the top-left offset is scaled to pixels; mWidth and mHeight go to
					// AdSize without scaling.
					adParams.setMargins(getX(mLeft), getY(mTop), 0, 0);
					OziGssPlayServiceClass.mainActivity.addContentView(NativeAdFrameLayout, adParams);

					NativeExpressAdView adView = new NativeExpressAdView(OziGssPlayServiceClass.mainActivity);
					adView.setAdUnitId(AdmobnativeAdID);
					adView.setAdSize(new AdSize(mWidth, mHeight));

					// The previous NativeExpressAdView is destroyed and cleared here, so the
					// container holds only the new one.
					for (int i = 0; i < NativeAdFrameLayout.getChildCount(); i++) {
						((NativeExpressAdView) NativeAdFrameLayout.getChildAt(i)).destroy();
					}
					NativeAdFrameLayout.removeAllViews();
					NativeAdFrameLayout.addView(adView);
					if (logEnabled) {
						NativeAdFrameLayout.setBackgroundColor(Color.BLACK);
					}

					AdRequest request = new AdRequest.Builder().build();
					adView.loadAd(request);
					// The listener only logs; it is attached after loadAd on the new view.
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							log("native_onAdLoaded");
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							log("native_onAdFailedToLoad Error Code"+errorCode);
						}

						@Override
						public void onAdOpened() {
							log("native_onAdOpened");
						}

						@Override
						public void onAdLeftApplication() {
							log("native_onAdLeftApplication");
						}

						@Override
						public void onAdClosed() {
							log("native_onAdClosed");
						}
					});


				}
			});
		}
	}

	/**
	 * Moves the container without reloading the ad; after hideNativeAd it re-adds the container
	 * with no ad inside.
	 */
	public static void changeNativeAdPostion(final int left,final int top) {
		log("Changing Position for Native Ad.");
		// The container exists only after showNativeAd has displayed once.
		if(NativeAdFrameLayout==null){
			log("Native Ad Layout is Null. Returning.");
		}else {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// After hideNativeAd, getParent is null and there is nothing to remove.
					ViewGroup viewHolder = (ViewGroup) NativeAdFrameLayout.getParent();
					if (viewHolder != null) {
						viewHolder.removeView(NativeAdFrameLayout);
					}


					FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);

					adParams.setMargins(getX(left), getY(top), 0, 0);
					if (logEnabled) {
						NativeAdFrameLayout.setBackgroundColor(Color.BLACK);
					}
					mainActivity.addContentView(NativeAdFrameLayout, adParams);
					log("Position Changed for Native Ad");
				}
			});
		}
	}
	/**
	 * Removes the ad views without destroying them and detaches the container, keeping it for
	 * showNativeAd to reuse; the try covers a container that is already detached.
	 */
	public static void hideNativeAd() {

		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (NativeAdFrameLayout != null) {

					try {
						NativeAdFrameLayout.removeAllViews();
						ViewGroup viewHolder = (ViewGroup) NativeAdFrameLayout.getParent();
						viewHolder.removeView(NativeAdFrameLayout);

					} catch (Exception e) {
						log("Error Removing Native Ad.." + e.toString());
					}

				}
			}
		});

	}

	//endregion	

	//region Miscellaneuos Functions

	public static void initializeExitDialog(final Activity act){

		// The builder is made on the UI thread; "Yes" finishes the given activity, and "Play On"
		// has no listener, so it only closes the dialog.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				bld = null;
				bld = new AlertDialog.Builder(act);

				bld.setMessage("Are you sure you want to exit the game ?");
				bld.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						act.finish();
					}
				});

				bld.setNegativeButton("Play On", null);

			}
		});
	}

	public static void showExitDialog(){

		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Each call builds and shows a new dialog from the same builder.
				bld.show();
			}
		});

	}

	public static void showMessage(final String message){

		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Posted to the UI thread, so this can be called from any thread.
				Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds a plain-text support message with the app name, version and device details, and
	 * addresses it to the single given address.
	 */
	public static void sendEmail(String appName,String appPackage,String version, String sendToEmail) {

		String body = "App Name: "+ appName + "\n" +
				"VersionCode: "+ version + "\n" +
				"Device Model: "+ android.os.Build.MODEL + "\n" +
				"Device Manufacture: "+android.os.Build.MANUFACTURER + "\n" +
				"Device OS version: " + android.os.Build.VERSION.RELEASE;

		String[] emailAddressList = {sendToEmail};
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Issues with " + appName);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_EMAIL, emailAddressList);

// Grab the package manager
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();

// Grab all of the activities that can send mail
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

// The activity we want to use.
		ResolveInfo best = null;

// Iterate through each found activity.
		for (ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") ||
					info.activityInfo.name.toLowerCase().contains("gmail")) best = info;

		// The loop overwrites best on each match, so the last matching activity is chosen; with no
		// match the intent stays implicit and the system resolves it.
		if (best != null)
			intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

		UnityPlayer.currentActivity.startActivity(intent);

	}

	//region POSITIONING FUNCTIONS  FOR ANDROID
	// Scales a position given in base resolution units to screen pixels
	public static int getY(float posy){
		// Example: posy 540, BaseY 1080 and screenHeight 1920 give 540/1080*100 = 50, then
		// 50/100*1920 = 960. Zero returns 0 without dividing, and the result is truncated to an
		// int.
		int yPos = 0;
		if(posy==0){ yPos=0;}else {

			float y = posy / BaseY * 100f;
			y = (int)(y / 100f * screenHeight);
			log("Y Position::"+y+" With Screen Height: "+screenHeight);
			yPos = (int) y;
		}
		return yPos;
	}
	/**
	 * Example: posx 100, BaseX 1280 and screenWidth 1920 give 7.8125 percent, then 7.8125/100*1920
	 * = 150 pixels.
	 */
	public static int getX(float posx){
		int xPos = 0;
		if(posx==0){ xPos=0;}else {
			float x = posx / BaseX * 100f;
			x = (int)(x / 100f * screenWidth);
			log("XS Position::"+x+" With Screen Width: "+screenWidth);
			xPos = (int) x;
		}
		return xPos;
	}
	//endregion


	static void log(String msg){
		// Every message goes out under the tag OziGssPlugin, and only while logEnabled is true.
		if(logEnabled==true)
		{
			Log.d("OziGssPlugin",msg);
		}
	}


	//endregion

}
