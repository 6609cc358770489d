/*
 * Fetches the videos for one training level and shows their names in a list; tapping an entry
 * opens VideoPlayActivity with that video's details. onCreate reads the level id, starts a
 * background request and then binds the views. The worker thread parses the JSON reply into a
 * VideoSingle array and hands it to the Handler, which fills the name and URL lists and sets the
 * adapter on the main thread.
 */
package com.example.supermap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.example.adapter.TrainVideoAdapter;
import com.example.utils.VideoSingle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.example.utils.QHApplication;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TrainVideoSingleActivity extends Activity {

	private ListView listView; // 显示具体视频的内容列表
	private TrainVideoAdapter adapter; // 适配器
	private VideoSingle[] videosingles;
	private String url = QHApplication.SERVER + "/SuperMapAPP/GetPXVideoInfo";
	private String levelid; // 传递过来等级ID
	private List<String> names = new ArrayList<String>(); // 视频名称
	private List<String> videourls = new ArrayList<String>(); // URL地址
	private Button back; //返回按钮

	/**
	 * Runs on the main thread only after onCreate has returned, so listView is already bound by
	 * initView even though getTrainvideos is started first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			videosingles = (VideoSingle[]) msg.obj;
			for (int i = 0; i < videosingles.length; i++) {
				names.add(i, videosingles[i].getName());
				videourls.add(i, videosingles[i].getUrl());
			}
			adapter = new TrainVideoAdapter(TrainVideoSingleActivity.this,
					names);
			listView.setAdapter(adapter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainvideosingle);
		initData();
		getTrainvideos();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		// The launching Intent must carry a "levelid" extra.
		levelid = intent.getExtras().getString("levelid");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.listvideosingle);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes videosingles directly; the indexes line up because the adapter
				// was built from names filled in the same order.
				Intent intent = new Intent(TrainVideoSingleActivity.this,
						VideoPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", videosingles[position].getName());
				bundle.putString("size", videosingles[position].getVideosize());
				bundle.putString("time", videosingles[position].getTime());
				bundle.putString("url", videosingles[position].getUrl());
				bundle.putString("filename",videosingles[position].getFilename());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		back = (Button)findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TrainVideoSingleActivity.this.onBackPressed();				
			}
		});
	}

	/**
	 * 开子线程请求各个等级视频列表
	 */
	private void getTrainvideos() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// levelid is concatenated without URL encoding, e.g. levelid 3 gives
					// ".../GetPXVideoInfo?levelid=3".
					String videosurl = url + "?" + "levelid=" + levelid;
					HttpGet httpGet = new HttpGet(videosurl);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// A non-200 status posts no message, so the list simply stays empty.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = httpResponse.getEntity();
						// The body is URL-decoded before parsing, so %xx escapes become their
						// characters and "+" becomes a space before Gson reads the JSON.
						String content = URLDecoder.decode(
								EntityUtils.toString(entity), "UTF-8");
						Gson gson = new Gson();
						VideoSingle[] result = gson.fromJson(content,
								new TypeToken<VideoSingle[]>() {
								}.getType());
						Message message = new Message();
						message.obj = result;
						handler.sendMessage(message);
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	 

}
