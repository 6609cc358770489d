/*
 * Shows the server page "blog" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * 技术博客
 */
public class TechnologyBlogActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("blog");
	}

	@Override
	protected String getPageTitle() {
		return "技术博客";
	}
}
