/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project). It has no
 * GL view: runOnGLThread queues the runnable on the main looper in place of the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
