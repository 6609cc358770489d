/*
 * Collects contact fields and a product choice and submits them as one GET query. onCreate asks
 * QHApplication.load for the product list, and the handler fills the spinner in array order, so a
 * spinner position indexes productVersions directly. submit requires a product and every field to
 * be filled, then sends on a worker thread; the handler then clears the fields and reports the
 * reply. Subclasses change layout, servlet, alert, editIds and params in their constructors, which
 * run before onCreate reads these fields.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utils.NewToast;
import com.example.utils.ProductVersion;
import com.example.utils.QHApplication;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 预约电话支持：填写信息、选择产品后提交到 AddTelAppointment；缺陷提交改用自己的页面、字段和 servlet
 */
public class AppointmentActivity extends Activity {
	private static final int SUPERMAP_PRODUCT = 0;
	private static final int SEND_CONTENT = 1;
	protected int layout = R.layout.appointment;
	protected String servlet = "AddTelAppointment";
	protected String alert = "请将预约电话支持信息填写完整！";
	/** 输入框和它们提交时的参数名 */
	protected int[] editIds = new int[] { R.id.edit_name, R.id.edit_company,
			R.id.edit_tel, R.id.edit_content };
	/**
	 * editIds and params are parallel: the i-th field is sent under the i-th name, so both arrays
	 * must keep the same length and order.
	 */
	protected String[] params = new String[] { "name", "company", "tel", "content" };
	private EditText[] edits;
	private Spinner spinner;
	private ProductVersion[] productVersions;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SUPERMAP_PRODUCT) {
				productVersions = (ProductVersion[]) msg.obj;
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						AppointmentActivity.this, android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < productVersions.length; i++) {
					adapter.add(productVersions[i].getName());
				}
				spinner.setAdapter(adapter);
			} else {
				// The fields are cleared on success and on failure alike.
				for (int i = 0; i < edits.length; i++) {
					edits[i].setText("");
				}
				// "true".equals also covers a null reply, which counts as failure; the reply is
				// compared exactly, without trimming.
				NewToast.makeText(AppointmentActivity.this,
						"true".equals(msg.obj) ? "提交成功" : "提交失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(layout);
		edits = new EditText[editIds.length];
		for (int i = 0; i < editIds.length; i++) {
			edits[i] = (EditText) findViewById(editIds[i]);
		}
		spinner = (Spinner) findViewById(R.id.spinner1);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_tijiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		QHApplication.load("/SuperMapAPP/GetProduction", ProductVersion[].class, handler,
				SUPERMAP_PRODUCT);
	}

	/** 信息完整时在子线程提交，否则提示填写完整 */
	private void submit() {
		final List<BasicNameValuePair> values = new LinkedList<BasicNameValuePair>();
		// getSelectedItemPosition is -1 when nothing is selected. In that case, or before the
		// products arrive, no product id is added and the count check below fails.
		if (productVersions != null && spinner.getSelectedItemPosition() >= 0) {
			values.add(new BasicNameValuePair("productionid", String
					.valueOf(productVersions[spinner.getSelectedItemPosition()].getId())));
		}
		for (int i = 0; i < edits.length; i++) {
			// Empty fields are skipped rather than sent blank.
			if (edits[i].getText().length() > 0) {
				values.add(new BasicNameValuePair(params[i], edits[i].getText().toString()));
			}
		}
		// The check passes only with the product plus every field, which is editIds.length + 1
		// values. With the four default fields, 5 values pass, while 4 values (one empty field or
		// no product) show the alert; the three-field defect form needs 4.
		if (values.size() < edits.length + 1) {
			new AlertDialog.Builder(this).setTitle("提示").setCancelable(false)
					.setMessage(alert).setPositiveButton("确定", null).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// URLEncodedUtils joins the pairs with "&" and encodes each value, so name "a b"
				// is sent as "name=a+b".
				String result = QHApplication.get("/SuperMapAPP/" + servlet + "?"
						+ URLEncodedUtils.format(values, "utf-8"));
				handler.sendMessage(handler.obtainMessage(SEND_CONTENT, result));
			}
		}).start();
	}
}
