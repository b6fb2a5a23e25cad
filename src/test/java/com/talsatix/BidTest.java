package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the bidding tests: other users act over HTTP (like other phones), the app's screens are driven directly. */
public abstract class BidTest extends AppTestBase {

	/** GET (form null) or POST of a form, or of a multipart body starting "--x"; a POST must answer code 0. Answers the body, or a new session cookie. */
	static String post(String cookie, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://bid.example/" + path).openConnection();
		c.setRequestProperty("Cookie", cookie == null ? "" : cookie);
		if (form != null) {
			c.setDoOutput(true);
			if (form.startsWith("--x")) c.setRequestProperty("Content-Type", "multipart/form-data; boundary=x");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), set = c.getHeaderField("Set-Cookie");
		assertTrue(path + " -> " + body, form == null || body.contains("\"code\":\"0\""));
		return set != null ? set.split(";")[0] : body;
	}

	/** Registers a user with a signed CCB account holding 100000 元 (pay password secret9); answers its cookie. */
	static String funded(String name) throws Exception {
		String c = post(null, "user/dologin", "name=" + name + "&password=secret1"), phone = backend.userByName(name).str("mobile");
		post(c, "pay/membersign", "name=Li&certno=110101&cardno=6227001234567890&cardtype=0&certtype=A&phone=" + phone + "&addr=Wuhan");
		for (int type = 0; type < 2; type++) {
			post(c, "user/picverify", null);
			post(c, "user/smscode/phone/" + phone + "/verify/" + backend.lastCaptcha(), null);
			post(c, "pay/resetpwd", "password=secret9&type=" + type + "&vcode=" + backend.smsCode(phone));
		}
		post(c, "pay/inmoney", "money=100000&paypass=secret9");
		return c;
	}

	/** Publishes 1000 吨 煤炭 from 天津港 to 南京港, max 50 元, opening at the given epoch second; answers the bid number. */
	static String publish(String c, long open) throws Exception {
		String t = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss").format(new Date(open * 1000));
		return post(c, "index/postbid", "loading_port=1&unloading_port=9&goods_name=动力煤&goods_type=1&goods_num=1000&goods_unit=0"
				+ "&max_price=50&sail_fee_pct=30&arrival_fee_pct=0&receipt_fee_pct=70&open_bid_time=" + t + "&alongside_time=" + t)
				.replaceFirst(".*\"bid_no\":\"([^\"]+)\".*", "$1");
	}

	/** Publishes and pays service fee and deposit with an instant review: the bid is open for bidding. */
	static String bidding(String c, long open) throws Exception {
		System.setProperty("backend.reviewSeconds", "0");
		String no = publish(c, open);
		pay(c, "index", no);
		pay(c, "index", no);
		return no;
	}

	static void pay(String c, String route, String orderid) throws Exception {
		post(c, route + "/dopay", "orderid=" + orderid + "&paypassword=secret9&type=0");
	}

	/** Tenders (ship 长江1号) and pays the deposit. */
	static void tender(String c, String no, String price) throws Exception {
		post(c, "tender/tender", "bid_no=" + no + "&ship_name=长江1号&ship_len=80&ship_width=12&full_draft=4&capacity=3000&hatch_num=2&price=" + price);
		pay(c, "tender", no);
	}

	/** A multipart body for post(): the form fields and a small JPEG as part id_a. */
	static String withPhoto(String... kv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) s.append("--x\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
		return s + "--x\r\nContent-Disposition: form-data; name=\"id_a\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n--x--\r\n";
	}

	static long now() { return System.currentTimeMillis() / 1000; }

	static String detail(String no) throws Exception {
		return post(null, "index/biddetail", "bid_no=" + no);
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Taps data row n of a list that has `headers` header rows once it shows them. */
	static void tap(ListView lv, int headers, int n) throws Exception {
		waitFor("rows", () -> lv.getAdapter().getCount() > headers + n + 1);
		lv.performItemClick(null, headers + n, lv.getAdapter().getItemId(headers + n));
	}

	/** Picks a time `days` days from now in the date-time dialog opened by view id. */
	static void pickDay(Activity a, int id, int days) {
		a.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		((DatePicker) ((ViewGroup) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).getChildAt(0))
				.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
