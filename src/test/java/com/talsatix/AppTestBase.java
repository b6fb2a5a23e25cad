package com.talsatix;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

/** Starts the backend replacement once and lets the app's background replies reach its main thread. */
public abstract class AppTestBase {
	protected static Backend backend;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.startForApp();
		}
	}

	/** Idles the main looper until the condition holds (OkHttp answers on its own threads). */
	protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
