/*
 * Shows a five-row recruitment menu and opens a matching screen when a row is tapped. On its first
 * call, onCreateView inflates the layout and calls initData to build one map per row from the
 * parallel label and image arrays. It then hands those maps to RecruitmentAdapter and attaches the
 * click handler inline. The view, context and list data live in fields, so the fragment reuses
 * them whenever its view is requested again.
 */
package com.example.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.adapter.RecruitmentAdapter;
import com.example.supermap.EnterpriseCultureActivity;
import com.example.supermap.InternRecruitActivity;
import com.example.supermap.R;
import com.example.supermap.SchoolRecruitActivity;
import com.example.supermap.SocialRecruitActivity;
import com.example.supermap.SupermapLifeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitmentFragment extends Fragment {

	// 定义所需变量
	private Context context;
	private ListView recruitlistview;
	private View recruitmentview;
	private RecruitmentAdapter recruitAdapter;
	private List<Map<String, Object>> datalists;
	/**
	 * Label index i pairs with recruitimageids index i and with case i in the click switch; all
	 * three orders must stay in step.
	 */
	private String[] recruittexts = new String[] { "校园招聘", "社会招聘", "实习生招聘",
			"企业文化", "超图生活" };
	private int[] recruitimageids = new int[] { R.drawable.recruit_campus,
			R.drawable.recruit_clubrecruit, R.drawable.recruit_interns,
			R.drawable.recruit_culture, R.drawable.recruit_life };
	public static final int GET_DATA = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only while no view is cached; a second call skips it and returns the existing
		// list, adapter and listener unchanged.
		if (recruitmentview == null) {
			context = inflater.getContext();
			recruitmentview = inflater.inflate(R.layout.fragment_recruitmenttab,
					container, false);
			initData();
			recruitlistview = (ListView) recruitmentview.findViewById(
					R.id.recruitlists);
			// initData must run before this line, because the adapter is constructed with
			// datalists and would otherwise receive null.
			recruitAdapter = new RecruitmentAdapter(context, datalists);
			recruitlistview.setAdapter(recruitAdapter);
			recruitlistview
					.setOnItemClickListener(new ListView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Position counts rows from zero in datalists order, so tapping the
							// fourth row gives 3 and opens EnterpriseCultureActivity; other values
							// fall to default and do nothing.
							switch (position) {
							case 0:
								// 校园招聘
								Intent intent0 = new Intent(context,
										SchoolRecruitActivity.class);
								startActivity(intent0);
								break;
							case 1:
								// 社会招聘
								Intent intent1 = new Intent(context,
										SocialRecruitActivity.class);
								startActivity(intent1);
								break;
							case 2:
								// 实习生招聘
								Intent intent2 = new Intent(context,
										InternRecruitActivity.class);
								startActivity(intent2);
								break;
							case 3:
								// 企业文化
								Intent intent3 = new Intent(context,
										EnterpriseCultureActivity.class);
								startActivity(intent3);
								break;
							case 4:
								// 超图生活
								Intent intent4 = new Intent(context,
										SupermapLifeActivity.class);
								startActivity(intent4);
								break;
							default:
								break;
							}
						}
					});
		}
		// The reused view may still be attached to the container from an earlier call, and a View
		// can have only one parent, so it is removed first.
		ViewGroup parent = (ViewGroup) recruitmentview.getParent();
		if (parent != null) {
			parent.removeView(recruitmentview);
		}
		return recruitmentview;
	}

	// 初始化列表数据
	private void initData() {
		datalists = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < recruittexts.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Labels are stored under "recruittext" here, unlike the "text" key used by the other
			// menu fragments.
			map.put("recruittext", recruittexts[i]);
			map.put("imageid", recruitimageids[i]);
			datalists.add(map);
		}
	}

	/**
	 * Background task typed as String inputs, Integer progress and a Boolean result;
	 * doInBackground ignores its params and returns true.
	 */
	class myTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return true;
		}

	}
}
