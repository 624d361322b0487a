/*
 * Runs the startup screen: it shows a saved welcome image or a bundled fallback, logs the screen
 * size, and starts both a startup check and a push service. startInitFlow launches
 * ConfigLoadThread, whose messages WelcomeHandler turns into loading the welcome image, an error
 * toast, or opening CourseActivity. When the welcome image is ready, onImageReady saves its path
 * so the next launch shows it straight away. onDestroy cancels any image load still pending.
 */
package com.zalrevia.ott.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.notify.UMPushService;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.support.DeviceInfo;
import com.zalrevia.ott.util.support.ImageLoader;
import com.zalrevia.ott.util.support.PrefsUtil;

/**
 * 启动界面
 * 
 */
public class WelcomeActivity extends BaseActivity
{
	ImageView welcomeImage;
	protected RequestItem welcomeAd;
	private boolean backEnabled=false;

	/**
	 * Starts the startup check; StartupCheckHandler receives the results.
	 */
	private void startStartupCheck()
	{
		// StartupCheckHandler is created before the task starts, so the task always has a target
		// for its results.
		StartupCheckHandler handler=new StartupCheckHandler(this);
		new StartupCheckTask(this,handler).start();
	}
	
	/**
	 * Binds the welcome views; it must run before startStartupCheck and after
	 * setContentView.
	 */
	private void initViews() {
		welcomeImage=(ImageView) findViewById(R.id.bg_welcome);	
		((TextView)findViewById(R.id.tv_version_welcome)).setText("V"+AppConfig.version);  
		try {

			// Uses the path that onImageReady saved on an earlier launch; a null bitmap falls back
			// to the bundled drawable, and any failure is only logged.
			Bitmap bitmap=ImageLoader.loadBitmap(PrefsUtil.getPreference(this, "welcomeImage"));
			 if(bitmap==null){
				 welcomeImage.setImageResource(R.drawable.hy);  
			 }else{
				welcomeImage.setImageBitmap(bitmap);  
			 }
		} catch (Exception e) {
			Log2.error("info-welcome",e);
		}
		//获取手机屏幕尺寸
		DeviceInfo.clearScreenInfo();
		Log2.info("info-dpi", DeviceInfo.getScreenInfo(this).getStartIndex() + "x" + DeviceInfo.getScreenInfo(this).getEndIndex());
	
	}

	@Override
	public void onNetConnected() {
	}
	
	final void startInitFlow()
	{
		WelcomeHandler handler=new WelcomeHandler(this);
		new ConfigLoadThread(this,handler).start();
	}

	@Override
	protected void onImageReady(RequestItem item) {
		PrefsUtil.putPreference(this, "welcomeImage", item.getPath());
	}

	
	@Override
	public void onNetDisconnected() {
	}
	
	@Override
	protected void onImageCanceled(RequestItem item) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		loading=true;
		initViews();
		startStartupCheck();
		// A failure to start the push service is logged and does not stop the welcome screen.
		try {
			Intent intent=new Intent(this,UMPushService.class);
			startService(intent); 
		} catch (Exception e) {
			Log2.error("info-welcome-umPush",e);
		}
	}
	
	@Override
	protected void onDestroy() {
		// welcomeAd stays null unless message 11 brought a welcome url.
		cancelImage(welcomeAd,welcomeImage);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(backEnabled){
				return true;	
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
