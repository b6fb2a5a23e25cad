/*
 * Robolectric tests of the ship video, live view and track screens, the fleet page, the PDF
 * viewer, the update check, crash logs and the startup picture, all run against the backend over
 * HTTP. ship and feed post ship reports first, so the test's ships exist before any screen asks
 * for them. next turns the intent one activity started into a built, set-up activity, and page
 * switches the main screen's menu page. Each test clicks views and polls with waitFor until the
 * asynchronous replies have landed, then checks views, map overlays, intents or files.
 */
package com.talsatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.joanzapata.pdfview.PDFView;
import com.talsatix.bean.ShipVideoEntity;
import com.talsatix.live.LiveActivity;
import com.talsatix.tool.FileHelper;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.PdfViewerActivity;
import com.talsatix.ui.SettingsActivity;
import com.talsatix.ui.ShipMapActivity;
import com.talsatix.ui.ShipVideoActivity;
import com.talsatix.ui.ShipperCarrierDetailActivity;
import com.talsatix.ui.UserBelongToLtdActivity;
import com.talsatix.ui.Welcome;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Ship list, live view and track map (fed through the backend's AIS feed), fleet page, PDF, update, crash log, startup picture. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTestBase {
	/**
	 * Bumped once per ship call and never reset, so two ships made at the same nanoTime remainder
	 * still get different mmsi values.
	 */
	private static int ships;

	/** A new ship (9-digit mmsi) reported to the backend's monitoring feed. */
	static String ship(String form) throws Exception {
		// Example: with ships becoming 1 and a nanoTime remainder of 123456, the suffix is 100000
		// + 7 + 123456 = 223463, giving 413223463. The suffix stays six digits, and the mmsi nine,
		// while the remainder is 0..799999 and 7 * ships stays under 100000.
		String mmsi = "413" + (100000 + ++ships * 7 + System.nanoTime() % 800000);
		// The ship name is the mmsi followed by 号, which the live-view title check relies on. form
		// comes last, so callers add device, position or time fields.
		feed("mmsi=" + mmsi + "&ship_name=" + mmsi + "号&" + form);
		return mmsi;
	}

	/**
	 * setDoOutput makes the request a POST with form as its body. The JSON reply must contain
	 * "code":"0" or the test fails here; an HTTP error status makes getInputStream throw instead.
	 */
	static void feed(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://interface.fleet.example/ais/report").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
	}

	/** The next activity the given one started, of the given type (others are skipped), set up. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// The one-element array lets the lambda keep the intent it polled. Each poll pops one
		// started intent, so intents of other types are dropped and a later next call cannot find
		// them. setup runs the lifecycle up to resume on the matching intent, so its extras are
		// read as on a device.
		Intent[] i = new Intent[1];
		waitFor(type.getSimpleName(), () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null
				&& type.getName().equals(i[0].getComponent().getClassName()));
		return Robolectric.buildActivity(type, i[0]).setup().get();
	}

	/**
	 * Idling the main looper runs the tasks the click posted, so the new page's views can be found
	 * as soon as page returns.
	 */
	static void page(MainActivity main, int item) {
		main.findViewById(item).performClick();
		shadowOf(main.getMainLooper()).idle();
	}

	@Test
	public void shipVideoListOpensTheLiveViewAtTheShipsPosition() throws Exception {
		// A video device on channel 2 and a fix at 30.5, 114.25 are what the list row and the live
		// map are later checked against.
		String mmsi = ship("dev_id=DV1&video_src=10.1.2.3&dev_channel=2&lat=30.5&lng=114.25&true_head=90");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		page(main, R.id.tvMenuItem7);
		main.findViewById(R.id.rlShipVideo).performClick();
		ShipVideoActivity list = next(main, ShipVideoActivity.class);
		ListView lv = list.findViewById(R.id.xlvShipLst);
		// row[0] stays -1 until the ship shows up. The loop skips rows that are not
		// ShipVideoEntity and keeps the last index whose mmsi matches, since ships from other
		// tests can be listed too.
		int[] row = {-1};
		waitFor("ship row", () -> {
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (lv.getAdapter().getItem(i) instanceof ShipVideoEntity && mmsi.equals(((ShipVideoEntity) lv.getAdapter().getItem(i)).getMmsi()))
					row[0] = i;
			return row[0] >= 0;
		});
		// getView with a null convertView builds a fresh row for that position. Its tvShipName
		// inside llVideoList is expected to show the dev_channel=2 sent in ship.
		TextView channel = lv.getAdapter().getView(row[0], null, lv).findViewById(R.id.llVideoList).findViewById(R.id.tvShipName);
		assertEquals("通道 2", channel.getText().toString());
		lv.performItemClick(null, row[0], lv.getItemIdAtPosition(row[0]));
		LiveActivity live = next(list, LiveActivity.class);
		assertEquals(mmsi + "号 实时视频", ((TextView) live.findViewById(R.id.title)).getText().toString());
		BaiduMap map = ((MapView) live.findViewById(R.id.bmapView)).getMap();
		// The position is fetched after the activity starts, so the test waits for exactly one
		// overlay rather than asserting at once.
		waitFor("ship marker", () -> map.getOverlays().size() == 1);
		MarkerOptions ship = (MarkerOptions) map.getOverlays().get(0);
		assertEquals(30.5, ship.getPosition().latitude, 1e-9);
		assertEquals(114.25, ship.getPosition().longitude, 1e-9);
		assertEquals(R.drawable.wr_icon_shiparraw, ship.getIcon().getResId());
	}

	@Test
	public void liveViewOfAShipWithoutFixesShowsNoPosition() throws Exception {
		// Sending only dev_id leaves the ship with no position fix. The activity is built straight
		// from the shipmmsi and shipname extras.
		Intent in = new Intent().putExtra("shipmmsi", ship("dev_id=DV2")).putExtra("shipname", "无位置");
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, in).setup().get();
		// String.valueOf turns a missing toast into "null", so the poll returns false instead of
		// throwing until the failure toast appears.
		waitFor("failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取船舶位置数据失败"));
		assertEquals(0, ((MapView) live.findViewById(R.id.bmapView)).getMap().getOverlays().size());
	}

	@Test
	public void carrierDetailOpensTheTrackDrawnFromTheShipsFixes() throws Exception {
		// Backend.now counts seconds, as AccountApi reads it with Instant.ofEpochSecond, so every
		// offset below is in seconds.
		long t = Backend.now();
		// This first fix, at 31.0, is dated t - 7200, before the trip start of t - 5000, and must
		// stay out of the track line.
		String mmsi = ship("lat=31.0&lng=121.0&time=" + (t - 7200));
		for (int i = 1; i <= 3; i++)
			feed("mmsi=" + mmsi + "&lat=" + (31 + i / 10.0) + "&lng=" + (121 + i / 5.0) + "&time=" + (t - 4000 + i * 1000));
		// Port coordinates are given in millionths of a degree: 31500000 becomes the 31.5 asserted
		// for overlay 1.
		Intent in = new Intent().putExtra("waybill_no", "W" + mmsi).putExtra("ship_name", "江海").putExtra("ship_mmsi", mmsi)
				.putExtra("starttime", t - 5000).putExtra("endtime", 0L).putExtra("current_status", 2L)
				.putExtra("loading_port_lng", 121000000L).putExtra("loading_port_lat", 31000000L)
				.putExtra("unloading_port_lng", 122000000L).putExtra("unloading_port_lat", 31500000L);
		ShipperCarrierDetailActivity detail = Robolectric.buildActivity(ShipperCarrierDetailActivity.class, in).setup().get();
		detail.findViewById(R.id.tvPosition).performClick();
		ShipMapActivity track = next(detail, ShipMapActivity.class);
		BaiduMap map = ((MapView) track.findViewById(R.id.bmapView)).getMap();
		// Index 1 is read as the unloading port marker, index 2 as the three-point track and index
		// 3 as the ship at its newest fix.
		waitFor("track", () -> map.getOverlays().size() == 4);
		assertEquals(31.5, ((MarkerOptions) map.getOverlays().get(1)).getPosition().latitude, 1e-9);
		PolylineOptions line = (PolylineOptions) map.getOverlays().get(2);
		assertEquals(3, line.getPoints().size());
		assertEquals(31.1, line.getPoints().get(0).latitude, 1e-9);
		MarkerOptions ship = (MarkerOptions) map.getOverlays().get(3);
		assertEquals(31.3, ship.getPosition().latitude, 1e-9);
		assertEquals(121.6, ship.getPosition().longitude, 1e-9);
	}

	@Test
	public void myFleetPageListsTheFleet() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// There is no waitFor here, so the eleven fleet rows must already be in the adapter once
		// page has idled the looper.
		page(main, R.id.tvMenuItem4);
		ListView lv = main.findViewById(R.id.lvMyShipTeam);
		assertEquals(11, lv.getAdapter().getCount());
		assertEquals("晓龙号", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvShipName)).getText().toString());
	}

	@Test
	public void agreementPdfIsDownloadedAndShown() throws Exception {
		UserBelongToLtdActivity ltd = Robolectric.buildActivity(UserBelongToLtdActivity.class).setup().get();
		// The file held by the PDFView must match the PDF in the backend's data folder byte for
		// byte.
		ltd.findViewById(R.id.tvDlViewPdf).performClick();
		PdfViewerActivity viewer = next(ltd, PdfViewerActivity.class);
		File pdf = ((PDFView) viewer.findViewById(R.id.pvPdfview)).getFile();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/guakao.pdf")), Files.readAllBytes(pdf.toPath()));
	}

	@Test
	public void settingsOffersANewerVersionFromTheServer() throws Exception {
		// The manifest offers versionCode 2, named 1.1. backend.data points the backend at this
		// temp folder.
		Path data = Files.createTempDirectory("data");
		Files.write(data.resolve("MobileAppVersion.xml"), ("<ship56><android><versionCode>2</versionCode><versionName>1.1</versionName>"
				+ "<downloadUrl>http://home.freight-portal.example/data/client.apk</downloadUrl><updateLog>修正</updateLog></android></ship56>")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.data", data.toString());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// finally clears the property even if the wait fails, so later tests read the default
		// data. The property is still set while the click's update request is answered, because
		// the dialog only appears after that reply.
		try {
			settings.findViewById(R.id.update).performClick();
			waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.clearProperty("backend.data");
		}
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dlg).getTitle().toString());
		assertEquals("修正", shadowOf(dlg).getMessage().toString());
		// Confirming is expected to start an activity whose data is the manifest's downloadUrl.
		// Idling first lets a posted start run.
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(settings.getMainLooper()).idle();
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals("http://home.freight-portal.example/data/client.apk", view.getDataString());
	}

	@Test
	public void mainActivityUploadsCrashLogsAndFetchesTheStartupPicture() throws Exception {
		// The exception escapes the thread uncaught, and a crash file containing its message is
		// then expected under getCrashPath. join makes sure that handling has finished before the
		// folder is listed.
		Thread t = new Thread(() -> { throw new IllegalStateException("crashed"); });
		t.start();
		t.join();
		File[] crash = new File(FileHelper.getCrashPath()).listFiles();
		assertTrue(crash.length > 0 && new String(Files.readAllBytes(crash[0].toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: crashed"));
		Robolectric.buildActivity(MainActivity.class).setup();
		File pic = new File(FileHelper.getStartupPhotoPath());
		byte[] png = Files.readAllBytes(Paths.get("stubs/backend/data/startup.png"));
		// Setting up MainActivity above starts both jobs. The wait ends when the crash file is
		// gone and the saved picture has as many bytes as startup.png; only the length is
		// compared.
		waitFor("crash log upload and startup picture", () -> !crash[0].exists() && pic.length() == png.length);
		ImageView iv = Robolectric.buildActivity(Welcome.class).setup().get().findViewById(R.id.ivStartup);
		assertEquals(32, ((BitmapDrawable) iv.getDrawable()).getBitmap().getHeight());
	}
}
