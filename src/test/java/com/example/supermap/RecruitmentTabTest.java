/*
 * Robolectric tests of the recruitment tab. Rows 0 to 2 open the school, social and intern lists,
 * and LISTS, JOBS and FORMS give each row's list screen, job page and application form. Each test
 * walks from MainActivity to the list, the job page and then the form through openRow and
 * openForm. It fills FIELDS with VALUES, submits, and checks the toast, the form and the record
 * stored by AppHarness's server. Other tests cover empty fields, the phone-number pattern, the
 * culture and life pages, and the job page's markup handling.
 */
package com.example.supermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utils.QHApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecruitmentTabTest extends AppHarness {
	/**
	 * Parallel to VALUES: fill types VALUES[k] into FIELDS[k], so both arrays must keep the same
	 * order and length.
	 */
	static final int[] FIELDS = { R.id.edit_username, R.id.edit_age, R.id.edit_sex, R.id.edit_edution,
			R.id.edit_school, R.id.edit_professional, R.id.edit_userphone, R.id.edit_email,
			R.id.edit_gethonor, R.id.edit_selfbriefly };
	/**
	 * Indexed by recruitment row, 0 school, 1 social and 2 intern, and kept in step across the
	 * three arrays.
	 */
	static final Class<?>[] LISTS = { SchoolRecruitActivity.class, SocialRecruitActivity.class,
			InternRecruitActivity.class }, JOBS = { JobSchoolRecruitActivity.class,
			JobSocialRecruitActivity.class, JobInernRecruitActivity.class }, FORMS = { HirInformationActivity.class, SocialInformationActivity.class,
			InternInformationActivity.class };
	static final String[] VALUES = { "张三", "22", "男", "本科", "武汉大学", "地理信息", "13812345678",
			"zs@example.com", "一等奖学金", "热爱GIS" };

	@Test
	public void eachRecruitListShowsItsJobsAndTheJobPage() throws Exception {
		String[] titles = { "校园招聘", "社会招聘", "实习生招聘" };
		// Per row: job name, date, place joined with education by "|", requirements and
		// description; list rows show only the first three.
		String[][] rows = { { "GIS开发工程师", "2016-09-01", "北京 海淀区|本科", "1. 计算机或GIS相关专业\n2. 熟悉Java或C++",
				"1. 负责GIS平台开发\n2. 参与需求分析" },
				{ "高级Java工程师", "2016-08-20", "北京 海淀区|硕士", "1. 五年以上Java经验\n2. 熟悉分布式系统",
						"1. 负责服务端架构设计\n2. 指导团队开发" },
				{ "移动开发实习生", "2016-07-01", "成都 高新区|本科", "1. 每周实习四天以上\n2. 熟悉Java",
						"1. 参与Android应用开发\n2. 编写技术文档" } };
		int[] counts = { 2, 2, 1 };
		for (int i = 0; i < 3; i++) {
			Activity list = openRow(i, LISTS[i]);
			assertEquals(titles[i], text(list, R.id.title));
			final ListView view = (ListView) list.findViewById(R.id.list);
			waitFor(() -> view.getAdapter() != null);
			assertEquals(counts[i], view.getAdapter().getCount());
			View row = view.getAdapter().getView(0, null, view);
			int[] cells = { R.id.tx_jobname, R.id.tx_date, R.id.tx_address };
			for (int k = 0; k < cells.length; k++) {
				assertEquals(rows[i][k], ((TextView) row.findViewById(cells[k])).getText().toString());
			}
			tapRow(view, 0);
			// The job page shows all five values from the first row of the list.
			Activity job = follow(list, activity(JOBS[i]));
			int[] ids = { R.id.tx_jobname, R.id.tx_time, R.id.tx_addr, R.id.tx_require, R.id.tx_describe };
			for (int k = 0; k < ids.length; k++) {
				assertEquals(rows[i][k], text(job, ids[k]));
			}
		}
	}

	@Test
	public void schoolApplicationIsStoredAsXiaoZhaoAndClearsTheForm() throws Exception {
		// Each application is stored with the type text for its list and the name of the job
		// applied for.
		apply(0, "校招", "GIS开发工程师");
	}

	@Test
	public void socialApplicationIsStoredAsSheZhao() throws Exception {
		apply(1, "社招", "高级Java工程师");
	}

	@Test
	public void internApplicationIsStoredAsShiXiSheng() throws Exception {
		apply(2, "实习生", "移动开发实习生");
	}

	@Test
	public void anEmptyAnswerIsAFailureAndKeepsTheForm() throws Exception {
		// Only the school and intern forms are checked for an empty answer.
		for (int row : new int[] { 0, 2 }) {
			Activity form = openForm(row);
			tapOutside(form);
			fill(form);
			// Clears earlier toasts, so only this submission's toast can end the wait.
			ShadowToast.reset();
			// An empty body makes the other server answer 200 with no content.
			QHApplication.SERVER = answering("/SuperMapAPP/AddRecruitApplication", "", 0);
			tap(form, R.id.image_submit);
			waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
			// After a failure, every field must keep what was typed.
			for (int k = 0; k < FIELDS.length; k++) {
				assertEquals(VALUES[k], text(form, FIELDS[k]));
			}
			// Points the app back at the main server for the next form.
			QHApplication.SERVER = server.url();
		}
	}

	@Test
	public void cultureAndLifeOpenTheirPages() throws Exception {
		Activity culture = openRow(3, EnterpriseCultureActivity.class);
		assertEquals("企业文化", text(culture, R.id.title));
		assertEquals(server.url() + "/SuperMapAPP/GetPage?name=culture", loadedUrl(culture));
		Activity life = openRow(4, SupermapLifeActivity.class);
		assertEquals("超图生活", text(life, R.id.title));
		assertEquals(server.url() + "/SuperMapAPP/GetPage?name=life", loadedUrl(life));
	}

	@Test
	public void emptyFieldAlertsAndBadPhoneShowsErrorOnEachForm() throws Exception {
		int stored = server.submitted("AddRecruitApplication").size();
		for (int i = 0; i < 3; i++) {
			Activity form = openForm(i);
			fill(form);
			((EditText) form.findViewById(R.id.edit_email)).setText("");
			// The email field was emptied, so submitting must show the alert and store nothing.
			tap(form, R.id.image_submit);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals("请将职位申请信息填写完整！", shadowOf(alert).getMessage().toString());
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			EditText phone = (EditText) form.findViewById(R.id.edit_userphone);
			phone.setText("1234567");
			// The phone field flags its error as soon as the text changes, before any submit.
			assertEquals("请输入正确手机号", String.valueOf(phone.getError()));
		}
		assertEquals(stored, server.submitted("AddRecruitApplication").size());
	}

	@Test
	public void phoneNumberPattern() {
		// Accepted prefixes are 130, 139, 150, 159, 180, 185 and 189, each followed by eight
		// digits.
		for (String ok : new String[] { "13012345678", "13912345678", "15012345678", "15912345678",
				"18012345678", "18512345678", "18912345678" }) {
			assertTrue(ok, HirInformationActivity.isPhoneNumberValid(ok));
			assertTrue(ok, InternInformationActivity.isPhoneNumberValid(ok));
		}
		// Rejected: empty, prefixes 154, 181 and 170, commas, 10 or 12 digits, a leading 2, and a
		// trailing letter.
		for (String bad : new String[] { "", "15412345678", "18112345678", "18,12345678", "15,12345678",
				"17012345678", "1381234567", "138123456789", "23812345678", "1381234567a" }) {
			assertFalse(bad, HirInformationActivity.isPhoneNumberValid(bad));
			assertFalse(bad, InternInformationActivity.isPhoneNumberValid(bad));
		}
	}

	@Test
	public void jobPageTurnsMarkupIntoLinesAndNullRequirementIntoEmpty() {
		for (Class<?> type : JOBS) {
			// Markup must become plain lines: leading breaks are dropped and each <hh> marks a new
			// line. The descrit extra shows in tx_require and resqure in tx_describe.
			Activity job = job(type, "<br><br>a<hh><br><br>b<hh>c", "<br><br>x<hh><br><br>y");
			assertEquals("a\nb\nc", text(job, R.id.tx_require));
			assertEquals("x\ny", text(job, R.id.tx_describe));
			// A null requirement must show as empty text.
			assertEquals("", text(job(type, null, "d"), R.id.tx_require));
		}
	}

	static Activity job(Class<?> type, String require, String describe) {
		// Starts the job page directly with an explicit class name, without going through the
		// list.
		Intent intent = new Intent().setClassName("com.example.supermap", type.getName())
				.putExtra("jobname", "j").putExtra("date", "d").putExtra("addr", "a/b").putExtra("edu", "e")
				.putExtra("descrit", require).putExtra("resqure", describe);
		return Robolectric.buildActivity(activity(type), intent).setup().get();
	}

	void apply(int row, String type, String name) throws Exception {
		final Activity form = openForm(row);
		fill(form);
		tap(form, R.id.image_submit);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submission empties every field.
		for (int id : FIELDS) {
			assertEquals("", text(form, id));
		}
		List<Map<String, String>> stored = server.submitted("AddRecruitApplication");
		Map<String, String> last = stored.get(stored.size() - 1);
		assertEquals(type, last.get("type"));
		assertEquals(name, last.get("recruitname"));
		assertEquals("13812345678", last.get("tel"));
		// zwjs carries the last field's text.
		assertEquals("热爱GIS", last.get("zwjs"));
	}

	/**
	 * Walks from a fresh MainActivity to the list, then the first job, then its application form.
	 */
	Activity openForm(int row) throws Exception {
		Activity list = openRow(row, LISTS[row]);
		final ListView view = (ListView) list.findViewById(R.id.list);
		waitFor(() -> view.getAdapter() != null);
		tapRow(view, 0);
		Activity page = follow(list, activity(JOBS[row]));
		tap(page, R.id.jobapplicate);
		return follow(page, activity(FORMS[row]));
	}

	static Activity openRow(int row, Class<?> type) throws Exception {
		MainActivity main = launch();
		// Each call launches a new MainActivity and switches to the recruitment tab first.
		tap(main, R.id.tab_recruit);
		tapRow((ListView) main.findViewById(R.id.recruitlists), row);
		return follow(main, activity(type));
	}

	/**
	 * An unchecked cast, so that the Class<?> entries of the arrays satisfy follow's Activity
	 * bound.
	 */
	@SuppressWarnings("unchecked")
	static Class<Activity> activity(Class<?> type) {
		return (Class<Activity>) type;
	}

	static void fill(Activity form) {
		for (int k = 0; k < FIELDS.length; k++) {
			((EditText) form.findViewById(FIELDS[k])).setText(VALUES[k]);
		}
	}
}
