// Stand-in for the cloud player SDK's statistics singleton (no registry serves it); it reports
// nothing.
package com.letv.datastatistics;

public class DataStatistics {

	private static final DataStatistics instance = new DataStatistics();

	public static DataStatistics getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
	}
}
