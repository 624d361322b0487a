/*
 * Shows up to six course tiles in two rows of three and handles focus and clicks on them. The
 * course list comes from newInstance or setCourseList and is bound to the tiles by refreshItems
 * each time the fragment starts. onResume then moves focus onto a tile that holds a course. Focus
 * changes record the focused slot in focusIndex, which the public row and edge queries read. A
 * click either hands a list of courses, starting from the clicked one, to the application and
 * starts VideoplayActivity, or, for a locked course that is neither free nor in a paid program,
 * shows a payment dialog.
 */
package com.zalrevia.ott.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevia.ott.activity.MyApp;
import com.zalrevia.ott.activity.PayQrController;
import com.zalrevia.ott.activity.VideoplayActivity;
import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.model.ChannelEntity;
import com.zalrevia.ott.model.DetailEntity;
import com.zalrevia.ott.model.ListEntity;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.util.self.EventTracker;
import com.zalrevia.ott.util.self.PlaybackManager;

import java.util.ArrayList;

public class CourseVideoFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener {

	/**
	 * When true, every tile plays on click and shows no corner badge. When false, playability and
	 * the badge depend on the course's free flag and on whether its program is paid.
	 */
	private boolean unlocked;
	private View rootView;
	// Set here as well as in newInstance, for the instance the system recreates itself.
	private LinearLayout rowLayouts[] = new LinearLayout[2];
	/**
	 * Holds the six name TextViews rather than the whole tiles. Each one carries its
	 * CourseItemHolder as tag and receives clicks and focus.
	 */
	private View itemViews[] = new View[6];
	private ArrayList itemList = new ArrayList();
	/**
	 * Index of the last course in itemList, kept in step by newInstance and setCourseList; an
	 * empty list makes it -1.
	 */
	private int lastIndex = 0;
	/**
	 * Slot 0–5 of the focused tile: top row 0–2, bottom row 3–5.
	 */
	private int focusIndex = 0;

	/**
	 * Returns 2, the slot of the last tile in the top row. onCreateView puts slots 0 through this
	 * value on the top row, and this value plus 1 is the first bottom slot.
	 */
	public static int getFirstRowCount() {
		return 2;
	}

	/**
	 * Returns 5, the slot of the last tile in the bottom row.
	 */
	public static int getRowBoundaryIndex() {
		return 5;
	}

	/**
	 * One-shot flag: when set, the next onResume skips requesting focus and clears it.
	 */
	private boolean suppressFocus = false;

	/**
	 * Tiles are not bound here; refreshItems binds them in onStart.
	 */
	public static CourseVideoFragment newInstance(ArrayList itemList,
			boolean unlocked) {
		CourseVideoFragment instance = new CourseVideoFragment();
		instance.unlocked = unlocked;
		instance.itemList = itemList;
		instance.lastIndex = itemList.size() - 1;
		instance.rowLayouts = new LinearLayout[2];
		instance.itemViews = new View[6];
		return instance;
	}

	public void setFocusIndex(int index) {
		focusIndex = index;
	}

	/**
	 * Replaces the list and lastIndex but does not rebind the tiles, so the new courses appear on
	 * the next refreshItems, which runs in onStart. It shares the fragment's lock with
	 * refreshItems, so a swap cannot interleave with a rebind.
	 */
	public synchronized void setCourseList(ArrayList itemList) {
		this.itemList = itemList;
		this.lastIndex = itemList.size() - 1;
	}

	public void setSuppressFocus(boolean suppressFocus) {
		this.suppressFocus = suppressFocus;
	}

