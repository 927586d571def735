/*
 * Robolectric tests of TalkingDataHelper's static wrappers, read back as the lines the TalkingData
 * stub logs. Each test builds the game activity, which sets SeawarActivity.instance, then clears
 * the log so that only the test's own reports are compared.
 */
package com.ralrelix.games.talkingData;

import static org.junit.Assert.assertEquals;

import com.ralrelix.games.seawar.Logs;
import com.ralrelix.games.seawar.SeawarActivity;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataHelperTest {
	@Before
	public void startGame() {
		Robolectric.buildActivity(SeawarActivity.class).setup();
		ShadowLog.clear();
	}

	private static List<String> reported() {
		return Logs.of(TalkingDataGA.TAG);
	}

	@Test
	public void initReportsTheChannel() {
		TalkingDataHelper.initMTalkingData("baidu");
		assertEquals("[init YOUR_TALKINGDATA_APP_ID baidu]", reported().toString());
	}

	@Test
	public void accountFallsBackToTheDeviceId() {
		// The stub keeps the device id in preferences, so this matches the id the helper reads.
		String device = TalkingDataGA.getDeviceId(SeawarActivity.instance);
		// Both "0" and "" fall back to the device id, and each account is typed ANONYMOUS right
		// after it is set.
		TalkingDataHelper.TD_Account("0");
		TalkingDataHelper.TD_Account("");
		TalkingDataHelper.TD_Account("u42");
		// The name, server and level go to the account set last, u42.
		TalkingDataHelper.TD_AccountName("Nemo");
		TalkingDataHelper.TD_GameServer("S1");
		TalkingDataHelper.TD_Level(12);
		assertEquals(Arrays.asList("setAccount " + device, "setAccountType " + device + " ANONYMOUS",
				"setAccount " + device, "setAccountType " + device + " ANONYMOUS",
				"setAccount u42", "setAccountType u42 ANONYMOUS",
				"setAccountName u42 Nemo", "setGameServer u42 S1", "setLevel u42 12"), reported());
	}

	@Test
	public void accountTypesMapInOrder() {
		// Codes 0 to 15 pick an AccountType by ordinal, and anything outside that range, such as
		// 16 or -1, gives ANONYMOUS.
		for (int i = 0; i < 16; i++) {
			assertEquals(AccountType.values()[i], TalkingDataHelper.TD_getccountType(i));
		}
		assertEquals(AccountType.ANONYMOUS, TalkingDataHelper.TD_getccountType(16));
		assertEquals(AccountType.ANONYMOUS, TalkingDataHelper.TD_getccountType(-1));
	}

	@Test
	public void chargeRequestIsReportedInCny() {
		// The amount is reported in CNY at a factor of 6.68, so 10 becomes 66.8; the virtual
		// amount is 0.0.
		TalkingDataHelper.TD_onChargeRequest("o1", "iap6", "alipay", 10f);
		String[] event = reported().get(0).split(" ");
		assertEquals("[onChargeRequest, o1, iap6]", Arrays.toString(Arrays.copyOf(event, 3)));
		// Float arithmetic makes 66.8 inexact, hence the tolerance.
		assertEquals(66.8, Double.parseDouble(event[3]), 1e-4);
		assertEquals("[CNY, 0.0, alipay]", Arrays.toString(Arrays.copyOfRange(event, 4, 7)));
	}

	@Test
	public void eventsReachTheSdk() {
		TalkingDataHelper.TD_onBegin("m1");
		TalkingDataHelper.TD_onCompleted("m1");
		TalkingDataHelper.TD_onFailed("m2", "sunk");
		TalkingDataHelper.TD_onChargeSuccess("o1");
		TalkingDataHelper.TD_onReward(50f, "daily");
		TalkingDataHelper.TD_onPurchase("torpedo", 3, 1.5f);
		TalkingDataHelper.TD_onUse("torpedo", 1);
		// A float 50f prints as 50.0 because the SDK takes doubles.
		assertEquals(Arrays.asList("onBegin m1", "onCompleted m1", "onFailed m2 sunk", "onChargeSuccess o1",
				"onReward 50.0 daily", "onPurchase torpedo 3 1.5", "onUse torpedo 1"), reported());
	}
}
