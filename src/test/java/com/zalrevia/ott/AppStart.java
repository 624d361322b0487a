/*
 * Runs the app by hand instead of asserting: it starts the stub server, launches the app through
 * Host, waits for the splash to finish and the course list to load, then prints the splash
 * version, the column buttons, the names in both item rows and the number of page dots. The server
 * is stopped in finally, even when a wait times out.
 */
package com.zalrevia.ott;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the stub server and prints what the screen shows. Run it with the
 * README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		try {
			Activity welcome = Host.launch();
			System.out.println("[splash] " + ((TextView) welcome.findViewById(R.id.tv_version_welcome)).getText());
			// The splash finishing is the sign that it has asked for the next screen, which
			// Host.next then starts.
			Host.idleUntil(welcome::isFinishing, 30000);
			CourseActivity course = (CourseActivity) Host.next(welcome);
			Host.idleUntil(() -> course.findViewById(R.id.pb_course_activity_category).getVisibility() == View.GONE, 30000);
			// The row views exist only once the first page is built, so the findViewById calls
			// below would otherwise return null.
			Host.idleUntil(() -> course.findViewById(R.id.ll_up_fragment_course_video) != null, 5000);
			LinearLayout buttons = course.findViewById(R.id.ll_unit_activity_course_and_shop);
			StringBuilder columns = new StringBuilder();
			for (int i = 0; i < buttons.getChildCount(); i++) {
				columns.append(" [").append(((Button) buttons.getChildAt(i)).getText()).append("]");
			}
			System.out.println("[course list] columns:" + columns);
			for (int row : new int[] { R.id.ll_up_fragment_course_video, R.id.ll_down_fragment_course_video }) {
				ViewGroup items = course.findViewById(row);
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < items.getChildCount(); i++) {
					names.append(" |").append(((TextView) items.getChildAt(i).findViewById(R.id.tv_name_course_item)).getText()).append("|");
				}
				System.out.println("[course list] row:" + names);
			}
			ViewGroup pages = course.findViewById(R.id.ll_page_course);
			System.out.println("[course list] pages: " + pages.getChildCount());
			// Closes the activities and services Host opened while the server is still up.
			Host.closeAll();
		} finally {
			server.stop();
		}
	}
}
