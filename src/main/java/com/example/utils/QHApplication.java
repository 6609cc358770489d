package com.example.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds login and partner state as static fields shared across the app; none of it is persisted,
 * so it all resets when the process restarts.
 */
public class QHApplication extends Application {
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
			.getAbsolutePath().toString() + "/cacheFile/";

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
	
	
}
