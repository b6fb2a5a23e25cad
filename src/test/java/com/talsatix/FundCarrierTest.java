/*
 * Checks freight shares and shipment screens once a contract exists. contract() feeds a ship
 * position, builds an open bid, a winning tender and both contract uploads over HTTP, and returns
 * the waybill. The tests then log one party in and read its screens. The bids come from
 * BidTest.publish (30 % on sailing, 70 % on receipt), and the tender is 40 元 for 1000 吨, so the
 * 40000 freight splits into 12000 and 28000.
 */
package com.talsatix;

import static com.talsatix.FundCcbTest.next;
import static com.talsatix.FundCcbTest.start;
import static com.talsatix.FundCcbTest.text;
import static com.talsatix.FundCcbTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talsatix.ui.ConsignorCarrierDetailActivity;
import com.talsatix.ui.ContractSignActivity;
import com.talsatix.ui.EvaluateActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.PayBiddingActivity;
import com.talsatix.ui.PayStyleActivity;
import com.talsatix.ui.PiccActivity;
import com.talsatix.ui.ShipperCarrierDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Freight split, the consignor's and the carrier's shipment detail (fees, distance), contract notice and evaluation. */
@RunWith(RobolectricTestRunner.class)
public class FundCarrierTest extends AppTestBase {
	/**
	 * Counts contract() calls in the run, so each call feeds a different MMSI.
	 */
	private static int ships;

	/** A signed contract between two funded users over HTTP, the ship (长江1号) reported at 35N 120E: {consignor cookie, carrier cookie, waybill}. */
	static String[] contract(String consignor, String carrier) throws Exception {
		// The counter and the clock term vary the MMSI, so positions fed by earlier calls in the
		// same run do not share an id.
		MediaTest.feed("mmsi=" + (414000000 + ++ships * 7919 + System.nanoTime() % 7000) + "&ship_name=长江1号&lat=35&lng=120");
		String c = BidTest.funded(consignor), k = BidTest.funded(carrier), no = BidTest.bidding(c, BidTest.now() + 2);
		BidTest.tender(k, no, "40");
		// The sleep lets the bid, due to open two seconds after bidding(), pass its opening so the
		// single 40 元 tender wins before contracts go up.
		Thread.sleep(2500);
		String ht = "--x\r\nContent-Disposition: form-data; name=\"bid_no\"\r\n\r\n" + no + "\r\n--x\r\nContent-Disposition: form-data; "
				+ "name=\"id_a\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n--x--\r\n";
		// Both parties upload the same multipart body, and only after the second upload is the
		// waybill read from the carrier's list.
		BidTest.post(c, "index/doaddht", ht);
		BidTest.post(k, "index/doaddht", ht);
		return new String[] {c, k, BidTest.post(k, "transport/waybill2me", "page=1").replaceFirst(".*?\"waybill_no\":\"([^\"]+)\".*", "$1")};
	}

	static void payFee(String[] ckw, String fee) throws Exception {
		// The consignor's cookie, first in the array, pays the named freight share on the waybill.
		BidTest.post(ckw[0], "transport/dopay", "orderid=" + ckw[2] + "&service=" + fee + "&paypassword=secret9&type=0");
	}

	/** Taps the first ship of the first plan in a carrier plan list. */
	static void tapShip(ListView lv) throws InterruptedException {
		// Position 1 is the first plan after the header; its row view is built afresh and its
		// first ship view clicked, which starts the detail screen.
		waitFor("plans", () -> lv.getAdapter().getCount() > 2);
		((ViewGroup) lv.getAdapter().getView(1, null, lv).findViewById(R.id.llShipList)).getChildAt(0).performClick();
	}

	@Test
	public void payStyleKeepsTheSharesAtTen() {
		// Starting from 3/0/7, choosing sail 5 and arrival 2 leaves receipt at 3, so the shares
		// still add up to ten.
		PayStyleActivity p = start(PayStyleActivity.class, new Intent().putExtra("sailpercent", 3).putExtra("arrivalpercent", 0)
				.putExtra("receiptpercent", 7));
		p.findViewById(R.id.rbSail5).performClick();
		p.findViewById(R.id.rbArrival2).performClick();
		p.findViewById(R.id.btnOk).performClick();
		Intent r = shadowOf(p).getResultIntent();
		assertEquals("5 2 3", r.getIntExtra("sailpercent", -1) + " " + r.getIntExtra("arrivalpercent", -1) + " " + r.getIntExtra("receiptpercent", -1));
	}

