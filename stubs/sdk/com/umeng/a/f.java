// Stand-in for the analytics SDK's shrunk entry class (no registry serves it): it keeps the events
// it is given in memory and sends nothing anywhere.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f {

	/** Event ids in the order they were reported. */
	public static final List<String> events = new ArrayList<String>();

	/** Page paused. */
	public static void a(Context context) {
	}

	/** Session start with the app key and the channel. */
	public static void a(Context context, String appKey, String channel) {
	}

	/** Page resumed. */
	public static void b(Context context) {
	}

	/** One event. */
	public static synchronized void a(Context context, String eventId) {
		events.add(eventId);
	}
}
