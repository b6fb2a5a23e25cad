/*
 * Drives registration and password reset through the real screens under Robolectric and checks the
 * outcome at the backend. fromMenu opens a screen from a new MainActivity's side menu. smsCode
 * fills in the captcha and the SMS code the way a user with that phone would: it waits for the
 * captcha picture, requests the SMS, then broadcasts an incoming SMS from which the screen reads
 * the code.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsatix.ui.LoginPwdResetActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.UserRegisterActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest extends AppTestBase {

	static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Returns an empty string when no dialog has been shown yet, so the waits can compare with
	 * equals from the first poll.
	 */
	static String dialogText() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Opens a side-menu entry of a fresh MainActivity as a started screen. */
	private static <T extends Activity> T fromMenu(int id, Class<T> cls) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(id).performClick();
		// The menu click only records the intent; building the activity from that intent runs the
		// screen.
		return Robolectric.buildActivity(cls, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The captcha picture (100 x 40) has replaced the layout's placeholder. */
	private static boolean captchaShown(Activity a) {
		Drawable d = ((ImageView) a.findViewById(R.id.ivPicVerifyCode)).getDrawable();
		// A width of 100 tells the downloaded captcha apart from whatever the layout shows first.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 100;
	}

	/** Types the captcha shown on the screen and the SMS code the backend sent to the phone. */
	private static void smsCode(Activity a, String phone) throws Exception {
		waitFor("captcha picture", () -> captchaShown(a));
		text(a, R.id.etPhoneNumber, phone);
		// The typed captcha is the one the backend issued last, so this step depends on no other
		// captcha being requested in between.
		text(a, R.id.etPicVerifyCode, backend.lastCaptcha());
		a.findViewById(R.id.btnGetVerifyCode).performClick();
		waitFor("SMS code", () -> dialogText().equals("验证码已发送"));
		String code = backend.smsCode(phone);
		a.sendBroadcast(sms("您的验证码是" + code + "，请勿泄露"));
		waitFor("code read from the SMS", () -> ((EditText) a.findViewById(R.id.etVerifyCode)).getText().toString().equals(code));
	}

	/** The SMS as the radio hands it on: one SMS-DELIVER PDU (sender 1096, UCS2 text). */
	private static Intent sms(String text) {
		// The PDU is a fixed header whose last byte is the body length, followed by the text in
		// UTF-16BE.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE), head = {0, 4, 4, (byte) 0x81, 0x01, 0x69, 0, 8, 0x62, 0x21, 0x61, 0x21, 0, 0, 0, (byte) body.length};
		byte[] pdu = Arrays.copyOf(head, head.length + body.length);
		System.arraycopy(body, 0, pdu, head.length, body.length);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
	}

	@Test
	public void registerWithCaptchaAndSmsCode() throws Exception {
		// Random suffixes keep names and phones apart between runs; a remainder of 1234567 gives
		// 10000000 + 1234567 and the phone 13711234567.
		String name = "reg" + System.nanoTime() % 100000, phone = "137" + (10000000 + System.nanoTime() % 9000000);
		Activity reg = fromMenu(R.id.tvMenuRegister, UserRegisterActivity.class);
		smsCode(reg, phone);
		text(reg, R.id.etAccount, name);
		text(reg, R.id.etPassword, "secret1");
		reg.findViewById(R.id.cbCargoOwner).performClick();
		reg.findViewById(R.id.btnRegister).performClick();
		waitFor("registered", reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The ticked cargo-owner box must reach the backend as business type 2.
		assertEquals(2L, backend.userByName(phone).info.get("business_type"));
		loginThroughMenu(name);
	}

	@Test
	public void registerRefusesWrongCodes() throws Exception {
		String phone = "136" + (10000000 + System.nanoTime() % 9000000);
		UserRegisterActivity reg = fromMenu(R.id.tvMenuRegister, UserRegisterActivity.class);
		waitFor("captcha picture", () -> captchaShown(reg));
		text(reg, R.id.etPhoneNumber, phone);
		// A wrong captcha must be refused before a correct SMS code is fetched for the same phone.
		text(reg, R.id.etPicVerifyCode, "x");
		reg.findViewById(R.id.btnGetVerifyCode).performClick();
		waitFor("captcha refused", () -> dialogText().equals("图片验证码错误"));
		smsCode(reg, phone);
		text(reg, R.id.etVerifyCode, "x");
		text(reg, R.id.etAccount, "wrong" + phone);
		text(reg, R.id.etPassword, "secret1");
		reg.findViewById(R.id.btnRegister).performClick();
		waitFor("SMS code refused", () -> dialogText().equals("短信验证码错误"));
		// After the refused SMS code, no user exists for that phone.
		assertNull(backend.userByName(phone));
	}

	@Test
	public void resetLoginPasswordBySmsCode() throws Exception {
		String name = registerUser();
		Activity reset = fromMenu(R.id.tvMenuPwdReset, LoginPwdResetActivity.class);
		// The reset screen needs the SMS code for the phone stored with the registered user.
		smsCode(reset, backend.userByName(name).str("mobile"));
		text(reset, R.id.etPassword, "newpass2");
		text(reset, R.id.etConfirmPwd, "newpass2");
		reset.findViewById(R.id.btnReset).performClick();
		waitFor("reset", reset::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass2", backend.userByName(name).password);
	}
}
