/*
 * Drives the side menu through login, the personal file and the formal-user application, and
 * checks both what the screens show and what the backend recorded. Each test starts from launch,
 * moves between screens with tap and follow, and polls with waitFor wherever a result is set by a
 * network thread rather than at once. The private helpers bundle the repeated steps: logIn signs
 * in from the menu, openPersonalFile opens the file and waits for its data, and edit changes one
 * row through its dialog. The static QHApplication.SERVER address is shared app state, which one
 * test points at an unreachable port and back to server.url() to make single requests fail.
 */
package com.example.supermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.example.utils.FileData;
import com.example.utils.QHApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends AppHarness {

	@Test
	public void loginChecksItsFieldsThenUpdatesTheMenuForEachUserAndRemembersTheEmail() throws Exception {
		MainActivity main = launch();
		tap(main, R.id.btn_menu);
		tap(main, R.id.menu_login);
		AccountManagementLoginActivity login = follow(main, AccountManagementLoginActivity.class);
		tapOutside(login);
		// Submitting with both fields empty must set an error label under each field, not just the
		// first one.
		tap(login, R.id.signin_button);
		assertEquals("*亲！邮箱必须填写。", text(login, R.id.loginLabel_userNameX));
		assertEquals("*亲！密码必须填写。", text(login, R.id.loginLabel_passwordX));
		// The address has an @ but no suffix after the domain, so the email label must switch from
		// the empty-field message to the format message.
		fill(login, R.id.username_edit, "formal@supermap");
		tap(login, R.id.signin_button);
		assertEquals("*亲！邮箱格式不对，请重新输入！", text(login, R.id.loginLabel_userNameX));

		fill(login, R.id.username_edit, "formal@supermap.com");
		// A wrong password for a known email; the failure is reported later by the request, so the
		// result label is polled.
		fill(login, R.id.password_edit, "654321");
		tap(login, R.id.signin_button);
		waitFor(() -> text(login, R.id.loginJGX).equals("亲！登陆失败，请检查帐号和密码是否正确。"));

		// 123456 is the password that logIn also uses; a successful login finishes the login
		// activity.
		fill(login, R.id.password_edit, "123456");
		tap(login, R.id.signin_button);
		waitFor(() -> login.isFinishing());
		// The saved login_user file may keep the account, but it must not contain the password
		// text.
		assertFalse(FileData.readFileData(new File(main.getFilesDir(), "login_user")).contains("123456"));
		waitFor(() -> text(main, R.id.formal_user).equals("正式用户"));
		assertEquals("formal", text(main, R.id.menu_login));
		// this user has no name or phone stored
		PersonnelFileActivity file = openPersonalFile(main);
		// openPersonalFile only returns once the name field has some text, so a user with no
		// stored values still gets the placeholder in each field.
		assertEquals("未填写", text(file, R.id.phone));

		tap(main, R.id.menu_login);
		AccountManagementLoginActivity again = follow(main, AccountManagementLoginActivity.class);
		// Reopening login fills in the email of the last successful login.
		assertEquals("formal@supermap.com", text(again, R.id.username_edit));
		// a second user sees their own file and formal-user state
		logIn(main, "new@supermap.com");
		// The static isFormalUser flag must be cleared for the second user rather than kept from
		// the first.
		waitFor(() -> text(main, R.id.formal_user).equals("申请正式用户"));
		assertFalse(QHApplication.isFormalUser);
		assertEquals("王五", text(openPersonalFile(main), R.id.name));
	}

	@Test
	public void personalFileShowsTheStoredUserAndEditsEachField() throws Exception {
		MainActivity main = launch();
		// Opening the file while logged out leads to the login screen; follow only checks that,
		// and logIn then signs in from the menu.
		tap(main, R.id.menu_file);
		follow(main, AccountManagementLoginActivity.class);
		logIn(main, "demo@supermap.com");
		PersonnelFileActivity file = openPersonalFile(main);
		assertEquals("张三", text(file, R.id.name));
		assertEquals("13800138000", text(file, R.id.phone));
		// The three arrays line up by index: tapping rows[i] edits the field shown in values[i];
		// for i = 1, rl_phone is tapped and phone must read "13912345678".
		int[] rows = { R.id.rl_name, R.id.rl_phone, R.id.rl_max, R.id.rl_companyname, R.id.rl_job };
		int[] values = { R.id.name, R.id.phone, R.id.max, R.id.companyname, R.id.job };
		String[] edits = { "李四", "13912345678", "li@supermap.com", "新公司", "经理" };
		for (int i = 0; i < rows.length; i++) {
			edit(file, rows[i], edits[i]);
			// The lambda needs effectively final copies of the loop's values.
			final int value = values[i];
			final String expected = edits[i];
			waitFor(() -> text(file, value).equals(expected));
		}
		// "12345" is too short for a phone number, so the app shows a toast and the last accepted
		// number stays on screen.
		edit(file, R.id.rl_phone, "12345");
		assertEquals("修改失败，请输入正确手机号", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", text(file, R.id.phone));

		// After a restart and a new login, the reopened file must still show the edited name and
		// job.
		restartApp();
		MainActivity restarted = launch();
		logIn(restarted, "demo@supermap.com");
		PersonnelFileActivity reopened = openPersonalFile(restarted);
		assertEquals("李四", text(reopened, R.id.name));
		assertEquals("经理", text(reopened, R.id.job));
	}

	@Test
	public void personalFileShowsOnlyTheEditsTheServerStored() throws Exception {
		MainActivity main = launch();
		logIn(main, "new@supermap.com");
		// the file cannot be loaded; an edit that the server stores still shows
		QHApplication.SERVER = "http://127.0.0.1:1";
		tap(main, R.id.menu_file);
		PersonnelFileActivity file = follow(main, PersonnelFileActivity.class);
		// The pause lets the failed load end while SERVER still points at the closed port, so it
		// cannot reach the real server once the address is switched back.
		Thread.sleep(300);
		QHApplication.SERVER = server.url();
		// This edit goes to the working server and its new value must show.
		edit(file, R.id.rl_job, "经理");
		waitFor(() -> text(file, R.id.job).equals("经理"));
		// an edit that cannot reach the server after one that did changes nothing
		QHApplication.SERVER = "http://127.0.0.1:1";
		edit(file, R.id.rl_name, "赵六");
		// The pause and idle let the failed request finish and run any work it posts; the name
		// must stay as the failed load left it, empty.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(file, R.id.name));
	}

	@Test
	public void formalUserApplicationNeedsItsFieldsThenShowsUnderReview() throws Exception {
		MainActivity main = launch();
		// Tapping the formal-user label while logged out leads to the login screen.
		tap(main, R.id.formal_user);
		follow(main, AccountManagementLoginActivity.class);
		logIn(main, "demo@supermap.com");
		tap(main, R.id.formal_user);
		FormalUserActivity form = follow(main, FormalUserActivity.class);
		tapOutside(form);
		// Only two of the three fields are filled, so the app must show the alert and send
		// nothing, as the empty AddFormalUser list on the server shows.
		fill(form, R.id.projectname, "智慧城市");
		fill(form, R.id.developer, "超图软件");
		tap(form, R.id.getformaluser);
		assertEquals("请把信息填写完整在提交。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, server.submitted("AddFormalUser").size());

		// With all three fields filled, the form closes and the main screen shows the application
		// as under review.
		fill(form, R.id.enduser, "规划局");
		tap(form, R.id.getformaluser);
		waitFor(() -> form.isFinishing());
		assertEquals("审核中", text(main, R.id.formal_user));
		// The server keeps each submission's query parameters, so the first one holds the typed
		// project name.
		assertEquals("智慧城市", server.submitted("AddFormalUser").get(0).get("projectname"));
	}

	/** Logs in from the menu with the stored password and waits until the menu shows the user. */
	private static void logIn(MainActivity main, String email) throws Exception {
		tap(main, R.id.menu_login);
		AccountManagementLoginActivity login = follow(main, AccountManagementLoginActivity.class);
		fill(login, R.id.username_edit, email);
		// Every account these tests sign in with uses this password.
		fill(login, R.id.password_edit, "123456");
		tap(login, R.id.signin_button);
		// Returns once the login activity is finishing; callers that need the menu labels wait for
		// them themselves.
		waitFor(() -> login.isFinishing());
	}

	/**
	 * The file is loaded over the network, so this waits until the name field has text before
	 * handing the activity back.
	 */
	private static PersonnelFileActivity openPersonalFile(MainActivity main) throws Exception {
		tap(main, R.id.menu_file);
		PersonnelFileActivity file = follow(main, PersonnelFileActivity.class);
		waitFor(() -> !text(file, R.id.name).isEmpty());
		return file;
	}

	/** Taps a row of the personal file, types the value into its dialog and confirms. */
	private static void edit(PersonnelFileActivity file, int row, String value) {
		tap(file, row);
		// The tap opens the row's dialog, which is the latest dialog Robolectric has recorded.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the caller checks the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the field's text directly, with no keystrokes.
	 */
	private static void fill(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}
