/*
 * Shows the server page "product" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * 产品介绍
 */
public class ProductIntroductionActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("product");
	}

	@Override
	protected String getPageTitle() {
		return "产品介绍";
	}
}
