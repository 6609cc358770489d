/*
 * Shows an internship application form, checks that every field is filled and the phone number is
 * valid, then submits the answers to the server and reports the outcome with a toast. The job name
 * and date come in through the launching Intent and are sent along with the form. When Submit is
 * clicked, the field values are copied into String fields on the UI thread. A background thread
 * reads those fields and sends them as an HTTP GET. The reply is posted to a Handler on the main
 * thread, which clears the form on success.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

public class InternInformationActivity extends Activity {
    private EditText et_name;
    private EditText et_age;
    private EditText et_sex;
    private EditText et_edution;
    private EditText et_school;
    private EditText et_professional;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_gethonor;
    private EditText et_selfbriefly;

    /**
     * Kept in a field so the same listener object stays attached to the phone box; it flags a bad
     * number while the user types.
     */
    private TextWatcher phoneTextWatcher;

    private  Button back;
    private  ImageView submit;
    /**
     * Values captured on each Submit click and read later by the background sending thread; they
     * hold whatever was typed at the moment of that click.
     */
    private String name ;
    private String age ;
    private String sex ;
    private String edution ;
    private String school ;
    private String professional ;
    private String phone ;
    private String email ;
    private String gethonor ;
    private String selfbriefly ;
    /**
     * Job name and date from the launching Intent's extras; they are sent with every submission
     * from this screen.
     */
    private String recruitname;
    private String recruittime;

    /**
     * The only message code the handler acts on; every outcome of a send, good or bad, is reported
     * under this code.
     */
    private static final int SEND_CONTENT = 1;

    /**
     * Built in a field initializer while the Activity is created, so it is bound to the main
     * thread's looper and can safely touch views for the background thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case SEND_CONTENT:
                    String result = msg.obj.toString();
                    // Only the first four characters are compared, and Math.min keeps substring in
                    // range for short replies: "true,ok" gives "true" and counts as success, while
                    // an empty reply gives "" and shows the failure toast.
                    if(result.substring(0,Math.min(4, result.length())).equals("true")){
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
                        Toast toast = Toast.makeText(InternInformationActivity.this,"提交成功",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else{
                        // Reached for any reply that does not start with "true", including the
                        // empty string the sender posts on a non-200 status or an exception; the
                        // typed values are kept so the user can try again.
                        Toast toast = Toast.makeText(InternInformationActivity.this,"提交失败",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    break;
                default:
                    break;
            }


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.submit_application);
        Intent intent = getIntent();
        // The Intent must carry extras with "jobname" and "date", as JobInernRecruitActivity
        // supplies when its apply image is tapped.
        Bundle bundle = intent.getExtras();
        recruitname = bundle.getString("jobname");
        recruittime = bundle.getString("date");
        initView();
    }

    private void initView() {
        et_name = (EditText)this.findViewById(R.id.edit_username);
        et_age = (EditText)this.findViewById(R.id.edit_age);
        et_sex =(EditText)this.findViewById(R.id.edit_sex);
        et_edution = (EditText)this.findViewById(R.id.edit_edution);
        et_school = (EditText)this.findViewById(R.id.edit_school);
        et_professional = (EditText)this.findViewById(R.id.edit_professional);
        et_phone = (EditText)this.findViewById(R.id.edit_userphone);
        // Phone input type brings up a dial-pad style keyboard for this box only.
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        //添加文本内容变化监听器
        phoneTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the box's whole current text instead of the changed slice s, so the error
                // reflects the full number after each keystroke.
                if(!isPhoneNumberValid(et_phone.getText().toString())){
                    et_phone.setError("请输入正确手机号");
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        };
        //将事件监听器加入到文本框
        et_phone.addTextChangedListener(phoneTextWatcher);


        et_email = (EditText)this.findViewById(R.id.edit_email);
        et_gethonor = (EditText)this.findViewById(R.id.edit_gethonor);
        et_selfbriefly = (EditText)this.findViewById(R.id.edit_selfbriefly);

        submit = (ImageView)this.findViewById(R.id.image_submit);
        back = (Button)this.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture all ten fields first so the checks below and the background request use
                // one consistent snapshot.
                name = et_name.getText().toString();
                age = et_age.getText().toString();
                sex = et_sex.getText().toString();
                edution = et_edution.getText().toString();
                school = et_school.getText().toString();
                professional = et_professional.getText().toString();
                phone = et_phone.getText().toString();
                email = et_email.getText().toString();
                gethonor = et_gethonor.getText().toString();
                selfbriefly = et_selfbriefly.getText().toString();

                // Emptiness is checked before the phone format, so a blank form shows the "fill in
                // everything" dialog and not a phone error; all ten fields are required.
                if (name.equals("") || age.equals("") || sex.equals("") || edution.equals("") || school.equals("") || professional.equals("") || phone.equals("") || email.equals("") || gethonor.equals("") || selfbriefly.equals("")) {
                    new AlertDialog.Builder(InternInformationActivity.this)
                            .setTitle("提示").setIcon(null).setCancelable(false)
                            .setMessage("请将职位申请信息填写完整！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();
                }else if(!isPhoneNumberValid(phone)){
                    // Shows the error on the phone box itself and sends nothing.
                    et_phone.setError("请输入正确手机号");
                }else {
                    // Reached only when all fields are filled and the phone number passes
                    // isPhoneNumberValid.
                    sendContentWithHttpClient();
                }

            }
        });



    }
    private void sendContentWithHttpClient() {
        // Runs on a new thread because Android forbids network calls on the main thread; results
        // come back only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Thirteen pairs: a fixed type value, the job name and date from the Intent,
                    // and the ten form fields under the server's parameter names.
                    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("type","实习生"));
                    params.add(new BasicNameValuePair("recruitname",recruitname));
                    params.add(new BasicNameValuePair("recruittime",recruittime));
                    params.add(new BasicNameValuePair("name",name));
                    params.add(new BasicNameValuePair("age",age));
                    params.add(new BasicNameValuePair("sex",sex));
                    params.add(new BasicNameValuePair("edu",edution));
                    params.add(new BasicNameValuePair("tel",phone));
                    params.add(new BasicNameValuePair("email",email));
                    params.add(new BasicNameValuePair("school",school));
                    params.add(new BasicNameValuePair("zy",professional));
                    params.add(new BasicNameValuePair("shry",gethonor));
                    params.add(new BasicNameValuePair("zwjs",selfbriefly));
                    // UTF-8 URL encoding makes the Chinese text and spaces safe to place in a
                    // query string, e.g. "a b" becomes "a+b".
                    String param = URLEncodedUtils.format(params, "utf-8");
                    String postUrl = QHApplication.SERVER + "/SuperMapAPP/AddRecruitApplication";
                    // The form travels as a GET query string appended after "?" to the endpoint,
                    // so there is no request body.
                    HttpGet getMethod = new HttpGet(postUrl+"?"+param);


                    HttpClient httpClient = new DefaultHttpClient();

                    HttpResponse httpresponse = httpClient.execute(getMethod);
                    // Only HTTP 200 passes the reply body on; every other status takes the else
                    // branch.
                    if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                        // 使用getEntity方法获得返回结果
                        String response = EntityUtils.toString(httpresponse.getEntity(), "utf-8");
                        Message message = new Message();
                        message.what = SEND_CONTENT;
                        message.obj = response;
                        handler.sendMessage(message);

                    }else{
                        // An empty string stands for "no usable reply", which the handler treats
                        // as failure.
                        handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
                    }
                    httpClient.getConnectionManager().shutdown();
                }catch(Exception e){
                    e.printStackTrace();
                    // Any exception from building, sending or reading also posts an empty string,
                    // so the user always gets a failure toast.
                    handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
                }
            }

        }).start();
    }

    public static boolean isPhoneNumberValid(String phoneNumber)
    {
        boolean isValid = false;

        // Accepts exactly 11 digits: 13 plus any digit, 15 plus any digit except 4, or 18 plus 0
        // or 5 to 9, then eight more digits. For example "13812345678" passes, while "15412345678"
        // and "1381234567" fail.
        String expression = "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(phoneNumber);
        if(matcher.matches())
        {
            isValid = true;
        }
        // An empty string is rejected here even apart from the pattern.
        if(phoneNumber.length() <= 0)
        {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // A touch that reaches the Activity (outside any view that consumes it) hides the soft
        // keyboard. The event counts as handled only when a view has focus and the keyboard was
        // actually hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //隐藏软键盘
        return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().
                getWindowToken(), 0);
    }


}
