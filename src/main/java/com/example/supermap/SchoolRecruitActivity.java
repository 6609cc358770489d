/*
 * Lists the positions returned by GetRecruit for one type and opens a detail page for the tapped
 * one. The handler stores the array and builds the adapter from it, so a row position indexes
 * recruits, and a tap passes that entry's fields as extras. Social and intern recruitment change
 * type, title and jobActivity in their constructors, before onCreate reads them.
 */
package com.example.supermap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.SchoolRecAdapter;
import com.example.utils.QHApplication;
import com.example.utils.Recruit;

/**
 * 校园招聘：GetRecruit 按类型查询职位，点击打开职位详情；社会招聘、实习生招聘改用各自的类型和详情页
 */
public class SchoolRecruitActivity extends Activity {
	protected String type = "校招";
	protected String title = "校园招聘";
	protected Class<?> jobActivity = JobSchoolRecruitActivity.class;
	private ListView listView;
	private Recruit[] recruits;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// recruits stays null until this runs, but the list has no rows before then, so no tap
			// can read it early.
			recruits = (Recruit[]) msg.obj;
			listView.setAdapter(new SchoolRecAdapter(SchoolRecruitActivity.this, recruits));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listpage);
		((TextView) findViewById(R.id.title)).setText(title);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Recruit recruit = recruits[position];
				Intent intent = new Intent(SchoolRecruitActivity.this, jobActivity);
				intent.putExtra("jobname", recruit.getName());
				intent.putExtra("date", recruit.getTime());
				intent.putExtra("addr", recruit.getAddr());
				intent.putExtra("edu", recruit.getEdu());
				intent.putExtra("descrit", recruit.getDescrit());
				intent.putExtra("resqure", recruit.getResqure());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Uri.encode percent-encodes the type, turning each non-ASCII character into its UTF-8
		// bytes as %XX escapes.
		QHApplication.load("/SuperMapAPP/GetRecruit?type=" + Uri.encode(type),
				Recruit[].class, handler, 0);
	}
}
