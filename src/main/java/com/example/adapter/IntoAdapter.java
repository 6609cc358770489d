/*
 * Binds each map's "imageid" value to the icon and its "text" value to the label of into_item, one
 * row per map in list order.
 */
package com.example.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.supermap.R;

import java.util.List;
import java.util.Map;

/**
 * 走进超图列表：每行一个图标（"imageid"）和文字（"text"）
 */
public class IntoAdapter extends SimpleAdapter {

	public IntoAdapter(Context context, List<Map<String, Object>> datalists) {
		super(context, datalists, R.layout.into_item, new String[] { "imageid",
				"text" }, new int[] { R.id.item_image, R.id.item_text });
	}
}
