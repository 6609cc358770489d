/*
 * Lists the products of one hotline. Tapping a row dials the hotline, pauses, enters the extension
 * in line, pauses, then enters the row's 1-based number. Subclasses replace title, icon, rows and
 * line in their constructors, before onCreate uses them.
 */
package com.example.supermap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.DesktopHotlineAdapter;

/**
 * 桌面及组件产品热线：拨打热线并自动选择分机 1，再按产品选择第 N 项
 */
public class DesktopHotlineActivity extends Activity {
	protected String title = "桌面及组件产品";
	protected int id = R.drawable.hotline_desktop;
	protected String[] datas = new String[] { "iDesktop", "iObjects Java",
			"iObjects .NET", "其它" };
	/** 热线的分机号 */
	protected int line = 1;
	private String telnumber = "4001234567";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listpage);
		((TextView) findViewById(R.id.title)).setText(title);
		ListView listview = (ListView) findViewById(R.id.list);
		listview.setAdapter(new DesktopHotlineAdapter(this, id, datas));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ telnumber + "," + line + "," + (position + 1))));
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
}
