/*
 * Tests AndroidUtils' device and platform helpers, and SPUtils, under Robolectric. Each test
 * starts a fresh AppActivity through Game.start, so AndroidUtils is initialised with that
 * activity. Each result is compared with what the shadowed Android services were set to hold, or
 * with the intents, toasts, dialogs and log lines the call left behind.
 */
package com.helper.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void deviceInfo() throws Exception {
        // adid is filled by a background thread started in onCreate. The loop polls for up to
        // about two seconds (100 × 20 ms) until adid is no longer empty.
        for (int i = 0; i < 100 && AndroidUtils.adid.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The uid key echoes whatever setUserId last stored.
        AndroidUtils.setUserId("player-7");
        JSONObject info = new JSONObject(AndroidUtils.getDeviceInfo());
        assertEquals("player-7", info.getString("uid"));
        assertEquals(Build.BRAND, info.getString("mrf"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(AndroidUtils.getCurrentTimeZone(), info.getString("tz"));
        // Robolectric's default locale gives en_US.
        assertEquals("en_US", info.getString("lang"));
        assertEquals(Build.VERSION.RELEASE, info.getString("os_ver"));
        // Without READ_PHONE_STATE granted, imsi falls back to the fixed text NO Search.
        assertEquals("NO Search", info.getString("imsi"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), info.getString("aid"));
        assertEquals(AndroidUtils.getNetworkType(), info.getString("network"));

        // Granting the permission and setting a subscriber id makes imsi report that id.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("310260000000000");
        assertEquals("310260000000000", new JSONObject(AndroidUtils.getDeviceInfo()).getString("imsi"));

        // Android 10 refuses the subscriber id to an app that holds READ_PHONE_STATE
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // The refusal ends in the same NO Search fallback as a missing permission.
        assertEquals("NO Search", new JSONObject(AndroidUtils.getDeviceInfo()).getString("imsi"));
    }

    @Test
    public void networkTypes() {
        // Game.network replaces the active network each time, so each assertion sees only the
        // latest type.
        Game.network(activity, ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(AndroidUtils.isNetworkAvailable());
        assertEquals("WIFI", AndroidUtils.getNetworkType());
        // Mobile subtypes map to generations: LTE to 4G, UMTS to 3G, GPRS to 2G.
        Game.network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", AndroidUtils.getNetworkType());
        Game.network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("3G", AndroidUtils.getNetworkType());
        Game.network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        assertEquals("2G", AndroidUtils.getNetworkType());
        shadowOf(activity.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        Game.network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // Roaming overrides the subtype: LTE while roaming reads NO DISPLAY.
        assertEquals("NO DISPLAY", AndroidUtils.getNetworkType());
        Game.network(activity, -1, 0);
        // No active network gives isNetworkAvailable false and the type NONE.
        assertFalse(AndroidUtils.isNetworkAvailable());
        assertEquals("NONE", AndroidUtils.getNetworkType());
    }

    @Test
    public void vibrates() {
        AndroidUtils.openVibrator(300, 128);
        // Only that vibration started and its 300 ms duration are checked; the second argument
        // isn't asserted.
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void clipboard() {
        // An empty clipboard pastes as an empty string, not null.
        assertEquals("", AndroidUtils.paste());
        AndroidUtils.copy("invite-code", "Copied!");
        Game.idle();
        // copy shows its second argument as a toast; the idle lets posted work run before the
        // toast is read.
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        assertEquals("invite-code", AndroidUtils.paste());

        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newHtmlText("h", "x", "<b>x</b>"));
        // An HTML clip pastes as empty even though it also carries the text x.
        assertEquals("", AndroidUtils.paste());
    }

    @Test
    public void share() {
        AndroidUtils.share("come play");
        Game.idle();
        assertEquals("Share Content Copied!", ShadowToast.getTextOfLatestToast());
        // The started activity is a chooser, with the ACTION_SEND intent stored under
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void email() {
        AndroidUtils.sendEmail("help@example.com", "Bug", "It broke");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        // The address goes in as a one-element array, as EXTRA_EMAIL expects.
        assertArrayEquals(new String[]{"help@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherApps() {
        assertFalse(AndroidUtils.checkAppInstall("com.other.game"));
        // Installed means the package manager resolves a launcher intent for the package, so
        // registering one such ResolveInfo flips the check.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.other.game";
        resolveInfo.activityInfo.name = "com.other.game.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
        assertTrue(AndroidUtils.checkAppInstall("com.other.game"));

        AndroidUtils.openApp("com.other.game");
        assertEquals("com.other.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // A package with no launcher intent opens nothing and doesn't throw.
        AndroidUtils.openApp("com.missing.game");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Builds a market details URI for the package and aims it at the given store package.
        AndroidUtils.launchAppDetail("com.other.game", "com.android.vending");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, detail.getAction());
        assertEquals("market://details?id=com.other.game", detail.getDataString());
        assertEquals("com.android.vending", detail.getPackage());
        // An empty store name leaves the intent without a target package.
        AndroidUtils.launchAppDetail("com.other.game", "");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
        // An empty package name starts nothing at all.
        AndroidUtils.launchAppDetail("", "com.android.vending");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void versionAndAdvertisingId() throws Exception {
        assertEquals("1", AndroidUtils.getVersionCode());
        assertEquals("1.0", AndroidUtils.getVersionName());
        // Matches the advertising client's own id, and is not empty here.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), AndroidUtils.GetGoogleAdid());
        assertNotEquals("", AndroidUtils.GetGoogleAdid());
    }

    @Test
    public void eventLogs() {
        // One eventLog call reaches both analytics loggers, each logging the event name.
        AndroidUtils.eventLog("level_up", "3");
        assertEquals(Collections.singletonList("level_up"), Game.logs("FlurryAgent"));
        assertEquals(Collections.singletonList("level_up"), Game.logs("AppEventsLogger"));

        assertFalse(AndroidUtils.isADLink());
        // Calling twice sets the AD link flag but logs Adjust_AB to Flurry only once.
        AndroidUtils.setADEventLog();
        AndroidUtils.setADEventLog();
        assertTrue(AndroidUtils.isADLink());
        assertEquals(1, Collections.frequency(Game.logs("FlurryAgent"), "Adjust_AB"));

        assertFalse(AndroidUtils.isFBLink());
        // isFBLink reads the stored Facebook_AB preference, so storing 1 under that key makes it
        // true.
        SPUtils.put(activity, "Facebook_AB", "1");
        assertTrue(AndroidUtils.isFBLink());
    }

    @Test
    public void exitDialog() {
        AndroidUtils.exitGame();
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // exitGame asks first with a TIPS dialog, and the negative button leaves the activity
        // running.
        assertEquals("TIPS", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertFalse(activity.isFinishing());

        AndroidUtils.exitGame();
        Game.idle();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preferences() {
        // One key of each type put accepts: boolean, float, int, long and String.
        SPUtils.put(activity, "flag", true);
        SPUtils.put(activity, "ratio", 0.5f);
        SPUtils.put(activity, "level", 7);
        SPUtils.put(activity, "time", 9L);
        SPUtils.put(activity, "name", "ann");
        assertEquals(true, SPUtils.get(activity, "flag", false));
        assertEquals(0.5f, SPUtils.get(activity, "ratio", 0f));
        assertEquals(7, SPUtils.get(activity, "level", 0));
        assertEquals(9L, SPUtils.get(activity, "time", 0L));
        assertEquals("ann", SPUtils.get(activity, "name", ""));
        // With a null default, get returns null although name is stored.
        assertNull(SPUtils.get(activity, "name", null));
        // All five values land in the private preferences file named my_sp.
        assertEquals(5, activity.getSharedPreferences("my_sp", Context.MODE_PRIVATE).getAll().size());

        SPUtils.remove(activity, "name");
        assertFalse(SPUtils.contains(activity, "name"));
        // remove deletes one key, leaving four of the five.
        assertEquals(4, SPUtils.getAll(activity).size());
        SPUtils.clear(activity);
        assertTrue(SPUtils.getAll(activity).isEmpty());
    }

    @Test
    public void installReferrerReachesAdjust() {
        // The broadcast reaches the Adjust receiver only through its registration for
        // INSTALL_REFERRER, so this checks that registration and that the extra is passed on.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend"));
        Game.idle();
        assertEquals(Collections.singletonList("referrer=utm_source=friend"), Game.logs("AdjustReferrerReceiver"));
    }
}
