/*
 * Exercises the user-centre screens of a newly registered, logged-in user: password change, basic
 * info and avatar, personal, company, taxpayer and profession verification, and applying to belong
 * to a company. Each test opens a screen by tapping a row of MainActivity's user centre, fills it
 * in, answers photo requests with a small saved bitmap and waits for the success message. Most
 * tests then open the screen again to check that it reloads what was sent and shows the pending
 * state. Waits idle the main looper until backend replies arrive.
 */
package com.talsatix;

import static com.talsatix.AccountRegisterTest.dialogText;
import static com.talsatix.AccountRegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.tool.FileHelper;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.UserAccountSafeActivity;
import com.talsatix.ui.UserBaseInfoActivity;
import com.talsatix.ui.UserBelongToLtdActivity;
import com.talsatix.ui.UserLtdVerifyActivity;
import com.talsatix.ui.UserPersonalVerifyActivity;
import com.talsatix.ui.UserProfessionVerifyActivity;
import com.talsatix.ui.UserTaxVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountUserCenterTest extends AppTestBase {
	private String name;
	/**
	 * Replaced by each center() call; open() taps rows of the current one.
	 */
	private MainActivity main;

	/** Registers and logs in a new user, then opens the user centre. */
	private void login() throws Exception {
		name = registerUser();
		loginThroughMenu(name);
		center();
	}

	/** Opens the user centre (page 6) from the side menu of a new MainActivity; waits until it has the user info. */
	private void center() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tvMenuItem6).performClick();
		// The row click is repeated until its intent carries the user info. Each probe also takes
		// its intent off the started list, so a later open() sees only its own intent.
		waitFor("user info", () -> {
			main.findViewById(R.id.rlBaseInfoVerify).performClick();
			Intent i = shadowOf(main).getNextStartedActivity();
			return i != null && i.hasExtra("userinfo");
		});
	}

	/** Taps a user-centre row and starts the screen it asks for. */
	private <T extends Activity> T open(int row, Class<T> cls) {
		main.findViewById(row).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		// Fails if the row starts a different screen than the test expects.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a photo field and answers as PhotoSelectDialog does: the Uri of the cut picture. */
	private static void photo(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent req = shadowOf(a).getNextStartedActivity();
		String path = FileHelper.getTempPhotoCutPath();
		// The picture file must exist before the result arrives, because the screen is handed only
		// its file Uri.
		FileHelper.savePhotoToFile(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), path);
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + path)));
	}

	private static void submit(Activity a, String dialog) throws Exception {
		// Clears earlier dialogs, so a message left over from a previous submit cannot end the
		// wait early.
		ShadowAlertDialog.reset();
		a.findViewById(R.id.btnSubmit).performClick();
		waitFor(dialog, () -> dialogText().equals(dialog));
	}

	private void verifyCompany(String company) throws Exception {
		UserLtdVerifyActivity a = open(R.id.rlLtdVerify, UserLtdVerifyActivity.class);
		text(a, R.id.etLtdName, company);
		text(a, R.id.etLtdAddress, "江边路1号");
		text(a, R.id.etPostCode, "200000");
		text(a, R.id.etCallCode, "021-5550001");
		photo(a, R.id.rlTradingLicense);
		photo(a, R.id.rlOrganizationCodeCertificate);
		photo(a, R.id.rlTaxRegistrationCertificate);
		submit(a, "公司认证资料上传成功，请静候审核结果");
	}

	@Test
	public void userCenterFollowsAccountState() throws Exception {
		login();
		// Without company verification or an opened account, these rows answer with a toast.
		main.findViewById(R.id.rlProfessionVerify).performClick();
		assertEquals("您尚未进行企业认证操作", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.rlHftxQuickIn).performClick();
		assertEquals("您尚未开通汇付天下帐户", ShadowToast.getTextOfLatestToast());
		waitFor("sign status row", () -> shown(main, R.id.tvSignStatus).equals("未签约") && shown(main, R.id.tvCCBPaySafe).equals("未设置"));
		// After BidTest.funded(name), a freshly opened user centre must show the signed and set
		// states.
		BidTest.funded(name);
		center();
		waitFor("signed", () -> shown(main, R.id.tvSignStatus).equals("正常") && shown(main, R.id.tvCCBPaySafe).equals("已设置"));
	}

	@Test
	public void changePassword() throws Exception {
		login();
		UserAccountSafeActivity a = open(R.id.rlAccountSafe, UserAccountSafeActivity.class);
		// registerUser gives every user the password secret1.
		text(a, R.id.etOldPasswd, "secret1");
		text(a, R.id.etNewPasswd, "secret2");
		text(a, R.id.etNewConfirmPasswd, "secret2");
		a.findViewById(R.id.btnSubmit).performClick();
		// Waits on the toast text, then checks the stored password at the backend.
		waitFor("changed", () -> "帐户安全资料上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("secret2", backend.userByName(name).password);
	}

	@Test
	public void basicInfoAndAvatar() throws Exception {
		login();
		UserBaseInfoActivity a = open(R.id.rlBaseInfoVerify, UserBaseInfoActivity.class);
		waitFor("user name", () -> shown(a, R.id.tvUserName).equals(name));
		text(a, R.id.etQQNo, "800123");
		text(a, R.id.etEMail, "me@mail.example");
		submit(a, "上传基本资料成功。");
		photo(a, R.id.ciHeaderIcon);
		waitFor("avatar", () -> dialogText().equals("上传头像成功"));
		// Remembers the stored big icon, so the second upload can be detected by a change.
		String icon = backend.userByName(name).str("icon_big");
		a.findViewById(R.id.ciHeaderIcon).performClick();
		// Answering with reuploadflag instead of a picture Uri must upload the avatar again.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("reuploadflag", true));
		waitFor("avatar uploaded again", () -> !backend.userByName(name).str("icon_big").equals(icon));
		// A new screen must reload the saved etQQNo text and draw the avatar.
		UserBaseInfoActivity b = open(R.id.rlBaseInfoVerify, UserBaseInfoActivity.class);
		waitFor("saved info", () -> shown(b, R.id.etQQNo).equals("800123")
				&& ((ImageView) b.findViewById(R.id.ciHeaderIcon)).getDrawable() != null);
	}

	@Test
	public void personalVerification() throws Exception {
		login();
		UserPersonalVerifyActivity a = open(R.id.rlPersonalVerify, UserPersonalVerifyActivity.class);
		text(a, R.id.etRealName, "张三");
		text(a, R.id.etIDNumber, "110101199001011234");
		photo(a, R.id.rlIDFrontPhoto);
		photo(a, R.id.rlIDBackPhoto);
		submit(a, "个人认证资料上传成功，请静候审核结果");
		UserPersonalVerifyActivity b = open(R.id.rlPersonalVerify, UserPersonalVerifyActivity.class);
		// Reopening shows the pending-review title and the submitted real name.
		waitFor("state", () -> shown(b, R.id.title).equals("个人认证(待审核)") && shown(b, R.id.etRealName).equals("张三"));
	}

	@Test
	public void companyVerification() throws Exception {
		login();
		verifyCompany("甲港物流有限公司");
		center();
		// Once a company is verified, the personal verification row refuses with a toast.
		main.findViewById(R.id.rlPersonalVerify).performClick();
		assertEquals("您已进行企业认证操作", ShadowToast.getTextOfLatestToast());
		UserLtdVerifyActivity b = open(R.id.rlLtdVerify, UserLtdVerifyActivity.class);
		waitFor("state", () -> shown(b, R.id.title).equals("公司认证(待审核)") && shown(b, R.id.etLtdName).equals("甲港物流有限公司"));
	}

	@Test
	public void taxpayerVerification() throws Exception {
		login();
		verifyCompany("乙航运有限公司");
		center();
		UserTaxVerifyActivity a = open(R.id.rlTaxpayerVerify, UserTaxVerifyActivity.class);
		// values[i] is typed into ids[i]; the reopened screen must show each value back in the
		// same field.
		String[] values = {"乙航运纳税主体", "税务路2号", "021-5550002", "示例银行", "6222000011112222", "91310000MA1234567X"};
		int[] ids = {R.id.etLtdName, R.id.etLtdAddress, R.id.etCallCode, R.id.etBankName, R.id.etBankAccount, R.id.etTaxpayerID};
		for (int i = 0; i < ids.length; i++) text(a, ids[i], values[i]);
		photo(a, R.id.rlBankAllow);
		photo(a, R.id.rlGeneralTaxpayerCertificate);
		a.findViewById(R.id.btnSubmit).performClick();
		// This screen finishes with a toast instead of a dialog, so submit() is not used.
		waitFor("submitted", a::isFinishing);
		assertEquals("一般纳税人认证资料上传成功，请静候审核结果", ShadowToast.getTextOfLatestToast());
		UserTaxVerifyActivity b = open(R.id.rlTaxpayerVerify, UserTaxVerifyActivity.class);
		waitFor("state", () -> shown(b, R.id.title).equals("一般纳税人认证(待审核)"));
		for (int i = 0; i < ids.length; i++) assertEquals(values[i], shown(b, ids[i]));
	}

	@Test
	public void professionVerification() throws Exception {
		login();
		// The profession row refuses users without company verification, so one is done first.
		verifyCompany("丙船务有限公司");
		center();
		UserProfessionVerifyActivity a = open(R.id.rlProfessionVerify, UserProfessionVerifyActivity.class);
		photo(a, R.id.rlWaterwayCertificate);
		submit(a, "行业资料上传成功，请静候审核结果");
		UserProfessionVerifyActivity b = open(R.id.rlProfessionVerify, UserProfessionVerifyActivity.class);
		waitFor("state", () -> shown(b, R.id.title).equals("行业认证(待审核)"));
	}

	@Test
	public void affiliationApply() throws Exception {
		login();
		// Two users each verify a company. company is named after the first user but verified by
		// the second, who then applies to belong to it.
		verifyCompany("丁物流" + name);
		String company = "戊物流" + name;
		login();
		verifyCompany(company);
		UserBelongToLtdActivity a = open(R.id.rlBelongToLtd, UserBelongToLtdActivity.class);
		// The picker label fills once the company list has loaded.
		waitFor("company list", () -> !shown(a, R.id.tvBelongToLtd).isEmpty());
		a.findViewById(R.id.llBelongToLtd).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// Ticks the entry whose text equals company, wherever the list puts it.
		for (int i = 0; i < pick.getListView().getCount(); i++)
			if (company.equals(pick.getListView().getItemAtPosition(i).toString())) pick.getListView().performItemClick(null, i, i);
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the main thread process the OK click before the form is filled.
		ShadowLooper.idleMainLooper();
		text(a, R.id.etName, "李四");
		text(a, R.id.etPhoneNum, "13900001111");
		text(a, R.id.etAddress, "江边路3号");
		text(a, R.id.etIdNo, "110101199202021234");
		a.findViewById(R.id.cbAgree).performClick();
		a.findViewById(R.id.btnSubmit).performClick();
		// The title switches to the under-review state once the application is accepted.
		waitFor("applied", () -> shown(a, R.id.title).equals("物流客申请(审核中)"));
		UserBelongToLtdActivity b = open(R.id.rlBelongToLtd, UserBelongToLtdActivity.class);
		waitFor("application", () -> shown(b, R.id.title).equals("物流客申请(审核中)") && shown(b, R.id.etName).equals("李四"));
		// This waitFor only passes time: it idles the main looper for just over a second before
		// the checks below.
		long listed = System.currentTimeMillis() + 1000;
		waitFor("company list", () -> System.currentTimeMillis() > listed);
		// The backend must record the chosen company for the applying user.
		assertEquals(company, backend.userByName(name).gk.get("gyl_name"));
		assertEquals(company, shown(b, R.id.tvBelongToLtd));
		// Pressing OK without ticking an entry, then reopening the picker, must leave company
		// checked.
		b.findViewById(R.id.llBelongToLtd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		b.findViewById(R.id.llBelongToLtd).performClick();
		android.widget.ListView shown = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("OK without a pick keeps the company", company, shown.getItemAtPosition(shown.getCheckedItemPosition()).toString());
	}
}
