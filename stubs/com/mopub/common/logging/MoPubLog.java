/*
 * Stand-in for MoPub's log settings (see MoPub).
 */
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG,
        INFO,
        NONE,
    }
}
