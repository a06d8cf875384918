/*
 * Static helpers that share no state except one private preferences file named share2. They turn
 * JSON text into nested maps and hash the first signing certificate of a package. Other helpers
 * detect a screen notch, through the platform cutout API or per-manufacturer reflection, and guess
 * emulator status from the baseband property. The rest report the current IP address and read or
 * write booleans and longs in that file. The preference helpers all use the same file, so their
 * keys share one namespace and each key should be read with the type it was written with, or
 * SharedPreferences throws ClassCastException.
 */
package org.cocos2dx.lua.xsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {

    /**
     * Recursively turns JSON text into nested HashMaps: arrays become maps keyed "0", "1", and so
     * on, and every scalar is stored as its string form. For example, [1,{"a":2}] becomes
     * {"0":"1","1":{"a":"2"}}. Input that starts with neither bracket yields an empty map, and a
     * parse error yields null. An empty string makes charAt(0) throw, because that exception is
     * not caught.
     */
    public static Map<String, Object> jsonToMap(String jsonStr) {
        jsonStr = jsonStr.trim();
        Map<String, Object> map = new HashMap<>();
        try {
            if (jsonStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = jsonArray.get(i);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        map.put(i + "", jsonToMap(object.toString().trim()));
                    } else {
                        map.put(i + "", jsonArray.getString(i));
                    }
                }
            } else if (jsonStr.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object object = jsonObject.get(key);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        map.put(key, jsonToMap(object.toString().trim()));
                    } else {
                        map.put(key, object.toString().trim());
                    }
                }
            } else {
                Log.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            // Any partially filled map is dropped, so callers get null rather than incomplete
            // data.
            map = null;
            Log.e("异常", "json2Map: " + e);
        }
        return map;
    }

    /**
     * Returns the hashCode of the package's first signature, which gives an int fingerprint rather
     * than the certificate itself. It returns 0 when the package is not installed.
     */
    public static int getSignature(Context context, String pkgname) {
        // Note: Android applications are signed with a certificate that specifies a Distinguished Name (DN)
        // DN attributes commonName (CN)(姓名), organizationalUnit (OU)(组织的部门),
        // Organization (O), Locality (L)(城市), State (S), Country (C)
        PackageManager pm = context.getPackageManager();
        // 用getPackageInfo方法获取指定包名的签名信息
        PackageInfo packageInfo;
        int sig = 0;
        try {
            packageInfo = pm.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
            sig = packageInfo.signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.e("签名===== " + sig);
        return sig;
    }


    /**
     * On API 28 and above, the display cutout from the root window insets decides the result, so
     * the decor view must already be attached. Below 28, Build.MANUFACTURER is matched
     * case-insensitively against four vendor names, each with its own check. Any other or empty
     * manufacturer means no notch.
     */
    public static boolean hasNotchInScreen(Activity act) {
        if (Build.VERSION.SDK_INT >= 28) {
            if (act.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                return true;
            } else {
                return false;
            }
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null || manufacturer.equals("")) {
            return false;
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(act);

        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(act);

        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(act);

        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(act);
        } else {
            return false;
        }
    }

    /**
     * Reads the baseband property through reflection on the SystemProperties class. The call
     * returns the default "no message" when the property is unset, and "" when reflection fails.
     */
    public static String getBasebandVer() {
        String version = "";
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Object invoker = cl.newInstance();
            Method m = cl.getMethod("get", String.class, String.class);
            Object result = m.invoke(invoker, "gsm.version.baseband", "no message");
            version = (String) result;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * True only when the baseband property is unset; a reflection failure gives "" and therefore
     * false.
     */
    public static boolean isSimulator() {
        if (getBasebandVer().equals("no message")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Invokes a static feature query with a fixed flag, passing the class as the ignored receiver.
     * Any exception, including a missing class, means false.
     */
    private static boolean hasNotchVIVO(Activity act) {

        try {
            Class cl = Class.forName("android.util.FtFeature");
            Method m = cl.getMethod("isFeatureSupport", int.class);
            return (Boolean) m.invoke(cl, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Relies only on whether the package manager reports the given system feature string.
     */
    private static boolean hasNotchOPPO(Activity act) {
        return act.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Reads an integer system property with default 0, so only an explicit value of 1 counts as a
     * notch.
     */
    private static boolean hasNotchXiaoMi(Activity act) {
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Method m = cl.getMethod("getInt", String.class, int.class);
            int isNotch = (int) m.invoke(cl, "ro.miui.notch", 0);
            return isNotch == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads the vendor helper through the activity's class loader; every failure is swallowed and
     * gives false.
     */
    private static boolean hasNotchHw(Activity act) {

        try {
            ClassLoader cl = act.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) m.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
        }

        return false;
    }


    /**
     * Returns null when offline. On mobile data it returns the first non-loopback IPv4 address
     * found across all interfaces, in enumeration order, or null if none exists. On Wi-Fi it
     * converts the int address from WifiInfo. Any other connected network type also falls through
     * to null.
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {

                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {

                        NetworkInterface nif = en.nextElement();

                        Enumeration<InetAddress> inet = nif.getInetAddresses();
                        while (inet.hasMoreElements()) {
                            InetAddress ip = inet.nextElement();
                            if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                return ip.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);
            }
        } else {
            //当前无网络连接
            return null;
        }
        return null;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Returns true only on the first call for a given key. That call writes false synchronously
     * with commit, so every later call, even right after, returns false.
     */
    public static boolean isFirstTime(Context context, String str) {
        SharedPreferences share = context.getSharedPreferences("share2", Activity.MODE_PRIVATE);
        boolean isFirst = share.getBoolean(str, true);
        SharedPreferences.Editor editor = share.edit();
        if (isFirst) {
            editor.putBoolean(str, false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static Long getSdkMasterSharedPreference(String key, Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("share2", Activity.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * value is unboxed for putLong, so it must not be null.
     */
    public static void setSdkMasterSharedPreference(String key, Long value, Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("share2", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void settime(String key, String value) {

    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getSdkMasterBoolSharedPreference(String key, Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("share2", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setSdkMasterBoolSharedPreference(String key, boolean value, Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("share2", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Compares year and day of year in the default time zone, so a time at 23:59 yesterday gives
     * dayDiff 1 and false. Any time on today's date, even a later hour, gives true. A null time
     * throws when unboxed.
     */
    public static boolean isToday(Long time) {
        Calendar pre = Calendar.getInstance();
        Calendar cur = Calendar.getInstance();
        pre.setTimeInMillis(time);

        int yearPre = pre.get(Calendar.YEAR);
        int yearCur = cur.get(Calendar.YEAR);
        if (yearPre == yearCur) {
            int dayOfYearPre = pre.get(Calendar.DAY_OF_YEAR);
            int dayOfYearCur = cur.get(Calendar.DAY_OF_YEAR);
            int dayDiff = dayOfYearCur - dayOfYearPre;
            if (dayDiff == 0) {
                return true;
            }
        }
        return false;

    }
}
