/*
 * Stand-in for MoPub's rewarded videos (see com.mopub.common.MoPub). A load fills the ad unit while
 * the device has an active network, else it fails; a show plays a filled unit through (started,
 * completed, closed) and empties it, and on an empty unit reports a playback error.
 */
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> sFilled = new HashSet<>();
    private static MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        sFilled.remove(adUnitId);
        if (MoPub.isNetworkActive()) {
            sFilled.add(adUnitId);
            sListener.onRewardedVideoLoadSuccess(adUnitId);
        } else {
            sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_CONNECTION);
        }
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sFilled.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!sFilled.remove(adUnitId)) {
            sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            return;
        }
        sListener.onRewardedVideoStarted(adUnitId);
        sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
        sListener.onRewardedVideoClosed(adUnitId);
    }
}
