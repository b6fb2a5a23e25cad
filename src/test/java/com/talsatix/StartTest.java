/*
 * Checks that Welcome starts MainActivity after its update check, and that destroying MainActivity
 * leaves no LeftMenuView on the default EventBus.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Map;

import com.talsatix.ui.MainActivity;
import com.talsatix.ui.Welcome;
import com.talsatix.view.LeftMenuView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void welcomeChecksForUpdateThenOpensMainActivity() throws Exception {
		ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
		Intent[] next = new Intent[1];
		// The start is asynchronous, so the queue is polled until an intent appears.
		waitFor("MainActivity", () -> (next[0] = shadowOf(welcome.get()).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
		// Closing the main screen takes its side menu off the event bus.
		main.destroy();
		// EventBus keeps subscribers as keys of its private typesBySubscriber map, read here by
		// reflection.
		Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
		subscribers.setAccessible(true);
		for (Object s : ((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()) {
			assertFalse(s instanceof LeftMenuView);
		}
	}
}
