/*
 * Connects the Lua game to the SFOnlineHelper SDK for login, exit, logout, payment and role
 * reporting. Lua passes in integer callback handles; each listener calls its stored handle with a
 * result string and then releases it. init must run before login because it installs the login
 * listener. On success that listener stores the user and token, and LoginCheck then sends a
 * background HTTP GET built by createLoginURL and records the outcome on LoginHelper. The handles
 * live in static fields, so a new request overwrites the handle of one still pending.
 */
package com.ralrelix.games.seawar;

import android.util.Log;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class YiJieHelper {
	private static String openid;
	private static String token;
	private static int logincallback;
	private static int exitcallback;
	private static int logoutcallback;
	private static boolean exiting;
	private static LoginHelper helper;
	private static SFOnlineUser user;
	
	public static void init(){
		SFOnlineHelper.setLoginListener(SeawarActivity.instance, new SFOnlineLoginListener() {
			@Override
			public void onLoginFailed(String message, Object arg1) {
				// Lua receives "error|" followed by the SDK's message.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logincallback,"error|"+message);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(logincallback);
			}
			@Override
			public void onLoginSuccess(SFOnlineUser u, Object arg1) {
				openid = u.getChannelUserId();
				token = u.getToken();
				// A null or empty token becomes a single space, so Lua always gets three '|'
				// fields and createLoginURL never encodes a null token.
				if(token == null || "".equals(token)){
					token = " ";
				}
				user = u;
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logincallback,"success|"+u.getChannelUserId()+"|"+token);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(logincallback);
				// The server check starts only after Lua has its result, so Lua is not told
				// whether the check passed.
				YiJieHelper.LoginCheck(u);
			}
			@Override
			public void onLogout(Object arg1) {
			}
		});
		helper = new LoginHelper();
	}
	
	public static void LoginCheck(SFOnlineUser u){
		if(helper == null) {
			Toast.makeText(SeawarActivity.instance, "Error, helper为null", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e("ganga", "LoginCheck user:" + u.toString());
		// The network call runs on its own thread; any exception is logged and leaves the login
		// state unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlStr = "https://sync.1sdk.cn/login/check.html";
					final String url = urlStr + createLoginURL();
					if (url != null) {
						String result = LoginHelper.executeHttpGet(url);
						Log.e("ganga", "LoginCheck result:" + result);
						// Only a case-insensitive "SUCCESS" sets the login flag; any other body,
						// including null, clears it.
						if (result != null && result.equalsIgnoreCase("SUCCESS")) {
							if (helper != null)
								helper.setLogin(true);
						} else {
							if (helper != null)
								helper.setLogin(false);
						}
					}
				} catch (Exception e) {
					Log.e("ganga", "LoginCheck ERROR:" + e.toString());
				}
			}
		}).start();
		
		
	}
	
	 private static String createLoginURL() throws UnsupportedEncodingException {
		 StringBuilder stringUrl = new StringBuilder();
		 // Reads the user and token saved by the last onLoginSuccess and builds
		 // "?app=…&sdk=…&uin=…&sess=…" with each value URL-encoded as UTF-8; a token of " "
		 // becomes "+".
		 stringUrl.append("?app=").append(URLEncoder.encode(user.getProductCode(), "utf-8"));
		 stringUrl.append("&sdk=").append(URLEncoder.encode(user.getChannelId(), "utf-8"));
		 stringUrl.append("&uin=").append(URLEncoder.encode(user.getChannelUserId(), "utf-8"));
		 stringUrl.append("&sess=").append(URLEncoder.encode(token, "utf-8"));
		 return stringUrl.toString();
	 }
	
	public static void login(final int callback){
		SFOnlineHelper.login(SeawarActivity.instance,"Login");
		// The handle is stored after the login call; the result arrives later through the listener
		// set up in init.
		logincallback = callback;
	}
	
	public static void exit(final int callback){
		exitcallback = callback;
		SFOnlineHelper.exit(SeawarActivity.instance,new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean isExit) {
				// Lua is called only when the SDK confirms the exit; onNoExiterProvide does
				// nothing, so the handle is then neither called nor released.
				if(isExit){
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(exitcallback,"");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(exitcallback);
				}
			}
			@Override
			public void onNoExiterProvide() {
			}
		});
	}

	public static void topay(int id,int money,String name,String extData){
		// The amount passed is money*100, for example 6 becomes 600, and the order data is
		// "id_extData", for example "3_abc"; both success and failure call the activity's
		// onResume.
		SFOnlineHelper.pay(SeawarActivity.instance,money*100,name ,1, ""+id+"_"+extData, "http://gm.example:8080/seawar/yijiepay",new SFOnlinePayResultListener() {
			@Override
			public void onSuccess(String message) {
				SeawarActivity.instance.onResume();
			}
			
			@Override
			public void onOderNo(String message) {
				
			}
			
			@Override
			public void onFailed(String message) {
				SeawarActivity.instance.onResume();
			}
		});	
	}
	
	public static void logout(final int callback){
		// exiting is true only while an exit request is open; every outcome below clears it.
		exiting = true;
		logoutcallback = callback;
		try {
			SFOnlineHelper.exit(SeawarActivity.instance,new SFOnlineExitListener() {
				@Override
				public void onSDKExit(boolean isExit) {
					exiting = false;
					try {
						// Lua gets "true" or "false" here, "no" when the SDK has no exit dialog,
						// and the exception message if exit itself throws.
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutcallback,""+isExit);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutcallback);
					} catch (Exception e) {
					}
				}
				@Override
				public void onNoExiterProvide() {
					exiting = false;
					try {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutcallback,"no");
						Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutcallback);
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
			exiting = false;
			try {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutcallback,e.getMessage());
				Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutcallback); 
			} catch (Exception e2) {
			}
		}
	}

	public static void setRole(String serverId,String serverName,int roleLevel,int roleId ,String roleName){
		// serverId goes through Long.parseLong, so "007" is sent as "7" and non-numeric text
		// throws NumberFormatException.
		SFOnlineHelper.setRoleData(SeawarActivity.instance,""+Long.parseLong(serverId), serverName,""+roleLevel, ""+roleId,roleName);
	}
	
	public static void  updateRole(String serverId, String serverName,int roleLevel,int roleId, String roleName,int seek,int vip,String partyName,String createTime,String str){
		// Parsed before the try block, so a non-numeric createTime throws even for "createrole",
		// which then replaces it with the current epoch seconds minus one.
		long sinceTime = Long.parseLong(createTime);
		try {
			if("createrole".equals(str)){
				sinceTime = System.currentTimeMillis()/1000 - 1;
			}
			JSONObject jsonStr = new JSONObject();

			jsonStr.put("roleId", ""+serverId);
			jsonStr.put("roleName", serverName);
			jsonStr.put("roleLevel", ""+roleLevel);
			jsonStr.put("zoneId", ""+roleId);
			jsonStr.put("zoneName", roleName);
			jsonStr.put("balance", ""+seek);
			jsonStr.put("vip",""+vip);
			// A null or empty party name is replaced by a fixed placeholder string.
			jsonStr.put("partyName", partyName==null||partyName.equals("")?"无帮派":partyName);
			jsonStr.put("roleCTime", ""+sinceTime);
			jsonStr.put("roleLevelMTime", ""+System.currentTimeMillis()/1000);
			
			SFOnlineHelper.setData(SeawarActivity.instance,str, jsonStr.toString());
			
			// every event except a level-up also refreshes the role data
			if(!"levelup".equals(str)){
				try {
					// Waits 200 ms on the caller's thread between setData and setRole; an
					// interrupt is ignored.
					Thread.sleep(200);
				} catch (Exception e) {
				}
				setRole(serverId, serverName, roleLevel, roleId, roleName);		
			}
		} catch (JSONException e1) {
			Log.e("ganga2", "LoginCheck ERROR:" + e1.toString());
		}
	}

}
