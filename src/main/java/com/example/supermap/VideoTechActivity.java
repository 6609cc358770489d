/*
 * Lists three video levels with the support_video icon and opens TrainVideoSingleActivity with the
 * tapped level's id.
 */
package com.example.supermap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.DesktopHotlineAdapter;

/**
 * 视频技术支持：按等级列出培训视频，点击进入该等级的视频列表
 */
public class VideoTechActivity extends Activity {
	private String[] levels = new String[] { "初级视频", "中级视频", "高级视频" };
	/**
	 * This array is parallel to levels: position 0 sends "1", position 1 sends "2" and position 2
	 * sends "3", so both arrays must keep the same length and order.
	 */
	private String[] levelids = new String[] { "1", "2", "3" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listpage);
		((TextView) findViewById(R.id.title)).setText("视频技术支持");
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new DesktopHotlineAdapter(this, R.drawable.support_video, levels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(VideoTechActivity.this, TrainVideoSingleActivity.class);
				intent.putExtra("levelid", levelids[position]);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
