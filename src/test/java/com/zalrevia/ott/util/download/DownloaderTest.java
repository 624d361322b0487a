/*
 * Runs FileDownloader and ApkDownloader against a raw socket server on the loopback address whose
 * replies are scripted as status, declared length and bytes actually sent. Each test checks a
 * downloader's result code and the file at the path: a broken transfer retried gives 6 and the
 * whole body, repeated errors give 4 and no file, and a size over the limit gives 2 while the next
 * download to the same path still succeeds. answer must be called before the download, since the
 * downloader's requests wait on that thread's replies.
 */
package com.zalrevia.ott.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalrevia.ott.api.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The image and update downloads against a server whose answers break off, fail or are too large. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	/**
	 * Filled in setUp with i*7 cut to a byte, so a chunk written twice or out of place shows up in
	 * the byte comparison.
	 */
	private static final byte[] BODY = new byte[6000];

	private ServerSocket server;
	private String url;
	private String path;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < BODY.length; i++) {
			BODY[i] = (byte) (i * 7);
		}
		// Port 0 picks a free port; the URL is built from the one assigned.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		url = "http://127.0.0.1:" + server.getLocalPort() + "/update.apk";
		// Both downloaders write to this same path, so each download replaces the last.
		path = AppConfig.downloadDir + "update.apk";
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	/**
	 * Answers the next connections in turn, each {status, declared length, bytes sent}; an answer
	 * that sends part of what it declares then breaks off with a reset, as a dropped network does.
	 */
	private void answer(int[]... replies) {
		new Thread(() -> {
			for (int[] reply : replies) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
					// Reads request headers up to the blank line that ends them.
					while (!in.readLine().isEmpty()) {
					}
					OutputStream out = s.getOutputStream();
					out.write(("HTTP/1.1 " + reply[0] + " X\r\nContent-Length: " + reply[1] + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					out.write(BODY, 0, reply[2]);
					out.flush();
					// When fewer bytes are sent than declared, a linger time of 0 makes the close
					// send a reset instead of a normal end, after a 300 ms pause.
					if (reply[2] > 0 && reply[2] < reply[1]) {
						Thread.sleep(300);
						s.setSoLinger(true, 0);
					}
				} catch (Exception e) {
					// Any failure ends the thread, and the remaining replies are never sent.
					return;
				}
			}
		}).start();
	}

	@Test
	public void aRetryAfterABrokenTransferWritesTheWholeFileOnce() throws Exception {
		// 4000 of 6000 bytes and a reset, then a full reply: the file must hold the body exactly
		// once, not the first part followed by the whole.
		answer(new int[] { 200, BODY.length, 4000 }, new int[] { 200, BODY.length, BODY.length });
		assertEquals(6, new FileDownloader().downloadFile(url, path));
		assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));

		answer(new int[] { 200, BODY.length, 4000 }, new int[] { 200, BODY.length, BODY.length });
		assertEquals(6, new ApkDownloader().downloadApk(url, path, null));
		assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void anErrorAnswerIsNotSavedAsTheApk() throws Exception {
		// Five 500 replies; ApkDownloader gives 4 and keeps nothing on disk.
		int[] error = { 500, 20, 20 };
		answer(error, error, error, error, error);
		assertEquals(4, new ApkDownloader().downloadApk(url, path, null));
		assertFalse(new File(path).exists());
	}

	@Test
	public void aTooLargeFileLeavesItsPathFreeForTheNextDownload() throws Exception {
		// 11 MB for FileDownloader and, below, 21 MB for ApkDownloader are refused with 2 before
		// any body is sent.
		answer(new int[] { 200, 11 * 1024 * 1024, 0 }, new int[] { 200, BODY.length, BODY.length });
		assertEquals(2, new FileDownloader().downloadFile(url, path));
		assertEquals(6, new FileDownloader().downloadFile(url, path));

		answer(new int[] { 200, 21 * 1024 * 1024, 0 }, new int[] { 200, BODY.length, BODY.length });
		assertEquals(2, new ApkDownloader().downloadApk(url, path, null));
		assertEquals(6, new ApkDownloader().downloadApk(url, path, null));
		assertArrayEquals(BODY, Files.readAllBytes(new File(path).toPath()));
	}
}
