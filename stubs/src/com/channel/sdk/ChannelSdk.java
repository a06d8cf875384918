/*
 * Stand-in for the channel's sign-in, billing and data-report service. Sign-in gives a guest
 * account kept per device; billing always answers unpaid; reports are only logged. Answers come
 * back on the main thread, as a real SDK's do.
 */
package com.channel.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class ChannelSdk {
    private static final String TAG = "ChannelSdk";

    public interface Listener {
        void onResult(String answer);
    }

    /** Answers {"uid":…,"token":…}: the uid is made once per device, the token at each login. */
    public static void login(Activity activity, Listener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("channel_sdk", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        answer(listener, "{\"uid\":\"" + uid + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    public static void logout(Activity activity, Listener listener) {
        answer(listener, "{\"code\":0}");
    }

    public static void submitRole(Activity activity, String role) {
        Log.d(TAG, "submitRole " + role);
    }

    public static void pay(Activity activity, String order, Listener listener) {
        Log.d(TAG, "pay " + order);
        answer(listener, "{\"code\":1,\"msg\":\"unpaid\"}");
    }

    public static void report(String event) {
        Log.d(TAG, "report " + event);
    }

    private static void answer(final Listener listener, final String answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onResult(answer);
            }
        });
    }
}
