/*
 * Base screen that binds to NetService from onStart to onStop so that connectivity changes reach
 * it through LoadingCallback, listens for a "stop" broadcast, and adds itself to BaseApplication's
 * activity list. Images for RequestItems are shown from disk when possible. Otherwise the item is
 * queued with DownloadManager and its ImageView waits under the URL until ActivityHandler reports
 * the result. onCreate builds the handler, callback and connection that onStart needs.
 */
package com.zalrevia.ott.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.download.DownloadManager;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.LoadingDialogUtil;
import com.zalrevia.ott.util.support.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Maps an image URL to the list of ImageViews still waiting for that download, and a view
	 * appears at most once per URL.
	 */
	private Hashtable pendingImages = new Hashtable();

	private Handler handler;

	/**
	 * When true, network changes show or hide the loading dialog instead of calling onNetConnected
	 * or onNetDisconnected.
	 */
	protected boolean loading = false;

	protected BaseApplication app = null;

	private ServiceConnection serviceConnection;

	NetBinder netBinder;

	LoadingCallback loadingCallback;

	private BroadcastReceiver stopReceiver=new ActivityStopReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();

		// firstLaunch is true for the first screen of a run, and again after the last screen is
		// removed and after exitApp. Clearing exiting here lets later onDestroy calls remove
		// screens from the list again.
		if (app.firstLaunch) {
			Log2.info("info-Activity", "应用启动!");
			
			com.umeng.message.i.a(this).h();
			app.exiting = false;
			app.firstLaunch = false;
		}

		handler = new ActivityHandler(this);

		loadingCallback = new LoadingCallback(this);
		serviceConnection = new NetServiceConnection(this);
		
		app.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		pendingImages.clear();

		try {
			// Not registered when the activity finished in onCreate, before onStart.
			unregisterReceiver(stopReceiver);
		} catch (Exception ex) {
			Log2.error("info-baseActivity", ex);
		}
		// While exiting, exitApp has already taken every screen out of the list, so there is
		// nothing left to remove.
		if (!app.exiting) {
			app.removeActivity(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a(this, "YOUR_UMENG_APPKEY", "YOUR_UMENG_CHANNEL");
		com.umeng.a.f.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binding and registering share one try block, so a failure to bind also skips registering
		// the receiver.
		try {
			bindNetService();
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction("stop");
			registerReceiver(stopReceiver, new IntentFilter(intentFilter));
		} catch (Exception ex) {
			Log2.error("info-baseActivity", ex);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindNetService();
	}

	public abstract void onNetConnected();

	public abstract void onNetDisconnected();

	void setLoadingVisible(boolean visible) {
		if (visible) {
			LoadingDialogUtil.showLoading(this);
		} else {
			LoadingDialogUtil.dismissLoading();
		}
	}

	private void bindNetService() {
		bindService(new Intent(this, NetService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindNetService() {
		try {
			// The binder is null when the connection callback has not come yet.
			if (netBinder != null) {
				// Detaching first means NetService's listener slot no longer points at this screen
				// once the connection goes away.
				netBinder.removeListener(loadingCallback);
				netBinder = null;
			}
			unbindService(serviceConnection);
		} catch (Exception ex) {
			Log2.error("info-BaseActivity", ex);
		}
	}

	/**
	 * 设置bitmap
	 */
	public final void setImage(ImageView imageView, RequestItem requestItem) {
		if (requestItem == null) {
			Log2.error("BaseActivity", "setBitmap中bean==null");
		} else {
			// For example, a cached path that yields a bitmap is shown at once and message 102 is
			// posted. No bitmap but a URL queues the download and shows the default image
			// meanwhile. A null path skips straight to the default image, even when a URL is set.
			if (requestItem != null && requestItem.getPath() != null) {
				Bitmap bitmap = ImageLoader.loadBitmap(requestItem.getPath());
				if (bitmap != null) {
					requestItem.setLoading(false);
					imageView.setImageBitmap(bitmap);
					Message.obtain(handler, 102, 0, 0, requestItem).sendToTarget();
					return;
				} else if(requestItem.getUrl()!=null){
					// The handler is attached so that the download result comes back to
					// ActivityHandler on this screen.
					requestItem.setHandler(handler);
					DownloadManager.enqueue(requestItem);
					addPendingImage(imageView, requestItem);
				}
			}
			
			if(requestItem.getDefaultImage()!=null){
				imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), requestItem.getDefaultImage()));
			}
		}
	}

	/**
	 * 加入正在下载队列
	 */
	private void addPendingImage(ImageView imageView, RequestItem requestItem) {
		requestItem.setLoading(false);
		String url = requestItem.getUrl();
		ArrayList list = (ArrayList) pendingImages.get(url);
		if (list == null) {
			list = new ArrayList();
			pendingImages.put(url, list);
		}
		if (!list.contains(imageView)) {
			list.add(imageView);
		}
	}

	protected void onImageReady(RequestItem requestItem) {
	}

	protected void onImageCanceled(RequestItem requestItem) {
	}

	final void removePendingImage(RequestItem bean) {
		String imgUrl = bean.getUrl();
		ArrayList list = (ArrayList) pendingImages.get(imgUrl);
		pendingImages.remove(imgUrl);
		if (list != null) {
			list.clear();
		}
	}

	public final void cancelImage(RequestItem bean, ImageView fragmentPage) {
		if (bean != null) {
			// Only this view leaves the waiting list, so other views for the same URL still get
			// the bitmap when it arrives.
			bean.setLoading(true);
			String url = bean.getUrl();
			ArrayList list = (ArrayList) pendingImages.get(url);
			if (list != null && !list.isEmpty()) {
				list.remove(fragmentPage);
			}
		}
	}

	/**
	 * 图片下载完成
	 */
	final void onImageDownloaded(RequestItem requestItem) {

		String imgUrl = requestItem.getUrl();
		Log2.debug("info-BaseActivity-callback", "下载完毕:" + imgUrl);
		ArrayList list = (ArrayList) pendingImages.get(imgUrl);
		try {
			// The file is decoded again for each waiting view, and a view whose decode returns
			// null keeps its current image.
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ImageView imageView = (ImageView) iterator.next();
				Bitmap bitmap = ImageLoader.loadBitmap(requestItem.getPath());
				if (bitmap == null) {
					Log2.debug("info-BaseActivity-imgUrl-callback-图片有问题", requestItem.getPath());
					continue;
				}
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception ex) {
			Log2.error("info-BaseActivity-callback", ex);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.right_enter, R.anim.left_out);
	}

}
