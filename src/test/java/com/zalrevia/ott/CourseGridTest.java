/*
 * Drives the course list against the stub server: a column's lessons show six to a page in two
 * rows, page dots mark the current page, D-pad keys page with wraparound, column buttons switch
 * columns, and badges follow payment. Helpers read the screen through Host.courseItems, and keys
 * are sent after a pause because keys closer than 500 ms are dropped. Data changes go through
 * server before the screen opens.
 */
package com.zalrevia.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.bbaqjy.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseGridTest extends WithServer {

	private CourseActivity course;

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (View item : Host.courseItems(course)) {
			// Hidden slots are skipped, so a last page with two lessons gives a list of two, not
			// six.
			if (item.getVisibility() == View.VISIBLE) {
				names.add(((TextView) item.findViewById(R.id.tv_name_course_item)).getText().toString().trim());
			}
		}
		return names;
	}

	private int badge(int index) {
		ImageView badge = Host.courseItems(course).get(index).findViewById(R.id.img_order_course_item);
		// The resource id the badge drawable came from; Robolectric reports -1 for a drawable not
		// made from a resource.
		return shadowOf(badge.getDrawable()).getCreatedFromResId();
	}

	private int markedPage() {
		ViewGroup pages = course.findViewById(R.id.ll_page_course);
		int marked = -1;
		for (int i = 0; i < pages.getChildCount(); i++) {
			// The one dot drawn with page_icon_y_course is the current page; the assert fails if
			// two are marked, and -1 means none is.
			if (shadowOf(((ImageView) pages.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.page_icon_y_course) {
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}

	/** Focuses an item of the page on screen and presses a key, a little over the 500 ms key gap later. */
	private void press(int focusIndex, int keyCode) throws Exception {
		if (focusIndex >= 0) {
			Host.courseItems(course).get(focusIndex).findViewById(R.id.tv_name_course_item).requestFocus();
		}
		Thread.sleep(520);
		course.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// A zero timeout with an always-true condition runs the main looper once, so the key's
		// posted work is done before asserting.
		Host.idleUntil(() -> true, 0);
	}

	@Test
	public void showsFirstColumnInPagesOfSix() throws Exception {
		course = Host.openCourses();
		assertEquals(List.of("红灯停绿灯行", "过马路看左右", "认识斑马线", "乘车系安全带", "不在马路上玩", "坐车不探头"), names());
		assertEquals(3, ((ViewGroup) course.findViewById(R.id.ll_page_course)).getChildCount());
		assertEquals(0, markedPage());
		ViewGroup buttons = course.findViewById(R.id.ll_unit_activity_course_and_shop);
		assertEquals(3, buttons.getChildCount());
		assertEquals("居家安全", ((Button) buttons.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, course.findViewById(R.id.hsv_scrollBar_activity_course_and_shop).getVisibility());
		// covers: the default image first, then the downloaded one
		Host.idleUntil(() -> server.calls("cover_1006.png").size() == 1, 10000);
		// -1 on the sixth cover means the default resource image was replaced by a downloaded
		// bitmap.
		Host.idleUntil(() -> shadowOf(((ImageView) Host.courseItems(course).get(5).findViewById(R.id.img_video_course_item)).getDrawable())
				.getCreatedFromResId() == -1, 10000);
	}

	@Test
	public void pagingKeysWrapAroundAndFastKeysAreDropped() throws Exception {
		course = Host.openCourses();
		press(2, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, markedPage());
		assertEquals("认识交通标志", names().get(0));
		// a second key within 500 ms is dropped
		Host.courseItems(course).get(5).findViewById(R.id.tv_name_course_item).requestFocus();
		// Sent straight after press's key with no pause, so it is dropped and the page stays 1.
		course.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(1, markedPage());
		press(5, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, markedPage());
		// Two items on the last page: the column holds 6 + 6 + 2 = 14 lessons.
		assertEquals(List.of("停车场安全", "交通安全复习"), names());
		// Right from the last page wraps to page 0.
		press(1, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, markedPage());
		assertEquals("红灯停绿灯行", names().get(0));
		// Left from page 0 wraps to the last page, 2.
		press(0, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, markedPage());
		// not at an edge: the grid stays, the key goes on to focus navigation
		press(1, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, markedPage());
	}

	@Test
	public void columnButtonsSwitchColumnsAndAnEmptyColumnToasts() throws Exception {
		course = Host.openCourses();
		// Up from the top row moves focus out of the grid onto the first column button.
		press(1, KeyEvent.KEYCODE_DPAD_UP);
		ViewGroup buttons = course.findViewById(R.id.ll_unit_activity_course_and_shop);
		assertTrue(buttons.getChildAt(0).isFocused());
		// Focusing a button, without a click, loads its column; the wait covers the reload.
		buttons.getChildAt(1).requestFocus();
		Host.idleUntil(() -> names().size() == 3, 5000);
		assertEquals(List.of("用电安全", "厨房安全", "防止跌落"), names());
		assertEquals(1, ((ViewGroup) course.findViewById(R.id.ll_page_course)).getChildCount());
		assertEquals(0, markedPage());
		// one page: paging keys are eaten
		press(2, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(List.of("用电安全", "厨房安全", "防止跌落"), names());

		// Up from the grid now lands on the button of the column on screen, 1, not on the first.
		press(0, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(buttons.getChildAt(1).isFocused());
		buttons.getChildAt(2).requestFocus();
		Host.idleUntil(() -> true, 0);
		assertEquals("分类为空！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_title)).getText().toString());
		// Gives any delayed switch time to run before checking that the second column is still
		// shown.
		Thread.sleep(400);
		Host.idleUntil(() -> true, 0);
		assertEquals(List.of("用电安全", "厨房安全", "防止跌落"), names());
	}

	@Test
	public void anEmptyFirstColumnOrNoColumnShowsAnEmptyPage() throws Exception {
		// The stub's data is edited before the screen opens, so the app loads the changed data;
		// first the first product loses its lessons.
		JSONObject product = server.data.getJSONObject("categories").getJSONObject("38");
		product.getJSONArray("productEntityList").getJSONObject(0).put("courseList", new JSONArray());
		course = Host.openCourses();
		assertEquals(List.of(), names());
		// An empty column still gets one page dot and all three column buttons.
		assertEquals(1, ((ViewGroup) course.findViewById(R.id.ll_page_course)).getChildCount());
		assertEquals(3, ((ViewGroup) course.findViewById(R.id.ll_unit_activity_course_and_shop)).getChildCount());
		Host.closeAll();

		// With no products there are no column buttons either.
		product.put("productEntityList", new JSONArray());
		course = Host.openCourses();
		assertEquals(List.of(), names());
		assertEquals(0, ((ViewGroup) course.findViewById(R.id.ll_unit_activity_course_and_shop)).getChildCount());
	}

	@Test
	public void recreatedCourseListBuildsItsGridAgain() throws Exception {
		course = Host.openCourses();
		// The recreated activity has new views, so the wait covers building the grid again.
		course = (CourseActivity) Host.recreate(course);
		Host.idleUntil(() -> names().size() == 6, 20000);
		assertEquals("红灯停绿灯行", names().get(0));
	}

	@Test
	public void badgesMarkFreeLessonsUntilTheProductIsBought() throws Exception {
		course = Host.openCourses();
		// Before payment lessons 0 and 1 carry corner1 and lesson 2 a transparent badge.
		assertEquals(R.drawable.corner1, badge(0));
		assertEquals(R.drawable.corner1, badge(1));
		assertEquals(R.color.transparentcy, badge(2));
		Host.closeAll();

		// After markPaid the screen is opened again so it reloads, and all six lessons on the page
		// show corner2.
		server.markPaid("10001", "501");
		course = Host.openCourses();
		for (int i = 0; i < 6; i++) {
			assertEquals(R.drawable.corner2, badge(i));
		}
	}
}
