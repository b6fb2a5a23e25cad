/*
 * Exercises the second fund account, served by the pnr endpoints, with FundCcbTest's static
 * helpers for the HTTP session, intent following and polling. Opening the account, binding a card
 * and setting the password go over HTTP in openWithCard, while each test drives one screen:
 * opening from the fund page, card binding, recharge and cash-out through rechargeThenWithdraw,
 * and the record lists with their date search.
 */
package com.talsatix;

import static com.talsatix.FundCcbTest.dialogText;
import static com.talsatix.FundCcbTest.http;
import static com.talsatix.FundCcbTest.next;
import static com.talsatix.FundCcbTest.rechargeThenWithdraw;
import static com.talsatix.FundCcbTest.row;
import static com.talsatix.FundCcbTest.setPwd;
import static com.talsatix.FundCcbTest.start;
import static com.talsatix.FundCcbTest.text;
import static com.talsatix.FundCcbTest.type;
import static com.talsatix.FundCcbTest.waitText;
import static com.talsatix.FundCcbTest.withdrawScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.talsatix.ui.FundHftxActivity;
import com.talsatix.ui.FundHftxTradeDetailsActivity;
import com.talsatix.ui.FundHftxTradeListActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.UserHftxCardBindActivity;
import com.talsatix.ui.UserHftxRegistActivity;
import com.talsatix.ui.WithdrawActivity;
import com.talsatix.ui.WithdrawRecordHftxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** HFTX: opening the account from the fund page, card binding, overview, quick recharge, cash-out and records. */
@RunWith(RobolectricTestRunner.class)
public class FundHftxTest extends AppTestBase {

	static void openWithCard(String name) throws Exception {
		// Registers the account, binds a card with quick-in enabled, then sets the pay password
		// (type 0) to "secret9", in that order; every post must reply with code "0".
		http("pnr/regist", "IdType=01&IdNo=420101199001011234&UsrName=Li");
		http("pnr/bindcard", "OpenAcctId=6222021234567890123&OpenBankId=ICBC&OpenProvId=42&OpenAreaId=4201&BankMp=13900000002&isQuickIn=1");
		setPwd(name, "pnr", 0);
	}

