/*
 * Covers app start: with the stub server up, the splash shows its version and built-in image,
 * swaps in a downloaded ad and keeps its path, then hands over to the course list after the home
 * call, while count events reach the server. Without a server the splash toasts a connection error
 * and closes.
 */
package com.zalrevia.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.activity.MyApp;
import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.stub.StubServer;
import com.zalrevia.ott.util.support.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private StubServer server;

	@After
	public void tearDown() {
		Host.closeAll();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void splashLoadsHomeThenOpensCourseList() throws Exception {
		server = StubServer.start();
		Activity welcome = Host.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
		assertEquals("V1.0", ((TextView) welcome.findViewById(R.id.tv_version_welcome)).getText().toString());
		ImageView splash = welcome.findViewById(R.id.bg_welcome);
		// hy is the built-in image shown until the ad arrives; -1 below means a bitmap not made
		// from a resource replaced it.
		assertEquals(R.drawable.hy, shadowOf(splash.getDrawable()).getCreatedFromResId());

		// the welcome ad is downloaded, shown, and kept for the next start
		Host.idleUntil(() -> PrefsUtil.getPreference(welcome, "welcomeImage") != null, 20000);
		assertTrue(new File(PrefsUtil.getPreference(welcome, "welcomeImage")).exists());
		assertEquals(-1, shadowOf(splash.getDrawable()).getCreatedFromResId());

		Host.idleUntil(welcome::isFinishing, 20000);
		assertTrue(Host.next(welcome) instanceof CourseActivity);
		assertEquals("10001", AppConfig.uid);
		assertEquals("10001", PrefsUtil.getPreference(welcome, "uid="));
		Map<String, String> home = server.calls("home.htm").get(0);
		assertEquals(AppConfig.deviceId, home.get("tvCode"));
		assertEquals("Android_35", home.get("platform"));
		// No query value is the text "null", which a string built from an unset field would give.
		assertFalse(home.containsValue("null"));
		// Both events must have arrived: index 0 is the launch, index 1 entering the course page.
		Host.idleUntil(() -> server.calls("count.htm").size() >= 2, 5000);
		Map<String, String> launch = server.calls("count.htm").get(0);
		assertEquals("ott_launch_count", launch.get("eventid1"));
		assertEquals("robolectric", launch.get("devicename"));
		assertTrue(com.umeng.a.f.events.contains("ott_launch_count"));
		Map<String, String> coursePage = server.calls("count.htm").get(1);
		assertEquals("enter_course_page_count", coursePage.get("eventid1"));
		assertEquals("1", coursePage.get("eventtype"));
		assertEquals("10001", coursePage.get("uid"));
		assertEquals(AppConfig.ip, coursePage.get("ip"));
		assertTrue(com.umeng.a.f.events.contains("enter_course_page_count"));
	}

	@Test
	public void withoutServerSplashToastsAndCloses() throws Exception {
		Activity welcome = Host.launch();
		// The long timeout leaves room for the connection attempts to fail before the splash gives
		// up.
		Host.idleUntil(welcome::isFinishing, 60000);
		assertEquals("无法连接服务器!请检查网络!", ShadowToast.getTextOfLatestToast());
		// No next screen was asked for, so the app ends at the splash.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
