package com.zalrevia.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalrevia.ott.activity.CourseActivity;
import com.zalrevia.ott.base.NetService;
import com.zalrevia.ott.bbaqjy.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: starts the activities that the app asks for, drives their
 * lifecycle and runs the main looper while the app's threads talk to the stub server.
 */
public final class Host {

	/**
	 * Keyed by the activity instance, so recreate has to move the entry to the new instance.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
	private static final List<ServiceController<?>> services = new ArrayList<>();
	/**
	 * The application whose NetService binding has been set up; a different application means the
	 * binding is set up again.
	 */
	private static Application boundApp;

	/** Starts the app from its launcher intent, as the launcher would. */
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity start(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (boundApp != app) {
			// what the system does for bindService: one NetService, its binder handed to every caller
			ServiceController<NetService> net = Robolectric.buildService(NetService.class).create();
			services.add(net);
			// The intent can be null here because NetService's onBind ignores it.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetService.class), net.get().onBind(null));
			boundApp = app;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume and makes it visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		// The activity may have called startService while it was being created.
		startServices();
		return controller.get();
	}

	/** Opens the course list as the splash does, and waits until its first page is built. */
	public static CourseActivity openCourses() throws Exception {
		CourseActivity course = (CourseActivity) start(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class));
		// When the spinner is gone and the top row exists, the first page is built.
		idleUntil(() -> course.findViewById(R.id.pb_course_activity_category).getVisibility() == View.GONE
				&& course.findViewById(R.id.ll_up_fragment_course_video) != null, 20000);
		return course;
	}

	/** The six item views of the course page on screen, top row first. */
	public static List<View> courseItems(CourseActivity course) {
		List<View> items = new ArrayList<>();
		for (int row : new int[] { R.id.ll_up_fragment_course_video, R.id.ll_down_fragment_course_video }) {
			ViewGroup group = course.findViewById(row);
			for (int i = 0; i < group.getChildCount(); i++) {
				items.add(group.getChildAt(i));
			}
		}
		return items;
	}

	/** Creates and starts the services that the app asked for with startService. */
	public static List<Service> startServices() throws Exception {
		List<Service> started = new ArrayList<>();
		Intent intent;
		// Each request is taken off the queue once, and every request builds a new service
		// instance, even for a type already running.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// No flags, start id 1.
			ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
			services.add(controller);
			started.add(controller.get());
		}
		return started;
	}

	/** Starts the activity that was asked for last; then the one that asked stops, or is destroyed once finished. */
	public static Activity next(Activity from) throws Exception {
		// An activity must have been requested; otherwise the intent is null and start fails.
		Activity next = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		leave(from);
		return next;
	}

	/** Brings a stopped activity back, as returning to it from the home screen does. */
	public static void resume(Activity activity) {
		// Works only for an activity still in the map, one that leave stopped but that had not
		// finished.
		controllers.get(activity).restart().resume();
	}

	/** Recreates the activity as the system does on a configuration change, and returns the new one. */
	public static Activity recreate(Activity activity) {
		// recreate gives the controller a new activity instance.
		ActivityController<?> controller = controllers.remove(activity);
		controller.recreate();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The service of that type that was started last, or null. */
	public static <T extends Service> T service(Class<T> type) {
		// Destroyed services are still searched until closeAll clears the list.
		for (int i = services.size() - 1; i >= 0; i--) {
			if (type.isInstance(services.get(i).get())) {
				return type.cast(services.get(i).get());
			}
		}
		return null;
	}

	/** Pauses and stops the activity, and destroys it once it has finished. */
	public static void leave(Activity activity) {
		ActivityController<?> controller = controllers.get(activity);
		// An activity that is not finishing stays in the map so that resume can bring it back.
		if (!activity.isDestroyed()) {
			controller.pause().stop();
			if (activity.isFinishing()) {
				controller.destroy();
				controllers.remove(activity);
			}
		}
	}

	/** Destroys every activity and service still open. */
	public static void closeAll() {
		// Clearing boundApp afterwards makes the next start build a new NetService.
		for (ServiceController<?> controller : services) {
			controller.destroy();
		}
		services.clear();
		boundApp = null;
		for (ActivityController<?> controller : controllers.values()) {
			// finish is called first so that isFinishing is true during the teardown callbacks.
			if (!controller.get().isDestroyed()) {
				controller.get().finish();
				controller.pause().stop().destroy();
			}
		}
		controllers.clear();
	}

	/** Runs the main looper until the condition holds; fails after the given milliseconds. */
	public static void idleUntil(BooleanSupplier condition, long millis) throws Exception {
		// The condition is checked before the time, so a true condition returns even with 0 ms.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Work that the app's own threads post to the main looper runs in one of these rounds.
			shadowOf(Looper.getMainLooper()).idle();
			// Services requested by the work just run are created before the condition is checked.
			startServices();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// Real time passes here for the app's threads while the looper's clock stays put.
			Thread.sleep(20);
		}
	}
}
