/*
 * Reuses the school recruitment list with type 实习生 and opens JobInernRecruitActivity for details.
 */
package com.example.supermap;

/**
 * 实习生招聘
 */
public class InternRecruitActivity extends SchoolRecruitActivity {

	public InternRecruitActivity() {
		type = "实习生";
		title = "实习生招聘";
		jobActivity = JobInernRecruitActivity.class;
	}
}
