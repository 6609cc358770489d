/*
 * Collects a trainee's unit, name and phone number for one training session and submits them to
 * the server as a GET query. onCreate reads the training id from the launching Intent and then
 * wires the form. The submit button checks that all three fields are filled in and starts a
 * background thread that sends the request. That thread never touches views: it posts the response
 * body, or an empty string on any failure, to the Handler. The Handler clears the form on success
 * or shows a failure toast.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.utils.QHApplication;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TrainRegistActivity extends Activity {

	private EditText companyedit; // 所在单位
	private EditText nameedit; // 姓名
	private EditText teledit; // 电话号码
	private Button subimitbtn; // 提交按钮
	private Button back; // 返回按钮
	/**
	 * Endpoint for the sign-up request; sendRegistInformation appends the encoded query string to
	 * it.
	 */
	private String url = QHApplication.SERVER + "/SuperMapAPP/AddTrainingSignUp";
	/**
	 * 名字
	 */
	private String nameval;
	/**
	 * 公司名字
	 */
	private String companyval;
	/**
	 * 电话号码
	 */
	private String telval;
	/**
	 * 培训ID
	 */
	private String trainingid;
	/**
	 * 发送的内容
	 */
	private static final int SEND_CONTENT = 0X001;

	/**
	 * Created on the main thread, so handleMessage runs there and may update the views and show
	 * toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the first four characters of the body are compared, so a reply such as
			// "true,ok" counts as success, while "" or "false" takes the failure branch.
			String result1 = msg.obj.toString().substring(0, Math.min(4, msg.obj.toString().length()));
			if (result1.equals("true")) {
				companyedit.setText("");
				nameedit.setText("");
				teledit.setText("");
				Toast toast = Toast.makeText(TrainRegistActivity.this, "提交成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(TrainRegistActivity.this, "提交失败",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Pans the window instead of resizing it, so the focused field stays visible above the
		// keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.trainregist);
		// initData must run first so that trainingid is set before any submit can send it; the
		// launching Intent has to carry an "id" extra.
		initData();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		companyedit = (EditText) findViewById(R.id.edt_company);
		nameedit = (EditText) findViewById(R.id.edt_name);
		teledit = (EditText) findViewById(R.id.edt_tel);
		subimitbtn = (Button) findViewById(R.id.btn_submit);
		subimitbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Values are copied into fields here on the UI thread; the worker thread started
				// by sendRegistInformation reads these fields rather than the views.
				companyval = companyedit.getText().toString();
				nameval = nameedit.getText().toString();
				telval = teledit.getText().toString();
				// Only empty strings are rejected; whitespace-only input passes and is sent as is.
				if (companyval.equals("") || nameval.equals("")
						|| telval.equals("")) {
					new AlertDialog.Builder(TrainRegistActivity.this)
							.setTitle("提示")
							.setIcon(null)
							.setCancelable(false)
							.setMessage("请将培训报名信息填写完整！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create().show();
				} else {
					sendRegistInformation();
				}
			}
		});
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TrainRegistActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 开子线程请求网络，发送报名信息
	 */
	private void sendRegistInformation() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("company", companyval));
					params.add(new BasicNameValuePair("name", nameval));
					params.add(new BasicNameValuePair("tel", telval));
					params.add(new BasicNameValuePair("trainingid", trainingid));
					// Builds a UTF-8 form-encoded query in the order the pairs were added, e.g.
					// name "Li Ming" and tel "123" appear as "name=Li+Ming&tel=123".
					String param = URLEncodedUtils.format(params, "utf-8");
					HttpGet getMethod = new HttpGet(url + "?" + param);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpresponse = httpClient.execute(getMethod);
					// Only HTTP 200 forwards the body; any other status sends an empty string,
					// which the handler reports as a failed submission.
					if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String response = EntityUtils.toString(
								httpresponse.getEntity(), "utf-8");
						Message message = new Message();
						message.what = SEND_CONTENT;
						message.obj = response;
						handler.sendMessage(message);
					} else {
						handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
					// Network or reading errors also post an empty string, so the user still gets
					// the failure toast.
					handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
				}
			}
		}).start();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		trainingid = intent.getExtras().getString("id");

	}

	/**
	 * 点击空白处，软键盘自动消失
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached for touches that no child view consumed, such as blank space. Returns true only
		// when a view has focus and the keyboard was actually hidden; otherwise the touch is
		// reported as unhandled.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), 0);
	}

}
