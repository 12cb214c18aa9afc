/*
 * Builds AppActivity with Robolectric and reads the script log, checking that a full setup starts
 * each helper and that lifecycle events reach the engine.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.helper.utils.AndroidUtils;
import com.helper.utils.Game;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSetsEveryHelperGoingAndHandsOnTheLifecycle() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // onStart appears twice for one start, so one lifecycle event yields two script calls.
        assertEquals(Arrays.asList("window.AndroidUtils.onStart()", "window.AndroidUtils.onStart()"), Game.scripts());
        assertTrue(Tapjoy.isConnected());
        assertTrue(IronSource.isOfferwallAvailable());
        assertTrue(Game.logs("GooglePay").contains("onBillingSetupFinished: onBillingSetupFinished==ok"));

        // Right after setup, a rewarded show already succeeds.
        AndroidUtils.showRewardedVideo();
        assertTrue(Game.scripts().contains("window.AndroidUtils.rewardedVideoCallbackSuccessed()"));

        ShadowLog.clear();
        controller.pause().stop();
        assertEquals(Arrays.asList("window.AndroidUtils.onStop()", "window.AndroidUtils.onStop()"), Game.scripts());
        // Restart, back press and destroy must run without throwing, and the back press leaves the
        // activity finishing.
        controller.restart().resume();
        controller.get().onBackPressed();
        controller.destroy();
        assertTrue(controller.get().isFinishing());
    }
}