	@Test
	public void consignorPaysTheSailFeeFromTheShipDetail() throws Exception {
		String name = registerUser();
		String[] ckw = contract(name, registerUser());
		// The carrier reports an image of type 1 on the waybill before the consignor opens the
		// detail.
		BidTest.post(ckw[1], "monitor/doaddimg", "--x\r\nContent-Disposition: form-data; name=\"waybill_no\"\r\n\r\n" + ckw[2]
				+ "\r\n--x\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n1\r\n--x\r\nContent-Disposition: form-data; "
				+ "name=\"id_a\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n--x--\r\n");
		MainActivity main = loginThroughMenu(name);
		tapShip(BidPublishTest.page(main, R.id.xlvConsignor));
		ConsignorCarrierDetailActivity d = next(main, ConsignorCarrierDetailActivity.class);
		waitFor("distance", () -> text(d, R.id.tvPosition).matches("共\\d+\\.\\d公里,已航行 \\d+%, 距目的港约\\d+公里"));
		assertTrue(text(d, R.id.tvFeeDesc), text(d, R.id.tvFeeDesc).startsWith("启航费：12000"));
		d.findViewById(R.id.btnPay).performClick();
		// The request is peeked so it can be answered later, after next() has consumed it.
		Intent req = shadowOf(d).peekNextStartedActivity();
		PayBiddingActivity pay = next(d, PayBiddingActivity.class);
		// 99450 is 100000 less the 50 service fee and the 500 deposit paid by bidding().
		waitFor("account", () -> text(pay, R.id.tvAvailableFund).startsWith("99450"));
		type(pay, R.id.etPayPasswd, "secret9");
		pay.findViewById(R.id.btnPay).performClick();
		waitFor("paid", pay::isFinishing);
		// The result is handed back by hand; the detail then moves on to the 28000 tail share.
		shadowOf(d).receiveResult(req, Activity.RESULT_OK, null);
		waitFor("next fee", () -> text(d, R.id.tvFeeDesc).startsWith("尾款：28000"));
		ListView steps = (ListView) d.findViewById(R.id.xlvCarrierProcessInfo);
		boolean paidShown = false;
		// The paid share must show in some step row as a visible button labelled 已付启航费.
		for (int i = 0; i < steps.getAdapter().getCount(); i++) {
			View b = steps.getAdapter().getView(i, null, steps).findViewById(R.id.btnPay);
			paidShown |= b != null && b.getVisibility() == View.VISIBLE && "已付启航费".equals(((TextView) b).getText().toString());
		}
		assertTrue(paidShown);
	}

	@Test
	public void carrierSeesThePaidFeeAndTheDistance() throws Exception {
		String name = registerUser();
		// The logged-in user is the carrier here, and the consignor has already paid the sail
		// share.
		payFee(contract(registerUser(), name), "sail_fee");
		MainActivity main = loginThroughMenu(name);
		ListView lv = BidPublishTest.page(main, R.id.xlvShipper);
		View v = lv;
		while (!(v instanceof TabHost)) v = (View) v.getParent();
		((TabHost) v).setCurrentTab(1);
		tapShip(lv);
		ShipperCarrierDetailActivity d = next(main, ShipperCarrierDetailActivity.class);
		waitFor("distance", () -> text(d, R.id.tvPosition).matches("行程 \\d+%, 距目的港约\\d+公里"));
		// The carrier's detail shows the paid 12000 sail share.
		assertEquals("12000.0元", text(d, R.id.tvOnlineFee));
	}

	@Test
	public void contractNoticeShowsTheDeposit() throws Exception {
		String name = registerUser();
		contract(name, registerUser());
		MainActivity main = loginThroughMenu(name);
		BidTest.tap(BidPublishTest.page(main, R.id.xlvMyOwnerBid), 1, 0);
		ContractSignActivity cs = next(main, ContractSignActivity.class);
		// The consignor's 500.00 deposit is shown as paid to the carrier, dated today.
		assertEquals("已将500.00元托运保证金支付给承运方", text(cs, R.id.tvPayValue));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(cs, R.id.tvTime).substring(0, 10));
	}

	@Test
	public void consignorEvaluatesTheFinishedShipment() throws Exception {
		String name = registerUser();
		String[] ckw = contract(name, registerUser());
		payFee(ckw, "sail_fee");
		payFee(ckw, "receipt_fee");
		// With both shares paid and images of types 1 and 4 posted, the owner's first bid row
		// opens the evaluation screen.
		for (String t : new String[] {"1", "4"})
			BidTest.post(ckw[1], "monitor/doaddimg", "--x\r\nContent-Disposition: form-data; name=\"waybill_no\"\r\n\r\n" + ckw[2] + "\r\n--x\r\n"
					+ "Content-Disposition: form-data; name=\"type\"\r\n\r\n" + t + "\r\n--x\r\nContent-Disposition: form-data; name=\"id_a\"; "
					+ "filename=\"b.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n--x--\r\n");
		MainActivity main = loginThroughMenu(name);
		ListView lv = BidPublishTest.page(main, R.id.xlvMyOwnerBid);
		BidTest.tap(lv, 1, 0);
		EvaluateActivity e = next(main, EvaluateActivity.class);
		e.findViewById(R.id.tvRolerGood).performClick();
		// Good for the carrier and middle for the platform come back as 1 and 2.
		e.findViewById(R.id.tvPlatformMiddle).performClick();
		e.findViewById(R.id.btnSubmit).performClick();
		waitFor("evaluated", () -> "评价信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
		String mine = BidTest.post(ckw[0], "index/mybids", "type=0");
		assertTrue(mine, mine.contains("\"to_buyer_comment1\":1") && mine.contains("\"to_buyer_comment2\":2"));
	}

	@Test
	public void insuranceScreenLoadsTheBidToEdit() throws Exception {
		// The unpaid bid opens a day ahead; PiccActivity receives its number in the bidno extra
		// and must load the goods name.
		String name = registerUser(), no = BidTest.publish(BidTest.funded(name), BidTest.now() + 86400);
		loginThroughMenu(name);
		PiccActivity p = start(PiccActivity.class, new Intent().putExtra("bidno", no));
		waitFor("bid", () -> text(p, R.id.tvGoodsName).equals("动力煤"));
	}
}
