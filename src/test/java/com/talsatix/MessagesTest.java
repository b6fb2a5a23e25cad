/*
 * Tests the main screen's message page and the detail screen a push message opens, using
 * HomeShellTest's helpers. The first test follows one welcome message through listing, a rebuilt
 * list, reading and deletion, checking both the list and the backend. The second sends a push
 * broadcast and checks the detail built from it.
 */
package com.talsatix;

import static com.talsatix.HomeShellTest.next;
import static com.talsatix.HomeShellTest.page;
import static com.talsatix.HomeShellTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.talsatix.bean.MyMessageEntity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.MsgDetailActivity;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My messages (page 5): list, read, delete; a pushed message opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {

	@Test
	public void messageListReadsAndDeletesAndStartsAgainFromPageOne() throws Exception {
		String name = registerUser();
		MainActivity main = loginThroughMenu(name);
		page(main, 5);
		ListView lv = main.findViewById(R.id.xlvMyMessage);
		// Position 1 is polled because position 0 is the list header.
		waitFor("welcome message", () -> lv.getItemAtPosition(1) instanceof MyMessageEntity);
		// Leaving for another page and coming back gives a fresh ListView, which has to load again
		// from page one.
		page(main, 8);
		page(main, 5);
		ListView lv2 = main.findViewById(R.id.xlvMyMessage);
		waitFor("list rebuilt from page 1", () -> lv2.getItemAtPosition(1) instanceof MyMessageEntity);

		// a device parcels the extras when the row is tapped, before the list marks the row read
		Parcel p = Parcel.obtain();
		p.writeSerializable((Serializable) lv2.getItemAtPosition(1));
		lv2.performItemClick(null, 1, lv2.getItemIdAtPosition(1));
		Intent i = shadowOf(main).getNextStartedActivity();
		// Rewinding reads back the copy taken before the click. It replaces the extra, so the
		// detail gets the entity as it was before being marked read.
		p.setDataPosition(0);
		i.putExtra("mymsgentity", p.readSerializable());
		MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, i).setup().get();
		assertEquals("欢迎注册", text(detail, R.id.tvMsgTitle));
		assertTrue(text(detail, R.id.tvMsg).contains(name));
		Object old = lv2.getItemAtPosition(1);
		View header = lv2.getAdapter().getView(0, null, lv2);
		// old still holds the unread entity. The wait needs a new object with read_flag 1 and
		// clicks the header on each miss to reload the list.
		waitFor("read on the server", () -> {
			Object m = lv2.getItemAtPosition(1);
			boolean read = m != old && m instanceof MyMessageEntity && ((MyMessageEntity) m).getRead_flag() == 1;
			if (!read) header.performClick();
			return read;
		});

		lv2.performItemClick(null, 1, lv2.getItemIdAtPosition(1));
		MsgDetailActivity del = next(main, MsgDetailActivity.class);
		del.findViewById(R.id.right_text).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the delete finishes the detail, and the list count then drops to 2.
		waitFor("deleted", () -> del.isFinishing() && lv2.getCount() == 2);
		assertTrue(backend.userByName(name).msgs.isEmpty());
	}

	@Test
	public void pushedMessageClickOpensItsDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The clicked type, with msgtype and msgcontent in custom_content, is what the receiver
		// turns into a MsgDetailActivity start. Idling the looper delivers the broadcast.
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("type", "clicked")
				.putExtra("title", "竞价结果").putExtra("custom_content", "{\"msgtype\":1,\"msgcontent\":\"您的竞价已成交\"}"));
		shadowOf(app.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, i).setup().get();
		assertEquals("竞价结果", text(detail, R.id.tvMsgTitle));
		assertEquals("您的竞价已成交", text(detail, R.id.tvMsg));
		// A pushed message offers no delete action.
		assertEquals(View.GONE, detail.findViewById(R.id.right_text).getVisibility());
	}
}
