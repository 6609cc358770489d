/*
 * Reuses AppointmentActivity with its own layout, servlet, alert and three fields. The
 * constructor's values replace the defaults before onCreate reads them.
 */
package com.example.supermap;

/**
 * 缺陷提交：填写信息、选择产品后提交到 AddDefect
 */
public class DefectSubmitActivity extends AppointmentActivity {

	public DefectSubmitActivity() {
		layout = R.layout.defectsubmit;
		servlet = "AddDefect";
		alert = "请将缺陷提交信息填写完整！";
		editIds = new int[] { R.id.edit_name, R.id.edit_email, R.id.edit_content };
		params = new String[] { "name", "email", "content" };
	}
}
