/*
 * Robolectric tests of YiJieHelper's login, exit, logout, pay and role reports against the
 * SFOnline stub. Helpers fill in and press the stub's latest dialog, then idle the main looper.
 * Results are read back as the log lines that the Lua bridge and SFOnline stubs write. The login
 * test starts LoginCheckServer so that the session check gets a local answer; its socket is closed
 * after each test.
 */
package com.ralrelix.games.seawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import server.LoginCheckServer;

@RunWith(RobolectricTestRunner.class)
public class YiJieHelperTest {
	private final ActivityController<SeawarActivity> game = Robolectric.buildActivity(SeawarActivity.class).setup();
	private ServerSocket server;

	@Before
	public void clearLog() {
		// The activity in the field initializer logs before this runs, so clearing here makes
		// lua().get(0) this test's first bridge call.
		ShadowLog.clear();
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.close();
		}
	}

	/**
	 * A dialog button click only queues its handler on the main looper, so idle() must run before
	 * the log is read.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void loginAs(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	private static List<String> lua() {
		return Logs.of(Cocos2dxLuaJavaBridge.TAG);
	}

	@Test
	public void loginPassesTheSessionCheck() throws Exception {
		server = LoginCheckServer.start();
		YiJieHelper.login(7);
		loginAs("alice");
		// Success sends the user name and then the stub's random 36-character UUID token, joined
		// by "|". The callback is released afterwards.
		assertTrue(lua().get(0).matches("callLuaFunctionWithString 7 success\\|alice\\|[-0-9a-f]{36}"));
		assertEquals("releaseLuaFunction 7", lua().get(1));
		// The check finishes asynchronously, so this polls up to 100 times at 50 ms, about 5 s,
		// for LoginHelper's line.
		for (int i = 0; i < 100 && Logs.of("LoginHelper").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("[login true]", Logs.of("LoginHelper").toString());
	}

	@Test
	public void loginWithoutNameFails() {
		YiJieHelper.login(8);
		loginAs("");
		// An empty name reaches onLoginFailed, and its message comes after "error|".
		assertEquals("callLuaFunctionWithString 8 error|user name is empty", lua().get(0));
	}

	@Test
	public void exitCallsBackOnlyWhenConfirmed() {
		YiJieHelper.exit(3);
		// Answering No sends nothing to Lua and releases nothing.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(lua().isEmpty());
		YiJieHelper.exit(4);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Answering Yes sends an empty value and then releases the callback.
		assertEquals("[callLuaFunctionWithString 4 , releaseLuaFunction 4]", lua().toString());
	}

	@Test
	public void logoutReportsTheAnswer() {
		YiJieHelper.logout(5);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Logout reports the answer either way, here "false".
		assertEquals("[callLuaFunctionWithString 5 false, releaseLuaFunction 5]", lua().toString());
	}

	@Test
	public void unpaidOrderResumesTheGame() {
		// Pausing first releases the wake lock, so the held lock afterwards shows that the unpaid
		// order resumed the game.
		game.pause();
		YiJieHelper.topay(5, 6, "gems", "s1");
		// A unit price of 6 goes out as 6 × 100 = 600 with count 1, and the first argument is
		// joined to "s1" as "5_s1".
		assertEquals("[pay 600 gems 1 5_s1 http://gm.example:8080/seawar/yijiepay]", Logs.of("SFOnline").toString());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void updateRoleSendsEventThenRoleData() {
		// An empty party name is replaced by a fixed placeholder name.
		YiJieHelper.updateRole("12", "S12", 30, 99, "Nemo", 500, 2, "", "1700000000", "levelup");
		List<String> sent = Logs.of("SFOnline");
		// "levelup" sends only setData.
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).startsWith("setData levelup {"));
		assertTrue(sent.get(0).contains("\"partyName\":\"无帮派\""));
		assertTrue(sent.get(0).contains("\"roleCTime\":\"1700000000\""));

		YiJieHelper.updateRole("12", "S12", 31, 99, "Nemo", 500, 2, "Fleet", "1700000000", "enterServer");
		sent = Logs.of("SFOnline");
		// "enterServer" sends setData first and then setRoleData, with the first five arguments
		// passed on in order.
		assertEquals("setRoleData 12 S12 31 99 Nemo", sent.get(2));
		assertTrue(sent.get(1).contains("\"partyName\":\"Fleet\""));
	}
}
