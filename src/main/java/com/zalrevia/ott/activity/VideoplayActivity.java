/*
 * Plays a video on a SurfaceView through a MediaPlayer, taking the next item off a playlist from
 * the application, or else a single course. Player calls are gated on two flags: surfaceReady, set
 * in surfaceChanged, and playerPrepared. That lets startPlayback be tried from surfaceChanged,
 * onResume and dialog dismissal, and it succeeds once both hold. A VideoProgressThread is started
 * with this activity in onCreate, and onDestroy clears running and notifies lock under the monitor
 * used to tear down the player. Left and right seek five seconds, and back hides the controls or
 * opens an exit dialog. onStop stops the player so that onResume prepares it again.
 */
package com.zalrevia.ott.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrevia.ott.dialog.DialogFactory;
import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.model.ListEntity;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.util.download.DownloadManager;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.EventTracker;
import com.zalrevia.ott.util.support.DeviceInfo;
import com.zalrevia.ott.util.toast.DialogUtil;
import com.zalrevia.ott.view.LoadSurfaceView;

import java.io.IOException;

/**
 * 播放界面
 */
public class VideoplayActivity extends BaseActivity implements DialogInterface.OnDismissListener,SurfaceHolder.Callback,View.OnClickListener
{
	ListEntity playlist;
	MediaEntity currentVideo;
	private ImageView playButton;
	LoadSurfaceView loadingView;
	SurfaceView surfaceView;
	MediaPlayer mediaPlayer;
	TextView currentTimeText,totalTimeText,progressText;
	FrameLayout progressLayout,loadingLayout;
	SeekBar progressBar;
	LinearLayout controlBar;
	Handler uiHandler;
	/**
	 * These are volatile because they are read across threads; surfaceReady together with
	 * playerPrepared gates the player calls in seekBy, startPlayback, pausePlayback and onClick.
	 */
	volatile boolean surfaceReady=false,playerPrepared=false,controlsVisible=true,running=true;
	boolean firstPlay=true,released=false;
	/**
	 * Monitor that showControls and onDestroy notify, and that preparePlayer and onDestroy hold
	 * while tearing down a player.
	 */
	Object lock=new Object();
	/**
	 * Reset to 0 by every key-down and by clicks that reach a ready player.
	 */
	int idleTicks=0;
	/**
	 * lastPosition is saved in onPause, and positionError becomes -1 if reading the position fails
	 * there; initViews zeroes both.
	 */
	public int lastPosition=0,positionError=0;
	/**
	 * Taken from the is_watch_record extra; when it is true, onStop skips submitting
	 * VideoStopStatRunnable.
	 */
	boolean watchRecord=false;
	Dialog exitDialog;
	/**
	 * 播放记录的终止
	 */
	boolean stopped=false;
	
	private ImageView playBigIcon;
    private VideoPlayerListener playerListener;

	/**
	 *  快进退
	 * @param progressChange
	 */
	private void seekBy(int progressChange)
	{
		// Does nothing unless a prepared player is attached to a ready surface.
		if(!released&&surfaceReady&&playerPrepared)
		{
			int position=mediaPlayer.getCurrentPosition();
			position+=progressChange;
			// Clamps to the range from 0 to the seek bar's max: at 3000 ms, seeking by -5000 gives
			// -2000, which becomes 0.
			if(position<0)
				position=0;
			else if(position>progressBar.getMax())
				position=progressBar.getMax();
			mediaPlayer.seekTo(position);
			progressLayout.setVisibility(View.VISIBLE);
			Message.obtain(uiHandler, 1).sendToTarget();
		}
	}

	private void startProgressThread() {
		// uiHandler is assigned here, before the thread starts; onKeyDown and seekBy send through
		// it, so it must exist before key input arrives.
		uiHandler=new VideoPlayHandler(this);
		new VideoProgressThread(this).start();
	}

	/**
	 * 创建退出提示对话框
	 */
	private void showExitDialog() {
		// The dialog is built once and reused; its dismissal reaches onDismiss, which restarts
		// playback.
		if (exitDialog == null) {
			exitDialog = DialogFactory.createExitDialog(this,new ExitDialogClickListener(this));
			exitDialog.setOnDismissListener(this);
		}
		// Pausing first means dismissing the dialog resumes from the same position.
		pausePlayback();
		exitDialog.show();
	}

