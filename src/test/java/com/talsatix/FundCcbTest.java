/*
 * Drives the app's fund screens under Robolectric against the test backend, with static helpers
 * that FundHftxTest reuses. Setup runs over plain HTTP in the app's own session through http,
 * signCcb and setPwd, so each test taps only the screen under test. start and next follow the
 * intents screens start, type and text fill and read fields, and waitFor or waitText poll until
 * asynchronous replies land. ccbUser, pay and rechargeThenWithdraw chain these into a flow with a
 * signed account and a known charge password.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.talsatix.ui.CCBRechargeActivity;
import com.talsatix.ui.FundCCBETradeActivity;
import com.talsatix.ui.FundCCBTradeDetailsActivity;
import com.talsatix.ui.FundCCBTradeListActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.PayPwdResetActivity;
import com.talsatix.ui.UserMemberSignActivity;
import com.talsatix.ui.UserPaySafeActivity;
import com.talsatix.ui.WithdrawActivity;
import com.talsatix.ui.WithdrawCCBDetailsActivity;
import com.talsatix.ui.WithdrawRecordCCBActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** CCB E商贸通: signing, pay passwords, the fund page's account overview, recharge, withdraw and records. */
@RunWith(RobolectricTestRunner.class)
public class FundCcbTest extends AppTestBase {

	/** Calls the backend in the app's session (its cookie); a form posts and must succeed. */
	static String http(String path, String form) throws Exception {
		// The request carries the cookie ApiClient holds after login, so the backend sees the
		// logged-in app user; a login must come first.
		HttpURLConnection c = (HttpURLConnection) new URL("http://home.freight-portal.example/" + path).openConnection();
		c.setRequestProperty("Cookie", ApiClient.getCookie());
		// Setting doOutput and writing a body turns the connection into a POST; a null form leaves
		// it a GET whose reply is returned unchecked.
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Only posts are asserted: their reply must carry a "code" of "0", and a failure message
		// shows the path and the whole body.
		assertTrue(path + " -> " + body, form == null || body.contains("\"code\":\"0\""));
		return body;
	}

	/** Sets the pay password (type 0) or CCB charge password (type 1) to "secret9" through the SMS reset. */
	static void setPwd(String name, String bank, int type) throws Exception {
		// Three calls in order: a picture verification, then the SMS request quoting its captcha,
		// then the reset form quoting the SMS code sent to the user's mobile; the "type" field
		// picks which password is set.
		String phone = backend.userByName(name).str("mobile");
		http("user/picverify", null);
		http("user/smscode/phone/" + phone + "/verify/" + backend.lastCaptcha(), null);
		http(bank + "/resetpwd", "password=secret9&type=" + type + "&vcode=" + backend.smsCode(phone));
	}

	/**
	 * Signs the logged-in user's account with fixed member data, including the card number the
	 * recharge and withdraw tests later expect on screen.
	 */
	static void signCcb() throws Exception {
		http("pay/membersign", "name=Zhang&certno=110101&cardno=6227001234567890&cardtype=0&certtype=A&phone=13900000001&addr=Wuhan");
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() runs the activity through create, start and resume, so its views exist before
		// the caller touches them.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		// Consumes the newest intent that from started, checks it targets class c, then builds
		// that activity from it; if nothing was started, i is null and getComponent throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Waits for the text, letting animations run. */
	static void waitText(Activity a, int id, String s) throws InterruptedException {
		waitFor(s, () -> {
			// Each poll advances the main looper by 1.3 s of simulated time, so posted callbacks
			// and animations progress between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
			return text(a, id).equals(s);
		});
	}

	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Empty while no dialog has been shown, so polling lambdas can compare it before the reply
		// arrives.
		return d == null ? "" : "" + shadowOf(d).getMessage();
	}

