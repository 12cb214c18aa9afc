/*
 * Stand-in for MoPub's initialization callback (see MoPub).
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
