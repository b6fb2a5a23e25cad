/*
 * A second user finds, tenders for and wins bids that another user published over HTTP. The tests
 * cover tendering, paying and withdrawing tenders, the winner's notice, tender list, result,
 * contract and plans, and finishing a shipment up to the publisher's evaluation. The other parties
 * act through BidTest.post with their own cookies while the logged-in user drives the app, so
 * every read of a list waits for the app's reload first. Bids set to open two seconds out are
 * followed by a 2.5 s sleep, so they have opened before the app looks.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.talsatix.bean.BidInfoEntity;
import com.talsatix.bean.BidUserInfoEntity;
import com.talsatix.bean.CarrierPlanInfoEntity;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.bean.OpenBidInfoEntity;
import com.talsatix.bean.WayBill2MeInfoEntity;
import com.talsatix.ui.AttendBidActivity;
import com.talsatix.ui.BidCompleteActivity;
import com.talsatix.ui.EvaluateActivity;
import com.talsatix.ui.BidResultActivity;
import com.talsatix.ui.BidTenderLstActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.MyBidPriceActivity;
import com.talsatix.ui.OnlineBidActivity;
import com.talsatix.ui.OnlineBidDetailActivity;
import com.talsatix.ui.OpenBidActivity;
import com.talsatix.ui.PayBiddingActivity;
import com.talsatix.ui.PureBidDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A bid published by one user is seen, tendered for and won by another: lists, detail, tender, result, contract, plans. */
@RunWith(RobolectricTestRunner.class)
public class BidTradeTest extends BidTest {

	/** Pays what the pay screen started by `from` asks for. */
	static void payOn(Activity from, String subject) throws Exception {
		PayBiddingActivity pay = next(from, PayBiddingActivity.class);
		// A balance ending in 元 and not starting 0.0 means the account has loaded, so the password
		// is typed only after that.
		waitFor("balance", () -> text(pay, R.id.tvAvailableFund).endsWith("元") && !text(pay, R.id.tvAvailableFund).startsWith("0.0"));
		((EditText) pay.findViewById(R.id.etPayPasswd)).setText("secret9");
		pay.findViewById(R.id.btnPay).performClick();
		waitFor("paid", () -> pay.isFinishing());
		// The toast names what was paid, so a wrong payment subject fails here.
		assertEquals(subject + "支付成功！", ShadowToast.getTextOfLatestToast());
	}

	static void tab(ListView lv, int n) {
		// Climbs parents from the list to the nearest TabHost and switches it; n counts from zero.
		View v = lv;
		while (!(v instanceof TabHost)) v = (View) v.getParent();
		((TabHost) v).setCurrentTab(n);
	}

	@Test
	public void anotherUserSeesTheOpenBidAtHomeAndInTheOnlineListThenTenders() throws Exception {
		// The bid is already open when the second user logs in, and the home list shows it at
		// adapter position 2.
		String no = bidding(funded(registerUser()), now() + 3600), name = registerUser();
		funded(name);
		MainActivity main = loginThroughMenu(name);
		ListView home = main.findViewById(R.id.xlvBid);
		waitFor("home list", () -> home.getAdapter().getCount() > 3);
		assertEquals(no, ((BidInfoEntity) home.getAdapter().getItem(2)).getBid_no());
		((GridView) main.findViewById(R.id.gvFunction)).performItemClick(null, 1, 1);
		OnlineBidActivity online = next(main, OnlineBidActivity.class);
		ListView lv = online.findViewById(R.id.xlvOnlineBid);
		tap(lv, 1, 0);
		OnlineBidDetailActivity obd = next(online, OnlineBidDetailActivity.class);
		// The detail is read only after mLoadGuaKaoFlag turns true, the load this test waits on
		// before checking the tender button.
		waitFor("user and affiliation", () -> {
			try { return (boolean) field(obd, "mLoadGuaKaoFlag"); } catch (Exception e) { throw new RuntimeException(e); }
		});
		assertEquals("天津港 - 南京港", text(obd, R.id.tvPort));
		assertEquals(View.VISIBLE, obd.findViewById(R.id.btnAttendBid).getVisibility());
		obd.findViewById(R.id.btnAttendBid).performClick();
		AttendBidActivity ab = next(obd, AttendBidActivity.class);
		((EditText) ab.findViewById(R.id.tvShipName)).setText("长江2号");
		// Three taps lower the price from the 50 元 maximum to the 49.7 asserted below, a step of
		// 0.1 each.
		for (int i = 0; i < 3; i++) ab.findViewById(R.id.btnSubPrice).performClick();
		ab.findViewById(R.id.btnBidSubmit).performClick();
		waitFor("tendered", () -> ab.isFinishing());
		// Submitting only records the tender; the deposit it asks for is paid next, on the screen
		// that the submit started.
		assertEquals("竞价资料提交成功！请支付承运保证金", ShadowToast.getTextOfLatestToast());
		payOn(ab, "承运保证金");
		String tenders = post(null, "index/gettenderlist", "bid_no=" + no);
		// The tender list confirms the price, the ship name typed here and the status the backend
		// reports once the deposit is paid.
		assertTrue(tenders, tenders.contains("\"price\":\"49.7\"") && tenders.contains("\"ship_name\":\"长江2号\"") && tenders.contains("\"tender_status\":2"));
	}

