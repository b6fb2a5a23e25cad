/*
 * Covers the main shell: side menu pages, settings with logout, update check, help and feedback,
 * the tool and added-service web pages, and the text editor. page() switches pages through menu
 * clicks and settles the pager, and next() follows the intent an activity just started. Tests
 * chain these from a MainActivity, logging in first where a page needs a session.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.talsatix.app.AppContext;
import com.talsatix.ui.AdActionActivity;
import com.talsatix.ui.FeedbackActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.NoTitleHtmlActivity;
import com.talsatix.ui.SettingsActivity;
import com.talsatix.ui.TextInputActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Main shell (side menu pages, settings, logout), tools and added-service pages, text editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends AppTestBase {
	/**
	 * Menu entries in pager order: entry n opens page n, and its text is the title that page
	 * shows.
	 */
	private static final int[] ITEMS = {R.id.tvMenuItem0, R.id.tvMenuItem1, R.id.tvMenuItem2, R.id.tvMenuItem3, R.id.tvMenuItem4,
			R.id.tvMenuItem5, R.id.tvMenuItem6, R.id.tvMenuItem7, R.id.tvMenuItem8};

	/** Opens page n through the side menu. */
	static void page(MainActivity main, int n) {
		main.findViewById(ITEMS[n]).performClick();
		// One simulated second lets the click's scroll run before the pager is stepped.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View pager = main.findViewById(R.id.vpViewPager);
		pager.computeScroll(); // the frames a device draws end the page scroll, then far pages are dropped
		pager.computeScroll();
		shadowOf(main.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	@Test
	public void sideMenuShowsEveryPageAndSettingsLogsOut() throws Exception {
		MainActivity main = loginThroughMenu(registerUser());
		// For each of the nine pages the pager must sit on n and the title must equal the entry's
		// own text.
		for (int n = 0; n < 9; n++) {
			page(main, n);
			assertEquals(n, ((ViewPager) main.findViewById(R.id.vpViewPager)).getCurrentItem());
			assertEquals(text(main, ITEMS[n]), text(main, R.id.tvTitle));
		}
		main.findViewById(R.id.tvMenuSettings).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		settings.findViewById(R.id.btnExitApp).performClick();
		waitFor("logout", () -> settings.isFinishing());
		// Logout clears the login flag and the session cookie and shows the menu's login block
		// again on the main screen.
		assertFalse(AppContext.getApp().isLogin());
		assertEquals("", ApiClient.getCookie());
		assertEquals(View.VISIBLE, main.findViewById(R.id.llMenuLogin).getVisibility());
	}

	@Test
	public void settingsSwitchUpdateCheckAndOpenHelpAndContact() throws Exception {
		// No login here; settings and its pages open without a session.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tvMenuSettings).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		CheckBox box = settings.findViewById(R.id.checkbox_vercheck);
		box.performClick();
		// The app's stored flag must follow the checkbox after a click.
		assertEquals(box.isChecked(), AppContext.getApp().isCheckUp());
		settings.findViewById(R.id.update).performClick();
		waitFor("update check", () -> "您当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.usehelp).performClick();
		AdActionActivity help = next(settings, AdActionActivity.class);
		assertEquals("在线帮助", text(help, R.id.tvAdActionTitle));
		settings.findViewById(R.id.right_text).performClick();
		FeedbackActivity feedback = next(settings, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("很好用");
		feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
		// The thanks toast is checked right away, with no wait.
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolsAndAddedServicePagesOpenTheirWebPages() throws Exception {
		MainActivity main = loginThroughMenu(registerUser());
		page(main, 7);
		main.findViewById(R.id.rlCjsw).performClick();
		AdActionActivity tool = next(main, AdActionActivity.class);
		assertEquals("长江水位", text(tool, R.id.tvAdActionTitle));
		assertEquals("http://wx.waterway-info.example/water/index.aspx",
				shadowOf((WebView) tool.findViewById(R.id.wvAdAction)).getLastLoadedUrl());
		page(main, 8);
		main.findViewById(R.id.rlYyjy).performClick();
		NoTitleHtmlActivity html = next(main, NoTitleHtmlActivity.class);
		String url = shadowOf((WebView) html.findViewById(R.id.wvHtml)).getLastLoadedUrl();
		// The added-service page gets a "t" query value, and the session cookie is written to the
		// web view's cookie store for that address.
		assertTrue(url, url.startsWith("http://www3.cargo-portal.example/Jiayou?t="));
		assertTrue(CookieManager.getInstance().getCookie(url).contains(ApiClient.getCookie()));
		// Closing through the page's own call finishes the screen once the looper runs.
		html.closeActivity("");
		shadowOf(html.getMainLooper()).idle();
		assertTrue(html.isFinishing());
	}

	@Test
	public void textEditorReturnsTheEditedText() {
		Intent in = new Intent().putExtra("canedit", true).putExtra("title", "备注").putExtra("edittext", "旧");
		TextInputActivity edit = Robolectric.buildActivity(TextInputActivity.class, in).setup().get();
		// With canedit true the title is the edit prefix followed by the passed title.
		assertEquals("编辑备注", text(edit, R.id.title));
		((TextView) edit.findViewById(R.id.tvInputText)).setText("新备注");
		edit.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The edited text comes back under the same extra key it was passed in with.
		assertEquals("新备注", shadowOf(edit).getResultIntent().getStringExtra("edittext"));
	}
}
