package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talsatix.ui.MainActivity;
import com.talsatix.ui.Welcome;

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
		waitFor("MainActivity", () -> (next[0] = shadowOf(welcome.get()).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}
}