	@Test
	public void myTendersOpenPaymentOrMyPriceAndAreWithdrawn() throws Exception {
		String c = funded(registerUser()), unpaid = bidding(c, now() + 3600), paid = bidding(c, now() + 3600), name = registerUser();
		String k = funded(name);
		// Both bids belong to one publisher; the tender on unpaid is posted without paying, while
		// tender() on paid pays its deposit at once.
		post(k, "tender/tender", "bid_no=" + unpaid + "&ship_name=长江3号&price=40");
		tender(k, paid, "42");
		MainActivity main = loginThroughMenu(name);
		ListView mine = BidPublishTest.page(main, R.id.xlvMyRespBid);
		// On the second tab the rows are newest first. Row 1 is the unpaid tender, whose detail
		// has the deposit button, and row 0 is the paid one, which opens MyBidPriceActivity.
		tab(mine, 1);
		tap(mine, 1, 1);
		PureBidDetailsActivity pbd = next(main, PureBidDetailsActivity.class);
		waitFor("detail", () -> text(pbd, R.id.tvGoodsName).equals("动力煤"));
		pbd.findViewById(R.id.btnSellerDepositPay).performClick();
		payOn(pbd, "承运保证金");
		// After it is paid from the detail, the formerly unpaid tender reports the same status as
		// a paid one.
		assertTrue(post(k, "index/mybids", "type=1").contains("\"tender_status\":2,\"tender_status_name\":\"竞价中\""));
		tap(mine, 1, 0);
		MyBidPriceActivity mbp = next(main, MyBidPriceActivity.class);
		assertTrue(text(mbp, R.id.tvBidInfo).contains("我出价42.00元"));
		// Withdrawing the 42 元 tender empties that bid's tender list and returns its deposit. The
		// balance is left at 99500.0 while the other tender still holds its deposit.
		BidPublishTest.menu(mbp, R.id.llCannelBid);
		waitFor("withdrawn", () -> "竞价已撤回".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(post(null, "index/gettenderlist", "bid_no=" + paid).contains("\"data\":[]"));
		assertTrue("deposit back", post(k, "pay/getaccount", null).contains("\"AVL_BAL\":99500.0"));
	}

	@Test
	public void theWinnerSeesNoticeTendersResultContractAndCarrierPlan() throws Exception {
		String sellerName = registerUser(), c = funded(sellerName), no = bidding(c, now() + 2), name = registerUser();
		tender(funded(name), no, "45");
		String loser = funded(registerUser());
		tender(loser, no, "48");
		// The bid opened two seconds after bidding(); the sleep lets the opening pass, and the 45
		// tender beats the 48 one.
		Thread.sleep(2500);
		MainActivity main = loginThroughMenu(name);
		((GridView) main.findViewById(R.id.gvFunction)).performItemClick(null, 2, 2);
		OpenBidActivity opb = next(main, OpenBidActivity.class);
		ListView notices = opb.findViewById(R.id.xlvOpenBid);
		waitFor("notices", () -> notices.getAdapter().getCount() > 2);
		// Position 1 is the first notice after the header: this bid, the winner's name and the
		// price 45.0.
		OpenBidInfoEntity notice = (OpenBidInfoEntity) notices.getAdapter().getItem(1);
		assertEquals(no + " " + name + " 45.0", notice.getBid_no() + " " + notice.getBidder_name() + " " + notice.getBid_price());
		tap(notices, 1, 0);
		PureBidDetailsActivity pbd = next(opb, PureBidDetailsActivity.class);
		waitFor("detail", () -> text(pbd, R.id.tvLeftTime).equals("已中标"));
		BidPublishTest.menu(pbd, R.id.llBidMember);
		BidTenderLstActivity btl = next(pbd, BidTenderLstActivity.class);
		ListView tenders = btl.findViewById(R.id.xlvUser);
		// The tender list shows the winner's and the loser's statuses as 3 and 4, and the loser's
		// deposit is back in full.
		waitFor("tenders", () -> tenders.getAdapter().getCount() == 4);
		assertEquals(3, ((BidUserInfoEntity) tenders.getAdapter().getItem(1)).getTender_status());
		assertEquals(4, ((BidUserInfoEntity) tenders.getAdapter().getItem(2)).getTender_status());
		assertTrue("deposit back", post(loser, "pay/getaccount", null).contains("\"AVL_BAL\":100000.0"));
		ListView mine = BidPublishTest.page(main, R.id.xlvMyRespBid);
		tab(mine, 1);
		tap(mine, 1, 0);
		BidResultActivity br = next(main, BidResultActivity.class);
		String mobile = backend.userByName(sellerName).str("mobile");
		// The result text names the seller and the mobile number the backend stores for the
		// seller.
		waitFor("contact", () -> text(br, R.id.tvFinalUserInfo).equals("恭喜您以45.00元/吨的运价竞标成功。请联系货主" + sellerName + "，手机" + mobile + "安排合同事宜."));
		br.findViewById(R.id.ivShipperContact1).performClick();
		// The contact image's picker is answered with a bitmap; this upload ends in a dialog
		// message, not a toast.
		shadowOf(br).receiveResult(shadowOf(br).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		waitFor("uploaded", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "合同上传成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The seller's contract upload over HTTP completes the contract, which then reads
		// contract_status 2.
		post(c, "index/doaddht", withPhoto("bid_no", no));
		assertTrue(detail(no).contains("\"contract_status\":2"));
		// The carrier plan shows 13500.0 as the sail fee: 45 元 × 1000 吨 = 45000, and the 30 % sail
		// share is 13500.
		ListView plans = BidPublishTest.page(main, R.id.xlvShipper);
		tab(plans, 1);
		waitFor("plan", () -> plans.getAdapter().getCount() == 3);
		CarrierPlanInfoEntity plan = (CarrierPlanInfoEntity) plans.getAdapter().getItem(1);
		assertEquals(no + " 长江1号 13500.0", plan.getBid_no() + " " + plan.getCarrier_list().get(0).getShip_info().getShip_name() + " " + plan.getCarrier_list().get(0).getSail_fee());
		// The third tab lists waybills addressed to this user, with this bid's waybill as its one
		// data row.
		tab(plans, 2);
		ListView waybills = main.findViewById(R.id.xlvWayBill2Me);
		waitFor("waybill", () -> waybills.getAdapter().getCount() == 3);
		assertEquals(no, ((WayBill2MeInfoEntity) waybills.getAdapter().getItem(1)).getBid_info().getBid_no());
	}

	@Test
	public void theUnloadedBidIsCompleteThenFreightIsPaidAndTheCarrierEvaluated() throws Exception {
		// The logged-in user is the publisher this time; k tenders, wins and becomes the carrier.
		String name = registerUser(), c = funded(name), no = bidding(c, now() + 2), k = funded(registerUser());
		tender(k, no, "45");
		Thread.sleep(2500);
		post(c, "index/doaddht", withPhoto("bid_no", no));
		post(k, "index/doaddht", withPhoto("bid_no", no));
		// The non-greedy match takes the first waybill number on the carrier's waybill page.
		String wb = post(k, "transport/waybill2me", "page=1").replaceFirst(".*?\"waybill_no\":\"([^\"]+)\".*", "$1");
		// An image of type 4 under key yd is what the consignor plan then reports as 卸货完成.
		post(k, "monitor/doaddimg", withPhoto("waybill_no", wb, "type", "4", "key", "yd"));
		MainActivity main = loginThroughMenu(name);
		ListView plans = BidPublishTest.page(main, R.id.xlvConsignor);
		waitFor("consignor plan", () -> plans.getAdapter().getCount() == 3);
		assertEquals("卸货完成", ((CarrierPlanInfoEntity) plans.getAdapter().getItem(1)).getCarrier_list().get(0).getShip_status_desc());
		ListView mine = BidPublishTest.page(main, R.id.xlvMyOwnerBid);
		tap(mine, 1, 0);
		BidCompleteActivity bc = next(main, BidCompleteActivity.class);
		waitFor("complete", () -> text(bc, R.id.tvLeftTime).equals("已完成"));
		// Both freight shares are paid over HTTP after the complete screen is checked. The refresh
		// then shows status 201, whose row opens EvaluateActivity.
		for (String fee : new String[] {"sail_fee", "receipt_fee"})
			post(c, "transport/dopay", "orderid=" + wb + "&service=" + fee + "&paypassword=secret9&type=0");
		BidPublishTest.refresh(mine);
		waitFor("to evaluate", () -> mine.getAdapter().getCount() == 3 && ((MyBidInfoEntity) mine.getAdapter().getItem(1)).getCurrent_status() == 201);
		tap(mine, 1, 0);
		EvaluateActivity ev = next(main, EvaluateActivity.class);
		// Good for the carrier and good for the platform come back as 1 and 1 in the bid's buyer
		// comments.
		ev.findViewById(R.id.tvRolerGood).performClick();
		ev.findViewById(R.id.tvPlatformGood).performClick();
		ev.findViewById(R.id.btnSubmit).performClick();
		waitFor("evaluated", () -> "评价信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail(no).contains("\"to_buyer_comment1\":1,\"to_buyer_comment2\":1"));
	}
}
