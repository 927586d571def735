/*
 * Game activity that publishes itself in a static field and starts SeawarUtils and YiJieHelper
 * once the engine's view exists. It passes pause and resume on to SeawarUtils and
 * TalkingDataHelper, and flags a return from request 1.
 */
package com.ralrelix.games.seawar;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.ralrelix.games.talkingData.TalkingDataHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SeawarActivity extends Cocos2dxActivity {
	public static SeawarActivity instance;

	public static GLSurfaceView getGLSurfaceView() {
		return instance.mGLSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate so the engine's view exists; getGLSurfaceView throws
		// NullPointerException before the first onCreate.
		instance = this;
		SeawarUtils.init(this);
		YiJieHelper.init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SeawarUtils.onPause();
		TalkingDataHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		SeawarUtils.onResume();
		TalkingDataHelper.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the video screen that SeawarUtils.playVideo4Android starts.
		if (requestCode == 1) {
			SeawarUtils.isVideoBack = true;
		}
	}
}
