// Stand-in for the cocos2d-x engine's activity: the engine and its renderer are not rebuilt here.
// It keeps the context for getContext() and shows a plain GLSurfaceView as the game's view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;
	protected GLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setFocusableInTouchMode(true);
		setContentView(mGLSurfaceView);
	}
}