	/** Taps a list row (position without the header) and opens the screen it starts. */
	static <T extends Activity> T row(Activity a, int list, int pos, Class<T> c) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(list);
		// The adapter counts a header before the rows and one item after them, so row pos exists
		// once the count exceeds pos + 2; for pos 0 that means at least three items.
		waitFor("rows", () -> lv.getAdapter().getCount() > pos + 2);
		// The click goes to adapter position pos + 1 to skip the header.
		lv.performItemClick(null, pos + 1, lv.getAdapter().getItemId(pos + 1));
		return next(a, c);
	}

	@Test
	public void memberSigningIsShownBack() throws Exception {
		loginThroughMenu(registerUser());
		UserMemberSignActivity a = start(UserMemberSignActivity.class, new Intent());
		// Filling starts once the submit button is visible; the same screen reopened after signing
		// hides it.
		waitFor("form", () -> a.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
		type(a, R.id.etMbrName, "Zhang");
		type(a, R.id.etMbrCertNo, "42010119");
		type(a, R.id.etMbrSpeAcctNo, "6227001234567890");
		type(a, R.id.etMbrPhoneNum, "13900000001");
		type(a, R.id.etMbrAddr, "Wuhan");
		type(a, R.id.etMbrContact, "Li Si");
		// The certificate type comes from a choice dialog: item 1, the second entry, is picked and
		// confirmed, then the looper idles so the choice reaches the label checked at the end.
		a.findViewById(R.id.llMbrCertType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.btnSubmit).performClick();
		waitFor("signed", () -> dialogText().equals("签约信息上传成功！请使用网银签约"));
		// A fresh instance loads the stored signing, so the title, certificate label and contact
		// prove the data round-tripped, and the submit button is gone.
		UserMemberSignActivity b = start(UserMemberSignActivity.class, new Intent());
		waitText(b, R.id.title, "建行签约(正常)");
		assertEquals("全国组织机构代码", text(b, R.id.tvMbrCertType));
		assertEquals("Li Si", text(b, R.id.etMbrContact));
		assertEquals(View.GONE, b.findViewById(R.id.btnSubmit).getVisibility());
	}

	@Test
	public void payPasswordResetBySmsThenChanged() throws Exception {
		String name = registerUser(), phone = backend.userByName(name).str("mobile");
		loginThroughMenu(name);
		signCcb();
		// The extras select the pay password (changetype 0, paytype 0) and the page the change
		// form posts to.
		UserPaySafeActivity safe = start(UserPaySafeActivity.class, new Intent().putExtra("title", "E商贸通支付密码")
				.putExtra("weburl", "https://home.portal.example/pay/changepwd").putExtra("changetype", 0).putExtra("paytype", 0));
		safe.findViewById(R.id.btnResetPasswd).performClick();
		PayPwdResetActivity r = next(safe, PayPwdResetActivity.class);
		View sms = r.findViewById(R.id.btnGetVerifyCode);
		// The SMS button is retried whenever it is enabled and a captcha exists, since the captcha
		// arrives asynchronously; the loop ends on the toast confirming the code was sent.
		waitFor("sms", () -> {
			if (sms.isEnabled() && backend.lastCaptcha() != null) {
				type(r, R.id.etPicVerifyCode, backend.lastCaptcha());
				sms.performClick();
			}
			return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
		});
		type(r, R.id.etVerifyCode, backend.smsCode(phone));
		type(r, R.id.etPassword, "paypw01");
		// The confirmation differs only in case and must be refused on the screen with a toast,
		// checked at once.
		type(r, R.id.etConfirmPwd, "PAYPW01");
		r.findViewById(R.id.btnSubmit).performClick();
		assertEquals("新密码与确认新密码不符！", ShadowToast.getTextOfLatestToast());
		type(r, R.id.etConfirmPwd, "paypw01");
		r.findViewById(R.id.btnSubmit).performClick();
		// A successful reset finishes the reset screen; the new password then serves as the old
		// one in the change form.
		waitFor("reset", r::isFinishing);
		type(safe, R.id.etOldPasswd, "paypw01");
		type(safe, R.id.etNewPasswd, "paypw02");
		type(safe, R.id.etNewConfirmPasswd, "paypw02");
		safe.findViewById(R.id.btnSubmit).performClick();
		waitFor("changed", () -> dialogText().equals("密码修改成功"));
	}

	/** A new user, logged in, with a signed CCB account and its charge password "secret9"; answers the app. */
	static MainActivity ccbUser() throws Exception {
		// Order matters: login sets the cookie that signCcb and setPwd send, and the charge
		// password (type 1) is set under "pay" after signing.
		String name = registerUser();
		MainActivity main = loginThroughMenu(name);
		signCcb();
		setPwd(name, "pay", 1);
		return main;
	}

	/** Enters amount and password on the recharge or withdraw screen opened by the button and submits. */
	static <T extends Activity> T pay(Activity from, int button, Class<T> c, int amountId, String amount, String pwd) {
		// The same button id opens the target screen and then submits on it, so the recharge and
		// withdraw screens reuse their opener's button id.
		from.findViewById(button).performClick();
		T a = next(from, c);
		type(a, amountId, amount);
		type(a, R.id.etPayPasswd, pwd);
		a.findViewById(button).performClick();
		return a;
	}

	/** Recharges 300 from the card and withdraws 100 from an account screen, each waiting for the balance the screen then shows. */
	static void rechargeThenWithdraw(Activity f, String card, int balanceId, String afterIn, String afterOut) throws Exception {
		Activity r = pay(f, R.id.btnRecharge, CCBRechargeActivity.class, R.id.etRechargeValue, "300", "secret9");
		// The finished recharge screen is still queried: its card field must show the card passed
		// in.
		waitFor("recharged", r::isFinishing);
		waitText(r, R.id.tvCardId, card);
		// Balances are compared as the screen formats them: 0 + 300 gives "300.00" here and
		// "300.0" on the other fund screen, and the withdrawal of 100 then leaves "200.00".
		waitText(f, balanceId, afterIn);
		Activity w = pay(f, R.id.btnWithdraw, WithdrawActivity.class, R.id.etWithdrawValue, "100", "secret9");
		waitFor("withdrawn", w::isFinishing);
		waitText(f, balanceId, afterOut);
	}

	/** The CCB account screen, opened from the side menu's fund page. */
	static FundCCBETradeActivity ccbPage(MainActivity main) throws InterruptedException {
		// Menu item 3 shows the fund page inside MainActivity; its account row exists only after
		// that page is built, hence the wait.
		main.findViewById(R.id.tvMenuItem3).performClick();
		waitFor("fund page", () -> main.findViewById(R.id.rlCCBETrade) != null);
		main.findViewById(R.id.rlCCBETrade).performClick();
		return next(main, FundCCBETradeActivity.class);
	}

	static WithdrawActivity withdrawScreen(int paytype, double available, String url) {
		// paytype 0 or 1 picks the title for one of the two fund accounts; AvailableBalance is the
		// amount the screen starts with.
		return start(WithdrawActivity.class, new Intent().putExtra("AvailableBalance", available).putExtra("paytype", paytype)
				.putExtra("withdrawtitle", paytype == 0 ? "建行E商贸通" : "汇付天下").putExtra("weburl", url));
	}

	@Test
	public void fundPageRechargeAndWithdrawChangeTheBalance() throws Exception {
		MainActivity main = ccbUser();
		FundCCBETradeActivity f = ccbPage(main);
		// A new account starts at "0.00"; after 300 in and 100 out the total matches the available
		// 200.00.
		waitText(f, R.id.tvTotal, "0.00");
		rechargeThenWithdraw(f, "6227001234567890", R.id.tvAvailableBalance, "300.00", "200.00");
		assertEquals("200.00", text(f, R.id.tvTotal));
	}

	@Test
	public void tradeRecordsListAndDetail() throws Exception {
		ccbUser();
		// The deposit goes over HTTP so only the list and detail screens are exercised; on an
		// empty account the balance after this 100 income reads "100.0 元".
		http("pay/inmoney", "money=100&paypass=secret9");
		FundCCBTradeListActivity l = start(FundCCBTradeListActivity.class, new Intent());
		l.findViewById(R.id.btnSearch).performClick();
		FundCCBTradeDetailsActivity d = row(l, R.id.xlvFundRecord, 0, FundCCBTradeDetailsActivity.class);
		assertEquals("收入", text(d, R.id.tvCRDR_IDENtitle));
		assertEquals("100.0 元", text(d, R.id.tvACCT_BAL));
	}

	@Test
	public void withdrawRecordsListAndDetail() throws Exception {
		ccbUser();
		http("pay/inmoney", "money=100&paypass=secret9");
		http("pay/outmoney", "money=40&paypass=secret9");
		// Available is 60, that is 100 in minus 40 out; the top-right entry opens the withdraw
		// records.
		WithdrawActivity w = withdrawScreen(0, 60, "https://home.example/pay/outmoney");
		w.findViewById(R.id.llRight).performClick();
		WithdrawRecordCCBActivity l = next(w, WithdrawRecordCCBActivity.class);
		l.findViewById(R.id.btnSearch).performClick();
		WithdrawCCBDetailsActivity d = row(l, R.id.xlvWithdrawRecord, 0, WithdrawCCBDetailsActivity.class);
		// The record keeps the 40 taken out and the signed card as payee.
		assertEquals("40.0 (元)", text(d, R.id.tvTX_AMT));
		assertEquals("6227001234567890", text(d, R.id.tvPAYEE_ACCT_NO));
	}

	@Test
	public void wrongPasswordAndOverdraftAreRefused() throws Exception {
		MainActivity main = ccbUser();
		pay(ccbPage(main), R.id.btnRecharge, CCBRechargeActivity.class, R.id.etRechargeValue, "50", "wrong1");
		waitFor("refused", () -> "充值失败！\n失败原因：密码错误".equals(ShadowToast.getTextOfLatestToast()));
		WithdrawActivity w = withdrawScreen(0, 100, "https://home.example/pay/outmoney");
		// "." is rejected by the screen itself, so the toast is checked at once without waiting.
		type(w, R.id.etWithdrawValue, ".");
		type(w, R.id.etPayPasswd, "secret9");
		w.findViewById(R.id.btnWithdraw).performClick();
		assertEquals("请输入有效的提现金额", ShadowToast.getTextOfLatestToast());
		// The screen is told 100 is available, so 10 passes its own check; the refusal comes as a
		// dialog after the request, since this account received no money.
		type(w, R.id.etWithdrawValue, "10");
		type(w, R.id.etPayPasswd, "secret9");
		w.findViewById(R.id.btnWithdraw).performClick();
		waitFor("overdraft", () -> dialogText().equals("可用余额不足"));
	}
}
