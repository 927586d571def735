// Stand-in for the TalkingData game-analytics SDK (an analytics service, not rebuilt here): each
// call writes its event and values to the Android log under the tag "TalkingData".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TalkingDataGA {
	public static final String TAG = "TalkingData";

	static void log(String event) {
		Log.i(TAG, event);
	}

	public static void init(Context context, String appId, String channelId) {
		log("init " + appId + " " + channelId);
	}

	// A UUID made on first use and kept in the app's preferences, so it stays the same on this device.
	public static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
		String id = preferences.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("device_id", id).commit();
		}
		return id;
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}
}
