/*
 * Static wrapper that forwards game analytics events to the TalkingData game SDK. initMTalkingData
 * must run first to start the SDK with the app key and channel, and the activity's pause and
 * resume are passed on through onPause and onResume. TD_Account then creates the shared static
 * account object that the account-name, game-server and level setters write to. Mission, item and
 * virtual-currency methods pass their arguments straight through to the SDK.
 */
package com.ralrelix.games.talkingData;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.ralrelix.games.seawar.SeawarActivity;

public class TalkingDataHelper {
	
	/**
	 * Holds the id that was actually registered, after TD_Account swaps "0" or empty input for the
	 * device id.
	 */
	private static String accountId = null;
	/**
	 * Stays null until TD_Account runs, so TD_AccountName, TD_GameServer and TD_Level throw
	 * NullPointerException if called before it.
	 */
	private static TDGAAccount account = null;
	
	private static String  APP_ID = "YOUR_TALKINGDATA_APP_ID";
	//渠道号
	private static String  CHANNEL_ID = "100";
	
	public static void TD_Account(String account_id) {
		accountId = account_id;
		// Only "0" or an empty string is replaced by the device id; any other value, null
		// included, goes to setAccount as given.
		if ("0".equals(accountId) || "".equals(accountId)) { 
			accountId = TalkingDataGA.getDeviceId(SeawarActivity.getContext());
		}
		account = TDGAAccount.setAccount(accountId);
		// The type is always anonymous here, whatever the source of the id.
		account.setAccountType(AccountType.ANONYMOUS);
	}
	
	public static void TD_AccountName(String accountName) {
		account.setAccountName(accountName);
	}
	
	public static void TD_GameServer(String gameServer) {
		account.setGameServer(gameServer);
	}
	
	public static void TD_Level(int level) {
		account.setLevel(level);
	}
	
	/**
	 * Maps codes 0 to 15 onto account types in the order listed; any other code, negative ones
	 * included, falls to the default and yields ANONYMOUS.
	 */
	public static AccountType TD_getccountType(int value) {
		AccountType type = AccountType.ANONYMOUS;
		switch (value) {
		case 0:
			type = AccountType.ANONYMOUS;
			break;
		case 1:
			type = AccountType.REGISTERED;
			break;
		case 2:
			type = AccountType.SINA_WEIBO;
			break;
		case 3:
			type = AccountType.QQ_WEIBO;
			break;
		case 4:
			type = AccountType.QQ;
			break;
		case 5:
			type = AccountType.ND91;
			break;
		case 6:
			type = AccountType.TYPE1;
			break;
		case 7:
			type = AccountType.TYPE2;
			break;
		case 8:
			type = AccountType.TYPE3;
			break;
		case 9:
			type = AccountType.TYPE4;
			break;
		case 10:
			type = AccountType.TYPE5;
			break;
		case 11:
			type = AccountType.TYPE6;
			break;
		case 12:
			type = AccountType.TYPE7;
			break;
		case 13:
			type = AccountType.TYPE8;
			break;
		case 14:
			type = AccountType.TYPE9;
			break;
		case 15:
			type = AccountType.TYPE10;
			break;

		default:
			break;
		}
		
		
		return type;
		
	}

	public static void TD_onBegin(String name) {

		TDGAMission.onBegin(name);
	}
	
	public static void TD_onChargeRequest(String orderId, String iapId,
	            String paymentType, float currencyAmount) {
		// Scales the amount by a fixed factor before it is reported in CNY; for example 10 becomes
		// about 66.8. The product is computed in float precision and only then widened to double.
		double price = 6.68F*currencyAmount;
		// The virtual currency amount reported with the request is 0.
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, price, "CNY", 0,
				paymentType);
	}
	
	public static void TD_onChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
		
	}
	
	public static void TD_onCompleted(String mission) {
		TDGAMission.onCompleted(mission);
	}
	
	public static void TD_onFailed(String mission, String failedCause) {
		TDGAMission.onFailed(mission, failedCause);
	}
	
	public static void TD_onPurchase(String itemId, int itemNumber,
			float priceInVirtualCurrency) {
		TDGAItem.onPurchase(itemId, itemNumber, priceInVirtualCurrency);
		
	}
	
	public static void TD_onReward(float virtualCurrencyAmount, String reason) {
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
		
	}
	
	public static void TD_onUse(String itemId, int itemNumber) {
		TDGAItem.onUse(itemId, itemNumber);
	}
	
	/**
	 * 初始化TalkingData
	 */
	public static void initMTalkingData(String channelId){
		// Overwrites the default channel, so the SDK receives the channelId argument.
		CHANNEL_ID = channelId;
		TalkingDataGA.init(SeawarActivity.instance, APP_ID, CHANNEL_ID);
		Log.d("TGA", "初始化TalkingData"+APP_ID+"渠道号"+CHANNEL_ID);
	}
	/**
	 * 页面暂停时调用 请勿在onPause之外调用此方法
	 */
	public static void onPause(){
		TalkingDataGA.onPause(SeawarActivity.instance);
	}
	
	/**
	 * 页面加载时调用请勿在onResume之外调用此方法
	 */
	public static void onResume(){
		TalkingDataGA.onResume(SeawarActivity.instance);
	}
}
