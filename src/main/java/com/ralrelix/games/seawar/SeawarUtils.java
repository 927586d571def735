/*
 * Acts as the static bridge between the Cocos2d-x Lua game and the Android activity. init stores
 * the activity, takes a screen-bright wake lock and adds an overlay FrameLayout for web pages. It
 * also computes scale factors against a 1136x640 design size and caches the notification and alarm
 * services. init must run before any other method, since they read these static fields. The web
 * page methods and removeWebView share the layout fields and do their view work on the UI thread.
 * onPause and onResume drop and retake the wake lock, and onResume forwards resume and
 * video-return events to Lua global functions.
 */
package com.ralrelix.games.seawar;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hz.bt.ndsy.R;
import com.ralrelix.games.video.VideoActivity;

import java.util.Calendar;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SeawarUtils {
    private static String package_name;
    static SeawarActivity instance;
	private static NotificationManager nm;
	private static AlarmManager am;
	public static String app_name;
	private static PowerManager.WakeLock mWakeLock;
	
    public static WebView m_webView = null;
	public static ProgressDialog m_dialog = null;
    public static FrameLayout m_webLayout = null;
	public static LinearLayout m_topLayout = null;
	public static FrameLayout.LayoutParams m_lytp = null;
    public static String m_urlStr;
	public static float m_scaleX;
	public static float m_scaleY;
	
	/**
	 * onResume only calls gameOnResume once setLuaInit has run while an instance was set.
	 */
	private static Boolean luaInit = false;
	/**
	 * Together with isVideoBack this lets movieCallBack fire from onResume only while isInit is
	 * still false; the pre-14 path in playVideo4Android sets both flags at once.
	 */
	private static Boolean isInit = false;
	public static Boolean isVideoBack = false;

    /**
     * nm stays null until init has run.
     */
    public static void cancel(int id) {
        nm.cancel(id);
    }

	/**
	 * Looks up the app label through its string resource id; it reads SeawarActivity.instance, not
	 * this class's instance field.
	 */
	public static String getApplicationName() {
		ApplicationInfo applicationInfo = SeawarActivity.instance.getApplicationContext().getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		return SeawarActivity.instance.getApplicationContext().getString(stringId);
	}
	
    public static String getDeviceName(){
    	return android.os.Build.MODEL;
    }

    public static String getUUID(){
    	 return UUID.randomUUID().toString();
    }

	public static void init(SeawarActivity activity) {
		instance = activity;
		PowerManager mPm = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
		// Tagged with the activity's canonical class name; onPause releases it and onResume builds
		// a new one.
		mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, instance.getClass().getCanonicalName());
		mWakeLock.acquire();
		
        m_webLayout = new FrameLayout(instance);
		// The web page methods later overwrite this shared params object's margins and size, which
		// changes the overlay's size when it is next laid out.
		m_lytp = new FrameLayout.LayoutParams(100,100);
		m_lytp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		instance.addContentView(m_webLayout,m_lytp);
		
		Display display = instance.getWindowManager().getDefaultDisplay();
		float m_deviceWidth = display.getWidth();
		float m_deviceHeight = display.getHeight();
		float m_designResolutionSizeWidth = 1136;
		float m_designResolutionSizeHeight = 640;
		// Example: a 1920x1080 display gives m_scaleX = 1920/1136 ≈ 1.69 and m_scaleY = 1080/640 =
		// 1.6875.
		m_scaleX = m_deviceWidth/m_designResolutionSizeWidth;
		m_scaleY = m_deviceHeight/m_designResolutionSizeHeight;
		
		nm = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app is currently showing whenever init runs.
		nm.cancelAll();
		am = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
		app_name = getApplicationName();
		package_name = instance.getPackageName();
	}

	public static void onPause(){
		// Nulling the field is what tells onResume to create and acquire a fresh lock.
		if(mWakeLock != null){
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	public static void onResume(){
		if (mWakeLock == null){
			PowerManager mPm = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
			mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
			instance.getClass().getCanonicalName());
			mWakeLock.acquire();
		}
		
		// Setting isInit before the call means a later resume will not send movieCallBack again.
		if(isVideoBack && !isInit){
			isInit = true;
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("movieCallBack","1");
		}
		
		if (luaInit){
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("gameOnResume","1");
		}
	}

	/**
	 * Sizes the overlay to 870x472 design units before loading; with m_scaleY 1.6875 the height is
	 * (int)(472*1.6875) = 796 pixels.
	 */
	public static void openHelpView(final String urlStr){
		m_urlStr = urlStr;
		instance.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				m_lytp.leftMargin = 0;
				m_lytp.topMargin = (int)(2*m_scaleY);
				m_lytp.width = (int)(870*m_scaleX);
				m_lytp.height = (int)(472*m_scaleY);
				m_webView = new WebView(instance);
				
				m_webView.getSettings().setJavaScriptEnabled(true); 
				m_webView.getSettings().setSupportZoom(true); 
				m_webView.getSettings().setBuiltInZoomControls(true); 
				m_webView.setBackgroundColor(0);
				m_webView.clearCache(true);
				m_webView.loadUrl(m_urlStr);
				// The dialog stays up until onPageFinished or removeWebView dismisses it.
				m_dialog = ProgressDialog.show(SeawarActivity.instance, null, instance.getString(R.string.loading2)); 
				m_webView.requestFocus();
				m_webView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) { 
						m_dialog.dismiss();
					}; 
					// indexOf finds "tel:" anywhere in the URL, not only as its scheme.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// phone links are swallowed, everything else stays in the view
						if(url.indexOf("tel:") < 0) {  
							view.loadUrl(url);  
						} 
						return true; 
					} 
				});
				// The WebView is wrapped in a vertical LinearLayout so that removeWebView can
				// detach both by removing m_topLayout from the overlay.
				m_topLayout = new LinearLayout(instance);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);
				m_webLayout.addView(m_topLayout);
			}
		});
	}
	
	/**
	 * Same flow as openHelpView, but the overlay is 712 design units wide, starts slightly higher,
	 * and the initial zoom is fixed at 100 percent.
	 */
	public static void openWebview(final String urlStr){
		m_urlStr = urlStr;
		instance.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				m_lytp.leftMargin = 0;
				// The cast truncates toward zero, so with m_scaleY 1.6875 the margin is
				// (int)(-8.4375) = -8 pixels.
				m_lytp.topMargin = (int)(-5*m_scaleY);
				m_lytp.width = (int)(712*m_scaleX);
				m_lytp.height = (int)(472*m_scaleY);
				m_webView = new WebView(instance);
				
				m_webView.getSettings().setJavaScriptEnabled(true); 
				m_webView.getSettings().setSupportZoom(true); 
				m_webView.getSettings().setBuiltInZoomControls(true); 
				m_webView.setBackgroundColor(0);
				m_webView.clearCache(true);
				m_webView.setInitialScale(100);
				m_webView.loadUrl(m_urlStr);
				m_dialog = ProgressDialog.show(SeawarActivity.instance,null, instance.getString(R.string.loading2)); 
				m_webView.requestFocus();
				m_webView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) { 
						m_dialog.dismiss();
					}; 
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// phone links are swallowed, everything else stays in the view
						if(url.indexOf("tel:") < 0) {  
							view.loadUrl(url);  
						} 
						return true; 
					} 
				});
				m_topLayout = new LinearLayout(instance);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);
				m_webLayout.addView(m_topLayout);
			} 
		});
	}
	
    public static void playVideo4Android(String path,String skip) {
    	Log.d("*************", "************1");
        // API 14 and above start VideoActivity with request code 1; older devices skip the video
        // and report movieCallBack "1" to Lua at once.
        if (Build.VERSION.SDK_INT >= 14) {
        	Log.d("*************", "************2");
            Intent intent = new Intent(SeawarActivity.instance, VideoActivity.class);
            intent.putExtra("url", path);
            intent.putExtra("skip", skip);
            SeawarActivity.instance.startActivityForResult(intent, 1);
        } else {
        	Log.d("*************", "************3");
            isVideoBack = true;
            isInit = true;
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("movieCallBack","1");
        }
    }
	
	public static void removeWebView(){
		instance.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				// Focus goes back to the GL surface before the web views are removed.
				SeawarActivity.getGLSurfaceView().requestFocus();
				if(m_dialog != null){
					m_dialog.dismiss();
					m_dialog = null;
				}
				if(m_topLayout != null){
					m_webLayout.removeView(m_topLayout);
					m_topLayout.destroyDrawingCache();
				}
				if(m_webView != null){
					// The WebView is detached from its wrapper before destroy() is called on it.
					m_topLayout.removeView(m_webView);
					m_webView.destroy();
				}
			} 
		});
	}
	
	// id/1000 == 1: today at the given hour; == 2: today at hour:minute; otherwise after the given seconds
	public static void send(String text, int id,int second,int hour,int minute){
		// The alarm broadcasts an intent with this action; id and icon travel as strings, and
		// app_name and package_name come from init.
		Intent alarmIntent = new Intent("TUISONG");
		alarmIntent.putExtra("msg", text);
		alarmIntent.putExtra("id", String.valueOf(id));
		alarmIntent.putExtra("app_name", app_name);
		alarmIntent.putExtra("package_name", package_name);
		alarmIntent.putExtra("icon", String.valueOf(R.drawable.icon));
	    // Example: id 1005 gives 1005/1000 = 1, so the alarm is set for today at hour:00; ids 0 to
	    // 999 and negative ids above -1000 fall to the seconds branch.
	    if (id/1000 == 1){
	    	// Because id is the request code and FLAG_UPDATE_CURRENT is used, sending again with
	    	// the same id reuses the same PendingIntent with the new extras.
	    	PendingIntent pendingIntent = PendingIntent.getBroadcast(instance,id, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(System.currentTimeMillis());
		    calendar.set(Calendar.HOUR_OF_DAY, hour);
		    calendar.set(Calendar.MINUTE, 0);
		    calendar.set(Calendar.SECOND, 0);
		    calendar.set(Calendar.MILLISECOND, 0);

		    // If that time has already passed today, no alarm is set; it is not moved to tomorrow.
		    if(System.currentTimeMillis()<= calendar.getTimeInMillis()){
		    	// RTC alarms use wall-clock time and do not wake a sleeping device.
		    	am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
		    }
	    }else if(id/1000 == 2){
	    	PendingIntent pendingIntent = PendingIntent.getBroadcast(instance,id, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(System.currentTimeMillis());
		    calendar.set(Calendar.HOUR_OF_DAY, hour);
		    calendar.set(Calendar.MINUTE, 0);
		    calendar.set(Calendar.SECOND, 0);
		    calendar.set(Calendar.MILLISECOND, 0);
		    // The minute is applied after the zeroing above, so the final time is today at
		    // hour:minute:00.000.
		    calendar.set(Calendar.MINUTE, minute);
		    if(System.currentTimeMillis()<= calendar.getTimeInMillis()){
		    	am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
		    }
	    }else{
	    	PendingIntent pendingIntent = PendingIntent.getBroadcast(instance,id, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(System.currentTimeMillis());
		    // Example: second = 3600 fires one hour from now.
		    calendar.add(Calendar.SECOND, second);
	    	am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
	    }
	}
	
	public static void setLuaInit() {
        // Calls made before init leave luaInit false.
        if(instance != null){
        	luaInit = true;
        }
    }
	
	public static void turnToPage(final String url){
		SeawarActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hands the URL to whatever app handles ACTION_VIEW; this needs the UI thread
				// because it runs on SeawarActivity.instance.
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				SeawarActivity.instance.startActivity(viewIntent);
			}
		});
	}
}
