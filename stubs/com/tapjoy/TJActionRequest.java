/*
 * Stand-in for a Tapjoy purchase or reward request (see Tapjoy).
 */
package com.tapjoy;

public class TJActionRequest {
    private boolean mCompleted;

    public void completed() {
        mCompleted = true;
    }
}
