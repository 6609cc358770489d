/*
 * Shows the server page "gisgame" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * GIS大赛
 */
public class GISGameActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("gisgame");
	}

	@Override
	protected String getPageTitle() {
		return "GIS大赛";
	}
}
