/*
 * Shows one web page on a titled screen. Subclasses override getPageUrl and getPageTitle, which
 * onCreate calls after setContentView, and page builds a server page address from a name.
 */
package com.example.supermap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.utils.QHApplication;

/**
 * 网页浏览：打开 intent 中 url 指定的网页，子类打开各自的页面
 */
public class BaierWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webpage);
		((TextView) findViewById(R.id.title)).setText(getPageTitle());
		((WebView) findViewById(R.id.webview)).loadUrl(getPageUrl());
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** 要打开的网页 */
	protected String getPageUrl() {
		// getStringExtra returns null when the starting intent has no "url" extra.
		return getIntent().getStringExtra("url");
	}

	/** 标题栏文字 */
	protected String getPageTitle() {
		return "超图资讯";
	}

	/** 服务器上名为 name 的网页 */
	protected static String page(String name) {
		// The name is appended without encoding, so callers pass plain names such as "culture".
		return QHApplication.SERVER + "/SuperMapAPP/GetPage?name=" + name;
	}
}
