/*
 * Shows the server page "life" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * 超图生活
 */
public class SupermapLifeActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("life");
	}

	@Override
	protected String getPageTitle() {
		return "超图生活";
	}
}
