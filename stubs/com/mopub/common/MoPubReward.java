/*
 * Stand-in for MoPub's reward (see MoPub): what a completed rewarded video hands its listener.
 */
package com.mopub.common;

public class MoPubReward {
    private final String mLabel;
    private final int mAmount;

    public MoPubReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }
}
