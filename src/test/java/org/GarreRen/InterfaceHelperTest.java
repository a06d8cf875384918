/*
 * Drives the interfaceHelper activity through its static Lua-facing methods under Robolectric and
 * checks what reaches Lua, the channel and Android. Callbacks to Lua show up on System.out as
 * lines of the form Lua[id] <- payload, so each test captures standard output and lua() reads and
 * resets it. The channel's answers are posted to the main looper, so lua() idles it before
 * reading; ChannelSdk's calls are read back from the log under its tag.
 */
package org.GarreRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.lua.rateapi.MasPreApi;
import org.cocos2dx.lua.xsdk.LoadingDialog;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InterfaceHelperTest.ProcessMemoryShadow.class)
public class InterfaceHelperTest {
    /**
     * An unclosed JSON object of role fields: tests splice a type in front with substring(1) or
     * append order fields, then add the closing brace.
     */
    private static final String ROLE = "{\"serverid\":1,\"servername\":\"s1\",\"roleid\":2,\"rolename\":\"r\","
            + "\"rolelevel\":3,\"vip\":0,\"bance\":10,\"createtime\":1700000000,\"partyname\":\"p\"";
    /**
     * Collects everything the bridge prints toward Lua; lua() empties it.
     */
    private final ByteArrayOutputStream luaOut = new ByteArrayOutputStream();
    private PrintStream stdout;
    private interfaceHelper activity;

    /** Robolectric has no process memory service: this answers 307200 kB private dirty. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // In kilobytes, as dalvikPrivateDirty is; the memory test expects 307200 / 1024 = 300
            // back.
            info.dalvikPrivateDirty = 307200;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Before
    public void start() {
        stdout = System.out;
        System.setOut(new PrintStream(luaOut, true));
        // setup runs the activity through create, start and resume, so everything its onCreate
        // reads is ready before each test.
        activity = Robolectric.buildActivity(interfaceHelper.class).setup().get();
        // Registers Lua function id 7 and sends it {}, so each test begins with one Lua[7] <- {}
        // line, which tests call lua() to drop first.
        interfaceHelper.callbackLua("{}", 7);
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /** What reached Lua since the last call, once the channel's answers have arrived. */
    private String lua() {
        // Running the posted tasks first delivers answers the channel queued, such as login or
        // logout results.
        shadowOf(Looper.getMainLooper()).idle();
        String sent = luaOut.toString();
        // Resetting means the next call returns only output produced after this one.
        luaOut.reset();
        return sent;
    }

    private String channelLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelSdk")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all; otherwise a connected network of that
        // type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    @Test
    public void startReadsTheIdsFromResources() throws Exception {
        assertEquals("{\"gameid\":\"1001\",\"packageid\":\"2001\"}", interfaceHelper.GetGameInfo());
        assertEquals("guest", interfaceHelper.GetSDKChannelID());
        assertEquals(1, interfaceHelper.GetStorePlatform());
        assertEquals("org.GarreRen", interfaceHelper.GetStoreIdentifier());
        assertEquals("Lua[7] <- {}\n", lua());
    }

    @Test
    public void sendCallbackTagsThePayloadWithItsType() throws Exception {
        interfaceHelper.callbackLua("{}", 9);
        assertEquals(9, interfaceHelper.luacallFun_id);
        activity.sendCallback("login", "{\"uid\":\"7\",\"type\":\"old\"}");
        activity.sendCallback("exitgame", null);
        activity.sendCallback("pay", "not json");
        // The type field overwrites one already in the payload, a null payload becomes just the
        // type, and text that is not JSON passes through untouched; the first line is the
        // registration from start.
        assertEquals("Lua[7] <- {}\nLua[9] <- {}\nLua[9] <- {\"uid\":\"7\",\"type\":\"login\"}\n"
                + "Lua[9] <- {\"type\":\"exitgame\"}\nLua[9] <- not json\n", lua());
        // The stored account info ends as the exitgame body, not the login one or the text that is
        // not JSON.
        assertEquals("{\"type\":\"exitgame\"}", interfaceHelper.GetAccountInfo());
    }

