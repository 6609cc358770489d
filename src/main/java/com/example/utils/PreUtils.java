/*
 * Keeps one boolean, the bind flag, in the private SharedPreferences file "pre_tuisong". isBind
 * reads it and falls back to false; bind and unbind write true or false with commit, so each write
 * finishes before the call returns.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {

	private static final String BIND_FLAG = "bind_flag";

	/**
	 * 判断是否绑定
	 */
	public static boolean isBind(Context ctx) {

		SharedPreferences pre = ctx.getSharedPreferences("pre_tuisong",
				Context.MODE_PRIVATE);

		// This is false until bind has committed true at least once in this install.
		return pre.getBoolean(BIND_FLAG, false);
	}

	public static void bind(Context ctx) {

		SharedPreferences pre = ctx.getSharedPreferences("pre_tuisong",
				Context.MODE_PRIVATE);
		// 提交属性
		pre.edit().putBoolean(BIND_FLAG, true).commit();
	}

	public static void unbind(Context ctx) {

		// Writing false resets the flag, so later isBind calls return false.
		SharedPreferences pre = ctx.getSharedPreferences("pre_tuisong",
				Context.MODE_PRIVATE);
		// 提交属性
		pre.edit().putBoolean(BIND_FLAG, false).commit();
	}
}