	@Test
	public void openAccountFromFundPageThenOverview() throws Exception {
		loginThroughMenu(registerUser());
		// A second MainActivity whose controller is kept, so it can be paused and resumed after
		// the account is opened.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.tvMenuItem3).performClick();
		waitFor("fund page", () -> main.findViewById(R.id.rlHuiFuTianXia) != null);
		main.findViewById(R.id.rlHuiFuTianXia).performClick();
		// Without an account, the row shows this toast and starts the registration screen instead
		// of the account page.
		assertEquals("您尚未开通汇付帐号，进入开通", ShadowToast.getTextOfLatestToast());
		UserHftxRegistActivity r = next(main, UserHftxRegistActivity.class);
		type(r, R.id.etRealName, "Li");
		type(r, R.id.etIDNumber, "420101199001011234");
		r.findViewById(R.id.btnSubmit).performClick();
		waitFor("opened", r::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		// Pausing and resuming lets the main screen reload the account state; the row is then
		// clicked until the intent it starts targets FundHftxActivity, and the one-element array
		// carries that intent out of the lambda.
		c.pause().resume();
		Intent[] got = new Intent[1];
		waitFor("account page", () -> {
			main.findViewById(R.id.rlHuiFuTianXia).performClick();
			got[0] = shadowOf(main).getNextStartedActivity();
			return got[0].getComponent().getClassName().equals(FundHftxActivity.class.getName());
		});
		waitText(start(FundHftxActivity.class, got[0]), R.id.tvAvlBal, "0.0");
	}

	@Test
	public void cardBindingIsShownBack() throws Exception {
		loginThroughMenu(registerUser());
		http("pnr/regist", "IdType=01&IdNo=420101199001011234&UsrName=Li");
		UserHftxCardBindActivity a = start(UserHftxCardBindActivity.class, new Intent());
		a.findViewById(R.id.llProvName).performClick();
		// Province item 2, the third entry, is picked and confirmed; the area label then has to
		// show the expected city.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitText(a, R.id.tvAreaName, "武汉");
		type(a, R.id.etBankCardID, "6222021234567890123");
		type(a, R.id.etPhone, "13900000002");
		// Quick-in is switched on before submitting, as openWithCard's form does.
		a.findViewById(R.id.rlQuickIn).performClick();
		a.findViewById(R.id.btnSubmit).performClick();
		waitFor("bound", () -> dialogText().equals("银行卡绑定成功"));
		UserHftxCardBindActivity b = start(UserHftxCardBindActivity.class, new Intent());
		waitText(b, R.id.title, "银行卡(已绑定)");
		// The reopened screen reads the binding back: bank, province and area joined by single
		// spaces.
		assertEquals("中国工商银行 湖北 武汉", text(b, R.id.tvBankName) + " " + text(b, R.id.tvProvName) + " " + text(b, R.id.tvAreaName));
	}

	@Test
	public void quickRechargeAndCashOutChangeTheBalance() throws Exception {
		String name = registerUser();
		loginThroughMenu(name);
		openWithCard(name);
		FundHftxActivity f = start(FundHftxActivity.class, new Intent());
		waitText(f, R.id.tvAcctBal, "0.0");
		// This screen uses one decimal: 0 + 300 gives "300.0", then 300 - 100 gives "200.0", and
		// the account balance matches.
		rechargeThenWithdraw(f, "6222021234567890123", R.id.tvAvlBal, "300.0", "200.0");
		assertEquals("200.0", text(f, R.id.tvAcctBal));
	}

	@Test
	public void tradeAndCashOutRecords() throws Exception {
		String name = registerUser();
		loginThroughMenu(name);
		openWithCard(name);
		http("pnr/quickinmoney", "money=300&paypass=secret9");
		http("pnr/cashout", "money=100&paypass=secret9");
		// Row 0 holds the 100 cash-out rather than the 300 recharge.
		FundHftxTradeDetailsActivity d = row(start(FundHftxTradeListActivity.class, new Intent()), R.id.xlvFundRecord, 0,
				FundHftxTradeDetailsActivity.class);
		assertEquals("提现 100.00元", text(d, R.id.tvOrderType) + " " + text(d, R.id.tvOrdAmt));
		// paytype 1 selects this account; 200 available is 300 in minus 100 out.
		WithdrawActivity w = withdrawScreen(1, 200, "https://home.freight-app.example/pnr/cashout");
		w.findViewById(R.id.llRight).performClick();
		WithdrawRecordHftxActivity r = next(w, WithdrawRecordHftxActivity.class);
		ListView lv = (ListView) r.findViewById(R.id.xlvWithdrawRecord);
		// Three items are the header, the one cash-out and the trailing item, so adapter position
		// 1 is that cash-out.
		waitFor("rows", () -> lv.getAdapter().getCount() == 3);
		assertEquals("100.00", ((android.widget.TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvValue)).getText());
		for (int id : new int[] {R.id.llStartDate, R.id.llEndDate}) {
			r.findViewById(id).performClick();
			DatePickerDialog pick = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Both dates become 1 January 2020, as DatePicker months start at 0; each confirm is
			// followed by idling so the label updates before the next pick.
			pick.updateDate(2020, 0, 1);
			pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		r.findViewById(R.id.btnSearch).performClick();
		// The count may not change at all, so the test waits one wall-clock second and then
		// expects only the header and the trailing item.
		long searched = System.currentTimeMillis() + 1000;
		waitFor("search", () -> System.currentTimeMillis() > searched);
		assertEquals("no withdrawal on 2020-01-01", 2, lv.getAdapter().getCount());
	}
}
