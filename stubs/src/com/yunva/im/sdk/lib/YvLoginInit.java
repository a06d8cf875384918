/*
 * Stand-in for the Yunva IM SDK's start-up call: it only logs the call.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
    public static void initApplicationOnCreate(Application application, String appId) {
        Log.d("YvLoginInit", "initApplicationOnCreate " + appId);
    }
}
