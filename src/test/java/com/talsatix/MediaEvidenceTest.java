/*
 * Tests the carrier's loading evidence on the waybill screen: photos are picked, cropped,
 * uploaded, re-uploaded and shown back, and videos are picked and uploaded or fail with an error
 * toast. The waybill and session come from FundCarrierTest's contract, and the stored evidence is
 * read back over HTTP through BidTest.post. dialog() and back() hand a select dialog's result to
 * the detail screen, and answer() replies to the system picker or crop that the dialog started.
 */
package com.talsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ui.ImageShowActivity;
import com.talsatix.ui.ShipperCarrierDetailActivity;
import com.talsatix.view.PhotoSelectDialog;
import com.talsatix.view.VideoSelectDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Carrier evidence on ShipperCarrierDetailActivity: photo (pick, crop, upload, re-upload, shown back), video (pick, upload). */
@RunWith(RobolectricTestRunner.class)
public class MediaEvidenceTest extends AppTestBase {

	/** The carrier's evidence screen of a waybill, started with the extras the carrier plan list passes. */
	static ShipperCarrierDetailActivity detail(String waybill, String startEvidence) {
		// An empty start_evidence means no stored photo; a stored path makes the photo click open
		// the viewer instead of the select dialog.
		Intent in = new Intent().putExtra("waybill_no", waybill).putExtra("ship_name", "江海").putExtra("ship_mmsi", "")
				.putExtra("start_evidence", startEvidence).putExtra("current_status", 2L);
		return Robolectric.buildActivity(ShipperCarrierDetailActivity.class, in).setup().get();
	}

	/** Answers the activity's last request (the system picker or crop) with a file. */
	static Intent answer(Activity a, String action, File file) {
		Intent req = shadowOf(a).getNextStartedActivity();
		// Checks the request's action, then replies with RESULT_OK and the file's URI as data.
		assertEquals(action, req.getAction());
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return req;
	}

	/**
	 * Request code of the dialog last opened by dialog(); back() reuses it, so each back() must
	 * follow its own dialog() before another one is opened.
	 */
	private static int asked;

	/** Opens the dialog the detail screen started for a result; back() hands its result over. */
	static <T extends Activity> T dialog(Activity detail, Class<T> type) {
		ShadowActivity.IntentForResult r = shadowOf(detail).getNextStartedActivityForResult();
		asked = r.requestCode;
		return Robolectric.buildActivity(type, r.intent).setup().get();
	}

	static void back(Activity detail, Activity dialog) {
		// Replays the dialog's result code and intent into the detail screen's onActivityResult
		// under that request code.
		shadowOf(detail).callOnActivityResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	static File jpeg(int w, int h, String path) throws Exception {
		File f = new File(path);
		// A new BufferedImage is all black; only its size matters here.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** A new carrier, logged in: its session cookie and waybill (FundCarrierTest's contract over HTTP). */
	static String[] carrierWaybill() throws Exception {
		// Two users are registered; the one named name is the one logged in, and elements 1 and 2
		// of the contract's result are kept as cookie and waybill.
		String name = registerUser(), ckw[] = FundCarrierTest.contract(registerUser(), name);
		loginThroughMenu(name);
		return new String[] {ckw[1], ckw[2]};
	}

	/** The waybill's start_evidence as the backend keeps it. */
	static String evidence(String[] kw) throws Exception {
		// The regex takes the start_evidence value from the reply; if the field is missing,
		// replaceFirst finds no match and the whole reply comes back.
		return BidTest.post(kw[0], "transport/gettransdetail", "waybill_no=" + kw[1]).replaceFirst(".*\"start_evidence\":\"([^\"]*)\".*", "$1");
	}

	@Test
	public void loadPhotoIsPickedCroppedUploadedAndShownBack() throws Exception {
		String[] kw = carrierWaybill();
		ShipperCarrierDetailActivity d = detail(kw[1], "");
		d.findViewById(R.id.ciLoadPhoto).performClick();
		PhotoSelectDialog dlg = dialog(d, PhotoSelectDialog.class);
		dlg.findViewById(R.id.btnPickPhoto).performClick();
		answer(dlg, Intent.ACTION_GET_CONTENT, jpeg(640, 480, d.getCacheDir() + "/picked.jpg"));
		// The crop request is only peeked, not taken, so its output path can be read; the 400×400
		// image is written there before answer consumes the request.
		Intent crop = shadowOf(dlg).peekNextStartedActivity();
		jpeg(400, 400, ((Uri) crop.getParcelableExtra("output")).getPath());
		answer(dlg, "com.android.camera.action.CROP", new File(""));
		back(d, dlg);
		waitFor("upload", () -> "图片上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.ciLoadPhoto).performClick();
		dlg = dialog(d, PhotoSelectDialog.class);
		// Re-upload needs no picker reply; resetting the toast makes the wait require a fresh
		// success toast rather than the first one.
		dlg.findViewById(R.id.btnReUpload).performClick();
		ShadowToast.reset();
		back(d, dlg);
		waitFor("upload again", () -> "图片上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		String url = evidence(kw);
		assertTrue(url.matches("upload/\\d+\\.jpg"));
		// Opened with the stored path, the photo click opens the image viewer with one page, and
		// the wait ends once its bitmap is loaded.
		d = detail(kw[1], url);
		d.findViewById(R.id.ciLoadPhoto).performClick();
		ImageShowActivity show = MediaTest.next(d, ImageShowActivity.class);
		assertEquals("1/1", ((TextView) show.findViewById(R.id.tvPageNumber)).getText().toString());
		ViewPager pager = show.findViewById(R.id.isvPager);
		waitFor("photo", () -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
	}

	/** Picks a video from the gallery for the loading evidence; answers the upload confirmation. */
	static AlertDialog pickLoadVideo(ShipperCarrierDetailActivity d) throws Exception {
		d.findViewById(R.id.tvLoadVideo).performClick();
		VideoSelectDialog dlg = dialog(d, VideoSelectDialog.class);
		dlg.findViewById(R.id.btnPickVideo).performClick();
		File mp4 = new File(d.getCacheDir(), "picked.mp4");
		// Writes a short fixed byte array as the picked video file.
		Files.write(mp4.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		answer(dlg, Intent.ACTION_GET_CONTENT, mp4);
		back(d, dlg);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传留证视频", shadowOf(confirm).getTitle().toString());
		return confirm;
	}

	@Test
	public void loadVideoIsPickedAndUploaded() throws Exception {
		String[] kw = carrierWaybill();
		// Confirming must end in the success toast and a stored .mp4 path.
		pickLoadVideo(detail(kw[1], "")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("upload", () -> "装货留证视频上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(evidence(kw).matches("upload/\\d+\\.mp4"));
	}

	@Test
	public void failedVideoUploadShowsItsError() throws Exception {
		AlertDialog confirm = pickLoadVideo(detail("YD1", ""));
		String port = System.getProperty("https.proxyPort");
		// Port 0 binds a free port, and closing it at once leaves https.proxyPort naming a port
		// nothing listens on, so the upload's connection fails; the finally puts the earlier value
		// back.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", "" + s.getLocalPort());
		}
		try {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor("error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("留证"));
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		// The error toast must match in full, cause line included.
		assertEquals("留证视频上传发生故障.\n故障原因：请检查网络连接！\n稍后重传。", ShadowToast.getTextOfLatestToast());
	}
}
