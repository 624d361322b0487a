/*
 * Plays a cloud lesson. Clicking the second grid item shows a progress dialog while the app asks
 * the server's gpc.php for a play URL, and a validly signed answer starts LeBasePlayActivity with
 * that URL as its uri extra. The player's album controller takes its position from the system
 * clock, so the test moves the shadow clock to check pause, 10 s seeks and resume by position,
 * then that back finishes the player and sends one addWatchRecord.htm with the final position.
 * With a different signing key on the server, the spinner closes and nothing starts.
 */
package com.zalrevia.ott.util.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.zalrevia.ott.Host;
import com.zalrevia.ott.WithServer;
import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.bbaqjy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudPlayTest extends WithServer {

	private CourseActivity course;

	@Before
	public void setUp() throws Exception {
		course = Host.openCourses();
	}

	/** Clicks the second lesson, a free one with a cloud link, and waits for the play URL answer. */
	private ProgressDialog clickCloudLesson() throws Exception {
		Host.courseItems(course).get(1).findViewById(R.id.tv_name_course_item).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("加载播放地址", shadowOf(progress).getMessage().toString());
		// Waits for exactly one gpc.php request.
		Host.idleUntil(() -> server.calls("gpc.php").size() == 1, 10000);
		return progress;
	}

	private void key(LeBasePlayActivity player, int keyCode) {
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void cloudLessonPlaysThroughTheSignedPlayUrl() throws Exception {
		ProgressDialog progress = clickCloudLesson();
		Map<String, String> request = server.calls("gpc.php").get(0);
		assertEquals("vu1002", request.get("vu"));
		assertEquals("json", request.get("format"));
		Host.idleUntil(() -> !progress.isShowing(), 10000);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("http://api.example:19090/media/lesson_1002.mp4", intent.getStringExtra("uri"));
		LeBasePlayActivity player = (LeBasePlayActivity) Host.next(course);

		// it plays on start: center pauses
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		// Center pauses, so 3 s of clock leave the position unchanged.
		long paused = player.albumController.getCurTime();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		assertEquals(paused, player.albumController.getCurTime());
		// Right and left each move the position by 10000 ms.
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(paused + 10000, player.albumController.getCurTime());
		key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(paused, player.albumController.getCurTime());
		// Center resumes; 2 s of clock add 2000 ms, which becomes the reported length.
		key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		assertEquals(paused + 2000, player.albumController.getCurTime());

		key(player, KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
		Host.leave(player);
		Host.idleUntil(() -> server.calls("addWatchRecord.htm").size() == 1, 10000);
		Map<String, String> record = server.calls("addWatchRecord.htm").get(0);
		assertEquals("1002", record.get("courseId"));
		assertEquals(String.valueOf(paused + 2000), record.get("length"));
	}

	@Test
	public void badSignClosesTheSpinnerAndNothingPlays() throws Exception {
		// The server signs with a different key, so the app rejects the play URL answer.
		server.signKey = "another key";
		Dialog progress = clickCloudLesson();
		Host.idleUntil(() -> !progress.isShowing(), 10000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(course.isFinishing());
	}
}
