/*
 * Drives the app under Robolectric. An activity is built through its full create, start and resume
 * steps, and the main looper is drained. Script calls and other output are read back from the log
 * by tag. The active connection is faked for the network checks.
 */
package com.helper.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the game as Android does and reads what the script heard.
 */
public class Game {

    public static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts handed to the engine bridge, in order. */
    public static List<String> scripts() {
        // Drains the looper first, so scripts posted to the main thread are counted.
        idle();
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** type -1 takes the network away. */
    public static void network(Context context, int type, int subType) {
        // Any negative type leaves no active network; otherwise a connected network of that type
        // and subtype is set.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }
}
