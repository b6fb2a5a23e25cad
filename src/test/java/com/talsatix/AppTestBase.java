package com.talsatix;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.Backend;

import com.talsatix.app.AppContext;
import com.talsatix.ui.MainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the backend replacement once and lets the app's background replies reach its main thread. */
public abstract class AppTestBase {
	protected static Backend backend;
	private static int users;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.startForApp();
		}
	}

	/** Each test gets a fresh EventBus, so screens of earlier tests (never destroyed) don't react to its events. */
	@After
	public void dropEventBus() throws Exception {
		java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
		f.setAccessible(true);
		f.set(null, null);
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

	/** Registers a new user at the backend (captcha, SMS code, doreg) over HTTP; returns its account name. */
	protected static String registerUser() throws Exception {
		String name = "user" + (++users) + System.nanoTime() % 100000, phone = "139" + (10000000 + users * 7919 % 9000000);
		String cookie = call("http://home.freight-portal.example/user/picverify", null, null);
		call("http://home.cargo-portal.example/user/smscode/phone/" + phone + "/verify/" + backend.lastCaptcha(), cookie, null);
		call("http://home.cargo-portal.example/user/doreg", cookie, "name=" + name + "&password=secret1&confirmpassword=secret1&mobile="
				+ phone + "&bus_type=3&vcode=" + URLEncoder.encode(backend.smsCode(phone), "UTF-8"));
		return name;
	}

	/** Starts MainActivity and logs the user in through the side menu, as a person would. */
	protected static MainActivity loginThroughMenu(String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_back).performClick();
		((EditText) main.findViewById(R.id.etMenuAccount)).setText(name);
		((EditText) main.findViewById(R.id.etMenuPassword)).setText("secret1");
		main.findViewById(R.id.btnMenuLogin).performClick();
		waitFor("login", () -> AppContext.getApp().isLogin());
		return main;
	}

	private static String call(String url, String cookie, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(url + " -> " + body, form == null || body.contains("\"code\":\"0\""));
		String set = c.getHeaderField("Set-Cookie");
		return set == null ? cookie : set.split(";")[0];
	}
}
