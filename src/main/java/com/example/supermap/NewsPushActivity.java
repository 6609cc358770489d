/*
 * The title comes from the "name" extra, and the page from the inherited "url" extra.
 */
package com.example.supermap;

/**
 * 首页服务器模块的网页，标题为模块名称
 */
public class NewsPushActivity extends BaierWebActivity {

	@Override
	protected String getPageTitle() {
		return getIntent().getStringExtra("name");
	}
}
