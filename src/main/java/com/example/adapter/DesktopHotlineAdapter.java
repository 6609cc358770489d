/*
 * Shows a fixed array of strings as list rows, each with the same image resource as its
 * background. getView reuses rows through the ViewHolder kept in each view's tag.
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

public class DesktopHotlineAdapter extends  BaseAdapter{

	private LayoutInflater mInflater;
	private String[] datalists;
	/**
	 * Single drawable resource ID applied to every row.
	 */
	private int imageid;
	public DesktopHotlineAdapter(Context context,int imageid,String[] datalists) {
		this.mInflater = LayoutInflater.from(context);
		this.imageid=imageid;
		this.datalists=datalists;
	}
	
	@Override
	public int getCount() {
		return datalists.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the string at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a freshly inflated row looks up its child views; a recycled row reuses its tagged
		// holder.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.desktophotline_item, null);
			holder.contentimage=(ImageView) convertView.findViewById(R.id.content_image);
			holder.textView=(TextView) convertView.findViewById(R.id.hotline_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row always shows the same image and only its text
		// changes.
		holder.contentimage.setBackgroundResource(imageid);
		holder.textView.setText(datalists[position]);
		return convertView;
	}
	
	static class ViewHolder{
		public TextView textView;
		public ImageView contentimage;
	}

}
