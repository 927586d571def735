// Stand-in for the channel sign-in/pay SDK: the real service is not rebuilt here. Login asks for a
// user name in a dialog, exit asks to confirm, pay always answers unpaid, and the role and data
// reports are written to the Android log under the tag "SFOnline".
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

public class SFOnlineHelper {
	private static final String TAG = "SFOnline";
	private static final String CHANNEL_ID = "local";
	private static SFOnlineLoginListener loginListener;

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	/**
	 * The channel SDK signs in through its own accounts; here any typed name passes with a random
	 * token.
	 */
	public static void login(final Activity activity, final Object customParams) {
		final EditText name = new EditText(activity);
		name.setHint("user name");
		new AlertDialog.Builder(activity).setTitle("Login").setView(name)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String user = name.getText().toString().trim();
						if (user.isEmpty()) {
							loginListener.onLoginFailed("user name is empty", customParams);
						} else {
							loginListener.onLoginSuccess(new SFOnlineUser(user, UUID.randomUUID().toString(),
									activity.getPackageName(), CHANNEL_ID), customParams);
						}
					}
				}).show();
	}

	public static void exit(Activity activity, final SFOnlineExitListener listener) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onSDKExit(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Yes", answer).setNegativeButton("No", answer).show();
	}

	/**
	 * The channel SDK runs a real payment; this stub only logs the order and fails it at once.
	 */
	public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + unitPrice + " " + itemName + " " + count + " " + callBackInfo + " " + callBackUrl);
		listener.onFailed("unpaid");
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Context context, String key, Object value) {
		Log.i(TAG, "setData " + key + " " + value);
	}
}
