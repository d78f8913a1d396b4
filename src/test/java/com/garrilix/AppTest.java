package com.garrilix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.DataWorker;
import com.garrilix.server.BackendServer;
import com.garrilix.server.Store;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM during each test (fresh state),
 * and the app's own threads are waited for while the main looper runs what they post.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Context app = RuntimeEnvironment.getApplication();
	protected final SystemConfigStore config = new SystemConfigStore();
	protected Store server;

	@Before
	public final void startServer() throws Exception {
		BackendServer.start();
		server = BackendServer.reset();
	}

	@After
	public final void stopServer() throws InterruptedException {
		// A message poll left from this test would take the next test's messages off the server.
		DataWorker.running = false;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(DataWorker.class.getName())) {
					thread.interrupt();
					thread.join(10000);
					break;
				}
			}
		}
		BackendServer.stop();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		if (!within(10000, condition)) {
			throw new AssertionError("timed out waiting");
		}
	}

	/** Runs the main looper until the condition holds or the time is up; whether it holds. */
	protected static boolean within(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}
}
