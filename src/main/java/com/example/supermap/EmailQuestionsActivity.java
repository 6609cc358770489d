/*
 * Lets a user pick a product category and version, then submit a contact form (email, name, job,
 * company, question) to the server. Tapping a category image fetches that category's version list
 * on a background thread. The thread posts the list to the UI-thread handler, which refills the
 * spinner, and the form is cleared on each fetch. Submitting checks that all five fields are
 * non-empty and snapshots them into fields. It then sends them with the selected version's id on
 * another thread, and the handler turns the reply into a toast.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.ProductVersion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.example.utils.QHApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class EmailQuestionsActivity extends Activity{
	private EditText email,name,job,company,question;
	private Button back;
	private ImageView submit;
	private ImageView idesktpimage,iserverimage,iobjectsimage,iportalimage,imobileimage,iclientimage,icloundimage,othersimage;
	/**
	 * Snapshot of the five form fields taken on submit; the submit worker thread reads these
	 * strings rather than the EditTexts.
	 */
	private String emailvl,namevl,jobvl,companyvl,questionvl;
	/**
	 * Latest version list for the chosen category, set on the UI thread by the handler and
	 * searched by the submit worker to turn the selected name into an id; null until the first
	 * successful fetch.
	 */
	private ProductVersion[] productVersions;
	/**
	 * Message codes: 0 carries a ProductVersion array from a fetch, 1 carries the submit response
	 * text.
	 */
	private final static int SUPERMAP_PRODUCT = 0x000;
	private final static int SEND_CONTENT = 0x001;
	private Spinner spinner;
    private ArrayAdapter<String> adapter;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can safely
	 * update views with results posted from worker threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			 switch(msg.what){
			 case SUPERMAP_PRODUCT:
				productVersions = (ProductVersion[])msg.obj;
				// A null array leaves the spinner entries unchanged.
				if(productVersions!=null){
					dropdownmenu(productVersions);
				}
				break;
			 case SEND_CONTENT:
				 // Only the first four characters count, so a body like "true\r\n" reads as
				 // success while "", "tr" or "false" fail; the error paths post an empty string so
				 // they always land in the failure branch.
				 String result = msg.obj.toString().substring(0,Math.min(4, msg.obj.toString().length()));
				 if(result.equals("true")){
						// On success the form is emptied for the next question.
						email.setText("");name.setText("");job.setText("");company.setText("");question.setText("");
						Toast toast =Toast.makeText(EmailQuestionsActivity.this,"提交成功",Toast.LENGTH_LONG);
		  				toast.setGravity(Gravity.CENTER,0,0);
		  				toast.show();
				 }else{
		  				Toast toast =Toast.makeText(getApplicationContext(),"提交失败",Toast.LENGTH_LONG);
		  				toast.setGravity(Gravity.CENTER,0,0);
		  				toast.show();
				 }
			 }
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.emailquestions);
		initView();
		final String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iDesktop";//服务器端的servlet路径
		spinner = (Spinner) this.findViewById(R.id.spinner1);
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Loads the first category at start-up so the spinner has entries before any image is
		// tapped; the result arrives asynchronously through the handler, so attaching the adapter
		// on the following lines is still in time.
		getproductversion(url);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View view,
        			int position, long id) {
        		// Selecting or clearing an entry keeps the spinner visible.
        		parent.setVisibility(View.VISIBLE);
        	}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);				
			}
        });
	}
	
	private void initView(){
		idesktpimage = (ImageView)findViewById(R.id.image_idesktop);
		iserverimage = (ImageView)findViewById(R.id.image_iserver);
		iobjectsimage = (ImageView)findViewById(R.id.image_iobjects);
		iportalimage = (ImageView)findViewById(R.id.image_iportal);
		imobileimage = (ImageView)findViewById(R.id.image_imoble);
		iclientimage = (ImageView)findViewById(R.id.image_iclient);
		icloundimage = (ImageView)findViewById(R.id.image_icloud);
		othersimage = (ImageView)findViewById(R.id.image_others);
		email = (EditText)findViewById(R.id.edit_email);
		name = (EditText)findViewById(R.id.edit_name);
		job =  (EditText)findViewById(R.id.edit_job);
		company = (EditText)findViewById(R.id.edit_company);
		question = (EditText)findViewById(R.id.edit_content);
		back = (Button)findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				EmailQuestionsActivity.this.onBackPressed();
			}
		});
		submit = (ImageView)findViewById(R.id.btn_tijiao);
		submit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				emailvl = email.getText().toString();
				namevl = name.getText().toString();
				jobvl = job.getText().toString();
				companyvl = company.getText().toString();
				questionvl = question.getText().toString();
				// All five fields are required; any empty one shows a non-cancelable dialog and
				// nothing is sent.
				if(emailvl.equals("")||namevl.equals("")||jobvl.equals("")||companyvl.equals("")||questionvl.equals("")){
					AlertDialog alert = new AlertDialog.Builder(EmailQuestionsActivity.this) 
					    .setTitle("提示")
					    .setIcon(null)
					    .setCancelable(false)
					    .setMessage("请将预约电话支持信息填写完整！") 
					    .setPositiveButton("确定", 
					      new DialogInterface.OnClickListener(){ 
					        public void onClick(DialogInterface dialog, int which) { 
					          dialog.cancel();
					         } 
					       })
					    .create();
					alert.show();
				}else{
					sendContentWithHttpClient();
				}
			}
		});
		// Each category image re-queries the version list with its own type value, replacing the
		// spinner entries and clearing the form.
		idesktpimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iDesktop";
				getproductversion(url);
			}
		});
		iserverimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iServer";
				getproductversion(url);
			}
		});
		iobjectsimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iObjects";
				getproductversion(url);
			}
		});
		iportalimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iPortal";
				getproductversion(url);
			}
		});
		imobileimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iMobile";
				getproductversion(url);
			}
		});
		iclientimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iClient";
				getproductversion(url);
			}
		});
		icloundimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String url = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type="+"iCloudManager";
				getproductversion(url);
			}
		});
		othersimage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String httpurl = QHApplication.SERVER + "/SuperMapAPP/GetProduction?type=";
				String qturl;
				try {
						// This type value is non-ASCII, so it is percent-encoded as UTF-8 before
						// being appended, unlike the plain ASCII types above.
						qturl = URLEncoder.encode("其他", "UTF-8");
						String url = httpurl+qturl;
						getproductversion(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Replaces the spinner entries with the version names in the order the server returned them;
	 * the spinner's adapter is this same adapter field, so the notify refreshes it.
	 */
	@SuppressLint("NewApi")
	private void dropdownmenu(ProductVersion[] versions) {
		List<String> values = new ArrayList<String>();
		for(int i = 0;i<versions.length;i++){
			values.add(versions[i].getName());
		}
        adapter.clear();
        adapter.addAll(values);
        ((BaseAdapter) spinner.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Clears all five form fields, then on a new thread GETs the URL, URL-decodes the body, parses
	 * it with Gson as a JSON array of versions and posts it to the handler. A non-200 status or
	 * any exception posts nothing, so the spinner keeps its previous entries.
	 */
	private void getproductversion(final String url){
		email.getText().clear();name.getText().clear();job.getText().clear();company.getText().clear();question.getText().clear();
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						HttpEntity entity = httpResponse.getEntity();
						String productvetsions = EntityUtils.toString(entity);
						productvetsions = URLDecoder.decode(productvetsions,"UTF-8");
						Gson gson = new Gson();
						ProductVersion [] productversions = gson.fromJson(productvetsions, new TypeToken<ProductVersion[]>(){}.getType());
						System.out.println(productversions.length);
						Message message = new Message();
						message.what = SUPERMAP_PRODUCT;
						message.obj = productversions;
						handler.sendMessage(message);
					}
					// Each call builds its own client, which is shut down here once the response
					// has been handled.
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Sends the snapshot fields plus the selected version's id as a URL-encoded GET query and
	 * posts the response text to the handler; a non-200 status or any exception posts an empty
	 * string, which the handler reports as failure.
	 */
	private void sendContentWithHttpClient(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The id is found by matching the spinner's displayed text against the names
					// in productVersions, taking the first match; if no list has arrived or
					// nothing is selected, the lookup throws and the catch reports failure.
					TextView tv = (TextView)spinner.getSelectedView();
					String productv = tv.getText().toString();
					String productid = null; 
					for(int i = 0;i<productVersions.length;i++){
						if(productVersions[i].getName().equals(productv)){
							productid = String.valueOf(productVersions[i].getId());
							break;
						}
					}
					List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();  
			        params.add(new BasicNameValuePair("productionid",productid));  
			        params.add(new BasicNameValuePair("content",questionvl)); 
			        params.add(new BasicNameValuePair("email",emailvl));  
			        params.add(new BasicNameValuePair("name",namevl)); 
			        params.add(new BasicNameValuePair("company",companyvl)); 
			        params.add(new BasicNameValuePair("job",jobvl)); 
			        String param = URLEncodedUtils.format(params, "utf-8"); 
			        String postUrl = QHApplication.SERVER + "/SuperMapAPP/AddEmailAppointment";  
			        HttpGet getMethod = new HttpGet(postUrl+"?"+param); 
			        HttpClient httpClient = new DefaultHttpClient();
			        HttpResponse httpresponse = httpClient.execute(getMethod);
			        if(httpresponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						HttpEntity entity = httpresponse.getEntity();
						String response = EntityUtils.toString(entity, "utf-8");
						Message message = new Message();  
		                message.what = SEND_CONTENT;  
		                message.obj = response;  
		                handler.sendMessage(message);
			        }else{
			        	handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
			        }
			        httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(SEND_CONTENT, ""));
				}
			}
		}).start();
	}
	
	/**
	 * Tapping outside an input hides the soft keyboard; returns true only when a view has focus
	 * and the keyboard was actually hidden, otherwise false so the touch is not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
        return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
}
