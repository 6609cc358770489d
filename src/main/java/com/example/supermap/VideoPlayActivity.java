/*
 * Plays one training video and lets the user save it to a "videos" folder under a cache directory
 * on external storage. initData parses the name, URL, size and file name from the Intent. initView
 * binds the views, creates the folder and calls videoviewplay, which plays a cached copy when one
 * matches by name and size, or streams the URL otherwise. The download button repeats that check
 * and, if no cached match is found, starts DownloadAsyncTask. The task writes the file to disk,
 * shows the percentage on the button and hides the button when done.
 */
package com.example.supermap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayActivity extends Activity {

	private VideoView videoView; // 视频播放的控件
	private Uri mUri; //视频URL
	private String videourl; //视频URL
	private String titlename; // 视频标题
	private String videofilename; // 视频名称
	private File videofile; // 视频缓存文件夹
	private TextView titletext; //标题
	private String videosize; //字符串M
	/**
	 * Whole-number size parsed from videosize; it is compared with the cached file length in both
	 * match checks.
	 */
	private Long videosizelong; //转换成long型后的大小
	private Button download; //下载按钮
	private TextView videoinstructions; // 视频描述
	private MediaController mediaController; // 实例化媒体控制器
	private View progressbarview; // 进度条
	private int mPositionWhenPaused = -1;
	private Button back;  //返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoplay);
		initData();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		videoView = (VideoView) findViewById(R.id.videoView);
		titletext = (TextView) findViewById(R.id.videoname);
		titletext.setText(titlename);
		progressbarview = LayoutInflater.from(this).inflate(
				R.layout.progressbar, null);
		
		videoinstructions = (TextView) findViewById(R.id.videoinstructions);
		videoinstructions.setText(videofilename + "    " + videosize);
		download = (Button) findViewById(R.id.btn_download);
		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int n = 0;
				// The folder is listed at click time, so a file saved by an earlier download
				// counts.
				File[] videofiles = videofile.listFiles();
				if (videofiles == null || videofiles.length == 0) {
					DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask();
					downloadAsyncTask.execute(videourl);
				} else {
					for (int i = 0; i < videofiles.length; i++) {
						// A file matches when its name equals videofilename and videosizelong
						// minus its length divided by 1051648 (integer division) is at most 5. For
						// example, size 100 and a length of 104,000,000 give 100 - 98 = 2, which
						// is a match.
						if (videofilename.equals(videofiles[i].getName())
								&& ((videosizelong - (videofiles[i].length()/1051648L)) <= 5)) {
							download.setClickable(false);
							download.setVisibility(View.INVISIBLE);

						} else {
							// n counts non-matching files, and a download starts only when every
							// file in the folder fails the check; for example, three unrelated
							// files make n reach 3 on the last one. Any match keeps n below the
							// length, so no download starts.
							n++;
							if (n == videofiles.length) {
								DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask();
								downloadAsyncTask.execute(videourl);
							} 
						}
					}
				}
			}
		});
		// The folder is set and created before videoviewplay runs, because that method lists it;
		// the click listener above only uses videofile later, when the button is clicked.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/cache/";
		videofile = new File(path, "videos");
		if (!videofile.exists()) {
			videofile.mkdirs();
		}
		// 播放视频
		videoviewplay();
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VideoPlayActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 视频播放
	 */
	private void videoviewplay() {
		// Uses the same match rule as the download button. A matching cached file switches
		// playback to the local path and hides the button; the remote URL is used when the folder
		// is empty or every file fails the check.
		int n = 0;
		File[] videofiles = videofile.listFiles();
		if (videofiles == null || videofiles.length == 0) {
			mUri = Uri.parse(videourl);
		} else {
			for (int i = 0; i < videofiles.length; i++) {
				if (videofilename.equals(videofiles[i].getName())
						&& ((videosizelong - (videofiles[i].length()/1051648L)) <= 5)) {
					download.setClickable(false);
					download.setVisibility(View.INVISIBLE);
					videoinstructions.setText("视频已下载");
					mUri = Uri.parse(videofile.getPath() + "/"
							+ videofilename);
				} else {
					n++;
					if (n == videofiles.length) {
						mUri = Uri.parse(videourl);
					}
				}
			}
		}
		mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(mUri);
		videoView.start();
		videoView.findFocus();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		titlename = bundle.getString("name");
		videourl = bundle.getString("url");
		videosize = bundle.getString("size");
		// The size extra must contain an "M" preceded by whole digits: "25M" gives lastIndexOf 2,
		// substring "25" and 25L.
		int len = videosize.lastIndexOf("M");
		videosizelong = Long.valueOf(videosize.substring(0, len));
		videofilename = bundle.getString("filename");
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The appended
	 * separator keeps a sibling such as "videos2" from passing as inside "videos".
	 */
	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// suspend releases the player's resources when the screen is destroyed.
		if (videoView != null)
			videoView.suspend();

	}

	/**
	 * 异步任务下载视频并更新下载进度
	 * 
	 */
	public class DownloadAsyncTask extends AsyncTask<String, Float, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection urlconnection = (HttpURLConnection) url
						.openConnection();
				urlconnection.setConnectTimeout(5000);
				// The request uses POST with a 5-second connect timeout; only HTTP 200 writes a
				// file, and any other code falls through to return false.
				urlconnection.setRequestMethod("POST");
				urlconnection.setDoInput(true);
				urlconnection.connect();
				if (urlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					File file = new File(videofile, videofilename);
					// Rejects a file name that resolves outside the cache folder, e.g. one
					// starting with "../", before anything is written.
					if (!isInsideFolder(videofile, file)) {
						return false;
					}
					FileOutputStream fos = new FileOutputStream(file);
					InputStream is = urlconnection.getInputStream();
					try {
						long total = urlconnection.getContentLength();
						long ava = 0;
						byte[] buffer = new byte[1024 * 8];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							ava += len;
							// Percentage of bytes read against the Content-Length header, e.g.
							// 8192 of 16384 bytes gives 50.0.
							float percent = (float) ava / total * 100;
							publishProgress(percent);
						}
					} finally {
						// The streams and connection are closed whether the copy finishes or
						// throws; an exception then reaches the outer catch and the task returns
						// false.
						is.close();
						fos.close();
						urlconnection.disconnect();
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onProgressUpdate(Float... values) {
			if (!(this.isCancelled())) {
				// Rounds half up to one decimal for the label, e.g. 33.333 becomes 33.3.
				float result=new BigDecimal(values[0]).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				download.setText("下载中..." + result + "%");
				super.onProgressUpdate(values[0]);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread; false covers a non-200 reply, a rejected path or any
			// exception.
			if (result) {
				download.setVisibility(View.INVISIBLE);
				download.setClickable(false);
				videoinstructions.setText("视频已下载");
			} else {
				// 下载失败：按钮还原，可以重新下载
				download.setText("下载");
			}
		}

	}

}
