// Stand-in for the push SDK's shrunk agent class (no registry serves it): it only counts how often
// the app starts and enables it; no push connection is made.
package com.umeng.message;

import android.content.Context;

public class i {

	private static final i agent = new i();

	public static volatile int enabled = 0;

	public static i a(Context context) {
		return agent;
	}

	/** App start. */
	public void h() {
	}

	/** Enable push. */
	public void a() {
		enabled++;
	}
}
