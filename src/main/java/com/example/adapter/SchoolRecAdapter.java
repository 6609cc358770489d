/*
 * Shows one row per Recruit in the array, with job name, time, and the address joined to the
 * education field. Rows are recycled through a ViewHolder kept as the view's tag, and getCount
 * follows the array's length.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.supermap.R;
import com.example.utils.Recruit;

public class SchoolRecAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Recruit[] datalists;
	public SchoolRecAdapter(Context context, Recruit[] recruit) {
		mInflater = LayoutInflater.from(context);
		datalists = recruit;
	}

	@Override
	public int getCount() {		
		return datalists.length;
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
			convertView = mInflater.inflate(R.layout.schoolrecruit_item, null);
			holder.jobname = (TextView) convertView.findViewById(R.id.tx_jobname);
			holder.date=(TextView) convertView.findViewById(R.id.tx_date);
			holder.address=(TextView) convertView.findViewById(R.id.tx_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.jobname.setText(datalists[position].getName());
		holder.date.setText(datalists[position].getTime());
		// Every slash in the address becomes a space before "|" and the education text are
		// appended, so "A/B" with education "X" shows "A B|X".
		String addr=datalists[position].getAddr().replaceAll("/", " ");
		holder.address.setText(addr+"|"+datalists[position].getEdu());
		return convertView;
	}
	static class ViewHolder {
		TextView jobname;
		TextView date;
		TextView address;
	}
	
}
