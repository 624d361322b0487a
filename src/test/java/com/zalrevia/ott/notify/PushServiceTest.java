/*
 * Checks that launching the app starts UMPushService, which raises the push library's static
 * counter i.enabled and sets its running flag, and that closing everything after the splash
 * finishes clears running.
 */
package com.zalrevia.ott.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.message.i;
import com.zalrevia.ott.Host;
import com.zalrevia.ott.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends WithServer {

	@Test
	public void splashStartsThePushHeartbeatUntilTheServiceEnds() throws Exception {
		// The counter is static and may carry over from earlier tests, so the test compares
		// against its value at the start.
		int enabled = i.enabled;
		Activity welcome = Host.launch();
		UMPushService push = Host.service(UMPushService.class);
		assertNotNull(push);
		Host.idleUntil(() -> i.enabled > enabled, 5000);
		assertTrue(push.running);
		Host.idleUntil(welcome::isFinishing, 20000);
		Host.closeAll();
		assertFalse(push.running);
	}
}
