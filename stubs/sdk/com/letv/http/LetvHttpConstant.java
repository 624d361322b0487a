// Stand-in for the cloud player SDK's HTTP settings (no registry serves it).
package com.letv.http;

public class LetvHttpConstant {

	public static void setDebug(boolean debug) {
	}
}
