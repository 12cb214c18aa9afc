/*
 * Static bridge between a Cocos2d-x JavaScript game and Android. init stores the AppActivity in a
 * shared static field and starts the MoPub, Tapjoy and IronSource helpers; every other method uses
 * that activity, so init must run first. The class builds a device-info JSON string and handles
 * clipboard, share, email, app-launch and store intents. Ad calls are forwarded to the helper
 * classes. The lifecycle methods pass each event to MoPub and, for start, resume, pause and stop,
 * run a window.AndroidUtils script hook on the GL thread.
 */
package com.helper.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mopub.common.MoPub;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {
    private static final String TAG = AndroidUtils.class.getSimpleName();
    /**
     * Set only by init. Every method that reaches a system service, starts an activity or posts to
     * the UI or GL thread dereferences it, so calling any of them before init throws
     * NullPointerException.
     */
    private static AppActivity mActivity;
    private static boolean mIsAFLink;
    private static boolean mIsADLink;
    /**
     * Set by setUserId and written under "uid" by getDeviceInfo. While it is null, org.json's put
     * removes the key, so the JSON then has no uid at all.
     */
    private static String mUid;
    /**
     * Gates log(); debugLog ignores it.
     */
    private static boolean isDebug = true;
    /**
     * Written under "aid" by getDeviceInfo. Nothing in this class assigns it, so it stays "" until
     * it is set from outside, for example with the result of GetGoogleAdid.
     */
    public static String adid = "";


    /**
     * One-time marker. When the "Adjust_AB" preference is empty, the event is logged and then "1"
     * is stored, so later calls do nothing and isADLink returns true from then on.
     */
    public static void setADEventLog() {
        if (SPUtils.get(mActivity, "Adjust_AB", "").toString().equals("")) {
            eventLog("Adjust_AB", "1");
            SPUtils.put(mActivity, "Adjust_AB", "1");
        }
    }

    /**
     * The activity is stored before the helpers start, because each helper receives it and every
     * method here depends on it. onCreate is an empty hook that runs last.
     */
    public static void init(AppActivity activity) {
        mActivity = activity;
        MoPubHelper.init(mActivity);
        TapjoyHelper.init(mActivity);
        IronSourceHelper.init(mActivity);
        onCreate();
    }

    /**
     * True once any non-empty value is stored under "Facebook_AB". The default "" means the value
     * is not set.
     */
    public static boolean isFBLink() {
        return !SPUtils.get(mActivity, "Facebook_AB", "").toString().equals("");
    }

    public static boolean isADLink() {
        return !SPUtils.get(mActivity, "Adjust_AB", "").toString().equals("");
    }

    public static void setIsAFLink(boolean isAFLink) {
        mIsAFLink = isAFLink;
    }

    public static void setIsAdLink(boolean value) {
        mIsADLink = value;
    }

    public static void setUserId(String uid) {
        mUid = uid;
    }

    public static void showToast(String str) {
        Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
    }

    public static void debugLog(String str) {
    }

    public static void log(String tag, String str) {
        if (isDebug)
            Log.d(tag, str);
    }


    /**
     * Builds a flat JSON string describing the device. root and sdk_ver are the constant 0,
     * network_config is an empty array and resolution is "". "imsi" is either "NO Search" or the
     * subscriber id; a null id drops the key. put throws JSONException, so the method declares it.
     */
    public static String getDeviceInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", mUid);
        json.put("mrf", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("tz", getCurrentTimeZone());
        json.put("lang", getCurrentLanguage());
        json.put("os_ver", Build.VERSION.RELEASE);
        json.put("root", 0);
        json.put("network_config", new JSONArray());
        json.put("resolution", "");
        json.put("imsi", IMSI());
        json.put("aid", adid);
        json.put("sdk_ver", 0);
        json.put("network", getNetworkType());

        return json.toString();
    }

    /**
     * Returns the short name in standard-time form because the daylight argument is false. For
     * example, a device in America/Los_Angeles reports "PST" even in summer.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Joins the language and country of the configuration locale, for example "en_US". A locale
     * with no country yields "en_".
     */
    public static String getCurrentLanguage() {
        Configuration config = mActivity.getResources().getConfiguration();
        return config.locale.getLanguage() + "_" + config.locale.getCountry();
    }

    /**
     * Returns "NO Search" when READ_PHONE_STATE is not granted, or when getSubscriberId throws
     * SecurityException, which newer Android versions do even with that permission. Otherwise it
     * returns the subscriber id, which may be null. The lint suppression covers the call because
     * the permission check is separate from it.
     */
    @SuppressLint("MissingPermission")
    public static String IMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "NO Search";
        }
        try {
            return telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return "NO Search";
        }
    }

    /**
     * False when there is no ConnectivityManager, no active network, or the active network reports
     * itself unavailable.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            return networkinfo != null && networkinfo.isAvailable();
        }
    }

    /**
     * Maps the active network to a label. No active network gives "NONE" and Wi-Fi gives "WIFI".
     * Any other transport that is not mobile, such as Ethernet, also leaves "NONE".
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String network = "NONE";
        if (info == null) {
            return network;
        } else {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                network = "WIFI";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // Roaming only matters for LTE, EVDO_0 and CDMA. LTE while roaming misses every
                // branch and ends as "NO DISPLAY", while UMTS while roaming still gives "3G".
                // Subtypes that are not listed, such as HSPA+ or NR, also give "NO DISPLAY".
                if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                    network = "4G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                    network = "3G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {
                    network = "2G";
                } else {
                    network = "NO DISPLAY";
                }
            }
        }
        return network;
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    /**
     * time is in milliseconds. On API 26 and later, createOneShot needs a positive time and an
     * amplitude of 1 to 255 or DEFAULT_AMPLITUDE, otherwise it throws IllegalArgumentException.
     * The older call ignores amplitude.
     */
    public static void openVibrator(int time, int amplitude) {
        Vibrator vibe = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibe.vibrate(VibrationEffect.createOneShot(time, amplitude));
        } else {
            vibe.vibrate(time);
        }
    }

    /**
     * Copies the text first, which posts its own toast, then opens the chooser on the UI thread so
     * the method can be called from the game thread.
     */
    public static void share(final String text) {
        copy(text, "Share Content Copied!");
        mActivity.runOnUiThread(() -> {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "");//添加分享内容标题
            share_intent.putExtra(Intent.EXTRA_TEXT, text);//添加分享内容
            //创建分享的Dialog
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent = Intent.createChooser(share_intent, "Share");
            mActivity.startActivity(share_intent);
        });
    }

    /**
     * content is both the clip label and the clip text; text is only the toast message. The toast
     * is posted with runOnUiThread because Toast needs a Looper thread.
     */
    public static void copy(String content, String text) {
        ClipboardManager myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText(content, content);
        myClipboard.setPrimaryClip(myClip);
        Runnable runnable = () -> Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
        mActivity.runOnUiThread(runnable);
    }

    /**
     * Reads only the first item of a plain-text primary clip. Returns "" when the clipboard is
     * empty, holds another type, or that item has no text. Since Android 10, an app without focus
     * sees no clip.
     */
    public static String paste() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {// 如果是纯文本信息
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            CharSequence str = item.getText();
            if (str == null) return "";
            return str.toString();
        } else {
            return "";
        }
    }

    /**
     * 调用第三方邮件客户端进行发送
     * **/
    public static void sendEmail(String to, String subject, String text) {
        // The single address is placed in both To and CC.
        String[] emailReciver = new String[]{to};
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle mail.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, emailReciver);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(emailIntent, "Please select a mail application"));
    }

    /**
     * 检查是否安装了指定APP
     *
     * @param packageName APP
     * @return true:安装了, false:未安装
     */
    public static boolean checkAppInstall(String packageName) {
        // Judges installation by whether the package has a launch intent. An installed package
        // with no launchable activity therefore counts as not installed.
        PackageManager pm = mActivity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void openApp(String packageName) {
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Does nothing when the package has no launch intent.
        if (intent != null) mActivity.startActivity(intent);
    }

    /**
     * 打开应用的详情页
     *
     * @param packageName     需要打开的app
     * @param installerPackge 指定marker包的安装程序 通常就是marker。一些渠道中会更改marker包的包名，因此此处可设置为null
     */
    public static void launchAppDetail(String packageName, String installerPackge) {
        // Any exception is printed and swallowed, for example ActivityNotFoundException when no
        // app handles market URIs or the given installer is absent.
        try {
            if (TextUtils.isEmpty(packageName))
                return;

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Setting the package pins the intent to that store app. A null or empty installer
            // lets the system pick any handler.
            if (!TextUtils.isEmpty(installerPackge))
                intent.setPackage(installerPackge);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the ad methods below only forward to the helpers that init started.
     */
    public static void showTapjopOfferwall() {
        TapjoyHelper.showTapjopOfferwall();
    }

    public static void showIronSourceOfferwall() {
        IronSourceHelper.showIronSourceOfferwall();
    }

    public static void showRewardedVideo() {
        MoPubHelper.showRewardedVideo();
    }

    public static void checkRewardedVideoIsFailed() {
        MoPubHelper.checkRewardedVideoIsFailed();
    }

    public static void checkInterstitialIsFailed() {
        MoPubHelper.checkInterstitialIsFailed();
    }

    public static void showInterstitial() {
        MoPubHelper.showInterstitial();
    }

    public static boolean checkShowInterstitial() {
        return MoPubHelper.checkShowInterstitial();
    }

    public static void showBanner() {
    }

    public static void hideBanner() {
    }

    public static void initFacebook() {
    }

    public static void onCreate() {

    }

    /**
     * The dialog is built on the UI thread. NO passes a null listener, which only dismisses the
     * dialog; YES finishes the activity.
     */
    public static void exitGame() {
        mActivity.runOnUiThread(() -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
            alert.setTitle("TIPS");//标题
            alert.setMessage("Are you going to quit the game?");
            alert.setNegativeButton("NO", null);
            alert.setPositiveButton("YES", (dialog, which) -> mActivity.finish());
            alert.show();
        });
    }

    /**
     * Sends the event name to Flurry and to a Facebook AppEventsLogger created for the activity on
     * each call.
     */
    public static void eventLog(String name, String value) {
        FlurryAgent.logEvent(name);
        AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
        logger.logEvent(name);
    }

    public static void timerTick() {
        MoPubHelper.timerTick();
    }

    /**
     * Script hooks run on the GL thread, where the Cocos2d-x JavaScript engine lives. onResume and
     * onStart both raise onStart(), and onPause and onStop both raise onStop(). The script can
     * therefore receive the same hook twice in one transition.
     */
    public static void onResume() {
        MoPub.onResume(mActivity);
        mActivity.runOnGLThread(() ->
                Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.onStart()")
        );
    }

    public static void onPause() {
        MoPub.onPause(mActivity);
        mActivity.runOnGLThread(() ->
                Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.onStop()")
        );
    }

    public static void onDestroy() {
        MoPub.onDestroy(mActivity);
    }

    public static void onRestart() {
        MoPub.onRestart(mActivity);
    }

    public static void onStop() {
        MoPub.onStop(mActivity);
        mActivity.runOnGLThread(() ->
                Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.onStop()")
        );
    }

    public static void onBackPressed() {
        MoPub.onBackPressed(mActivity);
    }

    public static void onStart() {
        MoPub.onStart(mActivity);
        mActivity.runOnGLThread(() ->
                Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.onStart()")
        );
    }

    /**
     * Returns versionCode as decimal text, or "0" when the package lookup fails.
     */
    public static String getVersionCode() {
        PackageManager pm = mActivity.getPackageManager();
        String versionCode;
        try {
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "0";
        }
        return versionCode;
    }

    /**
     * Returns "" when the lookup fails. versionName itself is null if the manifest declares none.
     */
    public static String getVersionName() {
        PackageManager pm = mActivity.getPackageManager();
        String versionName;
        try {
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * getAdvertisingIdInfo blocks on a Play services connection and must not be called on the main
     * thread. Returns the id, or "" after printing any of the three caught exceptions.
     */
    public static String GetGoogleAdid() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
            Log.d("11111", "-------------info = " + info.getId());
            if (info != null) {
                return info.getId();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return "";
    }
}
