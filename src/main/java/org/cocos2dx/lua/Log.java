/*
 * Forwards to android.util.Log: the one-argument e and i use the fixed game tag, while the
 * two-argument forms pass the caller's tag through.
 */
package org.cocos2dx.lua;

/**
 * android.util.Log with the game's tag "ZZZ" for the one-argument forms.
 */
public class Log {
    private static final String TAG = "ZZZ";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
