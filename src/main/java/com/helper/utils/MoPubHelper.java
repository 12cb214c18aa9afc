/*
 * Drives rewarded video and interstitial ads through the MoPub SDK and reports outcomes to the
 * Cocos JavaScript side by evaluating window.AndroidUtils callbacks on the GL thread. init must
 * run first: it creates the id lists and maps, then starts the SDK, whose completion callback
 * builds the interstitials and turns on background preloading. All timing comes from timerTick,
 * which counts down shared static counters for auto-requests, show-failure timeouts and the gap
 * between interstitials. The auto-request flags double as mode switches: when one is false a
 * caller is waiting, so the next successful load is shown at once instead of cached.
 */
package com.helper.utils;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MoPubHelper {
    private static final String TAG = "MoPubHelper";

    private static AppActivity mActivity;

    /**
     * Interstitial objects keyed by ad unit id; filled only after SDK initialization, and searched
     * by identity in getInterstitialId.
     */
    private static HashMap<String, MoPubInterstitial> mInterstitials;
    private static String[] mInterstitialIds;
    private static String[] mRewardedVideoIds;
    /**
     * The delays and countdowns below are counted in timerTick calls, not in time units.
     */
    private static final int AUTO_VIDEO_DELAY = 10;
    private static final int AUTO_INTERSTITIAL_DELAY = 10;
    private static final int INTERSTITIAL_SHOW_DELAY = 30;
    private static final int INTERSTITIAL_ISFAILED_COUNTDOWN = 3;
    private static final int VIDEO_ISFAILED_COUNTDOWN = 15;

    /**
     * Ids whose ad has loaded and not yet been shown; a show takes an arbitrary id out of the set,
     * so one load is never shown twice.
     */
    private static HashSet<String> mInterstitialCache;
    private static HashSet<String> mRewardedVideoCache;

    /**
     * Per-unit request state; failures, playback errors and closes also set Loaded, so the only
     * status that blocks a new request is Loading.
     */
    private static HashMap<String, LoadStatus> mRewardedVideoLoadStatus;
    private static HashMap<String, LoadStatus> mInterstitialLoadStatus;

    /**
     * True while a rewarded video was asked for; an interstitial dismissed meanwhile then reports
     * reward success to JavaScript.
     */
    private static boolean mShowVideoReward = false;

    /**
     * While true, ads are preloaded by timerTick and kept in the cache; false means a caller is
     * waiting and a loaded ad is shown immediately.
     */
    private static boolean mAutoRequestInterstitial = false;
    private static boolean mAutoRequestRewardedVideo = false;

    /**
     * -1 means inactive; timerTick counts down only values above 0 and acts at exactly 0.
     */
    private static int mAutoRequestInterstitialDelay = -1;
    private static int mAutoRequestRewardedVideoDelay = -1;
    private static int mCheckInterstitialIsFailedCountDown = -1;
    private static int mCheckRewardedVideoIsFailedCountDown = -1;
    /**
     * Set to 30 after a non-reward interstitial shows and decremented each tick until it reaches
     * -1; checkShowInterstitial allows a new one only once it is negative, so 31 ticks later.
     */
    private static int mInterstitialShowDelay = -1;

    public static void init(AppActivity activity) {
        mActivity = activity;
        mInterstitials = new HashMap<>();
        mInterstitialIds = new String[]{"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID"};
        mRewardedVideoIds = new String[]{"YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID"};
        mInterstitialCache = new HashSet<>();
        mRewardedVideoCache = new HashSet<>();
        mRewardedVideoLoadStatus = new HashMap<>();
        mInterstitialLoadStatus = new HashMap<>();
        // The first interstitial id also serves as the unit id for the SDK configuration.
        initMoPubsdk(mInterstitialIds[0]);
    }

    public static void initMoPubsdk(String adUnitId) {
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId);
        builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        // Initialization runs on the UI thread; the interstitials exist only after its listener
        // fires, so requestInterstitial does nothing before then.
        mActivity.runOnUiThread(() -> MoPub.initializeSdk(mActivity, builder.build(), initSdkListener()));
    }

    private static SdkInitializationListener initSdkListener() {
        return () -> {
            initInterstitial();
            initRewardedVideo();
        };
    }

    /**
     * Creates one interstitial per id, each with its own listener, and enables auto-requests; the
     * first request goes out on the 11th timerTick call after this.
     */
    private static void initInterstitial() {
        for (String id : mInterstitialIds) {
            MoPubInterstitial interstitial = new MoPubInterstitial(mActivity, id);
            interstitial.setInterstitialAdListener(createInterstitialAdListener());
            mInterstitials.put(id, interstitial);
            mInterstitialLoadStatus.put(id, LoadStatus.None);
        }
        mAutoRequestInterstitial = true;
        mAutoRequestInterstitialDelay = AUTO_INTERSTITIAL_DELAY;
    }

    private static void initRewardedVideo() {

        MoPubRewardedVideos.setRewardedVideoListener(createMoPubRewardedVideoListener());

        for (String id : mRewardedVideoIds) {
            mRewardedVideoLoadStatus.put(id, LoadStatus.None);
        }

        mAutoRequestRewardedVideo = true;
        mAutoRequestRewardedVideoDelay = AUTO_VIDEO_DELAY;

    }

    private static MoPubInterstitial.InterstitialAdListener createInterstitialAdListener() {
        return new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Maps the SDK object back to its id; the status becomes Loaded even when isReady
                // is false, but only a ready ad is cached.
                final String adUnitId = getInterstitialId(interstitial);
                mInterstitialLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (interstitial.isReady()) {
                    if (!mInterstitialCache.contains(adUnitId)) {
                        mInterstitialCache.add(adUnitId);
                    }
                    // A false auto flag means showInterstitial or the video fallback is waiting
                    // for this load, so the ad is shown now.
                    if (!mAutoRequestInterstitial) {
                        mShowInterstitial();
                    }
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                final String adUnitId = getInterstitialId(interstitial);
                // Failure still records Loaded so the Loading guard in requestInterstitial lets
                // the next request through, and any stale cache entry is dropped.
                mInterstitialLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (mInterstitialCache.contains(adUnitId)) {
                    mInterstitialCache.remove(adUnitId);
                }

                // Auto mode is restored so timerTick keeps retrying.
                mAutoRequestInterstitial = true;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // Showing cancels the interstitial failure timeout; for a video fallback it also
                // cancels the video timeout, otherwise it starts the 30-tick gap before another
                // interstitial.
                mCheckInterstitialIsFailedCountDown = -1;
                if (mShowVideoReward) {
                    mCheckRewardedVideoIsFailedCountDown = -1;
                } else {
                    mInterstitialShowDelay = INTERSTITIAL_SHOW_DELAY;
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialClickCount()"));
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                final String adUnitId = getInterstitialId(interstitial);
                // Dismissal frees the unit for reload and tells JavaScript the ad closed before
                // auto-preloading resumes.
                mInterstitialLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (mInterstitialCache.contains(adUnitId)) {
                    mInterstitialCache.remove(adUnitId);
                }
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialClose()"));
                mAutoRequestInterstitial = true;

                // When this interstitial stood in for a rewarded video, closing it counts as
                // earning the reward; clearing the flag first means it is reported once.
                if (mShowVideoReward) {
                    mShowVideoReward = false;
                    mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoCallbackSuccessed()"));
                }
            }
        };
    }

    private static MoPubRewardedVideoListener createMoPubRewardedVideoListener() {
        return new MoPubRewardedVideoListener() {

            @Override
            public void onRewardedVideoLoadSuccess(@NonNull final String adUnitId) {
                // The load event alone is not relied on: hasRewardedVideo is checked, and if no ad
                // is available the id leaves the cache and, in waiting mode, a reload is posted
                // 10000 ms later.
                mRewardedVideoLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (!hasRewardedVideo(adUnitId)) {
                    if (mRewardedVideoCache.contains(adUnitId)) {
                        mRewardedVideoCache.remove(adUnitId);
                    }
                    if (!mAutoRequestRewardedVideo) {
                        // Handler() binds to the calling thread's Looper, so the retry runs on the
                        // thread that delivered this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestRewardedVideo(adUnitId);
                            }
                        }, 10000);
                    }
                    return;
                }
                if (!mRewardedVideoCache.contains(adUnitId)) {
                    Log.d(TAG, "MoPub onRewardedVideoLoadSuccess --------> add adUnitId ---" + adUnitId);
                    mRewardedVideoCache.add(adUnitId);
                }
                // In waiting mode the freshly cached video is shown at once.
                if (!mAutoRequestRewardedVideo) {
                    mShowRewardedVideo();
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull final String adUnitId, @NonNull MoPubErrorCode errorCode) {
                // As with interstitial failures, Loaded is recorded so the next request is not
                // blocked; retries happen here only in waiting mode, while auto mode leaves them
                // to timerTick.
                mRewardedVideoLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (mRewardedVideoCache.contains(adUnitId)) {
                    mRewardedVideoCache.remove(adUnitId);
                }
                if (!mAutoRequestRewardedVideo) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestRewardedVideo(adUnitId);
                        }
                    }, 10000);
                }
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                // Playback began, so the video failure timeout is cancelled.
                mCheckRewardedVideoIsFailedCountDown = -1;
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull final String adUnitId, @NonNull MoPubErrorCode errorCode) {
                // A playback error frees the unit and, in waiting mode, retries after 10000 ms,
                // but leaves any failure countdown running.
                mRewardedVideoLoadStatus.put(adUnitId, LoadStatus.Loaded);
                if (!mAutoRequestRewardedVideo) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestRewardedVideo(adUnitId);
                        }
                    }, 10000);
                }
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoClickCount()"));
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                // Closing ends the waiting state and restores auto-preloading; the reward itself
                // is reported by onRewardedVideoCompleted.
                mAutoRequestRewardedVideo = true;
                mShowVideoReward = false;
                mRewardedVideoLoadStatus.put(adUnitId, LoadStatus.Loaded);
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoClose()"));
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                // Reports success to JavaScript for every completion, whatever units or reward
                // amount are passed.
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoCallbackSuccessed()"));
            }
        };
    }

    /**
     * Finds the id by reference equality over the map; returns an empty string for an unknown
     * object, which the listener then stores as a key in the status map.
     */
    private static String getInterstitialId(MoPubInterstitial interstitial) {
        for (Map.Entry<String, MoPubInterstitial> entry : mInterstitials.entrySet()) {
            if (entry.getValue() == interstitial) {
                return entry.getKey();
            }
        }
        return "";
    }


    private static boolean hasRewardedVideo(String adUnitId) {
        return MoPubRewardedVideos.hasRewardedVideo(adUnitId);
    }

    /**
     * Logs run on the caller's thread, while the check and load run on the UI thread; a unit that
     * is Loading or already cached is skipped, and an id never seen has a null status, which
     * passes the check.
     */
    public static void requestRewardedVideo(String id) {
        Log.d(TAG, "MoPub RewardedVideoLoadStatus ------------->  " + mRewardedVideoLoadStatus.get(id));
        Log.d(TAG, "MoPub RewardedVideo ------------->  " + LoadStatus.Loading);
        Log.d(TAG, "MoPub RewardedVideo put ------------->  " + mRewardedVideoLoadStatus.get(id));
        mActivity.runOnUiThread(() -> {
            if (mRewardedVideoLoadStatus.get(id) != LoadStatus.Loading && !mRewardedVideoCache.contains(id)) {
                mRewardedVideoLoadStatus.put(id, LoadStatus.Loading);
                MoPubRewardedVideos.loadRewardedVideo(id);
            }
        });
    }

    /**
     * Only ids created by initInterstitial can load, and a unit is skipped while Loading or when a
     * loaded ad for it is already cached.
     */
    public static void requestInterstitial(String id) {
        mActivity.runOnUiThread(() -> {
            Log.d(TAG, "MoPub mInterstitialLoadStatus ------------->  " + mInterstitialLoadStatus.get(id));
            Log.d(TAG, "MoPub LoadStatus ------------->  " + LoadStatus.Loading);
            Log.d(TAG, "MoPub LoadStatus put ------------->  " + mInterstitialLoadStatus.get(id));

            if (mInterstitialLoadStatus.get(id) != LoadStatus.Loading && mInterstitials.containsKey(id)) {
                if (!mInterstitialCache.contains(id)) {
                    mInterstitialLoadStatus.put(id, LoadStatus.Loading);
                    mInterstitials.get(id).load();
                }
            }
        });
    }

    /**
     * With a cached video it is shown now; otherwise waiting mode is entered and the first
     * rewarded id is requested, so onRewardedVideoLoadSuccess shows it when it arrives.
     */
    public static void showRewardedVideo() {
        Log.d(TAG, "MoPub showRewardedVideo -------------> mRewardedVideoCache size =  " + mRewardedVideoCache.size());
        if (mRewardedVideoCache.size() > 0) {
            mShowRewardedVideo();
        } else {
            mAutoRequestRewardedVideo = false;
            mShowVideoReward = true;
            requestRewardedVideo(mRewardedVideoIds[0]);
        }
    }

    /**
     * Re-checks the cache on the UI thread because it may have emptied since the caller looked;
     * the id is removed before showing so it cannot be shown twice.
     */
    private static void mShowRewardedVideo() {
        mActivity.runOnUiThread(() -> {
            if (mRewardedVideoCache.size() > 0) {
                String id = mRewardedVideoCache.iterator().next();
                Log.d(TAG, "mShowRewardedVideo: id==========" + id);
                if (id != null) mRewardedVideoCache.remove(id);
                MoPubRewardedVideos.showRewardedVideo(id);
            }
        });
    }

    /**
     * While the post-show gap is above 0, the request is answered at once with the interstitial
     * failure callback. Otherwise the gap is set to 10, so checkShowInterstitial stays false for
     * the next 11 ticks, and a cached ad is shown or waiting mode requests one.
     */
    public static void showInterstitial() {
        Log.d(TAG, "MoPub showInterstitial -------------> mInterstitialCache size =  " + mInterstitialCache.size());
        if (mInterstitialShowDelay > 0) {
            mCheckInterstitialIsFailed();
        } else {
            mInterstitialShowDelay = AUTO_INTERSTITIAL_DELAY;
            if (mInterstitialCache.size() > 0) {
                mShowInterstitial();
            } else {
                mAutoRequestInterstitial = false;
                requestInterstitial(mInterstitialIds[0]);
            }
        }
    }

    /**
     * Video fallback path: the show branch of showInterstitial without the gap check or gap reset.
     */
    private static void mShowInterstitialReplaceVideo() {
        Log.d(TAG, "MoPub showInterstitialReplaceVideo -------------> size =  " + mInterstitialCache.size());
        if (mInterstitialCache.size() > 0) {
            mShowInterstitial();
        } else {
            Log.d(TAG, "MoPub showInterstitialReplaceVideo -------------> now requestInterstitial ");

            mAutoRequestInterstitial = false;
            requestInterstitial(mInterstitialIds[0]);
        }
    }

    private static void mShowInterstitial() {
        mActivity.runOnUiThread(() -> {
            if (mInterstitialCache.size() > 0) {
                String id = mInterstitialCache.iterator().next();
                mInterstitialCache.remove(id);
                // JavaScript is told the interstitial succeeded before show is called, not after
                // the SDK confirms display.
                mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialCallbackSuccessed()"));
                mInterstitials.get(id).show();
            }
        });
    }

    /**
     * Prefers a cached rewarded video, falls back to a cached interstitial, and does nothing if
     * both caches are empty.
     */
    private static void mCheckHasRewardedVideoOrInterstitial() {
        if (mRewardedVideoCache.size() > 0) {
            mShowRewardedVideo();
        } else if (mInterstitialCache.size() > 0) {
            mShowInterstitial();
        }
    }

    /**
     * Arms the 15-tick rewarded video timeout; timerTick decides what each remaining count
     * triggers.
     */
    public static void checkRewardedVideoIsFailed() {
        // counted down by timerTick
        mCheckRewardedVideoIsFailedCountDown = VIDEO_ISFAILED_COUNTDOWN;
    }

    /**
     * Timeout expiry: tells JavaScript the video failed and leaves waiting mode for both ad types.
     */
    public static void mCheckRewardedVideoIsFailed() {
        mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.rewardedVideoCallbackfailed()"));

        mAutoRequestRewardedVideo = true;
        mAutoRequestInterstitial = true;
        mShowVideoReward = false;
    }

    /**
     * Arms a 3-tick timeout: timerTick reports failure on the 4th call unless onInterstitialShown
     * resets it first.
     */
    public static void checkInterstitialIsFailed() {
        mCheckInterstitialIsFailedCountDown = INTERSTITIAL_ISFAILED_COUNTDOWN;
    }

    /**
     * Reports interstitial failure and resumes auto-preloading; used by the timeout and by
     * showInterstitial during the gap.
     */
    public static void mCheckInterstitialIsFailed() {
        mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.interstitialCallbackfailed()"));
        mAutoRequestInterstitial = true;
    }

    /**
     * Advances every counter by one step per call. Auto-request delays count 10 down to 0, request
     * on the next call and restart at 10, so each enabled ad type is requested every 11 calls.
     */
    public static void timerTick() {
        if (mAutoRequestRewardedVideo) {
            if (mAutoRequestRewardedVideoDelay > 0) {
                mAutoRequestRewardedVideoDelay--;
            } else if (mAutoRequestRewardedVideoDelay == 0) {
                requestRewardedVideo(mRewardedVideoIds[0]);
                mAutoRequestRewardedVideoDelay = AUTO_VIDEO_DELAY;
            }
        }

        if (mAutoRequestInterstitial) {
            if (mAutoRequestInterstitialDelay > 0) {
                mAutoRequestInterstitialDelay--;

            } else if (mAutoRequestInterstitialDelay == 0) {
                requestInterstitial(mInterstitialIds[0]);
                mAutoRequestInterstitialDelay = AUTO_INTERSTITIAL_DELAY;
            }
        }

        // Rewarded timeout trace from 15: the 3rd call reaches 12 and tries an interstitial
        // instead; calls 6 to 15 (counts 9 to 0) show whichever ad is cached; the 16th call finds
        // 0, reports failure and parks the counter at -1.
        if (mCheckRewardedVideoIsFailedCountDown != -1) {
            if (mCheckRewardedVideoIsFailedCountDown > 0) {
                mCheckRewardedVideoIsFailedCountDown--;
                if (mCheckRewardedVideoIsFailedCountDown == 12) {
                    // With auto mode back on, a video that loads later is cached instead of shown
                    // on arrival.
                    mAutoRequestRewardedVideo = true;
                    // fall back to an interstitial while the rewarded video is not shown
                    mShowInterstitialReplaceVideo();
                } else if (mCheckRewardedVideoIsFailedCountDown <= 9) {
                    // From count 9 down, interstitials also return to auto mode and each call
                    // shows any cached video or interstitial.
                    mAutoRequestInterstitial = true;
                    mCheckHasRewardedVideoOrInterstitial();
                }
            } else if (mCheckRewardedVideoIsFailedCountDown == 0) {
                mCheckRewardedVideoIsFailed();
                mCheckRewardedVideoIsFailedCountDown--;
            }
        }

        // Interstitial timeout: counts down, fires at 0 and then stops at -1.
        if (mCheckInterstitialIsFailedCountDown != -1) {
            if (mCheckInterstitialIsFailedCountDown > 0) {
                mCheckInterstitialIsFailedCountDown--;
            } else if (mCheckInterstitialIsFailedCountDown == 0) {
                mCheckInterstitialIsFailed();
                mCheckInterstitialIsFailedCountDown--;
            }
        }

        // Stops at -1, so a gap of n becomes negative on the (n+1)th call.
        if (mInterstitialShowDelay != -1) {
            mInterstitialShowDelay--;
        }

    }

    /**
     * True only when no gap is running: before the first interstitial, or after the gap has
     * counted past 0.
     */
    public static boolean checkShowInterstitial() {
        Log.d("CheckShow", "mInterstitialShowDelay----------------------" + mInterstitialShowDelay);
        return (mInterstitialShowDelay < 0);
    }

    /**
     * Abandons a pending rewarded request: no reward fallback, preloading resumes and the timeout
     * stops so no failure callback fires.
     */
    public static void cancelVideoRewardRequest() {
        mShowVideoReward = false;
        mAutoRequestRewardedVideo = true;
        mCheckRewardedVideoIsFailedCountDown = -1;
    }
}
