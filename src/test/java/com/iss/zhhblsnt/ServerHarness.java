/*
 * Starts one StubServer per test class on a free port from a seed file, sets the app's address
 * properties to it, and stops it after the class. Subclasses reach it through server, count calls
 * with requests, and wait for asynchronous answers with waitFor.
 */
package com.iss.zhhblsnt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iss.zhhblsnt.stubserver.StubServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the job tests: starts the backend stand-in once per test class on 127.0.0.1 (a free port, the
 * seed in stubs/server) and points the app's server, update, weather and web-page addresses at it. Robolectric runs
 * these class methods in its sandbox, so server is the instance the tests see.
 */
public abstract class ServerHarness {
	/**
	 * Static so the class-level start and stop and every test share one instance; null between
	 * classes.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startStubServer() throws IOException {
		// Port 0 lets the system choose a free port, which getPort then reports.
		server = new StubServer(0, "stubs/server/seed.json");
		String url = "http://127.0.0.1:" + server.getPort();
		// All five addresses are set to the same server.
		for (String key : new String[] { "zhhb.server.url", "zhhb.update.url", "zhhb.weather.url", "zhhb.consult.url",
				"zhhb.exhaust.url" }) {
			System.setProperty(key, url);
		}
	}

	@AfterClass
	public static void stopStubServer() {
		server.stop();
		server = null;
	}

	/** How many requests so far asked the path. */
	protected static long requests(String path) {
		// Counts by substring over every request recorded so far, so a path contained in a longer
		// one counts both.
		return server.requests().stream().filter(r -> r.contains(path)).count();
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The 10 s deadline is measured in wall-clock time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round advances the looper 10 ms and checks before sleeping, so a condition that
			// already holds returns with no real wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the server's answer");
			}
			try {
				// The real-time sleep lets threads answering the server make progress between
				// looper runs.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure.
				throw new AssertionError(e);
			}
		}
	}
}
