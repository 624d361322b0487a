/*
 * Checks the update flow at launch. With the server announcing 1.1, the app moves on to
 * CourseActivity while DownloadService fetches the APK into AppConfig.downloadDir as apk_1.1 and
 * records it in DownloadStore, and the next launch offers the finished file for install. Other
 * tests cover a failed download, declining the install, a stored file differing from the server's
 * being fetched again, an announced version that is not newer clearing records and files, and
 * UpdateChecker's result codes. setUp runs after WithServer's startServer, so it can set the
 * server's version, and it empties the store so each test starts without records.
 */
package com.zalrevia.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.base.DownloadService;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.model.DownloadRecord;
import com.zalrevia.ott.util.self.DownloadStore;
import com.zalrevia.ott.util.self.UpdateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends WithServer {

	/**
	 * Shared store instance; setUp clears it so records written by one test never reach the next.
	 */
	private DownloadStore store;

	@Before
	public void setUp() throws Exception {
		server.latestVersion = "1.1";
		store = DownloadStore.getInstance(RuntimeEnvironment.getApplication());
		store.deleteAll();
	}

	/**
	 * Where the 1.1 download is expected, matching the apk_1.1 file name kept in the store
	 * records.
	 */
	private File apk() {
		return new File(AppConfig.downloadDir, "apk_1.1");
	}

	/** Launches, and waits until the splash either shows the install dialog or moves on. */
	private Activity launchUntilSplashEnds() throws Exception {
		Activity welcome = Host.launch();
		// The splash either finishes itself or shows the install dialog; the wait covers both, for
		// up to 30 s.
		Host.idleUntil(() -> welcome.isFinishing() || ShadowDialog.getLatestDialog() != null, 30000);
		return welcome;
	}

	@Test
	public void newVersionIsDownloadedThenOfferedForInstall() throws Exception {
		Activity welcome = launchUntilSplashEnds();
		assertTrue(Host.next(welcome) instanceof CourseActivity);
		// The download is over once the service has stopped itself; the null check comes first
		// because the service may not have started yet.
		Host.idleUntil(() -> Host.service(DownloadService.class) != null
				&& shadowOf(Host.service(DownloadService.class)).isStoppedBySelf(), 20000);
		DownloadRecord record = store.findByVersion("1.1");
		// State 1 marks a finished download; after a failure aFailedDownloadIsNotRecordedAsDone
		// expects 0.
		assertEquals(1, record.getState());
		assertTrue(apk().exists());

		// Closing everything and launching again makes the splash find the finished record and its
		// file.
		Host.closeAll();
		Activity second = launchUntilSplashEnds();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本，已经为您下载完毕，直接安装即可!",
				((TextView) dialog.findViewById(R.id.tv_dialog_dialog_video)).getText().toString());
		dialog.findViewById(R.id.bt_yes_dialog).performClick();
		// Yes starts an ACTION_VIEW intent with the package-archive type pointing at the
		// downloaded file, finishes the splash and closes the dialog.
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk().getPath(), installer.getData().getPath());
		assertTrue(second.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aFailedDownloadIsNotRecordedAsDone() throws Exception {
		// A 500 answer for the APK makes the download fail.
		server.apkStatus = 500;
		Host.next(launchUntilSplashEnds());
		Host.idleUntil(() -> Host.service(DownloadService.class) != null
				&& shadowOf(Host.service(DownloadService.class)).isStoppedBySelf(), 20000);
		// After the failure the record stays at state 0 and no apk file is left.
		assertEquals(0, store.findByVersion("1.1").getState());
		assertFalse(apk().exists());
	}

	@Test
	public void noGoesOnIntoTheNormalStart() throws Exception {
		// A finished record whose file equals the server's APK makes the splash offer the install
		// at once.
		Files.copy(new File("stubs/server/update.apk").toPath(), apk().toPath());
		// insertUpdate returns the new record's id, which is used to write the record back with
		// state 1.
		store.update(new DownloadRecord(store.insertUpdate("1.1", "apk_1.1"), "1.1", "apk_1.1", 1));
		Activity welcome = launchUntilSplashEnds();
		// No carries on into the normal start and begins no download.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_no_dialog).performClick();
		Host.idleUntil(welcome::isFinishing, 20000);
		assertTrue(Host.next(welcome) instanceof CourseActivity);
		assertNull(Host.service(DownloadService.class));
	}

	@Test
	public void changedFileIsDownloadedAgainWhileTheStartGoesOn() throws Exception {
		// A finished record whose file holds three other bytes gets no install dialog; the start
		// goes on while the file is fetched again.
		Files.write(apk().toPath(), new byte[] { 1, 2, 3 });
		store.update(new DownloadRecord(store.insertUpdate("1.1", "apk_1.1"), "1.1", "apk_1.1", 1));
		Activity welcome = launchUntilSplashEnds();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(Host.next(welcome) instanceof CourseActivity);
		Host.idleUntil(() -> Host.service(DownloadService.class) != null
				&& shadowOf(Host.service(DownloadService.class)).isStoppedBySelf(), 20000);
		// Files.mismatch returning -1 means the file now equals the server's APK byte for byte,
		// and one record shows that no second record was added.
		assertTrue(Files.mismatch(apk().toPath(), new File("stubs/server/update.apk").toPath()) == -1);
		assertEquals(1, store.findAll().size());
	}

	@Test
	public void sameVersionDeletesRecordsAndFiles() throws Exception {
		// An announced 1.0, not newer than the app, makes the splash delete the stored 1.1 record
		// and its file before moving on.
		server.latestVersion = "1.0";
		Files.write(apk().toPath(), new byte[] { 1 });
		store.insertUpdate("1.1", "apk_1.1");
		Activity welcome = launchUntilSplashEnds();
		assertTrue(store.findAll().isEmpty());
		assertFalse(apk().exists());
		assertNotNull(Host.next(welcome));
	}

	@Test
	public void versionRules() throws Exception {
		// checkUpdate gives 1 for a newer version, 0 for an older one or one that is not a number,
		// and -1 once the server cannot be reached.
		assertEquals(1, UpdateChecker.checkUpdate(RuntimeEnvironment.getApplication()));
		server.latestVersion = "0.9";
		assertEquals(0, UpdateChecker.checkUpdate(RuntimeEnvironment.getApplication()));
		server.latestVersion = "abc";
		assertEquals(0, UpdateChecker.checkUpdate(RuntimeEnvironment.getApplication()));
		server.stop();
		assertEquals(-1, UpdateChecker.checkUpdate(RuntimeEnvironment.getApplication()));
	}
}
