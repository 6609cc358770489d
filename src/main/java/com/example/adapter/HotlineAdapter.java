/*
 * Shows one row per map in datalists, reading an image resource id under "imageid", a text under
 * "text" and an arrow resource id under "enter". Rows are recycled through a ViewHolder stored as
 * the view's tag, so findViewById runs once per inflated row.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.supermap.R;

import java.util.List;
import java.util.Map;

public class HotlineAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<Map<String, Object>> datalists;
	public HotlineAdapter(Context context, List<Map<String, Object>> list) {
		mInflater = LayoutInflater.from(context);
		datalists = list;

	}

	@Override
	public int getCount() {
		return datalists.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hotline_item, null);
			holder.contentimage = (ImageView) convertView.findViewById(R.id.hotline_image);
			holder.textView=(TextView) convertView.findViewById(R.id.hotline_text);
			holder.enterimage=(ImageView) convertView.findViewById(R.id.hotline_enter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The casts assume "imageid" and "enter" hold Integer resource ids and "text" a String. A
		// missing key returns null, and unboxing that null for setBackgroundResource throws.
		holder.contentimage.setBackgroundResource((Integer) datalists.get(position).get("imageid"));
		holder.textView.setText((String)datalists.get(position).get("text"));
		holder.enterimage.setBackgroundResource((Integer) datalists.get(position).get("enter"));
		return convertView;
	}
	static class ViewHolder {
		public ImageView contentimage;
		public TextView textView;
		public ImageView enterimage;
	}
}
