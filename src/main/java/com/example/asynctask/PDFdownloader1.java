package com.example.asynctask;

import android.os.AsyncTask;
import android.widget.TextView;

import com.example.utils.FileData;
import com.example.utils.QHApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one PDF into the cache directory and records its name in the shared book list when it
 * finishes.
 */
public class PDFdownloader1 extends AsyncTask<String, Float, Boolean> {
	private TextView booktv;
	private TextView isdown;
	private TextView progresstv;
	private File cache;
	private String pdfname;

	public PDFdownloader1(TextView bookTv, TextView isDownTv, TextView progressTv, File cache) {
		super();
		this.booktv = bookTv;
		this.isdown = isDownTv;
		this.progresstv = progressTv;
		this.cache = cache;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String pdfurl = params[0];
		String[] strs = pdfurl.split("/");
		// The file name is the last URL segment, so a URL ending in "/" yields an empty name.
		pdfname = strs[strs.length - 1];
		String path = cache.getPath() + "/" + pdfname;
		try {
			URL url = new URL(pdfurl);// 创建URL
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();// 获取网络链接
			connection.connect();// 连接网络
			int responseCode = connection.getResponseCode();// 获取返回码
			if (responseCode == 200) {
				//获取输入输出流
				InputStream in = url.openStream();
				BufferedInputStream bin = new BufferedInputStream(in);
				BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(path));

				// getContentLength returns -1 when the length is unknown, and the progress value
				// is then negative.
				long total = connection.getContentLength();// 获取文件的总长度
				byte[] buffer = new byte[8192];
				int length = 0;
				long ava = 0;
				while ((length = bin.read(buffer)) > -1) {// 读取文件内容并写入文件
					bout.write(buffer, 0, length);
					ava += length;
					// For example, 4096 of 8192 bytes gives 50.0.
					float progress = (float) ava / total * 100;
					publishProgress(new Float[] { progress });// 发布下载进度
				}
				connection.disconnect();
				bout.flush();
				bout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is true even after a failed request or an exception, so onPostExecute always
		// marks the book as downloaded.
		return true;
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		if (!isCancelled()) {
			float value=values[0];
			// The value is rounded half up to one decimal, e.g. 33.35 becomes 33.4, though the
			// float input may be slightly off.
			float progress = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP)
					.floatValue();
			progresstv.setText(progress+"%");
			super.onProgressUpdate(values[0]);
		}
	}
	@Override
	protected void onPostExecute(Boolean result) {
		booktv.setText("打开");
		isdown.setText("   已下载");
		progresstv.setText("    ");
		// The name is added without a duplicate check, so downloading the same file twice lists it
		// twice.
		QHApplication.bookNameList.add(pdfname);
		String mess = "[";
		for (int b = 0; b < QHApplication.bookNameList.size(); b++) {
			mess = mess + "{'BookName':'" + QHApplication.bookNameList.get(b) + "'},";
		}
		// The list is never empty here because a name was just added, so there is always a
		// trailing comma to trim.
		mess = mess.substring(0, mess.length() - 1);
		mess += "]";
		FileData.writeFileData(QHApplication.fileBook, mess);
	}
}
