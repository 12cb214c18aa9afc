/*
 * Stand-in for MoPub's error codes (see com.mopub.common.MoPub).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION,
    VIDEO_PLAYBACK_ERROR,
}
