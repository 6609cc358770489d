/*
 * Reuses HirInformationActivity with the inherited type field set to 社招 in the constructor.
 */
package com.example.supermap;

/**
 * 社会招聘的职位申请
 */
public class SocialInformationActivity extends HirInformationActivity {

	public SocialInformationActivity() {
		type = "社招";
	}
}
