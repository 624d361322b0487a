/*
 * Full-screen player built on the SDK's BasePlayActivity and started through launch with the
 * decoded URL. Remote keys drive the SDK's album controller: center toggles pause and play, left
 * and right seek, and back finishes. The full-screen controller is reached by reflection and shown
 * on each key press. The broadcast receiver is registered in onStart and unregistered in
 * onDestroy, and position and exit state go to PlaybackManager.
 */
package com.zalrevia.ott.util.self;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.letv.android.sdk.play.BasePlayActivity;
import com.letv.android.sdk.play.Controller.PlayAlbumController;
import com.letv.android.sdk.play.Controller.PlayAlbumFullController;
import com.zalrevia.ott.util.log.Log2;

import java.lang.reflect.Field;

public class LeBasePlayActivity extends BasePlayActivity {
	PlayAlbumController albumController;
	PlayAlbumFullController fullController;

	boolean playing = true;
	/**
	 * Set only by the back key and handed to PlaybackManager.initHandler in onDestroy; any other
	 * way of closing passes false.
	 */
	boolean exitRequested = false;

    /**
     * 这是监听网络的Receiver
     */
    private BroadcastReceiver networkReceiver = new PlayNetworkReceiver(this);
	
    /**
     * The shared spinner is closed first; a context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
     */
    public static void launch(Context context, String uri, int playType) {
    	CloudPlayUtils.dismissProgress();
    	Intent intent = new Intent(context, LeBasePlayActivity.class);
		intent.putExtra("launchMode", 1);
		intent.putExtra("uri", uri);
		intent.putExtra("playMode", playType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.letv.android.sdk.play.BasePlayActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.letv.android.sdk.play.BasePlayActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		albumController = null;
		fullController = null;
		super.onDestroy();
		PlaybackManager.initHandler(exitRequested);
        // Any exception, such as Android's IllegalArgumentException for a receiver that is not
        // registered, is caught inside.
        unregisterReceiver();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN events are handled here; key releases go straight to the SDK.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			if(fullController==null){
				// mPlayController is cast to PlayAlbumController and its private mFullController
				// field is read by reflection, then cached. On failure only a stack trace is
				// printed and fullController stays null, so the lookup repeats on the next press.
				albumController=(PlayAlbumController)mPlayController;
					Class demo=albumController.getClass();
					try {
						Field field = demo.getDeclaredField("mFullController");
						field.setAccessible(true);
						try {
							fullController=(PlayAlbumFullController)field.get(albumController);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
			}
			if(fullController!=null){
				fullController.show();
			}
			// Handled keys return true so the SDK does not also act on them; other keys fall
			// through to super.
			switch (keyCode){
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// playing starts true, as the SDK plays on start, so the first center press calls
				// pause() and the next calls star(); the flag flips on each press.
				if(playing){
					albumController.pause();
				}else{
					albumController.star();
				}
				playing=!playing;
				return true;
			case KeyEvent.KEYCODE_BACK:
				exitRequested = true;
				finish();
				return true;
		        //快进
		        case KeyEvent.KEYCODE_DPAD_RIGHT:
		        	albumController.forward();
		            return true;
		        // 快退		        
		        case KeyEvent.KEYCODE_DPAD_LEFT:
		        	albumController.rewind();
		            return true;

		        default:
		        	break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			if(albumController!=null){
				// Reports the current position each time the screen stops; any exception is logged
				// rather than thrown.
				PlaybackManager.reportStop(albumController.getCurTime());
			}
		}catch(Exception e){
			Log2.error("info-letvPlay", e);
		}
	}
	
	/** 
	 * 注册网络状态监听Receiver 
	 */  
	@Override
	public void registerReceiver() {  
		try {
	        IntentFilter intentFilter = new IntentFilter();  
	        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
	        // Besides connectivity, the filter takes the minute tick and battery changes, all sent
	        // to networkReceiver.
	        intentFilter.addAction("android.intent.action.TIME_TICK");
			/** 监听电量改变广播 */
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	        registerReceiver(networkReceiver, intentFilter);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 注销网络状态监听Receiver 
	 */  
	@Override
	public void unregisterReceiver() {  
		try {
	       unregisterReceiver(networkReceiver);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
