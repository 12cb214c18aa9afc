/*
 * Stand-in for IronSource's offerwall settings (see com.ironsource.mediationsdk.IronSource).
 */
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig sConfig = new SupersonicConfig();
    private boolean mClientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return sConfig;
    }

    /**
     * Only stored here, while IronSource uses it for client-side credit callbacks.
     */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        mClientSideCallbacks = clientSideCallbacks;
    }
}
