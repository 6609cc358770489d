/*
 * Pages a fixed list of views endlessly: the pager sees Integer.MAX_VALUE pages and page i shows
 * view i % size, so with 3 views page 7 shows view 1.
 */
package com.example.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图的循环适配器：页数不限，第 i 页显示第 i % size 张图
 */
public class BaierAdpter extends PagerAdapter {
	private ArrayList<View> views;

	public BaierAdpter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An empty views list makes the modulo throw ArithmeticException.
		View view = views.get(position % views.size());
		// 同一张图会被多页复用，先从原来的位置移除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片留给后面的页复用，这里不移除
	}
}
