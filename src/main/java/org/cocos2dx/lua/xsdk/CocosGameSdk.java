/*
 * Forwards the game's requests to ChannelSdk and Android through one shared instance, and returns
 * results with helper.sendCallback and a callback type. setHelper and onActivityCreate must run
 * first, since nearly every method dereferences helper or activity. Channel calls are
 * asynchronous: login, logout and pay pass a Listener whose onResult forwards the channel's
 * answer, while uploadRoleInfo expects no answer. The lifecycle hooks only log, apart from
 * onActivityDestroy dropping the activity.
 */
package org.cocos2dx.lua.xsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.channel.sdk.ChannelSdk;

import java.util.HashMap;
import java.util.Map;

import org.GarreRen.interfaceHelper;
import org.cocos2dx.lua.Log;
import org.json.JSONObject;

/**
 * The game's bridge to the channel SDK (sign-in, billing) and to Android. Results go back to Lua
 * through the helper's sendCallback.
 */
public class CocosGameSdk {
    private static final CocosGameSdk instance = new CocosGameSdk();
    private interfaceHelper helper;
    private Activity activity;

    public static CocosGameSdk getInstance() {
        return instance;
    }

    public void setHelper(interfaceHelper helper) {
        this.helper = helper;
    }

    /** Bugly starts here, as it needs the ids that the helper's onCreate has read. */
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        helper.initBugLy();
    }

    /** The channel's answer {"uid":…,"token":…} is stored as the account info and sent to Lua. */
    public void login(String json) {
        ChannelSdk.login(activity, new ChannelSdk.Listener() {
            public void onResult(String answer) {
                // Storing before the callback means Lua can read the account info as soon as the
                // login callback arrives.
                interfaceHelper.SetAccountInfo(answer);
                helper.sendCallback(helper.CALLBACK_TYPE_LOGIN, answer);
            }
        });
    }

    public void logout() {
        // Constructing the dialog shows it at once; the listener dismisses it, so it stays up
        // until the channel answers.
        final LoadingDialog dialog = new LoadingDialog(activity);
        ChannelSdk.logout(activity, new ChannelSdk.Listener() {
            public void onResult(String answer) {
                dialog.dismissDialog();
                // The payload is null; the helper turns it into a body holding only the callback
                // type.
                helper.sendCallback(helper.CALLBACK_TYPE_LOGOUT, null);
            }
        });
    }

    /** Sends {"code":0} when the share chooser was started, {"code":1} when the JSON is unreadable. */
    public void sharedGame(String json) {
        Map<String, Object> map = SdkUtils.jsonToMap(json);
        int code = 1;
        // jsonToMap returns null for malformed JSON such as "{bad", which yields code 1; plain
        // text gives an empty map, which still starts the chooser with null text and title.
        if (map != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, (String) map.get("text"));
            // createChooser wraps the send intent in an ACTION_CHOOSER intent, carrying it as
            // EXTRA_INTENT and the title as EXTRA_TITLE.
            activity.startActivity(Intent.createChooser(send, (String) map.get("title")));
            code = 0;
        }
        helper.sendCallback(helper.CALLBACK_TYPE_SHARE_GAME, "{\"code\":" + code + "}");
    }

    public void uploadRoleInfo(String type, int serverid, String servername, int roleid, String rolename,
                               int rolelevel, int vip, int bance, long createtime, String partyname) {
        // role returns a fresh map, so adding type and createtime here touches no other call.
        Map<String, Object> role = role(serverid, servername, roleid, rolename, rolelevel, vip, bance, partyname);
        role.put("type", type);
        role.put("createtime", createtime);
        // No listener is given, so nothing goes back to Lua for a role report.
        ChannelSdk.submitRole(activity, new JSONObject(role).toString());
    }

    public void pay(int serverid, String servername, int roleid, String rolename, int rolelevel, int vip,
                    int bance, String partyname, int money, int count, int ratio, int productid,
                    String productname, String extend) {
        Map<String, Object> order = role(serverid, servername, roleid, rolename, rolelevel, vip, bance, partyname);
        order.put("money", money);
        order.put("count", count);
        order.put("ratio", ratio);
        order.put("productid", productid);
        order.put("productname", productname);
        order.put("extend", extend);
        // The order is sent as one JSON object; because it is built from a HashMap, its key order
        // is not fixed.
        ChannelSdk.pay(activity, new JSONObject(order).toString(), new ChannelSdk.Listener() {
            public void onResult(String answer) {
                // Whatever the channel answers, such as an unpaid result with code 1, goes to Lua
                // unchanged apart from the type the helper adds.
                helper.sendCallback("pay", answer);
            }
        });
    }

    /** The role fields that both a role report and an order carry. */
    private static Map<String, Object> role(int serverid, String servername, int roleid, String rolename,
                                            int rolelevel, int vip, int bance, String partyname) {
        Map<String, Object> role = new HashMap<>();
        role.put("serverid", serverid);
        role.put("servername", servername);
        role.put("roleid", roleid);
        role.put("rolename", rolename);
        role.put("rolelevel", rolelevel);
        role.put("vip", vip);
        role.put("bance", bance);
        role.put("partyname", partyname);
        return role;
    }

    public void onBackPressed() {
        // The dialog shows itself on construction, so the new instance need not be kept.
        new ExitDialog(activity);
    }

    public void onActivityStart() {
        Log.d("ZZZ", "onActivityStart");
    }

    public void onActivityRestart() {
        Log.d("ZZZ", "onActivityRestart");
    }

    public void onActivityPause() {
        Log.d("ZZZ", "onActivityPause");
    }

    public void onActivityResume() {
        Log.d("ZZZ", "onActivityResume");
    }

    public void onActivityStop() {
        Log.d("ZZZ", "onActivityStop");
    }

    public void onActivityDestroy() {
        Log.d("ZZZ", "onActivityDestroy");
        // Dropping the activity keeps it from outliving the destroyed screen; methods that use it
        // need onActivityCreate again before they work.
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ZZZ", "onActivityResult");
    }

    public void onActivityNewIntent(Intent intent) {
        Log.d("ZZZ", "onActivityNewIntent");
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("ZZZ", "onRequestPermissionResult");
    }

    public void onDispatchTouchEvent(MotionEvent ev) {
        Log.d("ZZZ", "onDispatchTouchEvent");
    }
}
