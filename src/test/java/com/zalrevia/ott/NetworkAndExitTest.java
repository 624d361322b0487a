/*
 * Tests the disconnect dialog, the double-back exit and the folder clean-up at start. network()
 * sets the shadow ConnectivityManager and sends the broadcast that NetService's receiver handles,
 * so the screen shows or closes its dialog. back() waits out the 500 ms key gap; a first press
 * toasts a hint, a second within two seconds finishes the screen and stops the update download.
 */
package com.zalrevia.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.activity.MyApp;
import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.base.DownloadService;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.self.DownloadStore;
import com.zalrevia.ott.util.self.LoadingDialogUtil;
import com.zalrevia.ott.util.self.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndExitTest extends WithServer {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Dismissed after each test so a dialog left up does not carry into the next.
		LoadingDialogUtil.dismissLoading();
	}

	/** The device's network goes or comes back, and the system says so. */
	private void network(boolean connected) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// NetStateReceiver reads the active network from ConnectivityManager, so the shadow is set
		// before the broadcast goes out.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idleUntil(() -> true, 0);
	}

	private void back(CourseActivity course) throws Exception {
		Thread.sleep(520); // keys closer than 500 ms are dropped
		course.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idleUntil(() -> true, 0);
	}

	private String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_title)).getText().toString();
	}

	@Test
	public void lostNetworkShowsTheDialogWhoseExitEndsTheApp() throws Exception {
		CourseActivity course = Host.openCourses();
		network(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.bt_exit_disconnect_dialog).performClick();
		assertTrue(course.isFinishing());
	}

	@Test
	public void networkBackClosesTheDialog() throws Exception {
		CourseActivity course = Host.openCourses();
		network(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		network(true);
		assertFalse(dialog.isShowing());
		assertFalse(course.isFinishing());
	}

	@Test
	public void theNextScreenShowsItsOwnDialog() throws Exception {
		Host.openCourses();
		network(false);
		// the screen goes with its dialog still up
		Host.closeAll();
		// The new NetService takes its starting state at onCreate, so the network must be up by
		// then, or the later loss would be a repeat and ignored.
		network(true);
		CourseActivity next = Host.openCourses();
		network(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's context wraps the new activity, so it belongs to the next screen, not the
		// closed one.
		assertSame(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void secondBackWithinTwoSecondsStopsEverything() throws Exception {
		// an update download under way, started as the splash starts it
		server.latestVersion = "1.1";
		// Delaying the APK reply keeps the download running while back is pressed.
		server.apkDelayMillis = 3000;
		DownloadStore.getInstance(app).deleteAll();
		assertEquals(1, UpdateChecker.checkUpdate(app));
		app.startService(new Intent(app, DownloadService.class));
		CourseActivity course = Host.openCourses();
		// openCourses ran Host.startServices, which created the DownloadService from the
		// startService call above.
		DownloadService download = Host.service(DownloadService.class);

		back(course);
		assertEquals("再次点击\"返回\"键，退出应用", toast());
		assertFalse(course.isFinishing());
		long pressed = SystemClock.uptimeMillis();
		back(course);
		assertTrue(course.isFinishing());
		// The service stopped itself, as DownloadStopReceiver does on the exit broadcast.
		assertTrue(shadowOf(download).isStoppedBySelf());
		// the process exit is due 400 ms later; the test must not run it
		assertEquals(Duration.ofMillis(pressed + 400), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// the download thread itself runs on; it ends here, not in a later test
		Host.idleUntil(() -> DownloadStore.getInstance(app).findByVersion("1.1").getState() == 1, 20000);
	}

	@Test
	public void exitHintResetsAfterTwoSeconds() throws Exception {
		CourseActivity course = Host.openCourses();
		back(course);
		// Moves the looper clock past two seconds so the hint resets; the toast is cleared so the
		// check below sees only a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		back(course);
		assertEquals("再次点击\"返回\"键，退出应用", toast());
		assertFalse(course.isFinishing());
	}

	@Test
	public void startEmptiesTempAndAnOversizedImageCache() throws Exception {
		assertTrue(new File(AppConfig.downloadDir).isDirectory());
		File temp = new File(AppConfig.tempDir, "part.tmp");
		File image = new File(AppConfig.imageDir, "qr.png");
		assertTrue(temp.createNewFile());
		try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
			file.setLength(20 * 1024 * 1024);
		}
		((MyApp) app).onCreate();
		// onCreate was run again to repeat the start-up clean-up: the temp file is gone, the 20 MB
		// image stays.
		assertFalse(temp.exists());
		assertTrue(image.exists());

		try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
			file.setLength(31 * 1024 * 1024);
		}
		((MyApp) app).onCreate();
		// At 31 MB the start deletes the image.
		assertFalse(image.exists());
	}
}
