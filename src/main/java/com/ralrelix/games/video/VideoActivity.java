/*
 * Full-screen activity that plays the video whose URI arrives in the intent's "url" extra, with a
 * skip image in the top-right corner. A static instance reference is set in onCreate and cleared
 * in finish. Both the playback-completion callback and a click on the skip image end the activity
 * through finish, which stops playback before the activity closes.
 */
package com.ralrelix.games.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.hz.bt.ndsy.R;

public class VideoActivity extends Activity implements
		OnCompletionListener {
	
	/**
	 * Non-null only between onCreate and finish; the skip click checks it, so a tap after
	 * finishing does nothing.
	 */
	public static VideoActivity instance;
	
	private VideoView view = null;
	@Override
	public void finish() {
		instance=null;
		// The null check lets finish run twice, such as completion followed by a skip tap, without
		// touching a released view.
		if(view != null){
			view.stopPlayback();
			view.clearFocus();
			view = null;
		}
		super.finish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// Window features must be requested before setContentView, which runs at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = new VideoView(this);

		view.setOnCompletionListener(this);
		// Requires the launching intent to carry extras; getExtras returning null would throw
		// here.
		String str= getIntent().getExtras().getString("url");
		view.setVideoURI(Uri.parse(str));
		str= getIntent().getExtras().getString("skip");
		view.start();
		RelativeLayout relativeLayout=new RelativeLayout(getBaseContext());
		// Wrap-content params aligned to the parent's right edge place the button in the top-right
		// corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView skip_iBtn = new ImageView(getBaseContext());
		skip_iBtn.setImageDrawable(getResources().getDrawable(R.raw.skip_btn));
		skip_iBtn.setClickable(true);
		skip_iBtn.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				if(VideoActivity.instance != null){
					VideoActivity.instance.finish();
				}
			}
		});
		skip_iBtn.setScaleX(0.6f);
		skip_iBtn.setScaleY(0.6f);
		// Shifts the button 10 pixels up and left, toward the corner, after the 0.6 scale has
		// shrunk it around its centre.
		skip_iBtn.setX(-10f);
		skip_iBtn.setY(-10f);
		// The video is added first so the button, added later, is drawn on top of it.
		relativeLayout.addView(view);
		relativeLayout.addView(skip_iBtn,params);
		setContentView(relativeLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	
}
