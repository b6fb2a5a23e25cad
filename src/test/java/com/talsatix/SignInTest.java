/*
 * Drives one new user from the daily sign-in, through a winning scratch card, to cashing the red
 * packet the win produced. Each screen is checked against the backend's answers. Because the test
 * builds every started activity itself with next, results between activities are handed back by
 * hand with receiveResult.
 */
package com.talsatix;

import static com.talsatix.HomeShellTest.next;
import static com.talsatix.HomeShellTest.page;
import static com.talsatix.HomeShellTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.bean.CardPacketEntity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.RedPacketDetailActivity;
import com.talsatix.ui.RedPacketRecordActivity;
import com.talsatix.ui.ScratchCardActivity;
import com.talsatix.ui.ScratchRecordActivity;
import com.talsatix.ui.SignInActivity;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Daily sign-in, scratch card, prize records and red packets (list, share, cash). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

	@Test
	public void signInScratchAWinAndCashItsRedPacket() throws Exception {
		MainActivity main = loginThroughMenu(registerUser());
		GridView grid = main.findViewById(R.id.gvFunction);
		grid.performItemClick(null, 3, 3);
		SignInActivity sign = next(main, SignInActivity.class);
		// Waiting for 0 makes sure the fresh user's sign-in info has loaded before the click.
		waitFor("sign-in info", () -> text(sign, R.id.tvContinueDay).equals("0"));
		sign.findViewById(R.id.btnSignIn).performClick();
		waitFor("signed in", () -> text(sign, R.id.tvContinueDay).equals("1"));
		assertFalse(sign.findViewById(R.id.btnSignIn).isEnabled());
		// The rule text may arrive after the dialog opens, so each poll clicks again and reads the
		// newest dialog.
		waitFor("rules", () -> {
			sign.findViewById(R.id.btnRuleInfo).performClick();
			return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRuleInfo)).getText().toString().contains("每天签到一次");
		});

		// the lottery draws at random: seed the backend's draw so that this card wins (and plays its sound)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// Reseeding the backend's Random right before the draw fixes the values lottery takes
		// next, and so whether the card wins and how much. Draws made earlier, such as captchas,
		// no longer matter.
		Field f = backend.getClass().getDeclaredField("random");
		f.setAccessible(true);
		((Random) f.get(backend)).setSeed(1);
		sign.findViewById(R.id.btnScratch).performClick();
		// peek leaves the intent queued so next still finds it. It is kept to route the card's
		// result back later.
		Intent toCard = shadowOf(sign).peekNextStartedActivity();
		ScratchCardActivity card = next(sign, ScratchCardActivity.class);
		View ggv = card.findViewById(R.id.ggvScratch);
		// Touches down at the corner, then sweeps full-width strokes every 10 pixels down the view
		// until it hides or the bottom is passed.
		ggv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y = 0; y <= ggv.getHeight() && ggv.getVisibility() == View.VISIBLE; y += 10) {
			ggv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
			ggv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, ggv.getWidth(), y, 0));
		}
		waitFor("lottery result", () -> card.findViewById(R.id.rlLotteryFinish).getVisibility() == View.VISIBLE);
		assertEquals("恭喜你刮中", text(card, R.id.tvLotteryTitle));
		// The amount without its unit is reused in the record, packet and share checks.
		String yuan = text(card, R.id.tvLotteryVal).replace("元", "");
		card.findViewById(R.id.txt_left_back).performClick();
		// Handing the card's result to the sign-in screen is what disables the scratch button,
		// since the one chance is used.
		shadowOf(sign).receiveResult(toCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertFalse(sign.findViewById(R.id.btnScratch).isEnabled());

		sign.findViewById(R.id.btnWinRec).performClick();
		ScratchRecordActivity rec = next(sign, ScratchRecordActivity.class);
		waitFor("prize records", () -> text(rec, R.id.tvTotalMoney).equals("总计：" + yuan + " 元"));
		ListView rl = rec.findViewById(R.id.xlvScratchRecord);
		// Row 1, after the header, holds the win.
		assertEquals(yuan, ((TextView) rl.getAdapter().getView(1, null, rl).findViewById(R.id.tvMoney)).getText().toString());

		page(main, 3);
		main.findViewById(R.id.rlRedPacket).performClick();
		RedPacketRecordActivity packets = next(main, RedPacketRecordActivity.class);
		ListView pl = packets.findViewById(R.id.xlvRedPacket);
		waitFor("red packets", () -> pl.getItemAtPosition(1) instanceof CardPacketEntity);
		pl.performItemClick(null, 1, pl.getItemIdAtPosition(1));
		Intent toDetail = shadowOf(packets).peekNextStartedActivity();
		RedPacketDetailActivity detail = next(packets, RedPacketDetailActivity.class);
		assertEquals(yuan + "元", text(detail, R.id.tvAmount));
		Intent[] share = new Intent[1];
		// Clicks share until a share intent has started.
		waitFor("share", () -> {
			detail.findViewById(R.id.right_text).performClick();
			return (share[0] = shadowOf(detail).getNextStartedActivity()) != null;
		});
		assertTrue(share[0].getStringExtra(Intent.EXTRA_TEXT).contains("我已领取了 " + yuan + " 元"));
		detail.findViewById(R.id.btnCash).performClick();
		waitFor("cashed", () -> detail.isFinishing());
		// Status 2 is what the backend's card2money sets on a cashed packet. The list only shows
		// it after this result comes back.
		shadowOf(packets).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		waitFor("list shows it used", () -> pl.getItemAtPosition(1) instanceof CardPacketEntity
				&& ((CardPacketEntity) pl.getItemAtPosition(1)).getStatus() == 2);
	}
}
