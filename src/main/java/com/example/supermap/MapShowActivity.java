/*
 * Shows the server page "mapshow" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * 超图展会
 */
public class MapShowActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("mapshow");
	}

	@Override
	protected String getPageTitle() {
		return "超图展会";
	}
}