	/*
	 * 显示播放控件
	 */
	private void showControls() {
		controlsVisible = true;
		controlBar.setVisibility(View.VISIBLE);
		playButton.requestFocus();
		synchronized (lock) {
			// Wakes one thread waiting on lock, if any, now that the controls are showing.
			lock.notify();
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		
		lastPosition=0;
		positionError=0;
		playBigIcon=(ImageView) findViewById(R.id.iv_play_big_videoplay);
		
		// A playlist takes precedence; removing its first item leaves the list holding only the
		// videos still to come.
		playlist=((MyApp)getApplication()).takeCourseInfo();
		if(playlist==null)
		{
			currentVideo = ((MyApp)getApplication()).takeCourse();
		}else
		{
			try {
				Log2.info("info-Videoplay-连续播放", "连续个数:"+playlist.getItems().size());
				currentVideo =  (MediaEntity) playlist.getItems().remove(0);
			} catch (Exception e) {
				Log2.error("info-Videoplay-连续播放", e);
			}
		}
		// With nothing to play (an empty list, or nothing handed over) the activity closes.
		if(currentVideo==null)
		{
			finish();
			return;
		}
		watchRecord=getIntent().getBooleanExtra("is_watch_record", false);
		EventTracker.reportEvent(this,"5",currentVideo.getCode());
		progressLayout=(FrameLayout) findViewById(R.id.fl_progress_videoplay);
		progressText=(TextView) findViewById(R.id.tv_progress_video_play);
		currentTimeText=(TextView) findViewById(R.id.tv_current_progress);
		totalTimeText=(TextView) findViewById(R.id.tv_total_progress);
		surfaceView=(SurfaceView) findViewById(R.id.sv_videoplay);
		playButton=(ImageView) findViewById(R.id.img_play_videoplay);
		loadingLayout=(FrameLayout) findViewById(R.id.fl_loading_videoplay);
		loadingView=(LoadSurfaceView) this.findViewById(R.id.loadSurfaceView1);
		//获取屏幕信息，为加载图片设定位置
		int screenWidth=DeviceInfo.getScreenInfo(this).getStartIndex();
		loadingView.setsWidth(screenWidth);
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar=(SeekBar) findViewById(R.id.sb_progress_videoplay);
		controlBar=(LinearLayout) findViewById(R.id.ll_contolBar);
		surfaceView.getHolder().addCallback(this);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		playButton.setOnClickListener(this);
		try {
			// A preparation failure is logged and shown to the user.
			preparePlayer();
        } catch (Exception e) {
    		Log2.error("info-MediaPlay", e);
    		DialogUtil.show(this, "抱歉!无法加载视频");
        }
    }
	

	/**
	 * 准备视频
	 * @throws IOException
	 */
	@SuppressLint("NewApi")
	final void preparePlayer() throws IOException
	{
		// Cleared before replacing the player so start and pause ignore the old instance. The
		// progress thread checks the flag under lock, so it never reads the released player.
		synchronized (lock) {
			playerPrepared=false;
			if(mediaPlayer!=null)
			{
				detachPlayerListeners();
				mediaPlayer.setDisplay(null);
				mediaPlayer.reset();
				mediaPlayer.release();
			}
		}
		// prepareAsync returns at once, and readiness is reported to the OnPreparedListener set by
		// attachPlayerListeners.
		mediaPlayer=new MediaPlayer();
		attachPlayerListeners();
		mediaPlayer.setDataSource(currentVideo.getVideoUrl());
		mediaPlayer.prepareAsync();
		// On the first play, surfaceChanged attaches the display; on later prepares the surface
		// may not change again, so the new player is attached here.
		if(!firstPlay)
		{
			try {
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setScreenOnWhilePlaying(true);
			} catch (Exception e) {
				Log2.error("info-videoPlay-fullsreen-setting", "无法拉伸视频");
				Log2.error("info-videoPlay-fullsreen-setting", e);
			}
		}
	}
	
	/**
	 * 视频流相关的listener监听
	 */
	@SuppressLint("NewApi")
	private void attachPlayerListeners() {
		// One listener instance serves every player this activity creates.
		if(playerListener==null){
			playerListener=new VideoPlayerListener(this);
		}
		mediaPlayer.setOnSeekCompleteListener(playerListener);
	    mediaPlayer.setOnInfoListener(playerListener);
	    mediaPlayer.setOnPreparedListener(playerListener);
	    mediaPlayer.setOnErrorListener(playerListener);
	    mediaPlayer.setOnCompletionListener(playerListener);
	    mediaPlayer.setOnBufferingUpdateListener(playerListener);
	}
		
	/**
	 * Clearing the callbacks before a player is released keeps events from the old player away
	 * from the shared listener.
	 */
	private void detachPlayerListeners() {
		if (mediaPlayer != null) {
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnBufferingUpdateListener(null);
		}
	}
	
	

	/**
	 * Returns true only when it actually started the player; it returns false when the player is
	 * not ready or is already playing.
	 */
	final boolean startPlayback() {
		if (surfaceReady && playerPrepared) {
			// The first successful start hides the loading views and marks the video as played
			// once.
			if (firstPlay) {
				loadingView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				firstPlay = false;
				currentVideo.setPlayed(true);
			}
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				playBigIcon.setVisibility(View.INVISIBLE);
				playButton.setImageResource(R.drawable.pause);
				return true;
			}
		}
		return false;
	}

