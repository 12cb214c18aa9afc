/*
 * Tests the ad flows of AndroidUtils and MoPubHelper under Robolectric. Time is advanced by
 * calling AndroidUtils.timerTick by hand, so every delay, countdown and cooldown below is counted
 * in ticks. The network is switched with Game.network. Results are the ordered scripts the helpers
 * send to the engine bridge, read back from the log, so an extra or reordered callback fails a
 * test.
 */
package com.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String SUCCESS = "window.AndroidUtils.rewardedVideoCallbackSuccessed()";
    private static final String CLOSE = "window.AndroidUtils.rewardedVideoClose()";
    private static final String FAILED = "window.AndroidUtils.rewardedVideoCallbackfailed()";
    private static final String INTERSTITIAL_SUCCESS = "window.AndroidUtils.interstitialCallbackSuccessed()";
    private static final String INTERSTITIAL_CLOSE = "window.AndroidUtils.interstitialClose()";
    private static final String INTERSTITIAL_FAILED = "window.AndroidUtils.interstitialCallbackfailed()";
    private static final String LOADING = "Task list is loading, please wait a moment!";

    private AppActivity activity;

    /**
     * The helpers keep static state from earlier tests: the script's own ticks, with no network,
     * run out every countdown and cooldown, then a fresh start resets what init resets.
     */
    @Before
    public void startFresh() {
        activity = Game.start();
        Game.network(activity, -1, 0);
        ticks(40);
        activity = Game.start();
        // Each test then starts online and with an empty script list.
        Game.network(activity, ConnectivityManager.TYPE_WIFI, 0);
        ShadowLog.clear();
    }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            AndroidUtils.timerTick();
        }
    }

    @Test
    public void autoRequestedRewardedVideoPlaysOnShow() {
        // Ten ticks leave no video cached and the eleventh does, so the automatic request
        // completes on tick 11.
        ticks(10);
        assertFalse(MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID"));
        ticks(1);
        assertTrue(MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID"));

        AndroidUtils.showRewardedVideo();
        // A cached video plays straight away, with success reported before close.
        assertEquals(Arrays.asList(SUCCESS, CLOSE), Game.scripts());
    }

    @Test
    public void rewardedVideoCountdownAndFallbacks() {
        // nothing cached: the show waits for the load and plays then
        AndroidUtils.showRewardedVideo();
        assertEquals(Arrays.asList(SUCCESS, CLOSE), Game.scripts());

        // no network: failure on the 16th tick
        ShadowLog.clear();
        Game.network(activity, -1, 0);
        AndroidUtils.showRewardedVideo();
        // Offline the show can't load, so the check's countdown runs: 15 silent ticks, then FAILED
        // on the 16th.
        AndroidUtils.checkRewardedVideoIsFailed();
        ticks(15);
        assertEquals(Collections.emptyList(), Game.scripts());
        ticks(1);
        assertEquals(Collections.singletonList(FAILED), Game.scripts());

        // a cancelled request gets no callback at all
        ShadowLog.clear();
        AndroidUtils.showRewardedVideo();
        AndroidUtils.checkRewardedVideoIsFailed();
        // Cancelling the request after the countdown starts keeps even FAILED from being sent.
        MoPubHelper.cancelVideoRewardRequest();
        ticks(16);
        assertEquals(Collections.emptyList(), Game.scripts());
    }

    @Test
    public void interstitialStandsInForMissingVideoAndPaysTheReward() {
        ticks(11);
        // Uses up the video cached by tick 11, so the offline show below finds none.
        AndroidUtils.showRewardedVideo();
        Game.idle();
        Game.network(activity, -1, 0);
        ShadowLog.clear();

        AndroidUtils.showRewardedVideo();
        AndroidUtils.checkRewardedVideoIsFailed();
        ticks(2);
        assertEquals(Collections.emptyList(), Game.scripts());
        ticks(1);
        // On the third tick an interstitial plays in place of the missing video, and the rewarded
        // SUCCESS follows its two callbacks.
        assertEquals(Arrays.asList(INTERSTITIAL_SUCCESS, INTERSTITIAL_CLOSE, SUCCESS), Game.scripts());
        ticks(13);
        // Running the countdown past its 16th tick brings no FAILED, so the substitute show ended
        // it.
        assertFalse(Game.scripts().contains(FAILED));
    }

    @Test
    public void cachedInterstitialShows() {
        ticks(11);
        AndroidUtils.showInterstitial();
        assertEquals(Arrays.asList(INTERSTITIAL_SUCCESS, INTERSTITIAL_CLOSE), Game.scripts());
    }

    @Test
    public void interstitialCooldownAfterAShow() {
        assertTrue(AndroidUtils.checkShowInterstitial());
        AndroidUtils.showInterstitial();
        assertEquals(Arrays.asList(INTERSTITIAL_SUCCESS, INTERSTITIAL_CLOSE), Game.scripts());
        // A shown interstitial starts a cooldown: the check turns false and the next show sends
        // INTERSTITIAL_FAILED as the third script.
        assertFalse(AndroidUtils.checkShowInterstitial());

        AndroidUtils.showInterstitial();
        assertEquals(INTERSTITIAL_FAILED, Game.scripts().get(2));

        ticks(30);
        assertFalse(AndroidUtils.checkShowInterstitial());
        ticks(1);
        // The cooldown is 30 ticks long: still refused after 30, allowed on the 31st.
        assertTrue(AndroidUtils.checkShowInterstitial());

        // auto requests went on after the refusal, so an ad is ready with the network gone
        Game.network(activity, -1, 0);
        AndroidUtils.showInterstitial();
        assertEquals(Arrays.asList(INTERSTITIAL_SUCCESS, INTERSTITIAL_CLOSE, INTERSTITIAL_FAILED,
                INTERSTITIAL_SUCCESS, INTERSTITIAL_CLOSE), Game.scripts());
    }

    @Test
    public void interstitialFailureCountdown() {
        AndroidUtils.checkInterstitialIsFailed();
        ticks(3);
        assertEquals(Collections.emptyList(), Game.scripts());
        ticks(1);
        // With no show, the interstitial countdown sends its failure on the fourth tick.
        assertEquals(Collections.singletonList(INTERSTITIAL_FAILED), Game.scripts());

        // a shown interstitial stops the countdown
        ShadowLog.clear();
        ticks(31);
        AndroidUtils.checkInterstitialIsFailed();
        AndroidUtils.showInterstitial();
        ticks(4);
        // Four ticks reach the failure tick, so a missing FAILED means the show stopped the
        // countdown.
        assertFalse(Game.scripts().contains(INTERSTITIAL_FAILED));
    }

    @Test
    public void tapjoyOfferwallLoadsThenShows() {
        AndroidUtils.showTapjopOfferwall();
        Game.idle();
        assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
        // The first call only starts loading: a toast and no showContent.
        assertEquals(Collections.emptyList(), Game.logs("TJPlacement"));

        AndroidUtils.showTapjopOfferwall();
        Game.idle();
        // The load finished while the looper ran, so this call shows content without a second
        // toast.
        assertEquals(Collections.singletonList("showContent offerwall"), Game.logs("TJPlacement"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void ironSourceOfferwallShowsOnlyWhenAvailable() {
        AndroidUtils.showIronSourceOfferwall();
        Game.idle();
        // Online the offerwall is available and shown at once.
        assertEquals(Collections.singletonList("showOfferwall"), Game.logs("IronSource"));

        Game.network(activity, -1, 0);
        AndroidUtils.showIronSourceOfferwall();
        Game.idle();
        assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
        // Offline the toast takes the place of the show, so IronSource still holds one log line.
        assertEquals(1, Game.logs("IronSource").size());
    }
}
