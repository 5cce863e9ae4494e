// Stand-in for the Unity Ads service. The placements it serves are set by the device's part (the
// example or a test) with servePlacements, the first being the default; a new stand-in serves none.
// The player watches each video to the end unless that part says with playerFinishes how they leave it.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {

    public enum FinishState { COMPLETED, SKIPPED }

    public enum UnityAdsError { SHOW_ERROR }

    private static List<String> served = new ArrayList<>();
    private static Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static FinishState playerFinish = FinishState.COMPLETED;

    public static void servePlacements(String... placementIds) {
        served = new ArrayList<>(Arrays.asList(placementIds));
    }

    public static void playerFinishes(FinishState finish) {
        playerFinish = finish;
    }

    /** Keeps the listener and tells it, after this returns, that each served placement is ready. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener,
            boolean testMode) {
        listener = adsListener;
        ready = new HashSet<>();
        for (final String placementId : served) {
            onMainThread(() -> {
                ready.add(placementId);
                listener.onUnityAdsReady(placementId);
            });
        }
    }

    public static boolean isReady() {
        return !served.isEmpty() && isReady(served.get(0));
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity) {
        show(activity, served.isEmpty() ? null : served.get(0));
    }

    /** The player watches a ready placement and leaves it as playerFinishes said; any other is an error. */
    public static void show(Activity activity, final String placementId) {
        if (listener == null) {
            return;
        }
        onMainThread(() -> {
            if (!isReady(placementId)) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR,
                        "Placement " + placementId + " is not ready");
                return;
            }
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, playerFinish);
        });
    }

    private static void onMainThread(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
