/*
 * At process start, onCreate saves the application context and points two internal files at the
 * saved books and modules. It then loads both back into the static lists, matching modules by id
 * against the PersonActivity catalogue. get performs a blocking HTTP GET against SERVER. load runs
 * get on a new thread and posts the Gson-parsed result through a Handler. Other classes read and
 * write the public static fields directly, with no locking, so this state is shared by the whole
 * process.
 */
package com.example.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.example.supermap.PersonActivity;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds login and partner state as static fields shared across the app; it resets when the process
 * restarts, except the added modules and downloaded books, which onCreate reads back from their files.
 */
public class QHApplication extends Application {
	/** 服务器地址，可由系统属性 supermap.server 指定 */
	public static String SERVER = System.getProperty("supermap.server", "http://203.0.113.10:8091");

	/** 登陆用户ID对象 */
	public static String LOGIN_USERID = null;
	/** 登陆用户名字对象 */
	public static String LOGIN_USERNAME = null;
	/** 登陆用户邮箱对象 */
	public static String LOGIN_USERMAILE = null;
	/** 登陆用户信息对象 */
	public static User USER = null;

	/*
	 * Channel_ID:百度推送的channel_id
	 */
	public static String channelId = "";
	/** 是否已经激活 */
	public static boolean isFormalUser = false;

	/** 添加用户对象 */
	public static List<Person> Persons=new ArrayList<Person>();

	/** 服务器伙伴列表 */
	public static List<Person> Person_Server=new ArrayList<Person>();

	/** 添加用户对象所选中心心 */
	public static List<Person> Person_XZ=new ArrayList<Person>();

	/** 更改 伙伴页面、设置页面数据显示 使用 */
	public static List<Person> Person_OK=new ArrayList<Person>();


	public static int fatherid;

	/** 头像File型 */
	public static File file =null;

	public static Boolean bianhua = true;

	/** Login 启动伙伴页面 */
	public static Boolean OneAPP = false;

	/** 总公里数 */
	public static int kbNumble = 0;

	/** 其他人姓名 */
	public static String PersonName = null;

	// 第一次出现的div
	public static Boolean one = true;

	/** 截屏存储路径 */
	public static String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/cacheFile/";

	/** 截屏的文件名称 */
	public static String[] picnames;

	/** 上传的本地文件集合 */
	public static List<String> bookNameList = new ArrayList<String>();
	
	/** 上传的本地文件一个 */
	public static File fileBook = null;

	/** Activity群泡窗 */
	public static Boolean ActivityType = false;
	
	/** 上下文对象 */
	public static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// Both files sit in the app's private files directory, so they are kept across restarts.
		file = new File(getFilesDir(), "mouble");
		fileBook = new File(getFilesDir(), "book");
		try {
			// 读取已下载的书
			String books = FileData.readFileData(fileBook);
			// Empty file content is replaced by "[]", so a missing or blank book file just yields
			// no books.
			JSONArray array = new JSONArray(books.length() > 0 ? books : "[]");
			for (int i = 0; i < array.length(); i++) {
				bookNameList.add(array.getJSONObject(i).getString("BookName"));
			}
			// 读取手动添加的模块
			String moubles = FileData.readFileData(file);
			array = new JSONArray(moubles.length() > 0 ? moubles : "[]");
			// Only saved ids that occur in the catalogue are restored, so unknown ids are dropped
			// silently. A catalogue holding the same id twice adds that Person twice.
			List<Person> catalogue = PersonActivity.catalogue();
			for (int i = 0; i < array.length(); i++) {
				String id = array.getJSONObject(i).getString("id");
				for (Person person : catalogue) {
					if (person.getId().equals(id)) {
						Person_XZ.add(person);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 向服务器请求 path（如 "/SuperMapAPP/GetTraining"），返回 URL 解码后的应答，失败时返回 null */
	public static String get(String path) {
		try {
			// A new client is created for each call, and the call blocks, so on Android it has to
			// run off the main thread.
			HttpResponse httpResp = new DefaultHttpClient().execute(new HttpGet(SERVER + path));
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read as UTF-8 and then URL-decoded as a whole. For example,
				// "%E4%BD%A0" turns into one Chinese character, and any '+' becomes a space.
				return URLDecoder.decode(EntityUtils.toString(httpResp.getEntity(), "UTF-8"), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-200 status or any exception, including network errors, ends up here and returns
		// null.
		return null;
	}

	/** 在子线程请求 path，把应答按 type 解析后作为 what 消息发给 handler；请求失败时不发送 */
	public static void load(final String path, final Type type, final Handler handler, final int what) {
		// Each call starts its own thread, so concurrent loads may deliver their messages in any
		// order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = get(path);
				if (result != null) {
					// Parsing runs on the worker thread, and the Handler then delivers the object
					// on its own looper thread with what as the message code.
					handler.sendMessage(handler.obtainMessage(what, new Gson().fromJson(result, type)));
				}
			}
		}).start();
	}
}
