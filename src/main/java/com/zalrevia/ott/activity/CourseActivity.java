/*
 * Shows a course's channels as pages of up to six video tiles, with one column button per channel
 * and D-pad paging between pages. CourseLoadThread loads the data off the UI thread. initViews
 * then reads courseData and currentItems, so both must be set before it runs. Three
 * CourseVideoFragment instances hold the previous, current and next page. Only curFragment is
 * attached; the three rotate on each page flip, and page indexes wrap at both ends. selectColumn
 * swaps in another channel's courses and rebuilds the pages and indicators. Keys are ignored by
 * this class until keyEnabled is true, and are then throttled to one press per keyInterval.
 */
package com.zalrevia.ott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.course.CourseVideoFragment;
import com.zalrevia.ott.model.ChannelEntity;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.model.ProgramEntity;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.EventTracker;
import com.zalrevia.ott.util.toast.ToastUtil;

import java.util.ArrayList;

public class CourseActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Holds the channels of the course. It must be non-null before initViews or onFocusChange
     * runs, since both read getChannels().
     */
    ProgramEntity courseData;
    /**
     * Holds one Button per channel, in channel order, so columnIndex indexes into it. It stays
     * empty when there is only one channel.
     */
    ArrayList columnButtons;

    /**
     * Stays within 0..maxPageIndex. The advance, retreat and get helpers wrap it around at both
     * ends.
     */
    private int pageIndex = 0;
    /**
     * Equals pages.size() - 1 after groupItemsIntoPages, so it is 0 for a single page or for no
     * items.
     */
    private int maxPageIndex = 0;

    /**
     * Time in milliseconds of the last key press that was accepted. Presses rejected by the
     * throttle do not move it.
     */
    private long lastKeyTime = 0;
    private int keyInterval = 500; // 两次按键的间隔
    /**
     * While false, onKeyDown hands every key to the superclass unchanged.
     */
    boolean keyEnabled = false;

    /**
     * Is true while a column button holds focus. Left, right and up paging only act when it is
     * false.
     */
    private boolean buttonFocused = false;

    /**
     * Holds the ViewInfo tag of the button that last lost focus. The next button to gain focus is
     * compared with it to decide whether to scroll.
     */
    private ViewInfo lastTag;

    /**
     * Index of the channel whose courses are shown. Page flips and the up key send focus back to
     * the button at this index.
     */
    private int columnIndex = 0;

    /**
     * After a page flip sends focus to a column button in code, the next two onFocusChange calls
     * are ignored, whichever views they come from.
     */
    private boolean skipFocusEvents = false;
    private int skipCount = 0;

    private CourseVideoFragment prevFragment, curFragment, nextFragment;

    /**
     * Holds the MediaEntity list of the selected channel, which groupItemsIntoPages splits into
     * pages.
     */
    ArrayList currentItems;
    private ArrayList pages;
    /**
     * Keeps one indicator per page. After a column with fewer pages is chosen, it may hold more
     * views than are shown.
     */
    private ArrayList indicatorViews;

    private LinearLayout buttonContainer;
    LinearLayout scrollContainer;
    private LinearLayout pageIndicator;

    /**
     * Read from the "unit_isMy" extra and passed to every fragment that is created.
     */
    private boolean isMyUnit;

    Handler handler;

    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        loading = true;
        handler = new CourseHandler(this);
        ToastUtil.initToast(this);
        // Reports one "enter_course_page_count" event each time the activity is created.
        EventTracker.reportEvent(this, "1", "enter_course_page_count");
        loadCourseData();
    }

    private void loadCourseData() {
        Intent intent = getIntent();
        intent.getStringExtra("unitID");
        // Defaults to false when the launching intent has no "unit_isMy" extra.
        isMyUnit = intent.getBooleanExtra("unit_isMy", false);
        new CourseLoadThread(this).start();
    }

    @Override
    public void onNetConnected() {
    }

    @Override
    public void onNetDisconnected() {
    }

    /**
     * The first call sets exitPending, shows a toast asking for a second press of Back, and posts
     * ResetFlagRunnable 2000 ms later. A call made while exitPending is still true posts
     * ExitRunnable 400 ms later and broadcasts an intent with action "stop".
     */
    public void confirmExit() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil.showMessage("再次点击\"返回\"键，退出应用");
            handler.postDelayed(new ResetFlagRunnable(this), 2000);
        } else {
            handler.postDelayed(new ExitRunnable(this), 400L);
            Intent intent = new Intent("stop");
            getApplication().sendBroadcast(intent);
        }
    }

    @Override
    protected void onImageReady(RequestItem item) {
        // The payload stored on the request must be a PayQrController, otherwise this cast throws
        // ClassCastException.
        PayQrController con = (PayQrController) item.getPayload();
        con.updateQrState();
    }

    @Override
    protected void onImageCanceled(RequestItem item) {
        PayQrController con = (PayQrController) item.getPayload();
        con.showQrError();
    }

    final void initViews() {
        findViewById(R.id.pb_course_activity_category).setVisibility(View.GONE);

        pageIndicator = (LinearLayout) findViewById(R.id.ll_page_course);
        groupItemsIntoPages();

        indicatorViews = new ArrayList();
        // Each indicator's share of the row. For example, 4 pages give 0.25. It is only applied
        // once maxPageIndex is above 22, that is at 24 or more pages; fewer indicators keep
        // WRAP_CONTENT width.
        float w = 1.0F / pages.size();
        for (int i = 0; i < pages.size(); i++) {
            ImageView indicator = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (this.maxPageIndex > 22) {
                params.width = 0;
                params.weight = w;
            }
            params.rightMargin = 5;
            indicator.setLayoutParams(params);
            indicator.setFocusable(false);
            if (pageIndex == i) {
                indicator.setImageResource(R.drawable.page_icon_y_course);
            } else {
                indicator.setImageResource(R.drawable.page_icon_n_course);
            }
            indicatorViews.add(indicator);
            pageIndicator.addView(indicator);
        }

        // With one page, all three fragments get pages.get(0). With two pages, prev and next both
        // show the page that is not current.
        curFragment = CourseVideoFragment.newInstance((ArrayList) pages.get(pageIndex), isMyUnit);
        prevFragment = CourseVideoFragment.newInstance((ArrayList) pages.get(this.getPrevPageIndex()), isMyUnit);
        nextFragment = CourseVideoFragment.newInstance((ArrayList) pages.get(this.getNextPageIndex()), isMyUnit);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Only the current page is attached. prev and next stay detached until a flip swaps them
        // in.
        t.replace(R.id.space_fragement_course, curFragment);
        t.commit();

        buttonContainer = (LinearLayout) findViewById(R.id.ll_unit_activity_course_and_shop);
        columnButtons = new ArrayList(4);
        // column buttons are only shown when there is more than one column
        if (courseData.getChannels().size() > 1) {
            for (int i = 0; i < courseData.getChannels().size(); i++) {
                Button btn = (Button) View.inflate(this, R.layout.view_button_course_column, null);
                btn.setText(((ChannelEntity) courseData.getChannels().get(i)).getName());
                // Gives each button an id so the setNextFocusLeftId and setNextFocusRightId calls
                // below can refer to it.
                btn.setId((int) System.currentTimeMillis() + i);
                btn.setOnFocusChangeListener(this);
                columnButtons.add(btn);
                buttonContainer.addView(btn);
                // The first button's left neighbour and the last button's right neighbour are set
                // to themselves, so D-pad focus stops at both ends of the row.
                if (i == 0) {
                    btn.setNextFocusLeftId(btn.getId());
                }

                if (i == courseData.getChannels().size() - 1) {
                    btn.setNextFocusRightId(btn.getId());
                }

            }
            findViewById(R.id.hsv_scrollBar_activity_course_and_shop).setVisibility(View.VISIBLE);
            scrollContainer = (LinearLayout) findViewById(R.id.ll_scroll_unit_activity_course_and_shop);
            ViewTreeObserver observer = scrollContainer.getViewTreeObserver();
            // The listener is handed its own observer and runs before the scroll row is next
            // drawn, after the buttons have been added.
            observer.addOnPreDrawListener(new ButtonLayoutListener(this, observer));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (skipFocusEvents) {
            skipCount++;
            // The counter only restarts once two calls have been skipped. It only counts callbacks
            // and does not check which view each one came from.
            if (skipCount == 2) {
                skipFocusEvents = false;
                skipCount = 0;
            }
        } else {
            // Each column button's tag is expected to be a ViewInfo, carrying the x used for
            // scrolling and the channel index.
            ViewInfo current = (ViewInfo) v.getTag();
            Button btn = (Button) v;
            if (hasFocus) {
                buttonFocused = true;
                btn.getPaint().setFakeBoldText(true);
                btn.setTextColor(getResources().getColor(R.color.course_scroll_text_y));
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_large);
                btn.startAnimation(anim);

                // lastTag is recorded when a button loses focus. A change in x between the old and
                // new tag scrolls the bar, unless the target column has no courses, in which case
                // a toast is shown instead.
                if (lastTag != null) {
                    Log2.info("info-aaaabbbbcccc", lastTag.toString());
                    Log2.info("info-aaaabbbbcccc", current.toString());
                    if (lastTag.x != current.x) {
                        // current.index selects the channel of the newly focused button.
                        // ScrollBarTask receives the previous tag and the new tag, in that order.
                        if (((ChannelEntity) courseData.getChannels().get(current.index)).getCourses().size() == 0) {
                            ToastUtil.showMessage("分类为空！");
                        } else {
                            ScrollBarTask task = new ScrollBarTask(this);
                            task.execute(lastTag, current);
                        }
                    }
                }
            } else {
                buttonFocused = false;
                btn.getPaint().setFakeBoldText(false);
                btn.setTextColor(getResources().getColor(R.color.course_scroll_text_n));
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_shrink);
                v.startAnimation(anim);
                lastTag = current;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        // Before the data is ready, ret is whatever the superclass returns.
        if (!keyEnabled) {
            ret = super.onKeyDown(keyCode, event);
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // swallow key presses that come faster than keyInterval
                long currentTime = System.currentTimeMillis();
                // With keyInterval 500, presses at 1000 and 1300 ms differ by 300, so the second
                // is swallowed. A press at 1600 is then measured from 1000, gives 600, and is
                // accepted.
                if (currentTime - lastKeyTime < keyInterval) {
                    return true;
                } else {
                    lastKeyTime = currentTime;
                }

                switch (keyCode) {
                    // The B button and Back both go to confirmExit, and ret stays false for them.
                    case KeyEvent.KEYCODE_BUTTON_B:
                        confirmExit();
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        confirmExit();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if (!buttonFocused && curFragment.isEdgeFocus()) {
                            // A single page cannot flip, so the key is consumed and nothing moves.
                            if (maxPageIndex == 0) {
                                ret = true;
                                break;
                            }

                            int index = 0;
                            // Picks the focus slot on the new page. Slot 0 maps to
                            // getFirstRowCount(), and slot getFirstRowCount()+1 maps to
                            // getRowBoundaryIndex(). Any other slot gives 0. The right-key branch
                            // uses the reverse mapping.
                            if (curFragment.getFocusIndex() == 0) {
                                index = CourseVideoFragment.getFirstRowCount();
                            }
                            if (curFragment.getFocusIndex() == CourseVideoFragment.getFirstRowCount() + 1) {
                                index = CourseVideoFragment.getRowBoundaryIndex();
                            }

                            // Rotates the fragments backwards. With 3 pages at index 0, prev shows
                            // page 2 and next shows page 1. After the flip, pageIndex is 2, the
                            // current fragment shows page 2, next shows page 0, and prev is
                            // reloaded with page 1.
                            CourseVideoFragment temp = nextFragment;
                            nextFragment = curFragment;
                            curFragment = prevFragment;
                            prevFragment = temp;
                            ((ImageView) indicatorViews.get(pageIndex)).setImageResource(R.drawable.page_icon_n_course);
                            retreatPageIndex();
                            prevFragment.setCourseList((ArrayList) pages.get(getPrevPageIndex()));
                            ((ImageView) indicatorViews.get(pageIndex)).setImageResource(R.drawable.page_icon_y_course);
                            curFragment.setFocusIndex(index);

                            try {
                                // The flag is set before requestFocus so the focus moves it causes
                                // skip the highlight and scroll logic. Because those callbacks are
                                // skipped, buttonFocused is not updated by this move. If there is
                                // no button at columnIndex, for example with a single channel, the
                                // exception resets the flag.
                                skipFocusEvents = true;
                                ((Button) columnButtons.get(columnIndex)).requestFocus();
                            } catch (Exception e) {
                                skipFocusEvents = false;
                            }

                            // The new current page enters from the left while the old one leaves
                            // to the right.
                            replaceFragmentWithAnim(R.anim.left_enter, R.anim.right_out);

                            ret = true;
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (!buttonFocused && curFragment.isAtRowEnd()) {
                            if (maxPageIndex == 0) {
                                ret = true;
                                break;
                            }
                            if (curFragment.getFocusIndex() == CourseVideoFragment.getFirstRowCount()) {
                            }
                            int index = 0;
                            if (curFragment.getFocusIndex() == CourseVideoFragment.getRowBoundaryIndex()) {
                                index = CourseVideoFragment.getFirstRowCount() + 1;
                            }

                            // Mirrors the left-key rotation: the old next fragment becomes
                            // current, and the old prev fragment is reloaded as the new next.
                            CourseVideoFragment temp = prevFragment;
                            prevFragment = curFragment;
                            curFragment = nextFragment;
                            nextFragment = temp;

                            ((ImageView) indicatorViews.get(pageIndex)).setImageResource(R.drawable.page_icon_n_course);
                            advancePageIndex();
                            nextFragment.setCourseList((ArrayList) pages.get(getNextPageIndex()));
                            ((ImageView) indicatorViews.get(pageIndex)).setImageResource(R.drawable.page_icon_y_course);
                            curFragment.setFocusIndex(index);

                            try {
                                skipFocusEvents = true;
                                ((Button) columnButtons.get(columnIndex)).requestFocus();
                            } catch (Exception e) {
                                skipFocusEvents = false;
                            }

                            replaceFragmentWithAnim(R.anim.right_enter, R.anim.left_out);

                            ret = true;
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // Up from the top row of tiles sends focus to the current column's button.
                        // Any exception, such as no buttons existing, is ignored, and ret stays
                        // false.
                        if (!buttonFocused && curFragment.isInTopRow()) {
                            try {
                                ((Button) columnButtons.get(columnIndex)).requestFocus();
                            } catch (Exception ex) {
                            }
                        }
                    }
                    break;
                }
            }
        }
        return ret;
    }

    // splits the current column's items into pages of six
    private void groupItemsIntoPages() {
        pages = new ArrayList();

        ArrayList pageItems = null;
        int pageCount = 0;
        // A new list is started every sixth item. For example, 14 items give pages of 6, 6 and 2,
        // and maxPageIndex is 2. With no items, one empty page is kept and maxPageIndex is 0.
        for (MediaEntity se : (ArrayList<MediaEntity>) currentItems) {
            if (pageCount == 0) {
                pageItems = new ArrayList(6);
                pages.add(pageItems);
            }

            pageItems.add(se);

            pageCount++;
            if (6 == pageCount) {
                pageCount = 0;
            }
        }
        if (pages.isEmpty()) {
            pages.add(new ArrayList(6));
        }
        maxPageIndex = pages.size() - 1;
    }

    private void refreshPages() {
        // Computed from the new page count, for example 3 pages give 0.3333. The row is cleared
        // and its indicators are added back in page order.
        float w = 1.0F / (maxPageIndex + 1);
        pageIndicator.removeAllViews();

        // There are more indicators than pages. For example, with 5 indicators and 3 pages only
        // indexes 0 to 2 are added back; the rest stay in the list but are not shown.
        if (indicatorViews.size() - 1 > maxPageIndex) {
            for (int i = 0; i < indicatorViews.size(); i++) {
                ImageView indicator = (ImageView) indicatorViews.get(i);
                if (i <= maxPageIndex) {
                    addIndicator(w, i, indicator);
                }
            }
        } else if (indicatorViews.size() - 1 < maxPageIndex) {
            for (int i = 0; i < pages.size(); i++) {
                ImageView indicator;
                if (i < indicatorViews.size()) {
                    indicator = (ImageView) indicatorViews.get(i);
                } else {
                    indicator = new ImageView(this);
                    indicatorViews.add(indicator);
                }
                addIndicator(w, i, indicator);
            }
        } else {
            for (int i = 0; i < pages.size(); i++) {
                ImageView indicator = (ImageView) indicatorViews.get(i);
                addIndicator(w, i, indicator);
            }
        }
        // All three fragments are reloaded just below. This rotation only makes the fragment put
        // into the container a different instance from the one attached now.
        CourseVideoFragment temp = nextFragment;
        nextFragment = curFragment;
        curFragment = prevFragment;
        prevFragment = temp;

        curFragment.setCourseList((ArrayList) pages.get(pageIndex));
        prevFragment.setCourseList((ArrayList) pages.get(getPrevPageIndex()));
        nextFragment.setCourseList((ArrayList) pages.get(getNextPageIndex()));
        curFragment.setSuppressFocus(true);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // The new column's first page slides in from the top and the old page leaves downward.
        t.setCustomAnimations(R.anim.up_enter, R.anim.down_out);
        t.replace(R.id.space_fragement_course, curFragment);
        t.commit();
    }

    /**
     * Always attaches curFragment, so callers must finish rotating the fragments before calling
     * it.
     */
    private void replaceFragmentWithAnim(int enter, int out) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setCustomAnimations(enter, out);
        t.replace(R.id.space_fragement_course, curFragment);
        t.commit();
    }

    private void addIndicator(float w, int i, ImageView indicator) {
        // A reused indicator keeps its existing layout params. A new ImageView has none, so
        // WRAP_CONTENT params are created for it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.rightMargin = 5;
        if (this.maxPageIndex > 22) {
            params.width = 0;
            params.weight = w;
        }
        indicator.setLayoutParams(params);
        indicator.setFocusable(false);
        if (pageIndex == i) {
            indicator.setImageResource(R.drawable.page_icon_y_course);
        } else {
            indicator.setImageResource(R.drawable.page_icon_n_course);
        }
        pageIndicator.addView(indicator);
    }

    void selectColumn(int index) {
        // pageIndex is reset before groupItemsIntoPages runs, and regrouping must come before
        // refreshPages, which reads pages and maxPageIndex. The new column therefore always opens
        // on its first page.
        columnIndex = index;
        currentItems = (ArrayList) ((ChannelEntity) courseData.getChannels().get(index)).getCourses();
        pageIndex = 0;
        groupItemsIntoPages();
        refreshPages();
    }

    /**
     * With maxPageIndex 2, going forward from 2 gives 0. retreatPageIndex going back from 0 gives
     * 2.
     */
    private int advancePageIndex() {
        pageIndex++;
        if (pageIndex > maxPageIndex) {
            pageIndex = 0;
        }
        return pageIndex;
    }

    private int retreatPageIndex() {
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = maxPageIndex;
        }
        return pageIndex;
    }

    /**
     * Returns the neighbouring index with the same wrap-around as the advance and retreat helpers,
     * but leaves pageIndex unchanged.
     */
    private int getNextPageIndex() {
        int i = pageIndex + 1;
        return i > maxPageIndex ? 0 : i;
    }

    private int getPrevPageIndex() {
        int i = pageIndex - 1;
        return i < 0 ? maxPageIndex : i;
    }
}
