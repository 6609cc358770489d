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
 * succeeds. Its views are those of the list row that shows the book; they change when the row is
 * recycled (see setViews), and a row that now shows another book is left alone.
 */
public class PDFdownloader1 extends AsyncTask<String, Float, Boolean> {
	private TextView booktv;
	private TextView isdown;
	private TextView progresstv;
	private File cache;
	private String pdfname;
	private String pdfurl;
	// 下载前按钮和大小的文字，下载失败时还原
	private CharSequence label;
	private CharSequence size;

	public PDFdownloader1(TextView bookTv, TextView isDownTv, TextView progressTv, File cache) {
		super();
		setViews(bookTv, isDownTv, progressTv);
		this.cache = cache;
		this.label = bookTv.getText();
		this.size = progressTv.getText();
	}

	/** 显示这本书的行被复用后，由此刻显示它的行显示进度和结果 */
	public void setViews(TextView bookTv, TextView isDownTv, TextView progressTv) {
		this.booktv = bookTv;
		this.isdown = isDownTv;
		this.progresstv = progressTv;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		pdfurl = params[0];
		String[] strs = pdfurl.split("/");
		// The file name is the last URL segment, so a URL ending in "/" yields an empty name.
		pdfname = strs[strs.length - 1];
		String path = cache.getPath() + "/" + pdfname;
		try {
			URL url = new URL(pdfurl);// 创建URL
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();// 获取网络链接
			connection.connect();// 连接网络
			int responseCode = connection.getResponseCode();// 获取返回码
			if (responseCode == HttpURLConnection.HTTP_OK) {
				//获取输入输出流
				InputStream in = url.openStream();
				BufferedInputStream bin = new BufferedInputStream(in);
				BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(path));
				try {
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
						publishProgress(progress);// 发布下载进度
					}
					bout.flush();
				} finally {
					bin.close();
					bout.close();
				}
				connection.disconnect();
				return true;
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed request or an exception is not a download: the book is not marked.
		return false;
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		if (!isCancelled() && pdfurl.equals(booktv.getTag())) {
			// The value is rounded half up to one decimal, e.g. 33.35 becomes 33.4, though the
			// float input may be slightly off.
			float progress = new BigDecimal(values[0]).setScale(1, BigDecimal.ROUND_HALF_UP)
					.floatValue();
			progresstv.setText(progress+"%");
			super.onProgressUpdate(values[0]);
		}
	}
	@Override
	protected void onPostExecute(Boolean result) {
		if (pdfurl.equals(booktv.getTag())) {
			booktv.setText(result ? "打开" : label);
			isdown.setText(result ? "   已下载" : "未下载");
			progresstv.setText(result ? "    " : size);
		}
		if (!result) {
			return;
		}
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
