/*
 * Shows a seven-row technical support menu and opens a matching screen when a row is tapped. On
 * the first onCreateView call it inflates the layout, runs initData to build the row maps and then
 * runs initView. initView binds those maps to the list through HotlineAdapter and installs the
 * click handler. Because the view is cached in a field, a later call skips setup and returns the
 * same view after detaching it from its old parent.
 */
package com.example.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.adapter.HotlineAdapter;
import com.example.supermap.AppointmentActivity;
import com.example.supermap.DefectSubmitActivity;
import com.example.supermap.EmailQuestionsActivity;
import com.example.supermap.HotlineActivity;
import com.example.supermap.R;
import com.example.supermap.SupermapFaqActivity;
import com.example.supermap.TechnologyBlogActivity;
import com.example.supermap.VideoTechActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportFragment extends Fragment {
	private Context context;
	private ListView supportlistviews;
	private HotlineAdapter supportAdapter;
	private View supportview;
	private List<Map<String, Object>> supportdatas;
	/**
	 * Seven labels, matched by index with imagebuttonIds and with cases 0 to 6 in the click
	 * switch; a row added here needs an image and a case too.
	 */
	private String[] supporttexts = new String[] { "拨打热线", "预约电话支持",
			"视频技术支持", "邮箱提问", "缺陷提交", "超图知道", "技术博客" };
	private int[] imagebuttonIds = new int[] { R.drawable.support_call,
			R.drawable.support_subscribe, R.drawable.support_video,
			R.drawable.support_email, R.drawable.support_defects,
			R.drawable.support_know, R.drawable.support_blog };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must come before initView, since initView passes supportdatas to the adapter
		// and would otherwise hand it null.
		if (supportview == null) {
			context = inflater.getContext();
			supportview = inflater.inflate(R.layout.fragement_supporttab,
					container, false);
			initData();
			initView();
		}
		// Removing the cached view from its previous parent is needed because a View can have only
		// one parent at a time.
		ViewGroup parent = (ViewGroup) supportview.getParent();
		if (parent != null) {
			parent.removeView(supportview);
		}
		return supportview;
	}

	private void initView() {
		supportlistviews = (ListView) supportview.findViewById(R.id.supportlists);
		supportAdapter = new HotlineAdapter(context, supportdatas);
		supportlistviews.setAdapter(supportAdapter);
		supportlistviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is the tapped row's index, so the fifth row gives 4 and starts
				// DefectSubmitActivity; a position past 6 hits default and starts nothing.
				switch (position) {
				case 0:
					// 拨打热线
					Intent intent0 = new Intent(context, HotlineActivity.class);
					startActivity(intent0);
					break;
				case 1:
					// 预约电话支持
					Intent intent1 = new Intent(context,
							AppointmentActivity.class);
					startActivity(intent1);
					break;
				case 2:
					// 视频技术支持
					Intent intent2 = new Intent(context, VideoTechActivity.class);
					startActivity(intent2);
					break;
				case 3:
					// 邮箱提问
					Intent intent3 = new Intent(context, EmailQuestionsActivity.class);
					startActivity(intent3);
					break;
				case 4:
					// 缺陷提交
					Intent intent4 = new Intent(context, DefectSubmitActivity.class);
					startActivity(intent4);
					break;
				case 5:
					// 超图知道
					Intent intent5 = new Intent(context, SupermapFaqActivity.class);
					startActivity(intent5);
					break;
				case 6:
					// 技术博客
					Intent intent6 = new Intent(context, TechnologyBlogActivity.class);
					startActivity(intent6);
					break;

				default:
					break;
				}
			}
		});
	}

	private void initData() {
		supportdatas = new ArrayList<Map<String, Object>>();
		// The label count bounds the loop, so imagebuttonIds must be at least as long or the
		// lookup throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < supporttexts.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageid", imagebuttonIds[i]);
			map.put("text", supporttexts[i]);
			// Each row gets the same "enter" drawable, unlike the per-row image stored under
			// "imageid".
			map.put("enter", R.drawable.enterbtn);
			supportdatas.add(map);
		}
	}
}