	/**
	 * Binds slot i to course i for the first six courses and hides the remaining slots. Hidden
	 * slots keep their space, because INVISIBLE, unlike GONE, still takes part in layout. This
	 * requires onCreateView to have filled itemViews and the activity to be a BaseActivity.
	 */
	private synchronized void refreshItems() {
		BaseActivity activity = (BaseActivity) getActivity();
		for (int i = 0; i < itemViews.length; i++) {
			CourseItemHolder holder = (CourseItemHolder) itemViews[i]
					.getTag();
			if (i < itemList.size()) {
				holder.itemView.setVisibility(View.VISIBLE);
				holder.course = (MediaEntity) itemList.get(i);
				// Unlocked mode never shows a badge. In locked mode, a paid program gets corner2,
				// otherwise a course with free flag "1" gets corner1, otherwise there is no badge.
				if (unlocked) {
					holder.orderIcon
							.setImageResource(R.color.transparentcy);
				} else {
					if (((MediaEntity) itemList.get(i))
							.getProgram().isPaid()) {
						holder.orderIcon
								.setImageResource(R.drawable.corner2);
					} else {
						if ("1".equals(((MediaEntity) itemList
								.get(i)).getFreeFlag())) {
							holder.orderIcon
									.setImageResource(R.drawable.corner1);
						} else {
							holder.orderIcon
									.setImageResource(R.color.transparentcy);
						}
					}
				}
				holder.nameText.setText(" " + holder.course.getName()
						+ " ");
				// The cover's tag records the request last loaded into it, so rebinding a slot
				// cancels that request before recording and loading the new course's cover.
				RequestItem oldRequest = (RequestItem) holder.coverImage
						.getTag();
				if (oldRequest != null) {
					activity.cancelImage(oldRequest, holder.coverImage);
				}
				holder.coverImage.setTag(((MediaEntity) itemList
						.get(i)).getCoverRequest());
				activity.setImage(holder.coverImage,
						((MediaEntity) itemList.get(i)).getCoverRequest());
			} else {
				// A null course marks the slot as empty.
				holder.itemView.setVisibility(View.INVISIBLE);
				holder.course = null;
			}
		}
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/**
	 * True for the first slot of either row, 0 or 3.
	 */
	public boolean isEdgeFocus() {
		if (focusIndex == 0 || focusIndex == getFirstRowCount() + 1) {
			return true;
		}
		return false;
	}

	/**
	 * True for the last slot of either row, 2 or 5, or for the last course when the list ends
	 * mid-row. For example, with four courses lastIndex is 3, so slot 3 counts as both edge and
	 * end.
	 */
	public boolean isAtRowEnd() {
		if (focusIndex == getFirstRowCount() || focusIndex == getRowBoundaryIndex()
				|| focusIndex == lastIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Slots 0 to 2 form the top row.
	 */
	public boolean isInTopRow() {
		if (focusIndex < 3) {
			return true;
		}
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * In unlocked mode, or for a free course or a course of a paid program, playback goes through
	 * PlaybackManager or VideoplayActivity; any other course opens the purchase dialog for its
	 * program.
	 */
	public void onClick(View v) {
		CourseItemHolder holder = (CourseItemHolder) v.getTag();
		if (unlocked) {
			// With &&, initStatistics runs only after setPendingPlay returns true. When both
			// return true nothing more happens here; otherwise the activity is started.
			if (PlaybackManager.setPendingPlay(holder.course, false)
					&& PlaybackManager.initStatistics(getActivity())) {
				;
			} else {
				Intent intent = new Intent(getActivity(),
						VideoplayActivity.class);
				ListEntity item = new ListEntity();
				// Takes the courses of the clicked course's channel, from its own index to the
				// end, and stores them on the application object before starting
				// VideoplayActivity.
				ArrayList packages = ((ChannelEntity) holder.course.getProgram()
						.getChannels().get(holder.course.getChannelIndex()))
						.getCourses();
				ArrayList<MediaEntity> courses = new ArrayList<MediaEntity>();
				for (int i = holder.course.getIndex(); i < packages.size(); i++) {
					courses.add((MediaEntity) packages.get(i));
				}
				item.setItems(courses);
				((MyApp) getActivity().getApplication()).setCourseInfo(item);
				startActivity(intent);
			}
		} else {
			if ("1".equals(holder.course.getFreeFlag())
					|| holder.course.getProgram().isPaid()) {
				if (PlaybackManager.setPendingPlay(holder.course, false)
						&& PlaybackManager.initStatistics(getActivity())) {
					;
				} else {
					Intent intent = new Intent(getActivity(),
							VideoplayActivity.class);
					// Only the locked path reports an event, with type "4" and the course id.
					EventTracker.reportEvent(getActivity(), "4",
							holder.course.getId());
					ListEntity item = new ListEntity();
					ArrayList packages = ((ChannelEntity) holder.course
							.getProgram().getChannels()
							.get(holder.course.getChannelIndex()))
							.getCourses();
					ArrayList<MediaEntity> courses = new ArrayList<MediaEntity>();
					if (holder.course.getProgram()
							.isPaid()) {
						for (int i = holder.course.getIndex(); i < packages
								.size(); i++) {
							courses.add((MediaEntity) packages.get(i));
						}
					} else {
						// only the free courses are playable without purchase
						for (int i = holder.course.getIndex(); i < packages
								.size(); i++) {
							// For example, channel courses [A free, B, C free] clicked on A give
							// [A, C]. The clicked course is always included, since reaching this
							// branch required its free flag to be "1".
							MediaEntity tempItem = (MediaEntity) packages.get(i);
							if ("1".equals(tempItem.getFreeFlag())) {
								courses.add(tempItem);
							}
						}
					}
					item.setItems(courses);
					((MyApp) getActivity().getApplication())
							.setCourseInfo(item);
					startActivity(intent);
				}
			} else {
				// Builds the order from the clicked course's program, with product type 1 and pay
				// type "q". The description is the program title plus a fixed suffix.
				DetailEntity order = new DetailEntity();
				order.setDescription(holder.course
						.getProgram().getTitle()
						+ "课程包");
				order.setTitle(holder.course.getProgram().getTitle());
				order.setDiscountPrice(holder.course.getProgram().getDiscountPrice());
				order.setPrice(holder.course.getProgram().getPrice());
				order.setProductId(holder.course.getProgram().getId());
				order.setProductType(1);
				order.setProgram(holder.course.getProgram());
				order.setYear(holder.course.getProgram().getDiscountQuarterPrice());
				order.setSubtitle(holder.course.getProgram().getDescription());
				order.setDiscountQuarterPrice(holder.course.getProgram().getDiscountQuarterPrice());
				order.setMonthPrice(holder.course.getProgram().getMonthPrice());
				order.setQuarterPrice(holder.course.getProgram().getQuarterPrice());
				order.setPayType("q");

				// One PayQrController is created on first use and reused afterwards, with only its
				// order replaced.
				if (purchaseDialog == null) {
					purchaseDialog = new PayQrController(
							(BaseActivity) getActivity(), order);
				} else {
					purchaseDialog.setOrder(order);
				}
				purchaseDialog.show();
			}
		}
	}

	/**
	 * Created lazily by onClick and kept for the fragment's life.
	 */
	private PayQrController purchaseDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built once and kept in rootView. On later calls it is detached from its
		// old parent first, because a view that still has a parent cannot be added to another
		// container.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_course_and_shop, container,
					false);
			rowLayouts[0] = (LinearLayout) rootView
					.findViewById(R.id.ll_up_fragment_course_video);
			rowLayouts[1] = (LinearLayout) rootView
					.findViewById(R.id.ll_down_fragment_course_video);
			CourseItemHolder holder;
			for (int i = 0; i < itemViews.length; i++) {
				holder = new CourseItemHolder(this);
				holder.itemView = inflater.inflate(R.layout.view_course_item, null,
						false);
				// Slots 0–2 go to the top row and 3–5 to the bottom row.
				if (i <= getFirstRowCount()) {
					rowLayouts[0].addView(holder.itemView);
				} else {
					rowLayouts[1].addView(holder.itemView);
				}
				// A tile inflated with a null root has no layout params until addView above gives
				// it the row's default LinearLayout params, so this cast must come after addView.
				// Width 0 with weight 1/3 makes the three tiles of a row share its width equally.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView
						.getLayoutParams();
				params.weight = (float) (1.0 / 3.0);
				params.width = 0;
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				holder.itemView.setLayoutParams(params);
				holder.position = i;
				holder.coverImage = (ImageView) holder.itemView
						.findViewById(R.id.img_video_course_item);
				holder.orderIcon = (ImageView) holder.itemView
						.findViewById(R.id.img_order_course_item);
				holder.focusIcon = (ImageView) holder.itemView
						.findViewById(R.id.img_focus_course_item);
				holder.nameText = (TextView) holder.itemView
						.findViewById(R.id.tv_name_course_item);
				// Stores the name text, not the tile, so requestFocus in onResume and the click
				// and focus listeners all act on this view and reach the holder through its tag.
				itemViews[i] = holder.nameText;
				itemViews[i].setTag(holder);
				holder.nameText.setOnClickListener(this);
				holder.nameText.setOnFocusChangeListener(this);
			}
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * On gain, records the slot in focusIndex, switches the focus icon and tile background, and
	 * plays the enlarge animation; on loss, it resets both and shrinks the tile. focusIndex is not
	 * changed on loss, so it keeps the last focused slot.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		CourseItemHolder holder = (CourseItemHolder) v.getTag();
		if (hasFocus) {
			focusIndex = holder.position;
			holder.focusIcon.setImageResource(R.drawable.focus_course_video1);
			holder.itemView.setBackgroundResource(R.drawable.focus_course_video3);
			Animation scale = AnimationUtils.loadAnimation(getActivity(),
					R.anim.scale_large);
			holder.itemView.startAnimation(scale);
		} else {
			holder.focusIcon.setImageResource(R.drawable.focus_course_video0);
			// Resource id 0 removes the background.
			holder.itemView.setBackgroundResource(0);
			Animation scale = AnimationUtils.loadAnimation(getActivity(),
					R.anim.scale_shrink);
			holder.itemView.startAnimation(scale);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// move a restored edge focus back onto an item that still exists
		if (focusIndex == 0) {
			focusIndex = 0;
		} else if (focusIndex == getFirstRowCount() + 1) {
			if (lastIndex < getFirstRowCount() + 1) {
				focusIndex = 0;
			} else {
				focusIndex = getFirstRowCount() + 1;
			}
		} else if (focusIndex == getFirstRowCount()) {
			if (lastIndex < getFirstRowCount()) {
				focusIndex = lastIndex;
			} else {
				focusIndex = getFirstRowCount();
			}
		} else if (focusIndex == getRowBoundaryIndex()) {
			if (lastIndex < getRowBoundaryIndex()) {
				focusIndex = lastIndex;
			} else {
				focusIndex = getRowBoundaryIndex();
			}
		}
		// Skips focus once when suppressFocus was set and clears the flag, so the next resume
		// requests focus again.
		if (suppressFocus) {
			suppressFocus = false;
		} else {
			itemViews[focusIndex].requestFocus();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs before onResume, so the slots are bound before onResume asks one of them
		// for focus.
		refreshItems();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
