/*
 * Connectivity callbacks that a screen hands to NetService through NetBinder.
 */
package com.zalrevia.ott.base;

interface LoadingListener {
	void onConnected();
	void onDisconnected();
}
