/*
 * Shows a six-row menu list and opens a matching screen when a row is tapped. onCreateView
 * inflates the layout once. initData then turns the parallel label and image arrays into row maps,
 * and initView binds them to the list through IntoAdapter and installs the click handler. The
 * inflated view, context and row data stay in fields, so later calls reuse them.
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

import com.example.adapter.IntoAdapter;
import com.example.supermap.CommunicateActivity;
import com.example.supermap.GISGameActivity;
import com.example.supermap.MapHuiActivity;
import com.example.supermap.MapShowActivity;
import com.example.supermap.ProductIntroductionActivity;
import com.example.supermap.R;
import com.example.supermap.SupermapTrainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntoFragment extends Fragment {
	private Context context;
	private ListView intolistsview;
	private IntoAdapter intoAdapter;
	private View intoview;
	private List<Map<String, Object>> intodatas;
	/**
	 * Index i here, index i in intoimageIds and case i in the click switch all describe the same
	 * row, so reordering one needs the same change in the other two.
	 */
	private String[] intotexts = new String[] { "产品介绍", "地图慧", "超图通讯", "超图展会",
			"GIS大赛", "超图培训" };
	private int[] intoimageIds = new int[] { R.drawable.into_introduction,
			R.drawable.into_map, R.drawable.into_communicate,
			R.drawable.into_tradeshow, R.drawable.into_gismatch,
			R.drawable.into_train };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and fills the list; later calls return the cached view with
		// its adapter and listener still attached.
		if (intoview == null) {
			context = inflater.getContext();
			intoview = inflater.inflate(R.layout.fragement_intotab, container,
					false);
			initData();
			initView();
		}
		// A View can have only one parent, so the cached view is detached from any old container
		// before the framework adds it to the new one.
		ViewGroup parent = (ViewGroup) intoview.getParent();
		if (parent != null) {
			parent.removeView(intoview);
		}
		return intoview;
	}

	private void initView() {
		intolistsview = (ListView) intoview.findViewById(R.id.intolists);
		intoAdapter = new IntoAdapter(context, intodatas);
		intolistsview.setAdapter(intoAdapter);
		intolistsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is the row's index in intodatas, so tapping the third row gives 2 and
				// opens CommunicateActivity; any other position does nothing.
				switch (position) {
				case 0:
					// 产品介绍
					Intent intent0 = new Intent(context,
							ProductIntroductionActivity.class);
					startActivity(intent0);
					break;
				case 1:
					// 地图慧
					Intent intent1 = new Intent(context, MapHuiActivity.class);
					startActivity(intent1);
					break;
				case 2:
					// 超图通讯
					Intent intent2 = new Intent(context,
							CommunicateActivity.class);
					startActivity(intent2);
					break;
				case 3:
					// 超图展会
					Intent intent3 = new Intent(context, MapShowActivity.class);
					startActivity(intent3);
					break;
				case 4:
					// GIS大赛
					Intent intent4 = new Intent(context, GISGameActivity.class);
					startActivity(intent4);
					break;
				case 5:
					// 超图培训
					Intent intent5 = new Intent(context,
							SupermapTrainActivity.class);
					startActivity(intent5);
					break;

				default:
					break;
				}
			}
		});

	}

	private void initData() {
		intodatas = new ArrayList<Map<String, Object>>();
		// The loop is bounded by the label count, so intoimageIds needs at least as many entries
		// or the lookup throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < intotexts.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", intotexts[i]);
			map.put("imageid", intoimageIds[i]);
			intodatas.add(map);
		}
	}

}
