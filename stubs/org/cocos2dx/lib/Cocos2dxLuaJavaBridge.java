// Stand-in for the cocos2d-x Lua bridge: there is no Lua VM here, so each call is written to the
// Android log under the tag "LuaBridge" with its arguments, showing what the scripts would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "LuaBridge";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
	}

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
	}
}
