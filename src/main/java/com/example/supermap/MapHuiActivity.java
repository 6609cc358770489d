/*
 * Shows the server page "maphui" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * 地图慧
 */
public class MapHuiActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("maphui");
	}

	@Override
	protected String getPageTitle() {
		return "地图慧";
	}
}
