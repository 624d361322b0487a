package com.zalrevia.ott;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.stub.StubServer;

import org.junit.After;
import org.junit.Before;

/**
 * Runs each test against a fresh stand-in backend, as a user who has started the app before (the
 * uid that start kept), and closes what the test left open.
 */
public abstract class WithServer {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// Each test runs as uid 10001, which PurchaseTest expects both in the order and in
		// markPaid.
		AppConfig.uid = "10001";
	}

	@After
	public void stopServer() {
		Host.closeAll();
		server.stop();
	}
}
