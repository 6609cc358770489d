/*
 * Shows the three mobile-product hotline choices and, on a tap, dials the hotline followed by a
 * two-digit menu sequence for that choice. DesktopHotlineAdapter receives one drawable id and the
 * datas labels, and the back button returns to the previous screen.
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

public class ImobleActivity extends Activity{
	private DesktopHotlineAdapter adapter;
	private ListView listview;
	private Button back;
	/**
	 * One drawable id passed to the adapter for the whole list.
	 */
	private int id=R.drawable.hotline_imoble;
	private String[] datas=new String[]{
			"Android","IOS","eSuperMap"
	};
	private String telnumber="4001234567";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imoble);
		listview=(ListView) findViewById(R.id.imoblehotline);
		// The order of datas fixes the positions the switch below relies on: 0 is "Android", 1 is
		// "IOS", 2 is "eSuperMap".
		adapter=new DesktopHotlineAdapter(ImobleActivity.this, id, datas);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			 switch (position) {
			case 0:
				//Android
				Intent intent0=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",4,1"));
				startActivity(intent0);
				
				break;
			case 1:
				//IOS
				Intent intent1=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",4,2"));
				startActivity(intent1);
				
				break;
			case 2:
				//eSuperMap
				Intent intent2=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",4,3"));
				startActivity(intent2);
				
				break;

			default:
				break;
			}
				
			}
		});
		/**
		 * 返回上一界面
		 */
		back=(Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Behaves like the system back key.
				onBackPressed();
				
			}
		});
		
	}

}
