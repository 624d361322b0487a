// Stand-in for the cloud player SDK's request data holder (no registry serves it).
package com.letv.android.sdk.letvhttpresultdata;

import android.content.Context;

public class LetvHttpRequestData {

	public void initialize(Context context) {
	}
}
