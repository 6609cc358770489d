/*
 * Reuses the hotline list with three-dimensional product rows and extension 3, so a call dials
 * ",3,N".
 */
package com.example.supermap;

/**
 * 三维产品热线：分机 3
 */
public class ThreeDimensionalActivity extends DesktopHotlineActivity {

	public ThreeDimensionalActivity() {
		title = "三维产品";
		id = R.drawable.hotline_threedimensional;
		datas = new String[] { "三维桌面", "三维插件", "其它" };
		line = 3;
	}
}
