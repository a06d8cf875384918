/*
 * Exercises the xsdk dialogs and the SdkUtils helpers under Robolectric, with a freshly built
 * interfaceHelper activity as the context for every test.
 */
package org.cocos2dx.lua.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.Map;

import org.GarreRen.interfaceHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class XsdkTest {
    private interfaceHelper activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(interfaceHelper.class).setup().get();
    }

    @Test
    public void backShowsOneExitDialogThatContinueCloses() {
        // Both halves of a back press are sent, and only one exit dialog results.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Never the exit button: under Robolectric it would run "kill -9 0".
        dialog.continueTv.performClick();
        // Continue just dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsItsMessageUntilDismissed() {
        // The dialog shows itself as soon as it is constructed.
        LoadingDialog dialog = new LoadingDialog(activity);
        // The text view id is looked up by its resource name.
        TextView txt = dialog.findViewById(activity.getResources()
                .getIdentifier("progress_dialog_txt", "id", activity.getPackageName()));
        assertTrue(dialog.isShowing());
        assertEquals("加载中。。。", txt.getText().toString());
        dialog.setMsg("退出中");
        assertEquals("退出中", txt.getText().toString());
        // dismissDialog hides the dialog, while setMsg only replaces its text.
        dialog.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonToMapNestsObjectsAndArrays() {
        // Surrounding whitespace is accepted; objects become nested maps and arrays become maps
        // keyed by index strings.
        Map<String, Object> map = SdkUtils.jsonToMap(" {\"a\":{\"b\":[1,{\"c\":null}]},\"d\":\"x\"} ");
        Map<String, Object> b = (Map<String, Object>) ((Map<String, Object>) map.get("a")).get("b");
        // Scalars come back as strings, so 1 becomes "1" and JSON null becomes "null".
        assertEquals("1", b.get("0"));
        assertEquals("null", ((Map<String, Object>) b.get("1")).get("c"));
        assertEquals("x", map.get("d"));
        assertNull(SdkUtils.jsonToMap("{bad"));
        // Malformed JSON gives null, but text that is not an object at all gives an empty map.
        assertTrue(SdkUtils.jsonToMap("text").isEmpty());
    }

    @Test
    public void preferencesRememberFirstRunsLongsAndBooleans() {
        // isFirstTime answers true only on the first call for a key.
        assertTrue(SdkUtils.isFirstTime(activity, "guide"));
        assertFalse(SdkUtils.isFirstTime(activity, "guide"));
        // Unset keys read as 0 for the long preference and false for the boolean one.
        assertEquals(0L, (long) SdkUtils.getSdkMasterSharedPreference("time", activity));
        SdkUtils.setSdkMasterSharedPreference("time", 42L, activity);
        assertEquals(42L, (long) SdkUtils.getSdkMasterSharedPreference("time", activity));
        assertFalse(SdkUtils.getSdkMasterBoolSharedPreference("agreed", activity));
        SdkUtils.setSdkMasterBoolSharedPreference("agreed", true, activity);
        assertTrue(SdkUtils.getSdkMasterBoolSharedPreference("agreed", activity));
    }

    @Test
    public void isTodayOnlyForTheCurrentDay() {
        assertTrue(SdkUtils.isToday(System.currentTimeMillis()));
        // Two days back is well outside the current day, whatever the hour the test runs.
        assertFalse(SdkUtils.isToday(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
    }

    @Test
    public void ipAddressComesFromWifiOrIsNullWithoutNetwork() throws Exception {
        // The lowest byte of the int becomes the first octet: 0x7F gives 127 and the top byte 0x01
        // gives the last 1.
        assertEquals("127.0.0.1", SdkUtils.intIP2StringIP(0x0100007F));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network there is no address.
        assertNull(SdkUtils.getIPAddress(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.2"));
        // The Wi-Fi address is read through the application context's WifiManager, so that is the
        // one given connection info.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        assertEquals("127.0.0.2", SdkUtils.getIPAddress(activity));
    }

    @Test
    public void signatureOfAPackageNotInstalledIsZero() {
        // A package that is not installed yields 0 instead of an exception.
        assertEquals(0, SdkUtils.getSignature(activity, "org.example.absent"));
    }
}
