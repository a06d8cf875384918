/*
 * Turns each battery broadcast into a whole percentage in a static field that getBatteryLevel
 * reads; it is 0 until the first broadcast arrives.
 */
package org.GarreRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered for ACTION_BATTERY_CHANGED; keeps the last charge as a percentage.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {
    private static int batteryLevel = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying first keeps precision: level 30 of scale 200 gives 3000 / 200 = 15.
        batteryLevel = level * 100 / scale;
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }
}
