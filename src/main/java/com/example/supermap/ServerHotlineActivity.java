/*
 * Lists five product support lines and, when one is tapped, calls a single hotline number with a
 * dial string that selects that line's extension. The adapter draws each label from datas with the
 * same hotline icon.
 */
package com.example.supermap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.adapter.DesktopHotlineAdapter;

public class ServerHotlineActivity extends Activity {
	private Button back; 
	private ListView listview;
	private DesktopHotlineAdapter adapter;
	private int id = R.drawable.hotline_server;	
	/**
	 * Order matters: positions 0 to 4 here line up with the switch cases below, so inserting a
	 * label shifts which extension each row dials.
	 */
	private String[] datas=new String[]{"iServer&iPortal", "JavaScript客户端", "flash客户端", "IS.NET","其它"};
	private String telnumber="4000000000";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serverhotline);
		listview = (ListView) findViewById(R.id.serverhotline);		
		adapter = new DesktopHotlineAdapter(ServerHotlineActivity.this, id, datas);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 拨打热线并自动选择对应分机
				Intent intent ;
				// Each case appends ",2," and then position plus one; for example, position 3
				// (IS.NET) dials telnumber followed by ",2,4". ACTION_CALL places the call
				// directly instead of opening the dialer, which requires the CALL_PHONE
				// permission.
				switch (position) {
				case 0:
					 intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",2,1"));
					 startActivity(intent);
					break;
				case 1:
					intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",2,2"));
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",2,3"));
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",2,4"));
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",2,5"));
					startActivity(intent);
					break;
				}
			}
		});
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();				
			}
		});
	}
	
}