    @Test
    public void deviceInfoReportsModelNetworkAndDeviceId() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46001");
        setNetwork(ConnectivityManager.TYPE_WIFI);
        JSONObject info = new JSONObject(interfaceHelper.getDeviceInfo());
        assertEquals("robolectric", info.getString("model"));
        // network_code is the operator string as set, not split into MCC and MNC.
        assertEquals("46001", info.getString("network_code"));
        assertEquals("WIFI", info.getString("network_type"));
        assertEquals("a1b2", info.getString("device_id"));
        assertEquals("12345678910", info.getString("phoneNumber"));
        JSONObject sdk = new JSONObject(interfaceHelper.GetSDKInfo());
        // The SDK info reports its own device_id, unknown here, while getDeviceInfo and getIMEI
        // return the ANDROID_ID.
        assertEquals("unknown", sdk.getString("device_id"));
        assertEquals("guest", sdk.getString("sdkChannelId"));
        assertEquals("46001", sdk.getString("network_code"));
        assertEquals("a1b2", interfaceHelper.getIMEI());
        assertEquals("Android 15", interfaceHelper.getDeviceOSName());
    }

    @Test
    public void networkStatusFollowsTheActiveNetwork() {
        setNetwork(-1);
        // No active network gives 0 and NONE, matching the NetworkStatus values; Wi-Fi gives 1 and
        // mobile 2.
        assertEquals(0, interfaceHelper.GetNetWorkConnectingState());
        assertEquals("NONE", interfaceHelper.getDeviceNetworkType());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, interfaceHelper.GetNetWorkConnectingState());
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, interfaceHelper.GetNetWorkConnectingState());
        assertEquals("MOBILE", interfaceHelper.getDeviceNetworkType());
    }

    @Test
    public void resolutionIsTheRealDisplaySize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Comparing with the real metrics read here keeps the test independent of the emulated
        // screen size; the format is width*height.
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, interfaceHelper.getDeviceResolution());
    }

    @Test
    public void loginSendsTheGuestAccountAndStoresIt() throws Exception {
        lua();
        interfaceHelper.ShowLoginDialog("{}");
        // Cutting the Lua[7] <- prefix leaves the JSON payload.
        JSONObject first = new JSONObject(lua().substring("Lua[7] <- ".length()));
        assertEquals("login", first.getString("type"));
        JSONObject account = new JSONObject(interfaceHelper.GetAccountInfo());
        assertEquals(first.getString("uid"), account.getString("uid"));
        interfaceHelper.ShowLoginDialog("{}");
        JSONObject second = new JSONObject(lua().substring("Lua[7] <- ".length()));
        assertEquals(first.getString("uid"), second.getString("uid"));
        // A second login keeps the guest uid but gets a new token.
        assertNotEquals(first.getString("token"), second.getString("token"));
    }

    @Test
    public void logoutShowsLoadingUntilTheChannelAnswers() throws Exception {
        lua();
        interfaceHelper.LogoutAccount();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // Still showing, because the channel's answer waits on the main looper until lua() idles
        // it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Lua[7] <- {\"type\":\"loginout\"}\n", lua());
        // Running the answer dismissed the dialog and sent the logout type with no other fields.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("{\"type\":\"loginout\"}", interfaceHelper.GetAccountInfo());
    }

    @Test
    public void shareStartsTheChooserOrAnswersAnError() {
        lua();
        interfaceHelper.ShareGame("{\"title\":\"Share\",\"text\":\"Play with me\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        interfaceHelper.ShareGame("{bad");
        // Malformed JSON still answers, with code 1, after the code 0 of the successful share.
        assertEquals("Lua[7] <- {\"code\":0,\"type\":\"ShareGame\"}\nLua[7] <- {\"code\":1,\"type\":\"ShareGame\"}\n", lua());
    }

    @Test
    public void gameEventsReportEnterGameAndCreateRole() {
        // Sending straight away instead of holding, so the channel log shows the reports now.
        MasPreApi.getInstance().setAgreementOk(true);
        interfaceHelper.SetGameEvent("{\"type\":\"entergame\"," + ROLE.substring(1) + "}");
        interfaceHelper.SetGameEvent("{\"type\":\"createrole\"," + ROLE.substring(1) + "}");
        String log = channelLog();
        assertTrue(log, log.contains("\"event\":\"enterGame\""));
        assertTrue(log, log.contains("\"event\":\"createRole\""));
        // createrole also submits the role data, with the lower-case type as sent by Lua.
        assertTrue(log, log.contains("submitRole") && log.contains("\"type\":\"createrole\""));
        ShadowLog.clear();
        // With only serverid given, nothing at all reaches the channel.
        interfaceHelper.SetGameEvent("{\"type\":\"entergame\",\"serverid\":1}");
        assertEquals("", channelLog());
    }

    @Test
    public void payAnswersUnpaidAndAMissingFieldSendsNothing() {
        lua();
        // An order without createtime, plus the purchase fields.
        String order = ROLE.replace("\"createtime\":1700000000,", "") + ",\"ratio\":10,\"money\":6,\"productid\":3,"
                + "\"productname\":\"gems\",\"count\":60,\"extend\":\"\"";
        interfaceHelper.Pay(order + "}");
        // The channel answers this order as unpaid with code 1, and the helper adds the pay type.
        assertEquals("Lua[7] <- {\"code\":1,\"msg\":\"unpaid\",\"type\":\"pay\"}\n", lua());
        interfaceHelper.Pay(order.replace("\"count\":60,", "") + "}");
        // Without count no callback reaches Lua.
        assertEquals("", lua());
    }

    @Test
    public void signatureIsTheFirstCertificatesHash() throws Exception {
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("0a1b2c3d")};
        // Reinstalling the package makes the package manager return this one certificate.
        shadowOf(pm).installPackage(info);
        assertEquals("" + new Signature("0a1b2c3d").hashCode(), interfaceHelper.GetSignature());
    }

    @Test
    public void clipboardKeepsTheTextThatWasSet() throws InterruptedException {
        interfaceHelper.SetClipboardStr("hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("hello", interfaceHelper.GetClipboardStr());

        // The user copies new text, then Lua reads it from the GL thread.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied"));
        final String[] read = new String[1];
        // A thread other than the main one, standing in for the GL thread.
        Thread gl = new Thread(() -> read[0] = interfaceHelper.GetClipboardStr());
        gl.start();
        // The loop keeps running main-looper tasks while the reader lives, so a read handed over
        // to the main thread can finish; it gives up after 500 rounds of at most 10 ms each.
        for (int i = 0; gl.isAlive() && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            gl.join(10);
        }
        assertEquals("copied", read[0]);
    }

    @Test
    public void memoryAndBatteryReadings() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 2147483648 / 1024 / 1024 = 2048, the expected available size in MB.
        mi.availMem = 2147483648L;
        shadowOf(am).setMemoryInfo(mi);
        assertEquals(2048f, interfaceHelper.GetAvailMemorySize(), 0f);
        assertEquals(300f, interfaceHelper.GetAppUsedMemory(), 0f);
        assertTrue(interfaceHelper.GetMemorySize() > 0);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver computes 30 * 100 / 200 = 15 once the looper delivers the broadcast.
        assertEquals(15, interfaceHelper.GetBattery());
    }
}
