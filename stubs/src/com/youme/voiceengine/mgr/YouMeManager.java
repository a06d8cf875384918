/*
 * Stand-in for the YouMe voice engine's manager: it only logs the call.
 */
package com.youme.voiceengine.mgr;

import android.content.Context;
import android.util.Log;

public class YouMeManager {
    public static void Init(Context context) {
        Log.d("YouMeManager", "Init");
    }
}
