/*
 * Uses the same into_item rows as the into list, but the label reads the "recruittext" key, so
 * each map needs that key instead of "text".
 */
package com.example.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.supermap.R;

import java.util.List;
import java.util.Map;

/**
 * 超图招聘列表：每行一个图标（"imageid"）和文字（"recruittext"）
 */
public class RecruitmentAdapter extends SimpleAdapter {

	public RecruitmentAdapter(Context context, List<Map<String, Object>> datalists) {
		super(context, datalists, R.layout.into_item, new String[] { "imageid",
				"recruittext" }, new int[] { R.id.item_image, R.id.item_text });
	}
}
