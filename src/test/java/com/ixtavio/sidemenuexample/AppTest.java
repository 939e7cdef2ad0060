package com.ixtavio.sidemenuexample;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixtavio.server.StandInServer;

/** Base of the app's tests: the stand-in server, started once and reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.shared();
		server.reset();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads), for at most 10 s. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
