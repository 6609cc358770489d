/*
 * Robolectric tests of the Into tab, run against AppHarness's local server. The web rows must open
 * their server pages with matching titles. The Communicate screen must download both volumes of a
 * book, open them in MuPDFActivity and still show them as downloaded after restartApp. A reused
 * row must follow the book it is bound to, and a failed download must not be marked. The training
 * sign-up must reach the server, and an empty field or an unknown training id must store nothing.
 */
package com.example.supermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utils.QHApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IntoTabTest extends AppHarness {

	@Test
	public void webRowsOpenTheirServerPages() throws Exception {
		MainActivity main = openIntoTab();
		ListView list = (ListView) main.findViewById(R.id.intolists);
		// Rows 2 and 5, Communicate and training, are checked by their own tests.
		int[] rows = { 0, 1, 3, 4 };
		Class<?>[] types = { ProductIntroductionActivity.class, MapHuiActivity.class, MapShowActivity.class,
				GISGameActivity.class };
		String[] names = { "product", "maphui", "mapshow", "gisgame" };
		for (int i = 0; i < rows.length; i++) {
			tapRow(list, rows[i]);
			Activity page = follow(main, types[i].asSubclass(Activity.class));
			assertEquals(server.url() + "/SuperMapAPP/GetPage?name=" + names[i], loadedUrl(page));
			// Each page's title must equal the text of the row that opened it.
			assertEquals(text(list.getAdapter().getView(rows[i], null, list), R.id.item_text), text(page, R.id.title));
		}
	}

	@Test
	public void communicateDownloadsBothVolumesOpensThemAndKeepsThemAfterRestart() throws Exception {
		CommunicateActivity comm = openCommunicate();
		final View row = row(comm);
		assertEquals("超图通讯 第一期", text(row, R.id.tx_name));
		assertEquals("上册", text(row, R.id.tx_shang));
		assertEquals("未下载", text(row, R.id.tx_down1));
		assertEquals("(1KB)", text(row, R.id.booksize));
		assertEquals("(1KB)", text(row, R.id.tx_booksize2));
		// The cover loads on its own thread, so the test waits for the drawable.
		waitFor(() -> ((ImageView) row.findViewById(R.id.image_book)).getDrawable() != null);

		// For each volume: the button that downloads then opens it, its status label and its size
		// label.
		int[][] volumes = { { R.id.tx_shang, R.id.tx_down1, R.id.booksize }, { R.id.tx_xia, R.id.tx_down2, R.id.tx_booksize2 } };
		for (int v = 0; v < 2; v++) {
			final int button = volumes[v][0];
			// Records every text the size label takes during the download; for this 1 KB file, the
			// expected values are 100.0% and then blank spaces.
			final List<String> sizes = new ArrayList<>();
			((TextView) row.findViewById(volumes[v][2])).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void afterTextChanged(Editable s) { sizes.add(s.toString()); }
			});
			row.findViewById(button).performClick();
			// The label changes as soon as the button is tapped, before any data arrives.
			assertEquals("下载中...", text(row, button));
			waitFor(() -> "打开".equals(text(row, button)));
			assertEquals("   已下载", text(row, volumes[v][1]));
			assertEquals(Arrays.asList("100.0%", "    "), sizes);
			row.findViewById(button).performClick();
			MuPDFActivity pdf = follow(comm, MuPDFActivity.class);
			TextView shown = (TextView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
			// MuPDFActivity's content view here shows the file's name and byte count.
			assertEquals("comm-" + (v + 1) + ".pdf  601 字节", shown.getText().toString());
		}

		// bookNameList is cleared, so the "open" state must be rebuilt from what survives the
		// restart.
		restartApp();
		View again = row(openCommunicate());
		assertEquals("打开", text(again, R.id.tx_shang));
		assertEquals("打开", text(again, R.id.tx_xia));
		assertEquals("   已下载", text(again, R.id.tx_down2));
	}

	@Test
	public void aRecycledRowFollowsItsBookAndAFailedDownloadStaysUnmarked() throws Exception {
		// Two books, where the second book's first volume points at a file the server does not
		// have.
		QHApplication.SERVER = answering("/SuperMapAPP/GetCommunicate",
				new Gson().toJson(List.of(book("第一期", "comm-1.pdf"), book("第二期", "missing.pdf"))), 0);
		ListView list = (ListView) openCommunicate().findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.tx_shang).performClick();
		// scrolled away and back while it downloads: a second tap would start a second download
		list.getAdapter().getView(0, row, list);
		assertEquals("下载中...", text(row, R.id.tx_shang));
		// The same row view is rebound to book 2 while book 1's download is still running; the row
		// must keep book 2's label when book 1 finishes.
		list.getAdapter().getView(1, row, list);
		waitFor(() -> QHApplication.bookNameList.contains("comm-1.pdf"));
		assertEquals("上册", text(row, R.id.tx_shang));
		// the second book's file is missing
		row.findViewById(R.id.tx_shang).performClick();
		// A failed download puts the volume label back and restores the size text.
		waitFor(() -> "上册".equals(text(row, R.id.tx_shang)));
		assertEquals("(1KB)", text(row, R.id.booksize));
		assertFalse(QHApplication.bookNameList.contains("missing.pdf"));
		// Rebinding the row to book 1 shows its finished download as open.
		assertEquals("打开", text(list.getAdapter().getView(0, row, list), R.id.tx_shang));
	}

	/**
	 * Builds one book's JSON fields. Both books share the cover, and the second volume is always
	 * comm-2.pdf, which the server does have.
	 */
	private static Map<String, String> book(String name, String pdf) {
		String files = server.url() + "/files/";
		return Map.of("imageurl", files + "cover1.png", "bookname", name, "pdfname1", pdf, "pdfname2", "comm-2.pdf",
				"booksize1", "1KB", "booksize2", "1KB", "bookurl1", files + pdf, "bookurl2", files + "comm-2.pdf");
	}

	@Test
	public void trainingSignUpReachesTheServer() throws Exception {
		MainActivity main = openIntoTab();
		tapRow((ListView) main.findViewById(R.id.intolists), 5);
		SupermapTrainActivity trains = follow(main, SupermapTrainActivity.class);
		final ListView list = (ListView) trains.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// A list item joins the training's name, time and place, with a newline after the name.
		assertEquals("iServer开发培训\n2016-11-20 09:30-16:30  上海/浦东新区会议室",
				list.getAdapter().getItem(1));
		tapRow(list, 1);
		TrainRegistActivity regist = follow(trains, TrainRegistActivity.class);
		// A tap outside any view, made before typing, must not break the form.
		tapOutside(regist);
		signUp(regist, "提交成功");
		List<Map<String, String>> all = server.submitted("AddTrainingSignUp");
		Map<String, String> stored = all.get(all.size() - 1);
		// The training in list row 1 must be submitted with id 2.
		assertEquals("2", stored.get("trainingid"));
		assertEquals("超图", stored.get("company"));
		assertEquals("张三", stored.get("name"));
		assertEquals("13800000000", stored.get("tel"));
	}

	@Test
	public void trainingSignUpRejectsAnEmptyFieldAndAnUnknownTraining() throws Exception {
		// Starts the form directly with id 99, a training the server has no match for.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainRegistActivity.class).putExtra("id", "99");
		TrainRegistActivity regist = Robolectric.buildActivity(TrainRegistActivity.class, intent).setup().get();
		((EditText) regist.findViewById(R.id.edt_company)).setText("超图");
		((EditText) regist.findViewById(R.id.edt_name)).setText("张三");
		tap(regist, R.id.btn_submit);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The phone field is left empty, so submitting shows an alert and sends nothing.
		assertEquals("请将培训报名信息填写完整！", shadowOf(alert).getMessage().toString());
		int stored = server.submitted("AddTrainingSignUp").size();
		signUp(regist, "提交失败");
		// The failed submission with id 99 must not add an entry to the server's store.
		assertEquals(stored, server.submitted("AddTrainingSignUp").size());
	}

	/**
	 * Fills all three fields, taps submit, then waits until the latest toast matches the expected
	 * text.
	 */
	private void signUp(TrainRegistActivity regist, final String toast) throws Exception {
		((EditText) regist.findViewById(R.id.edt_company)).setText("超图");
		((EditText) regist.findViewById(R.id.edt_name)).setText("张三");
		((EditText) regist.findViewById(R.id.edt_tel)).setText("13800000000");
		tap(regist, R.id.btn_submit);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static MainActivity openIntoTab() throws Exception {
		MainActivity main = launch();
		tap(main, R.id.tab_into);
		return main;
	}

	private CommunicateActivity openCommunicate() throws Exception {
		MainActivity main = openIntoTab();
		// Row 2 of the Into list opens the Communicate screen; the book list loads over the
		// network, so the test waits for the adapter.
		tapRow((ListView) main.findViewById(R.id.intolists), 2);
		CommunicateActivity comm = follow(main, CommunicateActivity.class);
		final ListView list = (ListView) comm.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		return comm;
	}

	/**
	 * Builds row 0 fresh, with no view to reuse, so it reflects the adapter's current state.
	 */
	private static View row(CommunicateActivity comm) {
		ListView list = (ListView) comm.findViewById(R.id.list);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
