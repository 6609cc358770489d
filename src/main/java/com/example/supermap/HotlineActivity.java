/*
 * Shows a fixed menu of eight hotline entries and acts on taps by row position. initData zips
 * three index-aligned arrays into one map per row with keys "imageid", "text" and "enter", and
 * HotlineAdapter renders that list. Rows 0 to 3 open a product-specific sub-menu activity. Rows 4
 * to 7 place a call straight to the hotline number with one extra digit appended after a pause.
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

import com.example.adapter.HotlineAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热线电话
 */
public class HotlineActivity extends  Activity{
	private ListView hotlinelistview;
	private HotlineAdapter hotlineadapter;
	private List<Map<String, Object>> hotlinelists;
	private Button backbtn;
	/**
	 * Shared hotline number; rows 4 to 7 append ",<digit>", and the comma makes the dialer pause
	 * after connecting before sending that digit.
	 */
	private String telnumber="4001234567";
	/**
	 * hotlineimages, hotlinetexts and enterimage are read by the same index i, and initData loops
	 * over the length of hotlineimages, so the other two arrays must be at least that long.
	 */
	private int[] hotlineimages={R.drawable.hotline_desktop,R.drawable.hotline_server,
			R.drawable.hotline_threedimensional,R.drawable.hotline_imoble,
			R.drawable.hotline_worknumber,R.drawable.hotline_consult,
			R.drawable.hotline_complaints,R.drawable.hotline_people};
	private String[] hotlinetexts={"桌面及组件产品","服务器及iClient客户端","三维产品","移动产品",
			"直拨工程师","培训咨询","投诉建议","人工服务"};
	/**
	 * The first four rows, which open sub-menus, share one trailing image; the last four, which
	 * dial, share another.
	 */
	private int[] enterimage={R.drawable.enterbtn,R.drawable.enterbtn,R.drawable.enterbtn,R.drawable.enterbtn,
			R.drawable.hotline_unselphone,R.drawable.hotline_unselphone,R.drawable.hotline_unselphone,R.drawable.hotline_unselphone};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotline);
		hotlinelistview=(ListView) findViewById(R.id.hotlinelistview);
		/**
		 * 初始化数据源
		 */
		initData();
		// initData must run before this line, since the adapter receives hotlinelists as it was
		// built.
		hotlineadapter=new HotlineAdapter(HotlineActivity.this, hotlinelists);
		hotlinelistview.setAdapter(hotlineadapter);
		/**
		 * 响应事件
		 */
		hotlinelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			 // position is the row index in the order initData built, so reordering the arrays
			 // changes which screen or digit each row reaches; e.g. tapping the sixth row
			 // (position 5) dials the number followed by ",6".
			 switch (position) {
			case 0:
				/**
				 * 桌面及组件产品
				 */
			   Intent intent0 =new Intent(HotlineActivity.this,DesktopHotlineActivity.class);
			   startActivity(intent0);
				break;
			case 1:
				/**
				 * 服务器及iClient客户端
				 */
                Intent intent1 =new Intent(HotlineActivity.this,ServerHotlineActivity.class);
			   startActivity(intent1);
				
				break;
			case 2:
				/**
				 * 三维产品
				 */
                Intent intent2 =new Intent(HotlineActivity.this,ThreeDimensionalActivity.class);
			   startActivity(intent2);
			   break;
			case 3:
				
				/**
				 * 移动产品
				 */
                Intent intent3 =new Intent(HotlineActivity.this,ImobleActivity.class);
			   startActivity(intent3);
				
				break;
			case 4:
				/**
				 * 直拨工程师
				 */
				Intent intent4 =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",5"));
				startActivity(intent4);
				
				break;
			case 5:
				/**
				 * 培训咨询
				 */
				Intent intent5 =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",6"));
				startActivity(intent5);
				
				break;
			case 6:
				/**
				 * 投诉建议
				 */
				Intent intent6 =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",7"));
				startActivity(intent6);
				
				break;
			case 7:
				/**
				 * 人工服务
				 */
				Intent intent7 =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telnumber+",0"));
				startActivity(intent7);
				
				break;

			default:
				break;
			}
				
			}
		});
		/**
		 * 返回按钮
		 */
		backbtn=(Button) findViewById(R.id.btn_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
				
			}
		});
		
		
		
		
		
	}

	private void initData() {
		hotlinelists=new ArrayList<Map<String,Object>>();
		// Builds one map per image in array order, which is also the on-screen row order.
		for (int i = 0; i < hotlineimages.length; i++) {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("imageid", hotlineimages[i]);
			map.put("text", hotlinetexts[i]);
			map.put("enter", enterimage[i]);
			hotlinelists.add(map);
			
		}
		
		
	}

	
	
	

}
