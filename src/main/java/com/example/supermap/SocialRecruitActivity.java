/*
 * Reuses the school recruitment list with type 社招 and opens JobSocialRecruitActivity for details.
 */
package com.example.supermap;

/**
 * 社会招聘
 */
public class SocialRecruitActivity extends SchoolRecruitActivity {

	public SocialRecruitActivity() {
		type = "社招";
		title = "社会招聘";
		jobActivity = JobSocialRecruitActivity.class;
	}
}
