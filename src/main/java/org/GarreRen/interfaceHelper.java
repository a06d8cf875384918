/*
 * Hosts the Cocos2d-x game as an Android activity and bridges its Lua code to the device, the
 * channel SDK and crash reporting. onCreate copies build settings from string resources into
 * static fields, sets up a full-screen window, and, only when this activity is the task root,
 * starts the notch probe, battery receiver and SDK. The static methods are entry points for the
 * game side, and most reach the live activity through a weak reference that onCreate stores, so
 * they need onCreate to have run first. Results go back to Lua through sendCallback and
 * javaCallLua, aimed at the function id that callbackLua last recorded. Lifecycle, permission,
 * touch and key events are forwarded to CocosGameSdk.
 */
package org.GarreRen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.youme.voiceengine.mgr.YouMeManager;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.Log;
import org.cocos2dx.lua.rateapi.MasPreApi;
import org.cocos2dx.lua.xsdk.CocosGameSdk;
import org.cocos2dx.lua.xsdk.SdkUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class interfaceHelper extends Cocos2dxActivity{
	private static final String TAG = "ZZZ";
	/**--  SDK渠道参数[服务器]--  */
	public static String sdkChannelId = "";
		public static String  buglyId =  "";
		
	    public static String terraceId =  "";
	    /**--主机名+端口号--  */
	    public static String serverlist_url = "";
	    /**--  SDK appId--  */
	    public static String sdkAppId = "";
	    /**--  SDK 密钥--  */
	    public static String sdkMdId = "";

		/// <summary>
		/// 游戏大区id
		/// </summary>
		public static String GAME_ID;
		/// <summary>
		/// 游戏分区id
		/// </summary>
		public static String PACKAGE_ID;
		/**--分配给商店的id--  */
	    public static int STORE_PLATFORM;
	    /**--商店的id--  */
	    public static String STORE_IDENTIFIER ;
		/**--java获取电量--  */
	    public static int  batteryLevel = 0;
		/**
		 * JSON key that sendCallback uses to tag each payload with its callback kind; the
		 * crash-report user data reuses it as a key.
		 */
		private static final String CALLBACK_TYPE = "type";
		public String CALLBACK_TYPE_LOGIN = "login";
		public String CALLBACK_TYPE_LOGOUT = "loginout";
		public String CALLBACK_TYPE_EXIT_GAME = "exitgame";
		public String CALLBACK_TYPE_SHARE_GAME = "ShareGame";

    /**
     * Safe-area inset that getDeviceInfo reports: 80 when the screen has a notch, otherwise 0, and
     * 0 until initSafeArea's posted probe has run.
     */
    public static float notchSupport = 0;
	 /**
	  * Static and shared by all instances; registered in onCreate and unregistered in onDestroy
	  * under the same task-root check, so each register has one matching unregister.
	  */
	 private static final  BatteryBroadcastReceiver  receiver=new BatteryBroadcastReceiver();
	    private static final  IntentFilter  filter =new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		/**--  获取手机剪切板--  */
		public static String m_clipboard_str = "";
		/**--  私有变量--  */
		private static boolean  floatButtonShown = false;
	    private static boolean  floatButtonHidden =false;
		private static boolean  loginOutBool =false;
		private static boolean  loginOutExBool =false;
	 /**
	  * Lua function id that javaCallLua targets; 0 until callbackLua records one.
	  */
	 public static int luacallFun_id = 0;
		static {
			// Runs once when the class is first loaded, so the native library is present before
			// onCreate.
			System.loadLibrary("YvImSdk");
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setEnableVirtualButton(false);
		super.onCreate(savedInstanceState);
		// From API 28 on, the window may draw into the display cutout along the short edges.
		if(Build.VERSION.SDK_INT >= 28){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		navigationBarStatusBar();
		YvLoginInit.initApplicationOnCreate(getApplication(),"YOUR_YVIM_APP_ID");
		// Stored before anything that calls getActivity; static helpers throw a
		// NullPointerException if used before this line.
		weakActivity = new WeakReference<Activity>(this);
		// Each key must exist as a string resource: getResString gives 0 for a missing name, and
		// getString(0) throws.
		GAME_ID = getResources().getString(getResString("gameId"));
		PACKAGE_ID = getResources().getString(getResString("packageId"));
		sdkChannelId = getResources().getString(getResString("channelId"));


		// storePlatform must hold a decimal integer, or parseInt throws and onCreate fails.
		STORE_PLATFORM = Integer.parseInt(getResources().getString(getResString("storePlatform")));
		STORE_IDENTIFIER = getResources().getString(getResString("storeIdentifier"));
		buglyId = getResources().getString(getResString("buglyId"));
		terraceId = getResources().getString(getResString("terraceId"));

		Log.e("gameId == " + GAME_ID);
		Log.e("PACKAGE_ID == " + PACKAGE_ID);
		Log.e("sdkChannelId == " + sdkChannelId);
		Log.e("STORE_PLATFORM == " + STORE_PLATFORM);
		Log.e("STORE_IDENTIFIER == " + STORE_IDENTIFIER);
		Log.e("buglyId == " + buglyId);
		Log.e("terraceId == " + terraceId);
		// A second instance that is not the task root keeps the settings above but skips receiver,
		// notch and SDK setup; onDestroy applies the same test so it never unregisters a receiver
		// this instance did not register.
		if (!isTaskRoot()) {
			return;
		}

	    initSafeArea();
		DeviceUtility.getInstance().setActivity(this);
		CocosGameSdk.getInstance().setHelper(this);
		registerReceiver(receiver,filter);

		MasPreApi.getInstance().initCrashHandler();
		MasPreApi.getInstance().api_startAPP(terraceId);
		CocosGameSdk.getInstance().onActivityCreate(getActivity(), savedInstanceState);



	}
	private static WeakReference<Activity> weakActivity;
	private static Activity getActivity() {
		return weakActivity.get();
	}

	/**
	 * Needs onCreate to have filled buglyId and the store fields first. Initializes crash
	 * reporting and attaches the build identifiers as user data, tagged "start".
	 */
	public void initBugLy(){
		CrashReport.initCrashReport(getActivity().getApplicationContext(), buglyId, false);
		CrashReport.putUserData(this, CALLBACK_TYPE, "start");
		CrashReport.putUserData(this, "terrace", terraceId);
		CrashReport.putUserData(this, "STORE_PLATFORM", "" +STORE_PLATFORM);
		CrashReport.putUserData(this, "STORE_IDENTIFIER",  STORE_IDENTIFIER);
		CrashReport.putUserData(this, "GAME_ID", GAME_ID);
		CrashReport.putUserData(this, "PACKAGE_ID", PACKAGE_ID);
	}
	private void initSafeArea() {
		Log.d("ZZZ", "initSafeArea: ");
		// Posted to the decor view so the notch check runs only after the view is attached; until
		// then notchSupport keeps its previous value.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				if (SdkUtils.hasNotchInScreen(interfaceHelper.this)) {
					notchSupport = 80;
				} else {
					notchSupport = 0;
				}
			}
		});
	}

	private int getResString(String resName){
		return getResources().getIdentifier(resName, "string", getPackageName());
	}

	/**
	 * A null payload becomes {"type": callType}, for example {"type":"loginout"}, and only this
	 * path stores the result via SetAccountInfo. A non-null payload gets the type key added but is
	 * not stored, and if it is not valid JSON it is sent to Lua unchanged.
	 */
	public void sendCallback(String callType,String jsonParams){
		// 收到回调
	    Log.i("callType = " + callType);
	    Log.i("jsonParams = " + jsonParams);
	    if (jsonParams == null){
			JSONObject param = new JSONObject();
			try {
				param.put(CALLBACK_TYPE, callType);
				jsonParams = param.toString();
                SetAccountInfo(jsonParams);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			JSONObject obj;

			try {
				obj = new JSONObject(jsonParams);
				obj.put(CALLBACK_TYPE, callType);
				jsonParams = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		javaCallLua(jsonParams);
	}
	/// <summary>
	/// lua call 交互
	/// </summary>
	/// <param name="tex"></param>
	public static void  callbackLua(String tex ,int luacallFun_id){
		Log.d("ZZZ", "callbackLua: ");
		interfaceHelper.luacallFun_id = luacallFun_id;
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luacallFun_id,"{}");

	}

	/// <summary>
	/// lua call 交互
	/// </summary>
	/// <param name="tipInfo">J.c.s param.</param>
	public static  void javaCallLua(final String tipInfo)
	{
		Log.e("javaCallLua")  ;
		// Queued so the Lua function runs on the GL thread. The id is read when the event runs, so
		// a callbackLua in between redirects it to the newer function.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run()
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(interfaceHelper.luacallFun_id,
						tipInfo);
			}
		});

	}

	
		
		//初始化
		public static String GetGameInfo(){
			Log.d("ZZZ", "getGameInfo-----" );
			JSONObject msg = new JSONObject();
			try {
				msg.put("gameid", GAME_ID);//游戏大区ID
				msg.put("packageid", PACKAGE_ID);//游戏分区ID
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return msg.toString();
		}


	/**
	 * JSON exceptions are caught here, so the call always returns a string. notchSupport is a
	 * float, so 80 is sent as "80.0".
	 */
	public static String getDeviceInfo() {
		   JSONObject msg = new JSONObject();
			try{
		   msg.put("model", getDeviceModel());
		   msg.put("network_code", getDeviceNetworkCode());
		   msg.put("network_type", getDeviceNetworkType());
		   msg.put("device_id", getIMEI());//getIMEI
		   msg.put("os", "android");
		   msg.put("phoneNumber", "12345678910");
           msg.put("notchsupport", notchSupport+"");
			if (SdkUtils.isSimulator()) {
				msg.put("isSimulator", "1");
			} else {
				msg.put("isSimulator", "0");
			}
			}
			catch (JSONException e){
				e.printStackTrace();
			}
			Log.d("ZZZ", "getDeviceInfo: " + msg.toString() );

			return msg.toString();
    }
	/**
	 * Unlike getDeviceInfo, a JSON error propagates to the caller, and device_id is always
	 * "unknown".
	 */
	public static String GetSDKInfo() throws  Exception{
				JSONObject msg = new JSONObject();
				msg.put("model", getDeviceModel());//机型
				msg.put("network_code", getDeviceNetworkCode());//网络代码
				msg.put("network_type", getDeviceNetworkType());//网络类型
				msg.put("device_id", "unknown");
				msg.put("sdkChannelId", GetSDKChannelID());//渠道编号
				msg.put("os", "android");//安卓
		 Log.d("ZZZ", "getSdkInfo == " + msg.toString());
		return msg.toString();
	}

	/// <summary>
	/// 登陆接口
	/// </summary>
	public static void ShowLoginDialog(final String json_str) {
		MasPreApi.getInstance().setAgreementOk(true);
		MasPreApi.getInstance().api_authorizeSuc(terraceId);
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				CocosGameSdk.getInstance().login( json_str);
			}
		});
	}
	/// <summary>
	/// 注销 切换账号
	/// </summary>
	public static void LogoutAccount() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				CocosGameSdk.getInstance().logout();
			}
		});
	}
	public static void ShareGame(final String json_str){
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				CocosGameSdk.getInstance().sharedGame( json_str);
			}
		});
	}
	/// <summary>
	/// 角色数据事件接口
	/// </summary>
	/// <param name="roleInfoJson"></param>
	public static void SetGameEvent(String roleInfoJson) {
		Log.e("roleInfoJson == " + roleInfoJson);
		try{
			JSONObject jsonObject = new JSONObject(roleInfoJson);
			String type = jsonObject.getString("type");
			int serverid = jsonObject.getInt("serverid");
			String servername = jsonObject.getString("servername");
			int roleid = jsonObject.getInt("roleid");
			String rolename = jsonObject.getString("rolename");
			int rolelevel = jsonObject.getInt("rolelevel");
			int vip = jsonObject.getInt("vip");
			int bance = jsonObject.getInt("bance");
			long createtime = jsonObject.getLong("createtime");
			String partyname = jsonObject.getString("partyname");
			if(type.equals("entergame")){
				YouMeManager.Init(getActivity());
				MasPreApi.getInstance().api_enterGame(terraceId);
			}else if(type.equals("createrole")){
				MasPreApi.getInstance().api_createRole(terraceId);
			}
			// UID is whatever GetAccountInfo holds now and can be null.
			CrashReport.putUserData(getActivity(), CALLBACK_TYPE, "uproleInfo");
			CrashReport.putUserData(getActivity(), "terrace", terraceId);
			CrashReport.putUserData(getActivity(), "STORE_PLATFORM", "" +STORE_PLATFORM);
			CrashReport.putUserData(getActivity(), "STORE_IDENTIFIER",  STORE_IDENTIFIER);
			CrashReport.putUserData(getActivity(), "PACKAGE_ID", PACKAGE_ID);
			CrashReport.putUserData(getActivity(), "UID", GetAccountInfo());
			CrashReport.putUserData(getActivity(), "RoleInfo", roleInfoJson);
			CocosGameSdk.getInstance().uploadRoleInfo(type, serverid, servername, roleid, rolename, rolelevel, vip, bance, createtime, partyname);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * All fourteen fields are required; if one is missing, the JSONException is logged and no
	 * payment starts.
	 */
	public static void Pay(String payData) {
		Log.e("payData === " + payData);
	    try {
			JSONObject jsonObject = new JSONObject(payData);
			int ratio = jsonObject.getInt("ratio");
			int money = jsonObject.getInt("money");
			String partyname = jsonObject.getString("partyname");
			int serverid = jsonObject.getInt("serverid");
			int productid = jsonObject.getInt("productid");
			String productname = jsonObject.getString("productname");
			int roleid = jsonObject.getInt("roleid");
			String rolename = jsonObject.getString("rolename");
			int rolelevel = jsonObject.getInt("rolelevel");
			int vip = jsonObject.getInt("vip");
			int bance = jsonObject.getInt("bance");
			int count = jsonObject.getInt("count");
			String servername = jsonObject.getString("servername");
			String extend = jsonObject.getString("extend");
			CocosGameSdk.getInstance().pay(serverid,servername,roleid,rolename,rolelevel,vip,bance,partyname,money,count,ratio,productid,productname,extend);
		}catch(JSONException e){
	    	e.printStackTrace();
		}
	}
	/// <summary>
	/// 获取登陆账户信息
	/// </summary>
	/// <returns></returns>
	private static String loginInfo;
	/**
	 * Null until a login stores the channel's answer; a logout's null payload then replaces it
	 * with {"type":"loginout"}.
	 */
	public static String GetAccountInfo() throws Exception {
		return loginInfo;
	}
	public static void SetAccountInfo(String loginInfo) { 
		interfaceHelper.loginInfo = loginInfo;
	}

	public static void SetRoleInfo(String json_str) {
		Log.d("ZZZ", "SetRoleInfo: ");
	}
	public static void ShowCenterDialog(){
		Log.d("ZZZ", "ShowCenterDialog");
	}
	/// <summary>
	/// 接口-- 请求登陆状态
	/// </summary>
	/// <returns></returns>
	public static boolean IsLogined(){
		Log.d("ZZZ", "IsLogined");
		return true;
	}
	   /// <summary>
   /// 接口-- 请求数字签名
   /// </summary>
   /// <returns></returns>
   public static String GetSignature(){
   	Log.d("ZZZ", "GetSignature: ");
   	// The empty-string prefix turns a null signature into the text "null".
   	return  ""+SdkUtils.getSignature(getActivity(),getActivity().getPackageName()) ;
   }


   /// <summary>
   /// 接口-- 网络连接状态
   /// </summary>
   /// <returns></returns>
   public static int GetNetWorkConnectingState(){
   	Log.d("ZZZ", "GetNetWorkConnectingState: ");
   	// Numeric form of the same status that getDeviceNetworkType returns as text.
   	return DeviceUtility.getInstance().getNetworkStatus().getValue();
   }
	/// <summary>
	/// 获取手机剪切板数据。
	/// </summary>
	/// <returns></returns>
	public static String GetClipboardStr() {
		Log.d("ZZZ", "GetClipboardStr: ");
		final CountDownLatch read = new CountDownLatch(1);
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = clipboard.getPrimaryClip();
				if(clip != null)
				{
					ClipData.Item item = clip.getItemAt(0);
					if(item != null && item.getText() != null)
					{
						m_clipboard_str = item.getText().toString();
					}
				}
				read.countDown();
			}
		});
		// The Lua side calls from the GL thread: wait for the UI-thread read, so the text is current.
		try {
			read.await();
		} catch (InterruptedException e) {
			// On interrupt the flag is restored and the cached, possibly stale, text is returned.
			Thread.currentThread().interrupt();
		}
		return m_clipboard_str;
	}

	/// <summary>
	/// 设置手机粘贴板数据
	/// </summary>
	/// <param name="str"></param>
	public static void SetClipboardStr(final String str) {
		Log.d("ZZZ", "SetClipboardStr: ");
		// The cache is updated at once, before the UI-thread write, so a GetClipboardStr in
		// between still returns str unless it finds other clipboard text first.
		m_clipboard_str = str;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("text", str);
				if(clipData != null)
				{
					clipboard.setPrimaryClip(clipData);
				}
			}
		});
	}
	/// <summary>
	/// 获取内存可用
	/// </summary>
	/// <returns></returns>
	public static float GetAvailMemorySize() {
		// availMem is in bytes; dividing by B2MB gives megabytes, for example 2147483648 / 1048576
		// = 2048.0.
		Log.d("ZZZ", "GetAvailMemorySize: ");
		ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		return mi.availMem / B2MB;
	}

	/**
	 * Total private dirty memory is reported in kB, so 51200 / 1024 gives 50.0 MB.
	 */
	public static float GetAppUsedMemory() {
		Log.d("ZZZ", "GetAppUsedMemory: ");
		ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
		return memInfo[0].getTotalPrivateDirty()/ KB2MB;
	}
	/**
	 * Reads only the first line of /proc/meminfo, for example "MemTotal: 3878912 kB": fields[1] is
	 * the kB count, times 1024 gives 3971805184 bytes. Returns 0 if the file cannot be read.
	 */
	public static long GetMemorySize()
	{
		Log.d("ZZZ", "GetAppUsedMemory: ");
		String file = "/proc/meminfo";
		long size = 0;
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(file), 8192);

			String value = reader.readLine();
			String[] fields = value.split("\\s+");
			int totalMemorySize = Integer.parseInt(fields[1]);
			size = totalMemorySize * 1024L;
			reader.close();
		}
		catch(IOException ioe)
		{
		}
		return size;
	}
	/// <summary>
	/// 从电池低获取电池电量
	/// </summary>
	/// <returns></returns>
	public static  int GetBattery(){
		Log.d("ZZZ", "GetBattery: ");
		return batteryLevel= BatteryBroadcastReceiver.getBatteryLevel();
	}
	/**
	 * Formats width then height, for example {1080, 2340} gives "1080*2340"; a null or short array
	 * gives "0*0".
	 */
	public static String getDeviceResolution() {
		Log.d("ZZZ", "getDeviceResolution: ");
		int[] res = DeviceUtility.getInstance().getResolution();
		if(res == null || res.length < 2) {
			return "0*0";
		}
		return res[0] + "*" + res[1];
	}
	public static String GetSDKChannelID() throws  Exception {
		Log.d("ZZZ", "GetSDKChannelID:  " + sdkChannelId);
		return sdkChannelId;
	}

	public static int GetStorePlatform() {
		Log.d("ZZZ", "GetStorePlatform: " +STORE_PLATFORM);
		return STORE_PLATFORM;
	}

	public static String GetStoreIdentifier() throws Exception {
		Log.d("ZZZ", "GetStoreIdentifier: " + STORE_IDENTIFIER);
		return STORE_IDENTIFIER;
	}


	/**
	 * Only records the request in a flag; no view is changed here.
	 */
	public static void showFloatButton(boolean isOn) {
		Log.d("ZZZ", "showFloatButton: ");
		if(isOn){
			floatButtonShown =true;
		}else{
			floatButtonHidden =true;
		}
	}
	public static void listenloginOutEx() {
		Log.d("ZZZ", "listenloginOutEx: ");
		loginOutBool =true;
	}
	/// <summary>
	/// 进入用户中转
	/// </summary>
	public static void enterUserCenter() {
		Log.d("ZZZ", "enterUserCenter: ");
		loginOutExBool =true;
	
	}

	public static String getIMEI() {
		Log.d("ZZZ", "getIMEI: ");
		return DeviceUtility.getInstance().getIMEI();
	}

	public static String getDeviceModel() {
		Log.d("ZZZ", "getDeviceModel: " + DeviceUtility.getInstance().getModel());
		return DeviceUtility.getInstance().getModel();
	}

	public static String getDeviceNetworkCode() {
		Log.d("ZZZ", "getDeviceNetworkCode: ");
		DeviceUtility du = DeviceUtility.getInstance();
		// The MNC keeps at least two digits. For example, 460 and 1 give "46001".
		return String.format("%d%02d", du.getMCC(), du.getMNC());
	}

	public static String getDeviceNetworkType() {
		Log.d("ZZZ", "getDeviceNetworkType: " + DeviceUtility.getInstance().getNetworkStatus().toString());
		return DeviceUtility.getInstance().getNetworkStatus().toString();
	}
	public static String getDeviceOSName() {
		Log.e("getDeviceOSName: ");
		return DeviceUtility.getInstance().getSystemName();
	}
	/**
	 * Called from onCreate after super.onCreate, when the window exists. Above API 29 the insets
	 * controller hides the bars and lets a swipe show them briefly; older versions get the same
	 * effect from the immersive-sticky flags.
	 */
	public void navigationBarStatusBar(){
			if (Build.VERSION.SDK_INT>29) {
				// Lets content lay out under the system bars instead of being inset by them.
				getWindow().setDecorFitsSystemWindows(false);
				WindowInsetsController controller=getWindow().getInsetsController();
				if(controller!=null){
					//包括下面导航栏和上面状态栏都隐藏
					controller.hide(WindowInsets.Type.statusBars());
					controller.hide(WindowInsets.Type.systemBars());
					controller.hide(WindowInsets.Type.navigationBars());
					//滑动时临时显示系统栏
					controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
				}
			}else {
				//沉浸式全屏，用户可以划出导航栏，但不会永久显示
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						|View.SYSTEM_UI_FLAG_FULLSCREEN//全屏显示
						|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏上下导航栏
						|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CocosGameSdk.getInstance().onActivityStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CocosGameSdk.getInstance().onActivityRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CocosGameSdk.getInstance().onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CocosGameSdk.getInstance().onActivityResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CocosGameSdk.getInstance().onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isTaskRoot()) {
			return;
		}
		unregisterReceiver(receiver);
		CocosGameSdk.getInstance().onActivityDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CocosGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CocosGameSdk.getInstance().onActivityNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		CocosGameSdk.getInstance().onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		CocosGameSdk.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The SDK sees each touch before normal dispatch, and the result of normal dispatch is
		// returned.
		CocosGameSdk.getInstance().onDispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction()==KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Divisors for the memory getters: KB2MB turns kB into MB, and B2MB, 1048576, turns bytes into
	 * MB.
	 */
	private static final float KB2MB = 1024f;
	private static final float B2MB = 1024f * KB2MB;

}
