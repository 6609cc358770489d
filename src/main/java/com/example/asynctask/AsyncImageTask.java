/*
 * Downloads an image into a cache directory once and decodes it from there. The static loadBitmap
 * does the work and is also called by other classes, while a task instance runs it off the UI
 * thread and puts the result on its ImageView.
 */
package com.example.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载一张图片到 ImageView，优先使用缓存目录中的文件
 */
public class AsyncImageTask extends AsyncTask<String, Integer, Bitmap> {
	private ImageView imageView;
	private String url;
	private File cache;

	public AsyncImageTask(ImageView imageView, String url, File cache) {
		this.imageView = imageView;
		this.url = url;
		this.cache = cache;
	}

	/**
	 * The execute arguments are ignored, because the URL and the directory come from the
	 * constructor.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(url, cache);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** 读取缓存目录中与 url 同名的图片，没有时先下载到缓存目录；失败时返回 null */
	public static Bitmap loadBitmap(String url, File cache) {
		// The cache file is named by the text after the last "/", so "img/b.png" gives "b.png"; a
		// URL with no "/" uses the whole string, since -1 + 1 is 0.
		File file = new File(cache, url.substring(url.lastIndexOf("/") + 1));
		try {
			if (!file.exists()) {
				cache.mkdirs();
				// 先写临时文件再改名，同时加载同一张图时不会读到写了一半的文件
				File temp = File.createTempFile("image", null, cache);
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(temp);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				temp.renameTo(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// This line is also reached when the file was already cached; decodeFile gives null for
		// data it cannot decode.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
