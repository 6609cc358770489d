/*
 * Opens each row of the support tab and checks the screen behind it: the hotline dial intents, the
 * three forms and what the server stored from them, the video download, and the FAQ and blog
 * pages. openSupport starts a fresh MainActivity for every screen, products waits until a form's
 * product spinner has loaded, fill types a form's fields using the id array chosen by the form's
 * class, and assertAlert taps submit and reads the latest alert. Submissions are read back from
 * the static server, whose stored lists can keep entries from earlier tests.
 */
package com.example.supermap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SupportTabTest extends AppHarness {
	/**
	 * Field ids of each form in the order fill takes its texts.
	 */
	static final int[] TEL_FORM = { R.id.edit_name, R.id.edit_company, R.id.edit_tel, R.id.edit_content };
	static final int[] EMAIL_FORM = { R.id.edit_email, R.id.edit_name, R.id.edit_job, R.id.edit_company,
			R.id.edit_content };
	static final int[] DEFECT_FORM = { R.id.edit_name, R.id.edit_email, R.id.edit_content };

	@Test
	@SuppressWarnings("unchecked")
	public void hotlineRowsDialTheNumberWithTheirExtensions() throws Exception {
		HotlineActivity hotline = follow(openSupport(0), HotlineActivity.class);
		ListView rows = (ListView) hotline.findViewById(R.id.hotlinelistview);
		// Eight rows: the first four open a list of numbers, the last four dial at once.
		assertEquals(8, rows.getAdapter().getCount());
		Class<?>[] subs = { DesktopHotlineActivity.class, ServerHotlineActivity.class,
				ThreeDimensionalActivity.class, ImobleActivity.class };
		int[] lists = { R.id.list, R.id.serverhotline, R.id.list, R.id.imoblehotline };
		// subs, lists and counts line up by index with the hotline rows 0 to 3.
		int[] counts = { 4, 5, 3, 3 };
		for (int i = 0; i < 4; i++) {
			tapRow(rows, i);
			Activity sub = follow(hotline, (Class<Activity>) subs[i]);
			ListView subRows = (ListView) sub.findViewById(lists[i]);
			assertEquals(counts[i], subRows.getAdapter().getCount());
			for (int n = 0; n < counts[i]; n++) {
				tapRow(subRows, n);
				// Only sub-list 1 uses the other base number; e.g. i = 2, n = 0 expects
				// "tel:4001234567,3,1", with the commas separating the extension digits.
				assertCall(sub, "tel:" + (i == 1 ? "4000000000" : "4001234567") + "," + (i + 1) + "," + (n + 1));
			}
		}
		// Rows 4 to 7 take extensions[i - 4], so row 7 dials "tel:4001234567,0".
		String[] extensions = { "5", "6", "7", "0" };
		for (int i = 4; i < 8; i++) {
			tapRow(rows, i);
			assertCall(hotline, "tel:4001234567," + extensions[i - 4]);
		}
	}

	@Test
	public void appointmentSubmitsTheChosenProduct() throws Exception {
		AppointmentActivity form = follow(openSupport(1), AppointmentActivity.class);
		Spinner spinner = products(form, 11);
		// Position 2 of this eleven-product list is the product with id "3", which the stored
		// submission must carry.
		spinner.setSelection(2);
		fill(form, "张三", "超图软件", "13800138000", "预约咨询");
		tap(form, R.id.btn_tijiao);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Map.of compares by entries only, so the order of the server's stored parameters does not
		// matter.
		assertEquals(Map.of("productionid", "3", "name", "张三", "company", "超图软件", "tel", "13800138000",
				"content", "预约咨询"), server.submitted("AddTelAppointment").get(0));
	}

	@Test
	public void videoPlaysThenIsDownloadedAndPlayedFromTheSavedFile() throws Exception {
		VideoTechActivity tech = follow(openSupport(2), VideoTechActivity.class);
		ListView levels = (ListView) tech.findViewById(R.id.list);
		tapRow(levels, 2);
		TrainVideoSingleActivity single = follow(tech, TrainVideoSingleActivity.class);
		ListView videos = (ListView) single.findViewById(R.id.listvideosingle);
		waitFor(() -> videos.getAdapter() != null);
		assertEquals(2, videos.getAdapter().getCount());
		// The list's items are the video titles as strings.
		assertEquals("二次开发", videos.getAdapter().getItem(1));
		tapRow(videos, 1);
		VideoPlayActivity play = follow(single, VideoPlayActivity.class);
		assertEquals(server.url() + "/files/intro1.mp4", videoUri(play));
		tap(play, R.id.btn_download);
		TextView note = (TextView) play.findViewById(R.id.videoinstructions);
		// The note changes only when the download is done; the button keeps its last progress
		// text, 100.0%.
		waitFor(() -> "视频已下载".equals(note.getText().toString()));
		assertEquals("下载中...100.0%", ((TextView) play.findViewById(R.id.btn_download)).getText().toString());
		File saved = new File(Environment.getExternalStorageDirectory(), "cache/videos/dev1.mp4");
		// The file saved under external storage must have the full 20480 bytes.
		assertEquals(20480, saved.length());

		// Opening the same video again must play the saved file's path instead of the server URL.
		tapRow(videos, 1);
		VideoPlayActivity again = follow(single, VideoPlayActivity.class);
		assertEquals(saved.getAbsolutePath(), videoUri(again));
		assertEquals("视频已下载", ((TextView) again.findViewById(R.id.videoinstructions)).getText().toString());
	}

	@Test
	public void emailQuestionLoadsEachTypesProductsAndSubmits() throws Exception {
		EmailQuestionsActivity form = follow(openSupport(3), EmailQuestionsActivity.class);
		tapOutside(form);
		// Before any type icon is tapped, the spinner holds two products.
		Spinner spinner = products(form, 2);
		assertEquals("SuperMap iDesktop 8C", spinner.getItemAtPosition(0));
		int[] icons = { R.id.image_iserver, R.id.image_iobjects, R.id.image_iportal, R.id.image_imoble,
				R.id.image_icloud, R.id.image_others, R.id.image_iclient };
		String[] firsts = { "SuperMap iServer 8C", "SuperMap iObjects .NET 8C", "SuperMap iPortal 8C",
				"SuperMap iMobile 8C", "SuperMap iCloudManager 8C", "地图慧在线制图", "SuperMap iClient JavaScript 8C" };
		// icons, firsts and counts line up by index; the wait checks the first item as well as the
		// count, since two types give the same count and a list left from the previous type would
		// pass.
		int[] counts = { 1, 2, 1, 1, 1, 1, 2 };
		for (int i = 0; i < icons.length; i++) {
			tap(form, icons[i]);
			final int n = i;
			waitFor(() -> spinner.getCount() == counts[n] && firsts[n].equals(spinner.getItemAtPosition(0)));
		}
		// The last type loaded is the one with two products; position 1 of it must be the product
		// with id "9".
		spinner.setSelection(1);
		fill(form, "li@example.com", "李四", "工程师", "超图软件", "如何发布服务？");
		tap(form, R.id.btn_tijiao);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Map.of("productionid", "9", "content", "如何发布服务？", "email", "li@example.com", "name", "李四",
				"company", "超图软件", "job", "工程师"), server.submitted("AddEmailAppointment").get(0));
	}

	@Test
	public void defectSubmitsTheChosenProduct() throws Exception {
		DefectSubmitActivity form = follow(openSupport(4), DefectSubmitActivity.class);
		Spinner spinner = products(form, 11);
		// Position 6 of the eleven products is the one with id "7".
		spinner.setSelection(6);
		fill(form, "王五", "wang@example.com", "地图无法显示");
		tap(form, R.id.btn_tijiao);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Map.of("productionid", "7", "name", "王五", "email", "wang@example.com", "content", "地图无法显示"),
				server.submitted("AddDefect").get(0));
	}

	@Test
	public void faqAndBlogOpenTheirPages() throws Exception {
		String[] pages = { "faq", "blog" };
		Class<?>[] screens = { SupermapFaqActivity.class, TechnologyBlogActivity.class };
		// Support rows 5 and 6 open the pages named "faq" and "blog".
		for (int i = 0; i < 2; i++) {
			@SuppressWarnings("unchecked")
			Activity web = follow(openSupport(5 + i), (Class<Activity>) screens[i]);
			assertEquals(server.url() + "/SuperMapAPP/GetPage?name=" + pages[i], loadedUrl(web));
		}
	}

	@Test
	public void formsWithAnEmptyFieldGiveTheAlert() throws Exception {
		// Counts taken before the taps, since the static server may hold submissions from other
		// tests.
		int stored = storedForms();
		AppointmentActivity tel = follow(openSupport(1), AppointmentActivity.class);
		products(tel, 11);
		// The empty text is the tel form's content; in the email form below it is the name, in the
		// defect form the email.
		fill(tel, "张三", "超图软件", "13800138000", "");
		assertAlert(tel, "请将预约电话支持信息填写完整！");
		EmailQuestionsActivity email = follow(openSupport(3), EmailQuestionsActivity.class);
		products(email, 2);
		fill(email, "li@example.com", "", "工程师", "超图软件", "如何发布服务？");
		// The email form expects the same message as the tel form.
		assertAlert(email, "请将预约电话支持信息填写完整！");
		DefectSubmitActivity defect = follow(openSupport(4), DefectSubmitActivity.class);
		products(defect, 11);
		fill(defect, "王五", "", "地图无法显示");
		assertAlert(defect, "请将缺陷提交信息填写完整！");
		// The pause gives a request that had been sent time to reach the server before the counts
		// are compared.
		Thread.sleep(200);
		assertEquals(stored, storedForms());
	}

	private static int storedForms() {
		return server.submitted("AddTelAppointment").size() + server.submitted("AddEmailAppointment").size()
				+ server.submitted("AddDefect").size();
	}

	private static MainActivity openSupport(int row) throws Exception {
		MainActivity main = launch();
		tap(main, R.id.tab_support);
		tapRow((ListView) main.findViewById(R.id.supportlists), row);
		return main;
	}

	private static Spinner products(Activity form, int count) throws Exception {
		Spinner spinner = (Spinner) form.findViewById(R.id.spinner1);
		// The products load in the background; the spinner is only ready when it has an adapter
		// and the expected count.
		waitFor(() -> spinner.getAdapter() != null && spinner.getCount() == count);
		return spinner;
	}

	/** Types the texts into the form's EditTexts, in layout order. */
	private static void fill(Activity form, String... texts) {
		// fill indexes texts by the chosen ids, so it needs at least as many texts as the form has
		// fields: five for email, three for defect, four otherwise.
		int[] ids = form instanceof EmailQuestionsActivity ? EMAIL_FORM
				: form instanceof DefectSubmitActivity ? DEFECT_FORM : TEL_FORM;
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(texts[i]);
		}
		// Idling applies the posted work before the caller taps submit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertAlert(Activity form, String message) {
		// Clearing recorded dialogs first makes the alert read below the one this tap opened.
		ShadowAlertDialog.reset();
		tap(form, R.id.btn_tijiao);
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static void assertCall(Activity from, String uri) {
		// getNextStartedActivity takes each started intent in turn, so successive calls check
		// successive dials.
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(uri, call.getDataString());
	}

	private static String videoUri(VideoPlayActivity play) {
		return shadowOf((VideoView) play.findViewById(R.id.videoView)).getVideoURIString();
	}
}
