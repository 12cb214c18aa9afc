/*
 * Stand-in for a Tapjoy placement (see Tapjoy). requestContent makes the content ready; showContent
 * shows ready content once and uses it up.
 */
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private static final String TAG = "TJPlacement";
    private final String mName;
    private final TJPlacementListener mListener;
    private TJPlacementVideoListener mVideoListener;
    private boolean mContentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        mName = name;
        mListener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        mVideoListener = listener;
    }

    /**
     * Succeeds at once every time, while Tapjoy's request can fail through onRequestFailure.
     */
    public void requestContent() {
        mContentReady = true;
        mListener.onRequestSuccess(this);
        mListener.onContentReady(this);
    }

    /**
     * Same flag as isContentReady, while Tapjoy's two can differ.
     */
    public boolean isContentAvailable() {
        return mContentReady;
    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public void showContent() {
        if (!mContentReady) {
            return;
        }
        mContentReady = false;
        mListener.onContentShow(this);
        Log.i(TAG, "showContent " + mName);
        mListener.onContentDismiss(this);
    }
}
