/*
 * Shows the logged-in user's profile and lets each field be edited through a dialog that sends the
 * change to the server. onCreate fills the screen from the cached QHApplication.USER, or fetches
 * the profile on a background thread when nothing is cached. Both network threads post their
 * decoded response body to the handler, which runs on the main thread, and msg.what picks the
 * branch: 0 builds and caches a new User from the fetched JSON, and Params.UPDATE applies a
 * confirmed edit. The confirm button hands state to the handler through the url, updatetext and
 * updateType fields, which it sets before starting the update thread.
 */
package com.example.supermap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.NewToast;
import com.example.utils.Params;
import com.example.utils.QHApplication;
import com.example.utils.User;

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

public class PersonnelFileActivity extends Activity {
	private TextView username;
	private TextView name;
	private RelativeLayout rl_name;
	private TextView phone;
	private RelativeLayout rl_phone;
	/**
	 * Displays the user's email; tapping its row rl_max opens the email editor.
	 */
	private TextView max;
	private RelativeLayout rl_max;
	private TextView companyname;
	private RelativeLayout rl_companyname;
	private TextView job;
	private RelativeLayout rl_job;
	// 修改对话框中的输入框
	private EditText edit_text;
	private TextView tx_view;
	private View phoneview;
	private TextWatcher phoneTextWatcher;
	/**
	 * Request URL built by the dialog's confirm button and read by updateuserinfo's thread, so it
	 * must be set before that thread starts.
	 */
	private String url = null;
	/**
	 * Holds the URL-decoded response body of the latest request and is passed to the handler as
	 * msg.obj.
	 */
	private String sessionId = null;
	private Button backspace;
	// 保存更新输入的字符
	private String updatetext;
	// 用来判断更新的是哪个用户信息
	private int updateType;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_info);
		username = (TextView) findViewById(R.id.username);
		username.setText(QHApplication.LOGIN_USERNAME);
		name = (TextView) findViewById(R.id.name);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_name.setOnClickListener(new MyListener());
		phone = (TextView) findViewById(R.id.phone);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(new MyListener());
		max = (TextView) findViewById(R.id.max);
		rl_max = (RelativeLayout) findViewById(R.id.rl_max);
		rl_max.setOnClickListener(new MyListener());
		companyname = (TextView) findViewById(R.id.companyname);
		rl_companyname = (RelativeLayout) findViewById(R.id.rl_companyname);
		rl_companyname.setOnClickListener(new MyListener());
		job = (TextView) findViewById(R.id.job);
		rl_job = (RelativeLayout) findViewById(R.id.rl_job);
		rl_job.setOnClickListener(new MyListener());
		backspace = (Button) findViewById(R.id.btn_back);
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// A cached user is shown at once; otherwise the views stay at their layout defaults until
		// the fetch reply reaches the handler.
		if (QHApplication.USER == null) {
			getuserinfo();
		} else {
			setuserinfo();
		}
	}

	private void setuserinfo() {
		User user = QHApplication.USER;
		name.setText(user.getName());
		phone.setText(user.getTel());
		max.setText(user.getEmail());
		companyname.setText(user.getCompany());
		job.setText(user.getJob());
	}

	private void getuserinfo() {
		// Always posts a what=0 message, even when the request fails. On a first load sessionId is
		// still null after a failure, so the handler leaves the screen unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Encoding the login value keeps characters such as @ or & from breaking the
					// query string.
					String path = QHApplication.SERVER + "/SuperMapAPP/GetUserInfo?username="
							+ URLEncoder
									.encode(QHApplication.LOGIN_USERMAILE,
											"UTF-8");
					HttpGet httpGet = new HttpGet(path);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResp = httpClient.execute(httpGet);
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						sessionId = URLDecoder.decode(EntityUtils
								.toString(httpResp.getEntity(), "UTF-8"), "UTF-8");
					}
					// Reached only when execute did not throw.
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent outside the try block so the handler gets a reply whether or not the
				// request succeeded.
				Message message = new Message();
				message.what = 0;
				message.obj = sessionId;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void updateuserinfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reset so that a failed request posts null instead of the previous response,
				// which the handler would otherwise read as this edit's result.
				sessionId = null;
				try {
					HttpGet httpGet = new HttpGet(url);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResp = httpClient.execute(httpGet);
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						sessionId = URLDecoder.decode(EntityUtils
								.toString(httpResp.getEntity(), "UTF-8"), "UTF-8");
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = Params.UPDATE;
				message.obj = sessionId;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * A fresh modify_phone view is inflated on every click, so edit_text and tx_view always refer
	 * to the dialog being shown.
	 */
	public class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Final so the positive button's listener can switch on the same row after the dialog
			// closes.
			final int viewId = v.getId();
			phoneview = getLayoutInflater().inflate(R.layout.modify_phone,
					null);
			edit_text = (EditText) phoneview.findViewById(R.id.edit_text);
			tx_view = (TextView) phoneview.findViewById(R.id.tx_view);
			switch (viewId) {
			case R.id.rl_name:
				tx_view.setText("姓名");
				edit_text.setText(name.getText());
				break;
			case R.id.rl_phone:
				tx_view.setText("联系电话");
				edit_text.setText(phone.getText());
				// Only the phone and email rows change the input type; the other rows keep the
				// layout's default.
				edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
				phoneTextWatcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						 // Runs on every keystroke. setError only shows a hint and does not block
						 // the confirm button, which checks the number again itself.
						 if (!isPhoneNumberValid(edit_text.getText().toString())) {  
							 	edit_text.setError("请输入正确手机号");
				            }
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				};  
				edit_text.addTextChangedListener(phoneTextWatcher);
				break;
			case R.id.rl_max:
				tx_view.setText("邮箱");
				edit_text.setText(max.getText());
				edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			case R.id.rl_companyname:
				tx_view.setText("公司名称");
				edit_text.setText(companyname.getText());
				break;
			case R.id.rl_job:
				tx_view.setText("职务");
				edit_text.setText(job.getText());
				break;
			}
			new android.app.AlertDialog.Builder(PersonnelFileActivity.this)
					.setView(phoneview)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Empty input sends no request. Only the phone row reports this, with
							// a toast; the other rows close silently.
							if (!edit_text.getText().toString().equals("")) {
								try {
									updatetext = edit_text.getText().toString();
									switch (viewId) {
									case R.id.rl_name:
										url = QHApplication.SERVER + "/SuperMapAPP/EditName?username="
												+ URLEncoder
														.encode(QHApplication.LOGIN_USERMAILE,
																"UTF-8")
												+ "&name="
												+ URLEncoder.encode(
														updatetext, "UTF-8");
										// Set before the thread starts so the handler updates the
										// matching field when the reply arrives.
										updateType = R.id.rl_name;
										updateuserinfo();
										break;
									case R.id.rl_phone:
										// For example, "13812345678" passes and starts the
										// request, while "14012345678" fails because 14 is not an
										// accepted prefix, so only a toast is shown.
										if (isPhoneNumberValid(edit_text.getText().toString())) {
											url = QHApplication.SERVER + "/SuperMapAPP/EditTel?username="
													+ URLEncoder
															.encode(QHApplication.LOGIN_USERMAILE,
																	"UTF-8")
													+ "&tel="
													+ URLEncoder.encode(
															updatetext, "UTF-8");
											updateType = R.id.rl_phone;
											updateuserinfo();
										} else {
											NewToast.makeText(PersonnelFileActivity.this, "修改失败，请输入正确手机号", Toast.LENGTH_SHORT).show();											
										}
										break;
									case R.id.rl_max:
										url = QHApplication.SERVER + "/SuperMapAPP/EditEmail?username="
												+ URLEncoder
														.encode(QHApplication.LOGIN_USERMAILE,
																"UTF-8")
												+ "&email="
												+ URLEncoder.encode(
														updatetext, "UTF-8");
										updateType = R.id.rl_max;
										updateuserinfo();
										break;
									case R.id.rl_companyname:
										url = QHApplication.SERVER + "/SuperMapAPP/EditCompany?username="
												+ URLEncoder
														.encode(QHApplication.LOGIN_USERMAILE,
																"UTF-8")
												+ "&company="
												+ URLEncoder.encode(
														updatetext, "UTF-8");
										updateType = R.id.rl_companyname;
										updateuserinfo();
										break;
									case R.id.rl_job:
										url = QHApplication.SERVER + "/SuperMapAPP/EditJob?username="
												+ URLEncoder
														.encode(QHApplication.LOGIN_USERMAILE,
																"UTF-8")
												+ "&job="
												+ URLEncoder.encode(
														updatetext, "UTF-8");
										updateType = R.id.rl_job;
										updateuserinfo();
										break;
									}
								} catch (Exception e) {
								}
							} else {
								switch (viewId) {
								case R.id.rl_phone:
									NewToast.makeText(PersonnelFileActivity.this, "修改失败，请输入正确手机号", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
					}).show();
		}
	}

	/**
	 * Created as a field initializer on the main thread, so handleMessage runs there and may
	 * update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					if (msg.obj != null) {
						// Strips only leading and trailing whitespace, so the JSON body itself is
						// left intact for parsing.
						Pattern p = Pattern.compile("^\\s+|\\s+$");
						Matcher m = p.matcher(msg.obj.toString());
						String dest = m.replaceAll("");
						JSONObject json = new JSONObject(dest);
						User user = new User();
						try {
							// Each field falls back to "未填写" on its own when its value is empty or
							// when getString throws because the key is missing.
							if (json.getString("name").length() > 0) {
								user.setName(json.getString("name"));
							} else {
								user.setName("未填写");
							}
						} catch (Exception e) {
							user.setName("未填写");
						}
						try {
							if (json.getString("tel").length() > 0) {
								user.setTel(json.getString("tel"));
							} else {
								user.setTel("未填写");
							}
						} catch (Exception e) {
							user.setTel("未填写");
						}
						try {
							if (json.getString("company").length() > 0) {
								user.setCompany(json.getString("company"));
							} else {
								user.setCompany("未填写");
							}
						} catch (Exception e) {
							user.setCompany("未填写");
						}
						try {
							if (json.getString("email").length() > 0) {
								user.setEmail(json.getString("email"));
							} else {
								user.setEmail("未填写");
							}
						} catch (Exception e) {
							user.setEmail("未填写");
						}
						try {
							if (json.getString("job").length() > 0) {
								user.setJob(json.getString("job"));
							} else {
								user.setJob("未填写");
							}
						} catch (Exception e) {
							user.setJob("未填写");
						}
						// Cached so a later onCreate can call setuserinfo without fetching again.
						QHApplication.USER = user;
						setuserinfo();
					}
					break;
				case Params.UPDATE:
					if (msg.obj != null) {
						// Removes every whitespace character anywhere in the body, so " true\r\n"
						// becomes "true". Any other body, including "false", leaves the screen
						// unchanged.
						Pattern p = Pattern.compile("\\s*|\t|\r|\n");
						Matcher m = p.matcher(msg.obj.toString());
						String dest = m.replaceAll("");
						if (dest.equals("true")) {
							//服务器返回信息，如果成功，更新本地缓存（没有缓存时只更新界面）
							User user = QHApplication.USER != null ? QHApplication.USER : new User();
							switch (updateType) {
							case R.id.rl_name:
								name.setText(updatetext);
								user.setName(updatetext);
								break;
							case R.id.rl_phone:
								phone.setText(updatetext);
								user.setTel(updatetext);
								break;
							case R.id.rl_max:
								user.setEmail(updatetext);
								max.setText(updatetext);
								break;
							case R.id.rl_companyname:
								user.setCompany(updatetext);
								companyname.setText(updatetext);
								break;
							case R.id.rl_job:
								user.setJob(updatetext);
								job.setText(updatetext);
								break;
							}
						}
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	
    // 校验手机号格式
    public static boolean isPhoneNumberValid(String phoneNumber)
    {
        // Accepts exactly 11 digits starting with 130–139, 150–153, 155–159, 180 or 185–189. For
        // example, "15512345678" passes and "15412345678" fails. An empty string returns false.
        boolean isValid = false;
        String expression = "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";   
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(phoneNumber);
        if(matcher.matches())
        {
            isValid = true;
        }   
        if(phoneNumber.length()<=0){
        	
        	isValid = false;
        }  
        return isValid;
    }
    

}
