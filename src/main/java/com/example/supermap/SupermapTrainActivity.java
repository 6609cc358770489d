/*
 * Lists the trainings returned by GetTraining and opens TrainRegistActivity with the tapped
 * training's id. The handler keeps the array and builds the rows from it in the same order, so a
 * row position indexes trains.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utils.QHApplication;
import com.example.utils.TrainInfomation;

/**
 * 超图培训：GetTraining 返回的培训列表，点击进入报名
 */
public class SupermapTrainActivity extends Activity {
	private ListView listView;
	private TrainInfomation[] trains;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			trains = (TrainInfomation[]) msg.obj;
			// Each row has two lines: the name, then the date, one space, the time, two spaces and
			// the address, as in "Course\nDay 9:00  Room".
			String[] rows = new String[trains.length];
			for (int i = 0; i < trains.length; i++) {
				rows[i] = trains[i].getName() + "\n" + trains[i].getTdate() + " "
						+ trains[i].getTtime() + "  " + trains[i].getTaddr();
			}
			listView.setAdapter(new ArrayAdapter<String>(SupermapTrainActivity.this,
					android.R.layout.simple_list_item_1, rows));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listpage);
		((TextView) findViewById(R.id.title)).setText("超图培训");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SupermapTrainActivity.this, TrainRegistActivity.class);
				// trains is set in the handler before any row exists, so a tap always finds it.
				intent.putExtra("id", trains[position].getID());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		QHApplication.load("/SuperMapAPP/GetTraining", TrainInfomation[].class, handler, 0);
	}
}
