/*
 * Binds a list of book rows to a list view, where each row map holds keys such as imageurl,
 * bookname, pdfname1/2, bookurl1/2 and booksize1/2, and each row has an upper and a lower volume.
 * For each volume, getView chooses one of three states: its pdf name is in
 * QHApplication.bookNameList (show open), a PDFdownloader1 stored under its URL has not finished
 * (hand this row's views to that task), or neither (show the download label and size). The click
 * handlers act on the button's current text. The download label starts a PDFdownloader1 on the
 * thread pool and records it by URL, and the open label starts MuPDFActivity with the PDF's path
 * in the cache directory. The downloads map outlives recycled rows, so a running task can be
 * handed to whichever row now shows its book.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.asynctask.AsyncImageTask;
import com.example.asynctask.PDFdownloader1;
import com.example.supermap.MuPDFActivity;
import com.example.supermap.R;
import com.example.utils.QHApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunicateAdapter extends BaseAdapter {
	/**
	 * Caches one row's child views so that recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView bookname;
		TextView bookisdown1;
		TextView bookisdown2;
		public TextView bookshang;
		public TextView bookxia;
		ImageView imageView;
		public TextView booksize1;
		String isdownshang;
		public TextView booksize2;
		String isdownxia;
	}

	private Context context;
	private List<Map<String, Object>> datalists;
	private LayoutInflater mInflater;
	/**
	 * Directory passed to both image loads and downloads; opened PDFs are looked up here by the
	 * last segment of their URL.
	 */
	private File cachefile;
	// 正在下载的任务，按下载地址
	private Map<String, PDFdownloader1> downloads = new HashMap<String, PDFdownloader1>();

	public CommunicateAdapter(Context context, List<Map<String, Object>> datalists, final File cache) {
		this.context = context;
		this.datalists = datalists;
		this.cachefile = cache;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datalists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row brings its holder
		// back from the tag set below.
		if (converView == null) {
			holder = new ViewHolder();
			converView = mInflater.inflate(
					R.layout.supermapcommunicate_item, null);
			holder.bookname = (TextView) converView.findViewById(R.id.tx_name);
			holder.bookshang = (TextView) converView
					.findViewById(R.id.tx_shang);
			holder.bookxia = (TextView) converView.findViewById(R.id.tx_xia);
			holder.bookisdown1 = (TextView) converView
					.findViewById(R.id.tx_down1);
			holder.bookisdown2 = (TextView) converView
					.findViewById(R.id.tx_down2);
			holder.booksize1 = (TextView) converView.findViewById(R.id.booksize);
			holder.booksize2 = (TextView) converView.findViewById(R.id.tx_booksize2);
			holder.imageView = (ImageView) converView
					.findViewById(R.id.image_book);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// Each key is read with toString, so every row map must hold imageurl, bookname,
		// bookurl1/2 and booksize1/2 or the bind throws a NullPointerException; a new image task
		// starts on every bind, including rebinds.
		asyncloadImage(holder.imageView, datalists.get(position)
				.get("imageurl").toString(), cachefile);
		holder.bookname.setText(datalists.get(position).get("bookname")
				.toString());
		//判断是否下载了上册
		Boolean isdowns=false;
		// Linear search of the application-wide list of downloaded names; if pdfname1 is missing
		// from the map, equals(null) is false and the volume counts as not downloaded.
		for(int i=0;i<QHApplication.bookNameList.size();i++){
			if(QHApplication.bookNameList.get(i).equals(datalists.get(position).get("pdfname1"))){
				isdowns=true;
				break;
			}
		}
		String url1 = datalists.get(position).get("bookurl1").toString();
		holder.bookshang.setTag(url1);
		PDFdownloader1 task1 = downloads.get(url1);
		// Priority is listed-as-downloaded, then running task, then plain label. For example, if
		// the task has finished but its name is not yet in bookNameList, the row falls back to
		// "上册" and can be downloaded again.
		if(isdowns){
			holder.bookshang.setText("打开");
			holder.bookisdown1.setText("   已下载");
			holder.booksize1.setText("    ");
		}else if(task1 != null && task1.getStatus() != AsyncTask.Status.FINISHED){
			// 这本书正在下载：由这一行显示进度，再点不会重新下载
			task1.setViews(holder.bookshang, holder.bookisdown1, holder.booksize1);
			holder.bookshang.setText("下载中...");
		}else{
			holder.bookshang.setText("上册");
			holder.bookisdown1.setText("未下载");
			holder.booksize1.setText("("+datalists.get(position).get("booksize1").toString()+")");
		}
		//判断是否下载了下册
		Boolean isdownx=false;
		// Same three-way choice as for the upper volume, using pdfname2, bookurl2 and booksize2.
		for(int i=0;i<QHApplication.bookNameList.size();i++){
			if(QHApplication.bookNameList.get(i).equals(datalists.get(position).get("pdfname2"))){
				isdownx=true;
				break;
			}
		}
		String url2 = datalists.get(position).get("bookurl2").toString();
		holder.bookxia.setTag(url2);
		PDFdownloader1 task2 = downloads.get(url2);
		if(isdownx){
			holder.bookxia.setText("打开");
			holder.bookisdown2.setText("   已下载");
			holder.booksize2.setText("    ");
		}else if(task2 != null && task2.getStatus() != AsyncTask.Status.FINISHED){
			task2.setViews(holder.bookxia, holder.bookisdown2, holder.booksize2);
			holder.bookxia.setText("下载中...");
		}else{
			holder.bookxia.setText("下册");
			holder.bookisdown2.setText("未下载");
			holder.booksize2.setText("("+datalists.get(position).get("booksize2").toString()+")");
		}
		// Listeners capture this holder and this call's position, and each bind replaces the row's
		// previous listeners.
		final ViewHolder finalholder = holder;
		holder.bookshang.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// The button text is the state. Only "上册" starts a download and only "打开" opens,
				// so clicks while "下载中..." is shown do nothing.
				if(finalholder.bookshang.getText().equals("上册")){
					//实现下载
					String downurl = datalists.get(position).get("bookurl1").toString();
					PDFdownloader1 pdfdownloader = new PDFdownloader1(finalholder.bookshang,finalholder.bookisdown1,finalholder.booksize1,cachefile);
					finalholder.bookshang.setText("下载中...");
					// The task is recorded before it starts, so a later bind of any row showing
					// this URL can find it and take over its views. Finished entries stay in the
					// map, and getView's FINISHED check skips them.
					downloads.put(downurl, pdfdownloader);
					// The thread pool lets several downloads run in parallel instead of queueing
					// on AsyncTask's default executor.
					pdfdownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downurl);
				}else if(finalholder.bookshang.getText().equals("打开")){
					//实现打开PDF文件
					String[] strs = datalists.get(position).get("bookurl1").toString().split("/");
					String pdfname= strs[strs.length-1]; 
					String path = cachefile+"/"+pdfname;  
					Uri uri = Uri.parse(path);
					// Starting the activity casts context to Activity, so this adapter must be
					// built with an Activity context or the click throws ClassCastException.
					Intent intent = new Intent(context,
							MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					((Activity) context).startActivity(intent);
				}
			}
		});
		holder.bookxia.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				if(finalholder.bookxia.getText().equals("下册")){
					// Same flow as the upper volume's listener, using bookurl2 and the
					// lower-volume views.
					String downurl = datalists.get(position).get("bookurl2").toString();
					PDFdownloader1 pdfdownloader = new PDFdownloader1(finalholder.bookxia,finalholder.bookisdown2,finalholder.booksize2,cachefile);
					finalholder.bookxia.setText("下载中...");
					downloads.put(downurl, pdfdownloader);
					pdfdownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downurl);
				}else if(finalholder.bookxia.getText().equals("打开")){
					//实现打开PDF文件
					String[] strs = datalists.get(position).get("bookurl2").toString().split("/");
					String pdfname= strs[strs.length-1]; 
					// File(cachefile, pdfname) builds the same path that the upper listener joins
					// by hand.
					File pdffile = new File(cachefile,pdfname);
					Intent intent = new Intent(context,
							MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(pdffile.getPath()));
					((Activity) context).startActivity(intent);
				}
			}
		});
		return converView;
	}

	
	// 异步加载图片的方法，参数为：显示图片的ImageView、图片的URL、本地缓存目录
	private void asyncloadImage(ImageView bookimage, String path, File cache) {
		// 创建异步任务对象并通过execute方法启动
		AsyncImageTask task = new AsyncImageTask(bookimage, path, cache);
		
		// Image tasks use AsyncTask's default executor, unlike downloads, which use the thread
		// pool.
		task.execute(path);
	}
	
}
