/*
 * Shows a login screen that checks the email and password fields when they lose focus and again on
 * the sign-in tap, then sends both to the server on a background thread. The thread stores the
 * response body in sessionId, or leaves it null, and posts it to the handler, which runs on the
 * main thread. The handler closes the spinner, strips whitespace from the reply and treats "1" as
 * success. On success it stores the user in QHApplication static fields, saves the email to the
 * login_user file, refreshes ResideMenu and closes the screen. onCreate reads that file back so
 * the last email pre-fills the username field.
 */
package com.example.supermap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.menu.ResideMenu;
import com.example.utils.EditTextVerify;
import com.example.utils.FileData;
import com.example.utils.Params;
import com.example.utils.QHApplication;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagementLoginActivity extends Activity {

	private TextView loginJGX;
	private TextView loginLabel_userNameX;
	private TextView loginLabel_passwordX;
	private EditText username_edit;
	private EditText password_edit;
	private Button signin_button;
	private Button backspace;

	private String username;
	private String password;
	/**
	 * Written by the worker thread and carried in the message it posts to the handler.
	 */
	private String sessionId = null;
	private ProgressDialog mypDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Pans the window rather than resizing it when the keyboard opens, so the layout keeps its
		// size.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.accountmanagement_login);
		//创建一个自定义的进度条
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
		mypDialog.setMessage(this.getResources().getString(R.string.login_wait));
		mypDialog.setIndeterminate(false);//设置进度条是否为不明确
		
		// Must run before the file read below, because it looks up username_edit, which that read
		// fills.
		Login_kj();
		
		backspace = (Button)findViewById(R.id.btn_back);
		backspace.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//读取文件中上一次登陆过的帐号
		File file = new File(getFilesDir(), "login_user");
		String res = FileData.readFileData(file);
		// An empty file keeps the name Login_kj filled in from LOGIN_USERNAME; unparsable content
		// only logs the JSONException.
		if(res.length() > 0){
			try {
				JSONObject jsonObject = new JSONObject(res);
				username_edit.setText(jsonObject.getString("username"));
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	private void Login_kj() {
		/*******用户帐号填写区********/
		loginJGX = (TextView) findViewById(R.id.loginJGX);
		loginLabel_userNameX = (TextView) findViewById(R.id.loginLabel_userNameX);
		username_edit = (EditText)findViewById(R.id.username_edit);
		//填入当前登录的用户名
		username_edit.setText(QHApplication.LOGIN_USERNAME);
		//绑定焦点和失去焦点改变事件
		username_edit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks run only when focus leaves the field, and they only set the label text;
				// typing is never blocked.
				if(!hasFocus){
					if(username_edit.getText().toString().length() == 0){
						loginLabel_userNameX.setText("*亲！邮箱必须填写。");
					}else{
						if(!EditTextVerify.isEmail(username_edit.getText().toString())){
							loginLabel_userNameX.setText("*亲！邮箱格式不对，请重新输入！");
						}else{
							loginLabel_userNameX.setText("");
						}
					}
				}
			}
		});

		/*******用户密码填写区********/
		loginLabel_passwordX = (TextView) findViewById(R.id.loginLabel_passwordX);
		password_edit = (EditText)findViewById(R.id.password_edit);
		//绑定失去焦点改变事件
		password_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(password_edit.getText().toString().length() == 0){
						loginLabel_passwordX.setText("*亲！密码必须填写。");
					}else{
						loginLabel_passwordX.setText("");
					}
				}
			}
		});

		/*******登录键区********/
		signin_button = (Button) findViewById(R.id.signin_button);
		//绑定点击事件
		signin_button.setOnClickListener(new View.OnClickListener() { //点击
			public void onClick(View v) {
				// The username and password checks are separate, so one tap can update both
				// labels.
				if(username_edit.getText().toString().length() == 0){
					loginLabel_userNameX.setText("*亲！邮箱必须填写。");
				}else{
					if(!EditTextVerify.isEmail(username_edit.getText().toString())){
						loginLabel_userNameX.setText("*亲！邮箱格式不对，请重新输入！");
					}else{
						loginLabel_userNameX.setText("");
					}
				}

				if(password_edit.getText().toString().length() == 0){
					loginLabel_passwordX.setText("*亲！密码必须填写。");
				}else{
					loginLabel_passwordX.setText("");
				}

				// The thread is started before the dialog is shown; the handler dismisses the
				// dialog when the thread reports back.
				if(EditTextVerify.isEmail(username_edit.getText().toString()) && password_edit.getText().toString().length() != 0){
					loginLabel_userNameX.setText("");
					loginLabel_passwordX.setText("");
					username = username_edit.getText().toString();
					password = password_edit.getText().toString();
					login();
					mypDialog.show();//显示
				}
			}
		});
	}

	//登陆线程操作
	private void login(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reset on each attempt so a failed request reports null rather than the previous
				// reply.
				sessionId = null;
				try {
					String path=QHApplication.SERVER + "/SuperMapAPP/CloudLoginS?"+"username="+URLEncoder.encode(username, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
					HttpGet httpGet = new HttpGet(path);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResp = httpClient.execute(httpGet);
					if (httpResp.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
						// A status other than 200 skips this line and leaves sessionId null.
						sessionId = URLDecoder.decode(EntityUtils.toString(httpResp.getEntity(), "UTF-8"), "UTF-8");
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when the request throws an Exception, so the handler still gets a
				// message and closes the dialog.
				Message message = Message.obtain();
				message.what = Params.LOGIN;
				message.obj = sessionId;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Params.LOGIN:
				mypDialog.dismiss();//关闭mypDialog
				if(msg.obj != null){
					//除去字符串中的空格
					Pattern p  = Pattern.compile("\\s*|\t|\r|\n"); 
					String txtstr  = msg.obj.toString();
					Matcher m = p.matcher(txtstr); 
					txtstr = m.replaceAll("");
					if(txtstr.equals("1")){
						//记录当前的登陆用户信息
						QHApplication.LOGIN_USERMAILE = username;
						QHApplication.LOGIN_USERNAME = username.substring(0, username.indexOf("@"));
						QHApplication.USER = null;
						loginJGX.setText("");
						//将用户信息写入login_user文件
						File file = new File(getFilesDir(), "login_user");
						JSONObject userJson = new JSONObject();
						try {
							userJson.put("username", username);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This file is read back in onCreate to pre-fill the field on the next
						// visit.
						FileData.writeFileData(file, userJson.toString());
						ResideMenu.setmessageKey();
						ResideMenu.getFormalUser();
						onBackPressed();
					}else{
						// The server answered with something other than "1".
						QHApplication.LOGIN_USERNAME = null;
						loginJGX.setText("亲！登陆失败，请检查帐号和密码是否正确。");
					}
				}else{
					// A null obj means a status other than 200 or an exception in the thread.
					QHApplication.LOGIN_USERNAME = null;
					loginJGX.setText("亲！登陆失败，请确保网络正常。");
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//强制隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns true only when a view has focus and the keyboard was hidden; otherwise the touch
		// is not consumed.
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
