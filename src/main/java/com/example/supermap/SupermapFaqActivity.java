/*
 * Shows the server page "faq" under its own title through BaierWebActivity's two hooks.
 */
package com.example.supermap;

/**
 * 超图知道
 */
public class SupermapFaqActivity extends BaierWebActivity {

	@Override
	protected String getPageUrl() {
		return page("faq");
	}

	@Override
	protected String getPageTitle() {
		return "超图知道";
	}
}
