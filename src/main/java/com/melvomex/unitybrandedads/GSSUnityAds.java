/*
 * Connects a Unity game to the Unity Ads SDK through static state that all of its methods share.
 * instance() must run first, because it captures the current Unity activity that initialization,
 * showing and the UI-thread update all use. initUnityAds stores the callback object name and the
 * test flag, then registers a listener. The listener's ready callback picks the rewarded
 * placement, and its finish callback sends a reward message back into the game. The show and
 * ready-check methods then act on the default placement or on that chosen rewarded placement.
 */
package com.melvomex.unitybrandedads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

@SuppressWarnings("unused")
public class GSSUnityAds {

    /**
     * Assigned only on the first instance() call; until then initUnityAds and the show methods
     * would pass null to the SDK.
     */
    static Activity mainActivity;

    private static GSSUnityAds UnityAdsInstance;
    /**
     * Passed to the SDK as its test mode and also gates every log call.
     */
    private static boolean mtestMode;


    //Members for Unity Callback
    static String UnityCallBackName;
    /**
     * This stays the rewarded placement until a listed rewarded zone reports ready.
     */
    static String incentivizedPlacementId = "rewardedVideoZone";


    /**
     * Creates the single instance lazily, so the activity captured on that first call is kept for
     * the rest of the process.
     */
    public static GSSUnityAds instance() {
        if (UnityAdsInstance == null) {
            mainActivity = UnityPlayer.currentActivity;
            UnityAdsInstance = new GSSUnityAds();
            log("Unity Ads Instance Created.");
        }
        log("Unity Ads Instance Created.");
        return UnityAdsInstance;
    }


    /**
     * Both fields are stored before initialize because the listener and log read them.
     */
    public static void initUnityAds(String unityID, String callbackName, boolean testMode) {
        UnityCallBackName = callbackName;
        mtestMode = testMode;

        UnityAds.initialize(mainActivity, unityID,
                new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsStart(String zoneId) {
                        log("Unity Ads Started.");
                    }

                    @Override
                    public void onUnityAdsReady(final String zoneId) {
                        log("Unity Ads Ready." + "With ZoneID::" + zoneId);

                        // The placement is rewritten on the activity's UI thread, not directly in
                        // the SDK callback.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only known rewarded zones become the placement used for
                                // rewarded videos
                                switch (zoneId) {
                                    // The video and default zones never reward, so they leave the
                                    // previous value, as unlisted zones do. Each rewarded case
                                    // falls through to the end and sets the placement to itself.
                                    case "video":
                                    case "defaultVideoAndPictureZone":
                                    case "defaultZone":
                                        break;
                                    case "incentivizedZone":
                                        incentivizedPlacementId = zoneId;
                                    case "rewardedVideo":
                                        incentivizedPlacementId = zoneId;
                                    case "rewardedVideoZone":
                                        incentivizedPlacementId = zoneId;

                                }
                            }
                        });
                    }

                    @Override
                    public void onUnityAdsFinish(String finishedPlacement,
                                                 final UnityAds.FinishState result) {
                        log("Unity Ads Finished. " + "With ZoneID: " + finishedPlacement + "   " + UnityCallBackName);
                        // Only a video of these three placements, matched ignoring case, that
                        // was watched to the end sends rewardUsers. The name "video" and the
                        // default zones never reward.
                        if (result == UnityAds.FinishState.COMPLETED && (
                                finishedPlacement.equalsIgnoreCase("rewardedVideoZone") ||
                                finishedPlacement.equalsIgnoreCase("rewardedVideo") ||
                                finishedPlacement.equalsIgnoreCase("incentivizedZone"))) {
                            log("Users Shalllllll be rewarded.");

                            // Calls the method rewardUsers on the Unity object named at
                            // initialization, passing a fixed string argument.
                            UnityPlayer.UnitySendMessage(UnityCallBackName, "rewardUsers", "abcdefgh");
                        }

                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        log("Unity Ads Error::" + s);
                    }
                }, mtestMode);

    }

    /**
     * Passes no placement id, so the SDK shows its default placement.
     */
    public static void showVideoAd() {
        UnityAds.show(mainActivity);

    }

    /**
     * For example, after "incentivizedZone" reports ready this shows that placement; before any
     * listed zone is ready it shows "rewardedVideoZone".
     */
    public static void showRewardedVideo() {
        UnityAds.show(mainActivity, incentivizedPlacementId);
    }

    public static boolean isVideoAdReady() {
        return UnityAds.isReady();
    }

    /**
     * Checks the same placement that showRewardedVideo would show.
     */
    public static boolean isRewardedReady() {

        return UnityAds.isReady(incentivizedPlacementId);
    }


    /**
     * Prints nothing unless initUnityAds was called with testMode true, so messages logged before
     * initialization are dropped.
     */
    static void log(String msg) {
        if (mtestMode)
            Log.d("UnityAds", msg);
    }

}