	private boolean pausePlayback() {
		// Returns true only when a playing player was paused, which also swaps the icons to the
		// play state.
		if (surfaceReady && playerPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.play);
			playBigIcon.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public void onNetConnected() {
	}

	@Override
	public void onNetDisconnected() {
	}

	public void onPlaylistEnd() {
	}

	@Override
	public void onClick(View v) {
		if (surfaceReady && playerPrepared) {
			idleTicks = 0;
			if (mediaPlayer.isPlaying()) {
				pausePlayback();
			} else {
				startPlayback();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		loading=true;
		initViews();
		startProgressThread();
	}
	
	@Override
	protected void onDestroy() {
		// Clearing running and notifying under lock tells a waiting thread to stop, and releasing
		// the player inside the same lock keeps it from overlapping preparePlayer's teardown.
		running = false;
		synchronized (lock) {
			lock.notify();
			detachPlayerListeners();
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		startPlayback();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Acts on key-down and repeats; key-up events are ignored.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			idleTicks = 0;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// With the controls hidden, back opens the exit dialog; with them showing, message
				// 0 goes to uiHandler instead.
				if (!controlsVisible) {
					showExitDialog();
				} else {
					Message.obtain(uiHandler,0).sendToTarget();
				}
				result = true;
			} else if (!controlsVisible) {
				showControls();
			} else if (playerPrepared && surfaceReady) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						seekBy(-5000);
						result = true;
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						seekBy(5000);
						result = true;
						break;
					default:
						break;
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onPause() {
     super.onPause();
     if(mediaPlayer!=null)
     {
    	 try {
			// The position is read before pausing; a player whose state makes this throw leaves
			// positionError at -1.
			lastPosition=mediaPlayer.getCurrentPosition();
    	} catch (Exception e) {
    		positionError=-1;
    	}
     }
     pausePlayback();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(stopped)
		{
			// onStop stopped the player, so it is prepared again and starts once prepared.
			stopped=false;
			try {
				preparePlayer();
			} catch (Exception e) {
				Log2.error("info-MediaPlay", e);
			}
		}
		// Without a stop, this resumes a player that onPause paused; after re-preparing, it
		// returns false until the player is ready.
		startPlayback();
	}
	
	
	@Override
	protected void onStop() {
        super.onStop();
        if(mediaPlayer==null)
        {
        	return;
        }
        // Stops the player; onResume prepares it again.
        mediaPlayer.stop();
        // A stop record is submitted through DownloadManager unless the video was opened as a
        // watch record.
        if(!watchRecord){
        	DownloadManager.submit(new VideoStopStatRunnable(this));
        }
        stopped=true;
	}


	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
        // Attaching the display and marking the surface ready here lets startPlayback succeed once
        // the player is also prepared.
        mediaPlayer.setDisplay(holder);  
        surfaceReady=true;
        startPlayback();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
