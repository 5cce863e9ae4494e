/*
 * Checks that the Unity Ads bridge becomes ready only after the main looper runs, and that only a
 * completed rewarded video sends Unity the reward message.
 */
package com.melvomex.unitybrandedads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.unity.PluginTest;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class GSSUnityAdsTest extends PluginTest {

	@Test
	public void videoShowsWithoutReward() {
		UnityAds.servePlacements("video");
		GSSUnityAds.instance();
		GSSUnityAds.initUnityAds("1234567", "Ads", true);
		// Readiness arrives through work posted to the main looper, so every readiness check
		// follows idle.
		idle();
		assertTrue(GSSUnityAds.isVideoAdReady());

		GSSUnityAds.showVideoAd();
		idle();
		assertTrue(logged("UnityAds", "Unity Ads Finished. With ZoneID: video"));
		assertFalse(unityMessages().contains("Ads.rewardUsers(\"abcdefgh\")"));
	}

	@Test
	public void rewardedVideoFromTheLastListedReadyZoneRewards() {
		UnityAds.servePlacements("rewardedVideo", "video", "bonusZone");
		GSSUnityAds.instance();
		GSSUnityAds.initUnityAds("1234567", "Ads", true);
		// Not ready yet, because no placement has reported in before idle.
		assertFalse(GSSUnityAds.isRewardedReady());
		idle();
		assertEquals("rewardedVideo", GSSUnityAds.incentivizedPlacementId);
		assertTrue(GSSUnityAds.isRewardedReady());

		// The finish state is set before each show and is the state that show ends with; a skip
		// gives no reward.
		UnityAds.playerFinishes(UnityAds.FinishState.SKIPPED);
		GSSUnityAds.showRewardedVideo();
		idle();
		assertFalse(unityMessages().contains("Ads.rewardUsers(\"abcdefgh\")"));

		UnityAds.playerFinishes(UnityAds.FinishState.COMPLETED);
		GSSUnityAds.showRewardedVideo();
		idle();
		assertTrue(unityMessages().contains("Ads.rewardUsers(\"abcdefgh\")"));
	}
}
