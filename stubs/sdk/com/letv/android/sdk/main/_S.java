// Stand-in for the cloud player SDK's settings singleton (no registry serves it).
package com.letv.android.sdk.main;

public class _S {

	private static final _S instance = new _S();

	public static _S getInstance() {
		return instance;
	}

	public void setVType() {
	}
}
