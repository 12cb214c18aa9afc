/*
 * Stand-in for the Cocos2d-x script bridge: there is no script engine here, so each script handed to
 * evalString is written to the log under one tag, where the game's callbacks can be seen.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
