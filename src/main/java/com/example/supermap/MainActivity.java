/*
 * Switches four fragments under bottom tabs, and the menu button toggles the side menu's
 * visibility. The fragments are created once, with the activity, and reused. showTab detaches the
 * fragment on screen and attaches or adds the chosen one in a single transaction, and current
 * records which tab is shown.
 */
package com.example.supermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.example.fragment.HomePagerFragment;
import com.example.fragment.IntoFragment;
import com.example.fragment.RecruitmentFragment;
import com.example.fragment.SupportFragment;
import com.example.menu.ResideMenu;

/**
 * 主页面：底部四个标签切换首页、走进超图、超图招聘、技术支持，左上角按钮打开侧滑菜单
 */
public class MainActivity extends FragmentActivity implements OnClickListener {
	private Fragment[] fragments = new Fragment[] { new HomePagerFragment(),
			new IntoFragment(), new RecruitmentFragment(), new SupportFragment() };
	private int[] tabIds = new int[] { R.id.tab_home, R.id.tab_into,
			R.id.tab_recruit, R.id.tab_support };
	private ResideMenu resideMenu;
	/**
	 * -1 means nothing is shown yet, so the first showTab detaches nothing.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		resideMenu = (ResideMenu) findViewById(R.id.residemenu);
		findViewById(R.id.btn_menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resideMenu.setVisibility(resideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			// Tapping the tab that is already shown does nothing.
			if (tabIds[i] == v.getId() && i != current) {
				showTab(i);
			}
		}
	}

	/** 显示第 index 个标签的页面：当前页面只是分离，保留在 Activity 中，页面的后台任务完成时仍可使用它 */
	private void showTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(i == index);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.detach(fragments[current]);
		}
		// A fragment that was never shown is not detached, so it is added. After its first detach
		// it is reattached and keeps its instance. For home, then into, then home: add home;
		// detach home and add into; detach into and attach home.
		if (fragments[index].isDetached()) {
			transaction.attach(fragments[index]);
		} else {
			transaction.add(R.id.content, fragments[index]);
		}
		transaction.commit();
		current = index;
	}
}
