/*
 * Drives the publisher's screens under Robolectric against the backend that BidTest.post reaches
 * over HTTP, and every test registers a fresh user. A test taps views, builds the started activity
 * with next(), and reaches popups and lists through private fields read by reflection. It then
 * blocks in waitFor until a background load lands, and only after that asserts on screen text,
 * toasts or the backend's JSON. The system property backend.reviewSeconds, set before publish() or
 * bidding(), decides whether a paid bid's review ends at once; a JVM-wide property keeps its last
 * value for later tests. page(), menu() and refresh() are static so the other bidding and fund
 * tests reuse them.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.ui.BidAuditFailActivity;
import com.talsatix.ui.BidAuditSuccActivity;
import com.talsatix.ui.BidBiddingActivity;
import com.talsatix.ui.BidReviewingActivity;
import com.talsatix.ui.CancelBidActivity;
import com.talsatix.ui.ImageShowActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.OnlineBidDetailActivity;
import com.talsatix.ui.PayBiddingActivity;
import com.talsatix.ui.PayStyleActivity;
import com.talsatix.ui.PubBidActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The publisher's side: publish, pay the service fee, edit after a failed review, my published bids, cancel and delete. */
@RunWith(RobolectricTestRunner.class)
public class BidPublishTest extends BidTest {

	/** Picks row `row` of area `area` in the port popup. */
	private static void port(PubBidActivity pb, int id, int area, int row) throws Exception {
		// The popup is opened first, then the area row and the port row are clicked in that order,
		// and only the confirm button writes the choice back to the form. Rows count from zero, so
		// port(pb, id, 0, 1) takes the second port of the first area.
		pb.findViewById(id).performClick();
		((ListView) field(pb, "mLvArea")).performItemClick(null, area, area);
		((ListView) field(pb, "mLvPort")).performItemClick(null, row, row);
		((PopupWindow) field(pb, "mPortPopupWindow")).getContentView().findViewById(R.id.btnConfirm).performClick();
	}

