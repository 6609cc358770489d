/*
 * Shows each string of names as one row of the platform's one-line list layout, in list order.
 */
package com.example.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 培训视频列表：每行一个视频名称
 */
public class TrainVideoAdapter extends ArrayAdapter<String> {

	public TrainVideoAdapter(Context context, List<String> names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}
}
