/*
 * Robolectric tests of SeawarActivity and the static SeawarUtils helpers it sets up. They cover
 * the startup state, the wake lock across pause and resume, web views sized against a 1136 by 640
 * design, the browser intent, and the video screen's round trip back to Lua. Each test gets a new
 * activity through setup(), which runs onCreate, onStart and onResume. Lua and analytics calls are
 * checked through the log lines that the bridge and TalkingData stubs write.
 */
package com.ralrelix.games.seawar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.ralrelix.games.video.VideoActivity;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SeawarActivityTest {
	private final ActivityController<SeawarActivity> game = Robolectric.buildActivity(SeawarActivity.class).setup();

	@Test
	public void startRunsInit() {
		assertSame(game.get(), SeawarActivity.instance);
		assertEquals("Seawar", SeawarUtils.app_name);
		// The wake lock is held while the activity is resumed.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertSame(game.get().getWindow().getDecorView().findViewById(android.R.id.content),
				SeawarUtils.m_webLayout.getParent());
		// The scales map the 1136 by 640 design to the display: a display 1920 pixels wide gives
		// 1920 / 1136 ≈ 1.690.
		assertEquals(game.get().getWindowManager().getDefaultDisplay().getWidth() / 1136f, SeawarUtils.m_scaleX, 1e-6);
		assertEquals(game.get().getWindowManager().getDefaultDisplay().getHeight() / 640f, SeawarUtils.m_scaleY, 1e-6);
	}

	@Test
	public void pauseAndResume() {
		game.pause();
		// Pausing releases the wake lock, and resuming takes it again.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		game.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(Logs.of("TalkingData").contains("onPause SeawarActivity"));
		// Before setLuaInit, resuming does not call Lua's gameOnResume.
		assertFalse(Logs.of(Cocos2dxLuaJavaBridge.TAG).contains("callLuaGlobalFunctionWithString gameOnResume 1"));

		SeawarUtils.setLuaInit();
		game.pause().resume();
		// After setLuaInit, the next resume calls gameOnResume with "1".
		assertTrue(Logs.of(Cocos2dxLuaJavaBridge.TAG).contains("callLuaGlobalFunctionWithString gameOnResume 1"));
	}

	@Test
	public void appAndDeviceInfo() {
		assertEquals("Seawar", SeawarUtils.getApplicationName());
		assertEquals(Build.MODEL, SeawarUtils.getDeviceName());
		// getUUID makes a new value on each call, so two calls never match.
		assertNotEquals(SeawarUtils.getUUID(), SeawarUtils.getUUID());
	}

	@Test
	public void helpViewLoadsInPlaceAndCloses() {
		SeawarUtils.openHelpView("http://help.test/index.html");
		WebView web = SeawarUtils.m_webView;
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://help.test/index.html", shadow.getLastLoadedUrl());
		// The help view measures 870 by 472 design units, scaled: with m_scaleX 1.690, the width
		// is (int) (870 * 1.690) = 1470.
		assertEquals((int) (870 * SeawarUtils.m_scaleX), SeawarUtils.m_lytp.width);
		assertEquals((int) (472 * SeawarUtils.m_scaleY), SeawarUtils.m_lytp.height);
		ProgressDialog dialog = SeawarUtils.m_dialog;
		// A progress dialog shows while the page loads.
		assertTrue(dialog.isShowing());

		WebViewClient client = shadow.getWebViewClient();
		// Both URLs report true, so the WebView does not load them itself: the tel: link is
		// dropped, and the http link is loaded into the same view by the client.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		assertEquals("http://help.test/index.html", shadow.getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://help.test/next.html"));
		assertEquals("http://help.test/next.html", shadow.getLastLoadedUrl());
		client.onPageFinished(web, "http://help.test/next.html");
		// onPageFinished dismisses the loading dialog.
		assertFalse(dialog.isShowing());

		// Removing the view nulls the dialog, detaches and destroys the WebView, and returns focus
		// to the GL view so the game gets input again.
		SeawarUtils.removeWebView();
		assertNull(SeawarUtils.m_dialog);
		assertEquals(0, SeawarUtils.m_webLayout.getChildCount());
		assertNull(web.getParent());
		assertTrue(shadow.wasDestroyCalled());
		assertTrue(SeawarActivity.getGLSurfaceView().hasFocus());
	}

	@Test
	public void webviewOpensAtItsSize() {
		SeawarUtils.openWebview("http://news.test/");
		assertEquals("http://news.test/", shadowOf(SeawarUtils.m_webView).getLastLoadedUrl());
		// The plain web view is 712 design units wide, narrower than the help view, with the same
		// height of 472.
		assertEquals((int) (712 * SeawarUtils.m_scaleX), SeawarUtils.m_lytp.width);
		assertEquals((int) (472 * SeawarUtils.m_scaleY), SeawarUtils.m_lytp.height);
		assertTrue(SeawarUtils.m_dialog.isShowing());
	}

	@Test
	public void turnToPageOpensTheBrowser() {
		// turnToPage hands the URL to another app through ACTION_VIEW instead of loading it in a
		// WebView.
		SeawarUtils.turnToPage("http://www.example.test/");
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.test/", intent.getDataString());
	}

	@Test
	public void movieEndsAndCallsBackOnce() {
		SeawarUtils.playVideo4Android("file:///sdcard/intro.mp4", "1");
		ShadowActivity.IntentForResult started = shadowOf(game.get()).getNextStartedActivityForResult();
		// Request code 1 is the one SeawarActivity.onActivityResult checks, and the second
		// argument travels as the "skip" extra.
		assertEquals(1, started.requestCode);
		assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("1", started.intent.getStringExtra("skip"));

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
		// The video screen's root holds the VideoView at child 0 and a control at child 1, and the
		// test indexes them that way.
		ViewGroup screen = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		ShadowVideoView player = shadowOf((VideoView) screen.getChildAt(0));
		assertEquals("file:///sdcard/intro.mp4", player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		screen.getChildAt(1).performClick();
		// With skip "1", two clicks on the control finish the video screen.
		screen.getChildAt(1).performClick();
		assertTrue(video.isFinishing());

		VideoActivity second = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
		View secondView = ((ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// A second screen built from the same intent finishes when playback completes.
		shadowOf((VideoView) secondView).getOnCompletionListener().onCompletion(null);
		assertTrue(second.isFinishing());

		game.pause();
		// The result arrives while the game is paused, as on a device.
		shadowOf(game.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		game.resume();
		game.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Two resumes follow the result, and exactly one movieCallBack shows that the return is
		// acted on only once.
		assertEquals(1, Collections.frequency(Logs.of(Cocos2dxLuaJavaBridge.TAG),
				"callLuaGlobalFunctionWithString movieCallBack 1"));
	}
}