	@Test
	public void publishFromTheHomeGridWithANewDockAndAPhoto() throws Exception {
		String name = registerUser();
		MainActivity main = loginThroughMenu(name);
		((GridView) main.findViewById(R.id.gvFunction)).performItemClick(null, 0, 0);
		PubBidActivity pb = next(main, PubBidActivity.class);
		List<?> ports = field(pb, "mLstAreaPort");
		// Waits for both startup loads: the area-port list must reach 18 entries and the
		// goods-unit spinner 4 units, because the port and unit picks below index into them.
		waitFor("ports and goods types", () -> ports.size() == 18 && ((android.widget.Spinner) pb.findViewById(R.id.spGoodsUnit)).getCount() == 4);
		port(pb, R.id.rlLoadPort, 0, 1);
		port(pb, R.id.rlUnloadPort, 4, 1);
		// Row 1 of area 0 must show as 大连港; the unload pick (area 4, row 1) is not checked on
		// screen.
		assertEquals("大连港", text(pb, R.id.tvLoadPortName));
		pb.findViewById(R.id.rlLoadDock).performClick();
		List<?> docks = field(pb, "mLstDock");
		// The dock list is awaited at two entries first, so that the later rise to three can only
		// come from the dock added here.
		waitFor("docks", () -> docks.size() == 2);
		PopupWindow dockPop = field(pb, "mDockPopupWindow");
		// The add button opens an AlertDialog whose view is a bare EditText; the positive button
		// sends the typed name, and the list grows once the backend answers.
		dockPop.getContentView().findViewById(R.id.btnAdd).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(add).getView()).setText("大连港散货码头");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("new dock", () -> docks.size() == 3);
		((ListView) field(pb, "mLvDock")).performItemClick(null, 2, 2);
		dockPop.getContentView().findViewById(R.id.btnConfirm).performClick();
		assertEquals("大连港散货码头", text(pb, R.id.tvLoadDockName));
		// Goods-type row 2 and unit position 1 are checked later in the backend's answer, as 钢铁
		// and 立方米, not on screen.
		pb.findViewById(R.id.rlGoodsType).performClick();
		((ListView) field(pb, "mLvGoodsType")).performItemClick(null, 2, 2);
		((PopupWindow) field(pb, "mGoodsTypePopupWindow")).getContentView().findViewById(R.id.btnConfirm).performClick();
		((android.widget.Spinner) pb.findViewById(R.id.spGoodsUnit)).setSelection(1);
		((EditText) pb.findViewById(R.id.tvGoodsName)).setText("螺纹钢");
		((EditText) pb.findViewById(R.id.tvGoodsNum)).setText("2000");
		((EditText) pb.findViewById(R.id.tvMaxPrice)).setText("80");
		// The bid opens in two days and the ship comes alongside in three, both set through
		// BidTest.pickDay's date dialog.
		pickDay(pb, R.id.rlBidTime, 2);
		pickDay(pb, R.id.rlAlongsideTime, 3);
		pb.findViewById(R.id.rlPayStyle).performClick();
		// peek leaves the intent queued for next() to consume, while the same intent is kept as
		// the request that receiveResult answers below.
		Intent styleReq = shadowOf(pb).peekNextStartedActivity();
		PayStyleActivity style = next(pb, PayStyleActivity.class);
		style.findViewById(R.id.rbSail3).performClick();
		style.findViewById(R.id.btnOk).performClick();
		// The pay-style screen only sets its result, so the result is handed back to pb by hand,
		// and pb then shows the chosen split.
		shadowOf(pb).receiveResult(styleReq, Activity.RESULT_OK, shadowOf(style).getResultIntent());
		assertEquals("起航三成回单七成", text(pb, R.id.tvPayStyle));
		// Two photos of different solid colours are returned, so the last check can tell two
		// uploaded pictures from one picture shown twice.
		int[] colors = {Color.RED, Color.BLUE};
		for (int i = 0; i < 2; i++) {
			Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			photo.eraseColor(colors[i]);
			pb.findViewById(i == 0 ? R.id.ivGoodsPhoto1 : R.id.ivGoodsPhoto2).performClick();
			// Each photo click starts an activity, answered at once with RESULT_OK and the bitmap
			// in the "data" extra.
			shadowOf(pb).receiveResult(shadowOf(pb).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		}
		pb.findViewById(R.id.btnSubmitBid).performClick();
		waitFor("published", () -> pb.isFinishing());
		assertEquals("发布标书成功！", ShadowToast.getTextOfLatestToast());
		// A fresh login cookie for the same user reads the bid back over HTTP. The check covers
		// the new dock, goods type and unit, the 30/70 split chosen above, an uploaded picture
		// URL, and the fee and status the backend reports.
		String mine = post(post(null, "user/dologin", "name=" + name + "&password=secret1"), "index/mybids", "type=0");
		assertTrue(mine, mine.contains("\"loading_dock_name\":\"大连港散货码头\"") && mine.contains("\"goods_type_name\":\"钢铁\"")
				&& mine.contains("\"goods_unit_name\":\"立方米\"") && mine.contains("\"fee_pct_desc\":\"起航30%，回单70%\"")
				&& mine.contains("\"service_fee\":160.0") && mine.contains("\"pic_arr\":[\"http://") && mine.contains("\"current_status\":100")
				&& mine.contains("\"shipping_method\":0") && mine.contains("\"payment_method\":0") && mine.contains("\"invoice_opt\":0"));
		// Row 0 after the one header row is the bid just published, the only bid this new user
		// has.
		tap(page(main, R.id.xlvMyOwnerBid), 1, 0);
		OnlineBidDetailActivity obd = next(main, OnlineBidDetailActivity.class);
		waitFor("detail", () -> text(obd, R.id.tvGoodsName).equals("螺纹钢"));
		obd.findViewById(R.id.rlGoodsPhoto).performClick();
		// The pager's children are ImageViews, and both must hold a loaded bitmap before any
		// pixels are read.
		ViewGroup pager = next(obd, ImageShowActivity.class).findViewById(R.id.isvPager);
		waitFor("two pictures", () -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) pager.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
		int[] shown = new int[2];
		for (int i = 0; i < 2; i++) shown[i] = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getPixel(1, 1);
		// Pixel (1,1) carries each photo's fill colour, so unequal values mean both photos went up
		// and came back.
		assertNotEquals(shown[0], shown[1]);
	}

