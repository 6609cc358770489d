/*
 * Collects project details for a formal-user request and submits them with the logged-in account.
 * The submit button requires project name, developer and end user; the seller field is optional. A
 * background thread sends all four fields plus the account as a GET query, stores the decoded
 * reply in a shared field and posts a message. The UI-thread handler then reads that field: on
 * "true" it updates the application flag and side-menu label and closes the screen, otherwise it
 * shows a failure text.
 */
package com.example.supermap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.menu.ResideMenu;
import com.example.utils.QHApplication;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FormalUserActivity extends Activity {
	private Button backspace;
	private EditText username;
	/**
	 * Static so the click listener and worker thread read them through the class; set in onCreate
	 * and overwritten by each new instance.
	 */
	public static EditText projectname,developer,enduser,saler;
	private Button getformaluser;
	/**
	 * Holds the decoded server reply; written by the worker before it posts, then read by the
	 * handler, so the write must come before sendMessage.
	 */
	private String sessionId;
	private TextView ts;

		/**
		 * A null obj marks a non-200 status or an exception. Otherwise all whitespace is stripped
		 * from the stored reply before comparing, so " true\r\n" counts as success.
		 */
		private Handler handler = new Handler(){
		  				public void handleMessage(Message msg){
		  					 	  super.handleMessage(msg);
		  					 	  if(msg.obj!=null){
		  					 		  	  Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		  					 		  	  Matcher m = p.matcher(sessionId);
		  					 		  	  if(m.replaceAll("").equals("true")){
		  					 		  		 // Success sets the application flag to false and
		  					 		  		 // turns the side-menu label blue before going back.
		  					 		  		 QHApplication.isFormalUser = false;
		  					 		  		 ResideMenu.formal_userTxt.setText("审核中");
		  					 		  		 ResideMenu.formal_userTxt.setTextColor(Color.BLUE);
		  					 		  		 FormalUserActivity.this.onBackPressed();
		  					 		  	  }else{
		  					 		  		 ts.setText("信息提交失败");
		  					 		  	  }
		  					 	  }else{
		  					 		  ts.setText("信息提交失败");
		  					 	  }
		  				  }
		  	};
	
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    			super.onCreate(savedInstanceState);
    			this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
    			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    			setContentView(R.layout.formal_user);
    			backspace = (Button)findViewById(R.id.btn_back);
    			backspace.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					FormalUserActivity.this.onBackPressed();
				}
    			});
    			// Prefilled with the logged-in account; the request sends that application value,
    			// not this field's text.
    			username = (EditText)findViewById(R.id.username);username.setText(QHApplication.LOGIN_USERMAILE);
    			projectname = (EditText)findViewById(R.id.projectname);
    			developer = (EditText)findViewById(R.id.developer);
    			enduser = (EditText)findViewById(R.id.enduser);
    			saler = (EditText)findViewById(R.id.saler);
    			ts = (TextView)findViewById(R.id.ts);
    			getformaluser = (Button)findViewById(R.id.getformaluser);
    			getformaluser.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					int filled = 0;
					if(FormalUserActivity.projectname.getText().length()>0)filled++;
					if(FormalUserActivity.developer.getText().length()>0)filled++;
					if(FormalUserActivity.enduser.getText().length()>0)filled++;
					// Only three fields are counted, so the seller may be left empty.
					if(filled==3){
						  getFormalUser();
					}else{
						new AlertDialog.Builder(FormalUserActivity.this) 
						    .setTitle("温馨提示！")
						    .setMessage("请把信息填写完整在提交。")
						    .setPositiveButton("确定", null)
						    .setNegativeButton("取消", null)
						    .show();
					}
				}
    		    });
    	}
    	
    	public void getFormalUser(){
    			new Thread(new Runnable(){
					@Override
					public void run() {
							try {
									// Each value is UTF-8 percent-encoded; an empty seller is sent
									// as an empty parameter.
									String path = QHApplication.SERVER + "/SuperMapAPP/AddFormalUser?username="+
											URLEncoder.encode(QHApplication.LOGIN_USERMAILE,"UTF-8")+
											"&projectname="+URLEncoder.encode(projectname.getText().toString(),"UTF-8")+
											"&developer="+URLEncoder.encode(developer.getText().toString(),"UTF-8")+
											"&enduser="+URLEncoder.encode(enduser.getText().toString(),"UTF-8")+
											"&saler="+URLEncoder.encode(saler.getText().toString(),"UTF-8");
									HttpGet httpGet = new HttpGet(path);
									HttpClient httpClient = new DefaultHttpClient();
									HttpResponse  httpResp = httpClient.execute(httpGet);
									if(httpResp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
											HttpEntity entity = httpResp.getEntity();
											sessionId =EntityUtils.toString(entity, "UTF-8");
											sessionId =URLDecoder.decode(sessionId,"UTF-8");
											Message message = Message.obtain();
											message.obj = sessionId;
											handler.sendMessage(message);
									}else{
											handler.sendEmptyMessage(0);
									}
									httpClient.getConnectionManager().shutdown();
							} catch (Exception e) {  
								e.printStackTrace();
								// Exceptions post an empty message so the user still sees the
								// failure text.
								handler.sendEmptyMessage(0);
							}  
						}
					}).start();
    	}
    	
    	/**
    	 * Same keyboard-hiding touch handling as the email form: returns true only when a focused
    	 * view's keyboard was hidden.
    	 */
    	@Override
    	public boolean onTouchEvent(MotionEvent event) {
    			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
    	        return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
    	}
}
