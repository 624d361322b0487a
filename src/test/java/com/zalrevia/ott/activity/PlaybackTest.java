/*
 * Plays lessons in VideoplayActivity under Robolectric. setUp gives three lesson streams a 60 s
 * length in the shadow media player. playFirstLesson opens the course grid, clicks the free first
 * lesson, hands the loading animation a DisplayHolder surface and fires the player surface's
 * callbacks by hand, since nothing here creates surfaces. Tests then drive the player by key
 * events and clicks, checking controls, progress text, seek bounds, the exit dialog, resuming,
 * moving on to the next lesson, and the count.htm and addWatchRecord.htm reports. The video and
 * loading fields are set only by playFirstLesson or open, so each test calls one of them first.
 */
package com.zalrevia.ott.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.DisplayHolder;
import com.zalrevia.ott.Host;
import com.zalrevia.ott.WithServer;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.model.ListEntity;
import com.zalrevia.ott.model.MediaEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends WithServer {

	/**
	 * Filled with a lesson id; setUp and assertPlays build data sources from it, so they match the
	 * URLs the server lists.
	 */
	private static final String STREAM = "http://api.example:19090/media/lesson_%d.mp4";

	private VideoplayActivity video;
	private DisplayHolder loading;

	@Before
	public void setUp() throws Exception {
		// the device's decoder: every lesson stream lasts 60 s
		for (int id : new int[] { 1001, 1002, 1005 }) {
			// Each lesson stream a test plays gets its length here; 1001, 1002 and 1005 last 60000
			// ms each.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(STREAM, id)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	/** Clicks the first (free) lesson of the grid, and shows the player's surface as the device would. */
	private void playFirstLesson() throws Exception {
		CourseActivity course = Host.openCourses();
		Host.courseItems(course).get(0).findViewById(R.id.tv_name_course_item).performClick();
		video = (VideoplayActivity) Host.next(course);
		// The loading overlay stays visible until the player's surface is ready.
		assertEquals(View.VISIBLE, video.findViewById(R.id.fl_loading_videoplay).getVisibility());
		// the loading animation's surface appears and it draws until the player's surface is ready
		loading = new DisplayHolder(video.loadingView.getWidth(), video.loadingView.getHeight());
		// The loading view is driven through its SurfaceHolder callbacks with a holder sized like
		// the view, so it starts drawing; loading.frames counts what it drew.
		video.loadingView.surfaceCreated(loading);
		video.loadingView.surfaceChanged(loading, PixelFormat.RGBA_8888, loading.getSurfaceFrame().width(), loading.getSurfaceFrame().height());
		// More than three frames proves the animation draws before the player's surface appears.
		Host.idleUntil(() -> loading.frames.get() > 3, 5000);
		// Every callback the player registered on its fake holder is told the surface was created
		// and sized 1280x720, as a device would; playback only starts after that.
		for (SurfaceHolder.Callback callback : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.surfaceView.getHolder());
			callback.surfaceChanged(video.surfaceView.getHolder(), PixelFormat.RGBA_8888, 1280, 720);
		}
		// Allows up to 5 s for the player to prepare and start.
		Host.idleUntil(() -> video.mediaPlayer.isPlaying(), 5000);
		// hidden, the animation's surface goes and its drawing stops
		video.loadingView.surfaceDestroyed(loading);
	}

	/**
	 * After the key down, idleUntil with a condition that is already true and no wait lets Host
	 * run its idle step once, so the checks that follow see the key's effect.
	 */
	private void key(int keyCode) throws Exception {
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Host.idleUntil(() -> true, 0);
	}

	private void assertPlays(int lesson) {
		// Compares the shadow player's data source with the one built for that lesson id.
		assertEquals(DataSource.toDataSource(String.format(STREAM, lesson)), shadowOf(video.mediaPlayer).getDataSource());
	}

	@Test
	public void lessonPlaysWithControlsThenReportsTheWatchRecord() throws Exception {
		playFirstLesson();
		assertPlays(1001);
		assertEquals(View.GONE, video.findViewById(R.id.fl_loading_videoplay).getVisibility());
		// playFirstLesson destroyed the loading surface, so the frame count must not grow over 200
		// ms.
		int frames = loading.frames.get();
		Thread.sleep(200);
		assertEquals(frames, loading.frames.get());
		// The 60000 ms length shows as 00:01:00.
		assertEquals("00:01:00", ((TextView) video.findViewById(R.id.tv_total_progress)).getText().toString());
		// Both count.htm reports are expected: eventtype 4 carries the course id 1001 and
		// eventtype 5 the lesson code L1001; the wait is on the type 5 one.
		Host.idleUntil(() -> server.calls("count.htm").stream().anyMatch(q -> "5".equals(q.get("eventtype"))), 5000);
		assertTrue(server.calls("count.htm").stream().anyMatch(q -> "4".equals(q.get("eventtype")) && "1001".equals(q.get("eventid1"))));
		assertTrue(server.calls("count.htm").stream().anyMatch(q -> "5".equals(q.get("eventtype")) && "L1001".equals(q.get("eventid1"))));

		ImageView play = video.findViewById(R.id.img_play_videoplay);
		// Pausing swaps the button to the play drawable and shows the big play icon.
		play.performClick();
		assertFalse(video.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play_big_videoplay).getVisibility());
		int position = video.mediaPlayer.getCurrentPosition();
		// Right seeks 5000 ms ahead even while paused, and the position text follows.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(position + 5000, video.mediaPlayer.getCurrentPosition());
		assertEquals("00:00:05", ((TextView) video.findViewById(R.id.tv_current_progress)).getText().toString());
		play.performClick();
		assertTrue(video.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

		// The first back only hides the control bar; the second pauses and shows the exit dialog.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.INVISIBLE, video.findViewById(R.id.ll_contolBar).getVisibility());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(video.mediaPlayer.isPlaying());
		// The position at that pause is the length the watch record must report.
		position = video.mediaPlayer.getCurrentPosition();
		// Yes finishes the player; Host.leave then carries it through the rest of its lifecycle,
		// where the record is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes_dialog).performClick();
		assertTrue(video.isFinishing());
		Host.leave(video);
		// an earlier test's report, retried, may reach this server too: this play's record is the one at its position
		int stoppedAt = position;
		// stoppedAt is a final copy of position for the lambdas; the matching record must carry
		// course 1001, that length in ms and type 0.
		Host.idleUntil(() -> server.calls("addWatchRecord.htm").stream().anyMatch(q -> "1001".equals(q.get("courseId")) && String.valueOf(stoppedAt).equals(q.get("length"))), 5000);
		assertTrue(server.calls("addWatchRecord.htm").stream().anyMatch(q -> "1001".equals(q.get("courseId")) && String.valueOf(stoppedAt).equals(q.get("length")) && "0".equals(q.get("type"))));
	}

	@Test
	public void exitDialogNoResumesPlayback() throws Exception {
		playFirstLesson();
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(video.mediaPlayer.isPlaying());
		// No closes the dialog and resumes playback without finishing the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_no_dialog).performClick();
		Host.idleUntil(() -> true, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(video.isFinishing());
		assertTrue(video.mediaPlayer.isPlaying());
	}

	@Test
	public void returningFromTheHomeScreenPlaysAgain() throws Exception {
		playFirstLesson();
		// as on the device, a stopped player refuses start()
		shadowOf(video.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Leaving and coming back must set the stream up again, because under EMULATE the shadow
		// player rejects start on a stopped player as a device does.
		Host.leave(video);
		Host.resume(video);
		Host.idleUntil(() -> video.mediaPlayer.isPlaying(), 5000);
		assertPlays(1001);
	}

	/** Hands the player a course list, as the grid does, and opens it. */
	private void open(MediaEntity... lessons) throws Exception {
		// The list goes onto the application object before Host.start, which is where the grid
		// puts it for the player.
		ListEntity list = new ListEntity();
		list.setItems(new ArrayList<>(Arrays.asList(lessons)));
		((MyApp) RuntimeEnvironment.getApplication()).setCourseInfo(list);
		video = (VideoplayActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), VideoplayActivity.class));
	}

	@Test
	public void anEmptyListClosesThePlayerAndABadStreamIsReported() throws Exception {
		// An empty list finishes the player at once, and leaving then destroys it.
		open();
		assertTrue(video.isFinishing());
		Host.leave(video);
		assertTrue(video.isDestroyed());

		MediaEntity lesson = new MediaEntity();
		lesson.setCode("L9999");
		lesson.setVideoUrl(String.format(STREAM, 9999));
		// The shadow player throws IOException for this source, which brings up the load-failure
		// toast while the player stays open.
		ShadowMediaPlayer.addException(DataSource.toDataSource(lesson.getVideoUrl()), new IOException("no such stream"));
		open(lesson);
		// The toast's custom view holds the message text in its second child.
		ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals("抱歉!无法加载视频", ((TextView) toast.getChildAt(1)).getText().toString());
		assertFalse(video.isFinishing());
	}

	@Test
	public void seeksStayWithinTheLessonAndItsEndPlaysTheNextOne() throws Exception {
		// Shortens lesson 1001 to 8000 ms so seeks can reach both ends.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(STREAM, 1001)), new ShadowMediaPlayer.MediaInfo(8000, 0));
		playFirstLesson();
		// Pausing first means only the keys move the position.
		video.findViewById(R.id.img_play_videoplay).performClick();
		// Left at the start stays at 0, and two 5000 ms rights stop at the 8000 ms end instead of
		// 10000.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, video.mediaPlayer.getCurrentPosition());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(8000, video.mediaPlayer.getCurrentPosition());
		assertEquals("00:00:08", ((TextView) video.findViewById(R.id.tv_current_progress)).getText().toString());

		// Left brings it back to 3000 ms; after resuming, 6 s of main-looper time runs past the
		// end, and the next lesson in the list, 1002, plays.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		video.findViewById(R.id.img_play_videoplay).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Host.idleUntil(() -> video.mediaPlayer.isPlaying(), 5000);
		assertPlays(1002);
		assertEquals("过马路看左右", video.currentVideo.getName());
	}
}