	@Test
	public void serviceFeePaidFromTheDetailThenTheFailedReviewIsEdited() throws Exception {
		String name = registerUser(), c = funded(name);
		// A zero review time makes the review end as soon as the fee is paid. The opening time a
		// minute in the past is what that review rejects, with the reason asserted below.
		System.setProperty("backend.reviewSeconds", "0");
		String no = publish(c, now() - 60);
		MainActivity main = loginThroughMenu(name);
		ListView mine = page(main, R.id.xlvMyOwnerBid);
		tap(mine, 1, 0);
		OnlineBidDetailActivity obd = next(main, OnlineBidDetailActivity.class);
		// The fee button appears only after the detail loads; its label carries the 50.0 元 fee of
		// this 1000 吨, 50 元 bid.
		waitFor("fee button", () -> obd.findViewById(R.id.btnPaySeviceFee).getVisibility() == View.VISIBLE);
		assertEquals("支付发标诚意金(50.0元)", text(obd, R.id.btnPaySeviceFee));
		obd.findViewById(R.id.btnPaySeviceFee).performClick();
		PayBiddingActivity pay = next(obd, PayBiddingActivity.class);
		// A funded account shows the full 100000 元 before anything is paid, so the password is
		// typed only once the balance has loaded.
		waitFor("balance", () -> text(pay, R.id.tvAvailableFund).equals("100000.0元"));
		((EditText) pay.findViewById(R.id.etPayPasswd)).setText("secret9");
		pay.findViewById(R.id.btnPay).performClick();
		waitFor("paid", () -> pay.isFinishing());
		assertEquals("服务费支付成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail(no).contains("\"current_status_name\":\"审核未通过\""));
		// The list was loaded before the payment, so it is refreshed and polled until the bid
		// shows status 103.
		refresh(mine);
		waitFor("reviewed", () -> mine.getAdapter().getCount() == 3 && ((MyBidInfoEntity) mine.getAdapter().getItem(1)).getCurrent_status() == 103);
		tap(mine, 1, 0);
		BidAuditFailActivity fail = next(main, BidAuditFailActivity.class);
		assertEquals("开标时间已过，请修改开标时间后重新提交", text(fail, R.id.tvFailReason));
		// The edit button reopens PubBidActivity titled 修改标书 and filled from the existing bid, so
		// only the two dates need changing.
		fail.findViewById(R.id.btnMobidy).performClick();
		PubBidActivity pb = next(fail, PubBidActivity.class);
		assertEquals("修改标书", text(pb, R.id.title));
		waitFor("bid loaded", () -> text(pb, R.id.tvGoodsName).equals("动力煤"));
		// Moving the opening time into the future is what lets the resubmitted bid pass the
		// instant review.
		pickDay(pb, R.id.rlBidTime, 1);
		pickDay(pb, R.id.rlAlongsideTime, 2);
		pb.findViewById(R.id.btnSubmitBid).performClick();
		waitFor("updated", () -> pb.isFinishing());
		assertEquals("修改标书成功！", ShadowToast.getTextOfLatestToast());
		String d = detail(no);
		assertTrue(d, d.contains("\"current_status_name\":\"审核通过\""));
	}

	@Test
	public void myPublishedBidsOpenTheScreenOfTheirStatusAndAreCancelledOrDeleted() throws Exception {
		String name = registerUser(), c = funded(name);
		System.setProperty("backend.reviewSeconds", "0");
		// Five bids are made in this order: one paid with its opening already passed, one paid
		// opening in an hour, one open with fee and deposit paid, one paid while reviews take an
		// hour, and one never paid.
		String failed = publish(c, now() - 60), passed = publish(c, now() + 3600);
		pay(c, "index", failed);
		pay(c, "index", passed);
		String open = bidding(c, now() + 3600);
		// An hour-long review keeps the next paid bid pending for the rest of the test.
		System.setProperty("backend.reviewSeconds", "3600");
		String review = publish(c, now() + 3600);
		pay(c, "index", review);
		publish(c, now() + 3600);
		MainActivity main = loginThroughMenu(name);
		ListView mine = page(main, R.id.xlvMyOwnerBid);
		// The list is newest first, so rows 0 to 4 are the unpaid, pending, open, passed and
		// failed bids, and each row opens the screen for its status.
		tap(mine, 1, 0);
		next(main, OnlineBidDetailActivity.class);
		tap(mine, 1, 1);
		BidReviewingActivity brv = next(main, BidReviewingActivity.class);
		menu(brv, R.id.llCannelBid);
		waitFor("cancelled", () -> "标书已撤销".equals(ShadowToast.getTextOfLatestToast()));
		// Cancelling a pending bid hides its top-right menu and returns its service fee. The
		// balance is then 99350.0, after the other payments of this test.
		assertEquals(View.GONE, brv.findViewById(R.id.righttop_menu).getVisibility());
		assertTrue("service fee back", post(c, "pay/getaccount", null).contains("\"AVL_BAL\":99350.0"));
		tap(mine, 1, 2);
		BidBiddingActivity bbd = next(main, BidBiddingActivity.class);
		waitFor("tenders", () -> text(bbd, R.id.tvAttendNum).equals("暂无人参与竞标"));
		// The open bid's cancel row does not cancel at once; it starts CancelBidActivity, titled
		// with the bid number.
		menu(bbd, R.id.llCannelBid);
		assertEquals("撤销标书: " + open, text(next(bbd, CancelBidActivity.class), R.id.title));
		tap(mine, 1, 3);
		BidAuditSuccActivity bas = next(main, BidAuditSuccActivity.class);
		bas.findViewById(R.id.btnPayPub).performClick();
		PayBiddingActivity pay = next(bas, PayBiddingActivity.class);
		// Earlier payments already took the balance below 100000, so any value starting 99 shows
		// it has loaded.
		waitFor("balance", () -> text(pay, R.id.tvAvailableFund).startsWith("99"));
		((EditText) pay.findViewById(R.id.etPayPasswd)).setText("secret9");
		pay.findViewById(R.id.btnPay).performClick();
		waitFor("paid", () -> pay.isFinishing());
		assertEquals("托运保证金支付成功！", ShadowToast.getTextOfLatestToast());
		// Paying the passed bid's deposit from its own screen moves it to status 300.
		assertTrue(detail(passed).contains("\"current_status\":300"));
		tap(mine, 1, 4);
		BidAuditFailActivity baf = next(main, BidAuditFailActivity.class);
		// Deleting the failed bid drops it from mybids, while the cancelled pending bid stays
		// listed.
		menu(baf, R.id.llDelBid);
		waitFor("deleted", () -> "标书已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(post(c, "index/mybids", "type=0").contains(review) && !post(c, "index/mybids", "type=0").contains(failed));
	}

	/** Opens the screen's top-right menu and taps one of its rows. */
	static void menu(Activity a, int row) throws Exception {
		// The popup is read from mMyBidMenu after the click that shows it, and the row is looked
		// up in its content view.
		a.findViewById(R.id.righttop_menu).performClick();
		((PopupWindow) field(a, "mMyBidMenu")).getContentView().findViewById(row).performClick();
	}

	/** Opens the main page holding the list once its first load is over (a tab change during a load is dropped) and answers the list. */
	static ListView page(MainActivity main, int list) throws Exception {
		// Owner and responder bid lists sit behind tvMenuItem1; every other list sits behind
		// tvMenuItem2.
		main.findViewById(list == R.id.xlvMyOwnerBid || list == R.id.xlvMyRespBid ? R.id.tvMenuItem1 : R.id.tvMenuItem2).performClick();
		// The wait goes on while any active fragment whose class name ends in MyBidFragment or
		// MyCarrierPlanFragment has mIsLoading set. Null slots in mActive are skipped.
		waitFor("first load", () -> {
			try {
				for (Object f : (List<?>) field(main.getSupportFragmentManager(), "mActive"))
					if (f != null && f.getClass().getName().matches(".*(MyBid|MyCarrierPlan)Fragment") && (boolean) field(f, "mIsLoading")) return false;
				return true;
			} catch (Exception e) {
				// Reflection errors are rethrown unchecked from inside the wait condition.
				throw new RuntimeException(e);
			}
		});
		return main.findViewById(list);
	}

	/**
	 * Clicking the parent of the list's mHeader view reloads the list; callers then wait for the
	 * new rows.
	 */
	static void refresh(ListView lv) throws Exception {
		((View) ((View) field(lv, "mHeader")).getParent()).performClick();
	}
}
