/*
 * Checks text against one precompiled e-mail pattern, and null gives false.
 */
package com.example.utils;

import java.util.regex.Pattern;

/**
 * 输入框内容校验
 */
public class EditTextVerify {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 是否为邮箱格式 */
	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
