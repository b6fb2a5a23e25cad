/*
 * Logs a newly registered user in through the side menu, then checks that the menu shows that
 * user's name and block and that ApiClient holds a session cookie.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.talsatix.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void sideMenuLogsInAndShowsTheUser() throws Exception {
		String name = registerUser();
		MainActivity main = loginThroughMenu(name);
		assertEquals(name, ((TextView) main.findViewById(R.id.tvMenuUserName)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.llMenuUser).getVisibility());
		assertFalse(ApiClient.getCookie().isEmpty());
	}
}
