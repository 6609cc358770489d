/*
 * Lists the issues returned by GetCommunicate and gives CommunicateAdapter a books directory under
 * QHApplication.PATH. onCreate creates that directory and starts the load. The handler builds the
 * adapter only when the result arrives, so the list is empty until then.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.CommunicateAdapter;
import com.example.utils.QHApplication;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 超图通讯：GetCommunicate 返回的各期刊物，PDF 下载到缓存目录
 */
public class CommunicateActivity extends Activity {
	private ListView listView;
	private File cachefile;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			listView.setAdapter(new CommunicateAdapter(CommunicateActivity.this,
					(List<Map<String, Object>>) msg.obj, cachefile));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listpage);
		((TextView) findViewById(R.id.title)).setText("超图通讯");
		listView = (ListView) findViewById(R.id.list);
		// mkdirs returns false when the directory already exists, which is the normal case after
		// the first visit and is ignored here.
		cachefile = new File(QHApplication.PATH, "books");
		cachefile.mkdirs();
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// A TypeToken carries the generic List<Map<String, Object>> type, which a plain Class
		// cannot express; it matches the cast in the handler.
		QHApplication.load("/SuperMapAPP/GetCommunicate",
				new TypeToken<List<Map<String, Object>>>() {}.getType(), handler, 0);
	}
}
