/*
 * Shows the server page named "culture" under its own title, through BaierWebActivity's page
 * helper and its two hooks.
 */
package com.example.supermap;

/**
 * 企业文化
 */
public class EnterpriseCultureActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("culture");
	}

	@Override
	protected String getPageTitle() {
		return "企业文化";
	}
}
