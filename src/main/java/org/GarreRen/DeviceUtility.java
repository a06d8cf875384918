/*
 * Answers device queries for the Lua bridge through one shared instance and the Activity it holds.
 * setActivity must run before every getter except getModel and getSystemName, which read Build
 * directly; only getResolution tests for a missing activity. The network and operator getters ask
 * the system services on each call, so nothing is cached between readings.
 */
package org.GarreRen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts read through the activity that setActivity hands in.
 */
public class DeviceUtility {
    /**
     * The int values are what the bridge hands on as the connection state: 0 none, 1 Wi-Fi, 2
     * mobile.
     */
    public enum NetworkStatus {
        NONE(0), WIFI(1), MOBILE(2);

        private final int value;

        NetworkStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final DeviceUtility instance = new DeviceUtility();
    private Activity activity;

    public static DeviceUtility getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public NetworkStatus getNetworkStatus() {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // A null active network and one that exists but is not connected both count as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
    }

    /**
     * No app may read the IMEI on Android 10 and later, so the device is told by its ANDROID_ID.
     */
    public String getIMEI() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSystemName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** The first three digits of the network operator, e.g. 460 of "46001"; 0 when there is none. */
    public int getMCC() {
        String operator = getNetworkOperator();
        return operator.isEmpty() ? 0 : Integer.parseInt(operator.substring(0, 3));
    }

    /** The digits after the MCC, e.g. 1 of "46001"; 0 when there is no operator. */
    public int getMNC() {
        String operator = getNetworkOperator();
        return operator.isEmpty() ? 0 : Integer.parseInt(operator.substring(3));
    }

    private String getNetworkOperator() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        // Mapping null to an empty string lets getMCC and getMNC test only isEmpty.
        return operator == null ? "" : operator;
    }

    /** {width, height} of the real display in pixels; null before setActivity. */
    public int[] getResolution() {
        if (activity == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the whole display size, without subtracting the areas taken by
        // system decorations.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
