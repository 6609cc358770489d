/*
 * Holds two strings with getters only; no code here sets them, so they stay null unless filled
 * reflectively.
 */
package com.example.utils;

/**
 * 轮播图：图片地址和点击后打开的网页地址（"null" 表示不打开）
 */
public class BaiNer {
	private String image;
	private String url;

	public String getImage() {
		return image;
	}
	public String getUrl() {
		return url;
	}
}
