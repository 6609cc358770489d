/*
 * Returns a bitmap from three tiers in turn: a memory map of soft references keyed by the full
 * URL, a file under QHApplication.PATH named by the URL's last path segment, and finally a
 * background download through AsyncImageTask.loadBitmap. Only the first two tiers answer
 * synchronously. A download answers later through ImageCallBack on the UI thread, and it also
 * fills the memory map.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.example.asynctask.AsyncImageTask;
import com.example.utils.QHApplication;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载图片：先查内存缓存，再查文件缓存（QHApplication.PATH），都没有时在后台下载，完成后回调
 */
public class AsyncBitmapLoader {
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, and a
	 * cleared entry falls through to the file tier.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/** 已有缓存时直接返回图片，否则返回 null，下载完成后调用 imageCallBack */
	public Bitmap loadBitmap(Context context, final ImageView imageView,
			final String imageURL, final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> reference = imageCache.get(imageURL);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		final File cache = new File(QHApplication.PATH);
		File file = new File(cache, imageURL.substring(imageURL.lastIndexOf("/") + 1));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
			return bitmap;
		}
		// THREAD_POOL_EXECUTOR runs downloads in parallel instead of one after another on
		// AsyncTask's default serial executor.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return AsyncImageTask.loadBitmap(imageURL, cache);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A failed download yields null, so the callback is not invoked and the caller
				// keeps whatever it already showed.
				if (bitmap != null) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					imageCallBack.imageLoad(imageView, bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return null;
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
