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
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertSame(game.get().getWindow().getDecorView().findViewById(android.R.id.content),
				SeawarUtils.m_webLayout.getParent());
		assertEquals(game.get().getWindowManager().getDefaultDisplay().getWidth() / 1136f, SeawarUtils.m_scaleX, 1e-6);
		assertEquals(game.get().getWindowManager().getDefaultDisplay().getHeight() / 640f, SeawarUtils.m_scaleY, 1e-6);
	}
}
