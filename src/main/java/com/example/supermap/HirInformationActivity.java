/*
 * Collects a job application for the posting passed in by the launching intent, checks it on the
 * UI thread, and submits it to the server on a worker thread. onCreate reads the posting's name
 * and date, then initView binds the ten EditTexts, attaches a live phone-number check and wires
 * the back and submit buttons. Submit copies each field into its matching String field. Only when
 * all ten are non-empty and the phone passes isPhoneNumberValid does sendContentWithHttpClient
 * start a thread, which reads those same fields plus type, recruitname and recruittime. Every
 * outcome of that thread comes back to the main thread as a SEND_CONTENT message, where handler
 * either clears the form or shows a failure toast.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utils.QHApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HirInformationActivity extends Activity {
	/**
	 * The message code the worker thread posts to handler; its obj holds the response body, or ""
	 * when the request did not succeed.
	 */
	private static final int SEND_CONTENT = 1;
	/** 招聘类型，社会招聘的子类改为 社招 */
	protected String type = "校招";
	
	private String recruitname;//职位名称
	private String recruittime;// 发布时间
	private EditText et_name;//姓名
	private EditText et_age;//年龄
	private EditText et_sex;// 性别
	private EditText et_edution;//学历
	private EditText et_school;//毕业学校
	private EditText et_professional;//专业
	private EditText et_phone;//手机号码
	private EditText et_email;// 邮箱
	private EditText et_gethonor;//获得荣誉
	private EditText et_selfbriefly;// 自我简介
	
	private Button back;//返回按钮
	private ImageView submit;// 提交按钮
	
	private String name;//姓名
	private String age;//年龄
	private String sex;// 性别
	private String edution;//学历
	private String school;//毕业学校
	private String professional;//专业
	private String phone;//手机号码
	private String email;// 邮箱
	private String gethonor;//获得荣誉
	private String selfbriefly;// 自我简介
	/**
	 * 手机号码验证
	 */
	private TextWatcher phoneTextWatcher;
	/**
	 * The window feature must be requested before setContentView or the call throws; the pan mode
	 * slides the form up so the focused field stays visible above the soft keyboard.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//输入法弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.submit_application);
		/**
		 * 接受点击的文字以跟后台链接
		 */
		Intent intent=getIntent();
		// The launching intent must carry extras named "jobname" and "date"; their values are
		// later sent as recruitname and recruittime.
		Bundle bundle=intent.getExtras();
		recruitname=bundle.getString("jobname");
		recruittime=bundle.getString("date");
		
        // initView looks up views by id, so it has to run after setContentView has inflated the
        // layout.
        initView();
	
	
	}

	private void initView() {
		//控件初始化
		et_name=(EditText) findViewById(R.id.edit_username);
		et_age=(EditText) findViewById(R.id.edit_age);
		et_sex=(EditText) findViewById(R.id.edit_sex);
		et_edution=(EditText) findViewById(R.id.edit_edution);
		et_school=(EditText) findViewById(R.id.edit_school);
		et_professional=(EditText) findViewById(R.id.edit_professional);
		et_phone=(EditText) findViewById(R.id.edit_userphone);
		// The phone input type brings up a dial-pad style keyboard for this field only.
		et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneTextWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The whole current text is checked after every edit, so the error shows while a
				// number is still partial, e.g. "138" is flagged until eleven valid digits are
				// typed.
				if (!isPhoneNumberValid(et_phone.getText().toString())){
					et_phone.setError("请输入正确手机号");	
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		et_phone.addTextChangedListener(phoneTextWatcher);
		et_email=(EditText) findViewById(R.id.edit_email);
		et_gethonor=(EditText) findViewById(R.id.edit_gethonor);
		et_selfbriefly=(EditText) findViewById(R.id.edit_selfbriefly);
		submit=(ImageView) findViewById(R.id.image_submit);
		back=(Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Behaves like the system back key.
				onBackPressed();
				
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//获取用户的职位申请信息
				name=et_name.getText().toString();
				age=et_age.getText().toString();
				sex=et_sex.getText().toString();
				edution=et_edution.getText().toString();
				school=et_school.getText().toString();
				professional=et_professional.getText().toString();
				phone=et_phone.getText().toString();
				email=et_email.getText().toString();
				gethonor=et_gethonor.getText().toString();
				selfbriefly=et_selfbriefly.getText().toString();
				// Any blank field blocks submission and shows a non-cancelable dialog that can
				// only be closed with its button.
				if(name.equals("")||age.equals("")||sex.equals("")||edution.equals("")||school.equals("")||professional.equals("")||phone.equals("")||email.equals("")||gethonor.equals("")||selfbriefly.equals("")){
					//弹出对话框
					AlertDialog.Builder builder=new AlertDialog.Builder(HirInformationActivity.this)
					.setTitle("提示")
					.setIcon(null)
					.setCancelable(false)
					.setMessage("请将职位申请信息填写完整！")
					.setPositiveButton("确定",new AlertDialog.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alertdialog =builder.create();
					alertdialog.show();
				}else if(!isPhoneNumberValid(phone)){
					et_phone.setError("请输入正确手机号");
				}else {
					
					
						// The fields were just refreshed from the form, so the thread sends the
						// values as of this click; each further click starts another independent
						// request.
						sendContentWithHttpClient();
						
				      
					
					
					
				}
				
				
				
				
			};
			
		});
		
	}
	/**
	 * 向后台发送HttpClient
	 */
	private void sendContentWithHttpClient() {
		// Network work runs off the main thread; results reach the UI only through handler,
		// because views may only be touched on the thread that created them.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
			         //实例化一个链表对象来发送请求参数
					List<BasicNameValuePair> param=new LinkedList<BasicNameValuePair>();
					param.add(new BasicNameValuePair("type",type));
					param.add(new BasicNameValuePair("recruitname",recruitname));
					param.add(new BasicNameValuePair("recruittime",recruittime));
					param.add(new BasicNameValuePair("name",name));
					param.add(new BasicNameValuePair("age",age));
					param.add(new BasicNameValuePair("sex",sex));
					param.add(new BasicNameValuePair("edu",edution));
					param.add(new BasicNameValuePair("tel",phone));
					param.add(new BasicNameValuePair("email",email));
					param.add(new BasicNameValuePair("school",school));
					param.add(new BasicNameValuePair("zy",professional));
					param.add(new BasicNameValuePair("shry",gethonor));
					param.add(new BasicNameValuePair("zwjs",selfbriefly));
					//对请求的入参进行utf-8编码
					String str=URLEncodedUtils.format(param, "utf-8");
					// The request is a GET with the UTF-8 encoded parameters appended as a query
					// string in the order added above, e.g.
					// .../AddRecruitApplication?type=...&recruitname=...&recruittime=...&name=...
					String postUrl=QHApplication.SERVER + "/SuperMapAPP/AddRecruitApplication";
					//HttpGet连接对象
					HttpGet getMethod=new HttpGet(postUrl+"?"+str);
					//实例化Htpp客户端
					HttpClient httpClient=new DefaultHttpClient();
					HttpResponse httpresponse=httpClient.execute(getMethod);
					// Only HTTP 200 passes the body on; any other status posts "" so the handler
					// reports failure.
					if(httpresponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						String response=EntityUtils.toString(httpresponse.getEntity(),"utf-8");
						Message message=new Message();
						message.what=SEND_CONTENT;
						message.obj=response;
						handler.sendMessage(message);
					}else {
						handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
					}
					// Releases the client's connections once the response has been read.
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
				    e.printStackTrace();
				    // Any exception, such as no network or an unreachable host, also ends in an
				    // empty result, so the user still gets the failure toast.
				    handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
				}
				
			}
		}).start();
		
	}
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_CONTENT:
				String result=msg.obj.toString();
				// Only the first four characters are compared, so bodies like "true" or "true,1"
				// count as success; for "" min(4, 0) is 0 and gives "", and a short body like "ok"
				// stays "ok", both failures, without an out-of-range substring.
				String result1=result.substring(0, Math.min(4, result.length()));
				if(result1.equals("true")){
					//提交成功后将EditText中的内容清空
					et_name.setText("");
					et_age.setText("");
					et_sex.setText("");
					et_edution.setText("");
					et_school.setText("");
					et_professional.setText("");
					et_phone.setText("");
					et_email.setText("");
					et_gethonor.setText("");
					et_selfbriefly.setText("");
					Toast toast1=Toast.makeText(HirInformationActivity.this, "提交成功", Toast.LENGTH_LONG);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
				}else {
					Toast toast1=Toast.makeText(HirInformationActivity.this, "提交失败", Toast.LENGTH_LONG);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * 手机号码验证的方法
	 * @param phoneNumber
	 * @return
	 */
	 public static boolean isPhoneNumberValid(String phoneNumber)
	    {
	        // Returns true only for exactly eleven digits: 13 plus any digit, 15 plus any digit
	        // but 4, or 18 plus 0 or 5 to 9, then eight more digits. For example "13812345678"
	        // passes, while "15412345678" and the ten-digit "1381234567" fail.
	        boolean isValid =false;
	        
	        String expression = "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";
	        // The pattern is compiled on every call, which includes every keystroke routed through
	        // the watcher.
	        Pattern pattern = Pattern.compile(expression);
	        Matcher matcher = pattern.matcher(phoneNumber);
	        if (matcher.matches()){
	            isValid = true;
	        }
	        // An empty string yields false.
	        if(phoneNumber.length()<=0){
	        	isValid=false;
	        }
	        return isValid;
	    }

	   
	//响应触屏事件（点击任意区域时隐藏输入法和EditText的光标）
	@Override
    public boolean onTouchEvent(MotionEvent event) {
//		用InputMethodManager类隐藏虚拟键盘
		InputMethodManager imm=(InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
//		隐藏成功时返回true，反之为false
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
