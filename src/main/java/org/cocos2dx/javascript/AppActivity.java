/*
 * Hands each lifecycle event to the static AndroidUtils helper. The base class handles the event
 * first in every case except the back press. onCreate initialises AndroidUtils and then
 * GooglePayHelper, and fills AndroidUtils.adid from a separate thread. So adid is set some time
 * after onCreate returns, and may still hold its earlier value when other code first reads it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.helper.utils.AndroidUtils;
import com.helper.utils.GooglePayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts every helper and hands the lifecycle on to AndroidUtils.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the helpers get an activity whose engine setup has
        // finished.
        AndroidUtils.init(this);
        GooglePayHelper.init(this);
        // The advertising id call blocks, so it must not run on the main thread.
        new Thread(() -> AndroidUtils.adid = AndroidUtils.GetGoogleAdid()).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidUtils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidUtils.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidUtils.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AndroidUtils.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidUtils.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Here AndroidUtils runs first, because the base back press may finish the activity.
        AndroidUtils.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidUtils.onActivityResult(requestCode, resultCode, data);
    }
}
