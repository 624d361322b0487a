/*
 * Drives buying a locked lesson through the course grid against the per-test server from
 * WithServer. openPayDialog clicks the third grid item and waits until the pay dialog's spinner is
 * gone. The QR test then checks the order request, the isPayByUserId.htm polling, the result
 * dialog once the server marks the package paid, and that the lesson then opens the video player.
 * Another test checks that dismissing the dialog ends polling and starts nothing, and a third
 * checks PriceFormatter's cents-to-yuan rules. setUp must run first, since every test reads the
 * course field it fills.
 */
package com.zalrevia.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.activity.VideoplayActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.util.self.PriceFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends WithServer {

	/**
	 * Course grid opened fresh before each test; the helpers and tests take their items from it.
	 */
	private CourseActivity course;

	@Before
	public void setUp() throws Exception {
		course = Host.openCourses();
	}

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Clicks a locked lesson and waits until the pay dialog shows its QR code. */
	private Dialog openPayDialog() throws Exception {
		// Index 2 is the locked lesson in the server's course list, so clicking its name opens the
		// pay dialog rather than the player.
		Host.courseItems(course).get(2).findViewById(R.id.tv_name_course_item).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		// The progress bar going GONE marks the QR answer as arrived; the wait gives up after
		// 20000 ms.
		Host.idleUntil(() -> pay.findViewById(R.id.pb_dialog_payfor2).getVisibility() == View.GONE, 20000);
		return pay;
	}

	@Test
	public void lockedLessonIsBoughtByQrCodeAndThenPlays() throws Exception {
		Dialog pay = openPayDialog();
		assertEquals("宝宝安全课", text(pay, R.id.tv_description_dialog_payfor2));
		assertEquals("80", text(pay, R.id.tv_q_price_dialog_payfor2));
		assertEquals("58", text(pay, R.id.tv_q_discount_dialog_payfor2));
		Map<String, String> order = server.calls("qrcode.htm").get(0);
		assertEquals("501", order.get("packageId"));
		assertEquals("q", order.get("payType"));
		// The order price is sent in cents: 5800 is the 58 shown as the discount price.
		assertEquals("5800", order.get("price"));
		assertEquals("宝宝安全课课程包", order.get("packageName"));
		assertEquals("宝宝安全课", order.get("packageDesc"));
		assertEquals("10001", order.get("uid"));
		assertNotNull(order.get("order_serial"));
		ImageView qr = pay.findViewById(R.id.iv_qcode_dialog_payfor2);
		assertNotNull(qr.getDrawable());

		// unpaid: polling goes on and nothing changes
		Host.idleUntil(() -> server.calls("isPayByUserId.htm").size() >= 2, 10000);
		// Every poll names the package being bought.
		assertEquals("501", server.calls("isPayByUserId.htm").get(0).get("packageId"));
		assertTrue(pay.isShowing());
		assertEquals(pay, ShadowDialog.getLatestDialog());

		// Marking this uid and package paid is what the next poll sees; the pay dialog is then
		// replaced by the result dialog.
		server.markPaid("10001", "501");
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != pay, 10000);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("您已经购买成功了！请不要重复订购!", text(result, R.id.tv_dialog_order_result));
		// Once paid, the QR view falls back to the img_qrcode resource drawable.
		assertEquals(R.drawable.img_qrcode, shadowOf(qr.getDrawable()).getCreatedFromResId());

		result.findViewById(R.id.bt_back_order_result_dialog).performClick();
		assertFalse(result.isShowing());
		assertFalse(pay.isShowing());
		// Counting polls, waiting 1.5 s and counting again shows that polling stopped with the
		// dialogs.
		int polls = server.calls("isPayByUserId.htm").size();
		Thread.sleep(1500);
		assertEquals(polls, server.calls("isPayByUserId.htm").size());

		// the product now counts as bought: the same lesson plays
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example:19090/media/lesson_1003.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Clicked after the purchase, the same item starts VideoplayActivity instead of the pay
		// dialog; the media info registered just above gives the shadow player that stream's
		// length.
		Host.courseItems(course).get(2).findViewById(R.id.tv_name_course_item).performClick();
		assertTrue(Host.next(course) instanceof VideoplayActivity);
	}

	@Test
	public void closingThePayDialogStopsPolling() throws Exception {
		Dialog pay = openPayDialog();
		Host.idleUntil(() -> server.calls("isPayByUserId.htm").size() >= 1, 10000);
		// Back closes the dialog; the test waits at most 1 s for it.
		pay.onBackPressed();
		Host.idleUntil(() -> !pay.isShowing(), 1000);
		// The 1.2 s pause lets a poll already in flight land before counting, so only polls
		// started after closing could change the count over the next 2 s.
		Thread.sleep(1200);
		int polls = server.calls("isPayByUserId.htm").size();
		Thread.sleep(2000);
		assertEquals(polls, server.calls("isPayByUserId.htm").size());
		// The closed dialog must not have started any activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pricesAreCentsShownInYuan() {
		// Input is cents: 1990 gives 19.9 with the trailing zero dropped, 2000 gives 20, and 5
		// gives 0.05.
		assertEquals("19.9", PriceFormatter.formatPrice("1990"));
		assertEquals("20", PriceFormatter.formatPrice("2000"));
		assertEquals("0.05", PriceFormatter.formatPrice("5"));
		// Empty and null both give 0, while the tests expect "0" itself to throw and a decimal
		// string to fail integer parsing.
		assertEquals("0", PriceFormatter.formatPrice(""));
		assertEquals("0", PriceFormatter.formatPrice(null));
		assertThrows(RuntimeException.class, () -> PriceFormatter.formatPrice("0"));
		assertThrows(NumberFormatException.class, () -> PriceFormatter.formatPrice("9.9"));
	}
}
