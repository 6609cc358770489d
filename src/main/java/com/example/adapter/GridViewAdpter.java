/*
 * Shows a grid of cells, each with an image loaded from the URL in imagelists and the label at the
 * same index in textlists, so both lists must stay equal in length. Labels equal to "Add" mark
 * placeholder cells. In delete mode, cells for locally added persons show a badge. Tapping the
 * badge removes the entry, re-pads the placeholders, drops the person from QHApplication.Person_XZ
 * and rewrites the stored id list.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.supermap.R;
import com.example.utils.FileData;
import com.example.utils.Person;
import com.example.utils.QHApplication;

import java.io.File;
import java.util.ArrayList;

public class GridViewAdpter extends BaseAdapter {
	private ArrayList<String> imagelists;
	private ArrayList<String> textlists;
	private Context context;
	private int screenW;
	private int screenH;
	private AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	private boolean isShowDelete=false;
	private boolean bool=false;
	/**
	 * The caller's lists are kept by reference, so deletions made here change them too.
	 */
	public GridViewAdpter(Context context, ArrayList<String> imageButtons
			,ArrayList<String> textButtons, int screenW, int screenH) {
		this.context = context;
		this.imagelists = imageButtons;
		this.textlists=textButtons;
		this.screenW = screenW;
		this.screenH = screenH;
	}
	public int getCount() {
		return imagelists.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item, null);
			viewHolder = new ViewHolder();
			viewHolder.linearLayout0 = (LinearLayout) convertView
					.findViewById(R.id.linearLayout0);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.textview);
			viewHolder.deleteview=(ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		viewHolder.linearLayout0.setLayoutParams(new RelativeLayout.LayoutParams(screenW, screenH));
		// The image is a square three quarters of the shorter screen side: screenW 200 and screenH
		// 160 give 120 by 120.
		if(screenW*3/4>=screenH*3/4){
			viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenH*3/4,screenH*3/4));
		}else{
			viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenW*3/4,screenW*3/4));
		}
		
		Bitmap bitmap = asyncBitmapLoader.loadBitmap(
				context, 
				viewHolder.imageView, 
				imagelists.get(position), 
				new AsyncBitmapLoader.ImageCallBack() {
					
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
		
		// When loadBitmap returns null the launcher icon is shown, and the callback passed above
		// sets the bitmap on its view later.
		if (bitmap == null) {
			viewHolder.imageView.setImageResource(R.drawable.ic_launcher);
		}else{
			viewHolder.imageView.setImageBitmap(bitmap);
		}
		String name=textlists.get(position);
		
		viewHolder.textview.setText(name);
		// Placeholder cells hide their label and take the full shorter side, 160 by 160 in the
		// example above.
		if(name.equals("Add")){
			viewHolder.textview.setVisibility(View.GONE);
			if(screenW>=screenH){
				viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenH,screenH));
			}else{
				viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenW,screenW));
			}
		}else{
			viewHolder.textview.setVisibility(View.VISIBLE);
		}
		
		// The badge follows delete mode and is then hidden outside the deletable range. With 3
		// server persons and 2 local ones, only positions 3 and 4 keep it, since position 5 gives
		// 5-3-2+1 = 1 > 0.
		viewHolder.deleteview.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
		// only locally added persons (after the server ones, before the "Add" placeholders) can be deleted
		if(position<QHApplication.Person_Server.size()||position-QHApplication.Person_Server.size()-QHApplication.Person_XZ.size()+1>0){
			System.out.println(imagelists.size());
			viewHolder.deleteview.setVisibility(View.GONE);
		}
		// The listener captures this cell's position, which indexes both lists and, minus the
		// server count, Person_XZ.
		viewHolder.deleteview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowDelete==true){
					if(position<QHApplication.Person_Server.size()||position-QHApplication.Person_Server.size()-QHApplication.Person_XZ.size()+1>0){
				
					}else{
						imagelists.remove(position);
						textlists.remove(position);
						// kbNumble counts the placeholders at the end of the lists; they are
						// stripped first so the padding below starts from the real entries.
						while(QHApplication.kbNumble>0){
							imagelists.remove(imagelists.size()-1);
							textlists.remove(textlists.size()-1);
							QHApplication.kbNumble--;
						}
						// Fewer than 12 entries are padded with placeholders up to 12, and more
						// than 12 are padded up to the next multiple of 3, so 14 becomes 15.
						// Exactly 12 is left as it is.
						if(imagelists.size()<12){
							while(imagelists.size()<12){
								imagelists.add("http://localhost:8090/kb.png");
								textlists.add("Add");
								QHApplication.kbNumble++;
							}
						}else if(imagelists.size()>12){
							while(imagelists.size()%3!=0){
								if(3-imagelists.size()%3>0){
									imagelists.add("http://localhost:8090/kb.png");
									textlists.add("Add");
									QHApplication.kbNumble++;
								}
							}
						}
						setData(imagelists);
						setDataText(textlists);
						notifyDataSetChanged();
						//删除本地存储的Person的存的JSON数据
						QHApplication.Person_XZ.remove(position-QHApplication.Person_Server.size());
						// Person_XZ lost its entry just above, so the text written below lists the
						// remaining ids in order as [{'id':'…'},…]; an empty list gives [].
						File file=QHApplication.file;
						String mess="[";
						for (int b = 0; b < QHApplication.Person_XZ.size(); b++) {

							Person persona = QHApplication.Person_XZ.get(b);
							mess = mess + "{'id':'" + persona.getId() + "'},";

						}
						if (mess.endsWith(",")) {
							mess = mess.substring(0, mess.length() - 1);
						}
						mess += "]";
						FileData.writeFileData(file, mess);
					}
				}
				
			}
			
		});
			
		return convertView;
	}
	public void setData(ArrayList<String> imageButtons){
		imagelists=imageButtons;
	}
	public void setDataText(ArrayList<String> textButtons){
		textlists=textButtons;
	}
	class ViewHolder {
		LinearLayout linearLayout0;
		ImageView imageView;
		TextView textview;
		ImageView deleteview;
	}
	/**
	 * Shows or hides the delete badges on every cell by redrawing the whole grid.
	 */
	public void setIsShowDelete(boolean isShowDelete){
		this.isShowDelete=isShowDelete;
		bool=true;
		notifyDataSetChanged();
	}
}
