/*
 * Checks the first screen after start: each tab's list rows, the home grid and banner filled from
 * the server, and the side menu opening and closing. touch sends a real down and up pair through
 * the window, so the view lying on top at that point gets it, and rowText builds a single row
 * straight from a list's adapter.
 */
package com.example.supermap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utils.QHApplication;

import org.junit.Test;

public class StartTest extends AppHarness {

	@Test
	public void startShowsTheServersHomeAndEachTabsRows() throws Exception {
		MainActivity main = launch();
		// the tabs answer at once, while the home tab still loads in the background
		tap(main, R.id.tab_into);
		// Row 5 is built by the adapter directly, so it needn't be on screen.
		assertEquals("超图培训", rowText(main, R.id.intolists, 5, R.id.item_text));
		tap(main, R.id.tab_recruit);
		assertEquals("超图生活", rowText(main, R.id.recruitlists, 4, R.id.item_text));
		tap(main, R.id.tab_support);
		assertEquals("技术博客", rowText(main, R.id.supportlists, 6, R.id.hotline_text));

		tap(main, R.id.tab_home);
		tap(main, R.id.tab_home); // the shown tab: its page stays
		final GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// The home data arrives in the background: six entries in Person_Server and twelve grid
		// cells must both be there.
		waitFor(() -> QHApplication.Person_Server.size() == 6 && grid.getAdapter().getCount() == 12);
		assertEquals("新闻资讯", cellText(grid, 0));
		assertEquals("活动预告", cellText(grid, 1));
		final ViewPager banner = (ViewPager) main.findViewById(R.id.bainerviewpager);
		waitFor(() -> banner.getAdapter() != null);
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.linearLayout1)).getChildCount());
		tap(main, R.id.btn_menu);
		assertEquals(View.VISIBLE, main.findViewById(R.id.residemenu).getVisibility());
		assertEquals("登录", ((TextView) main.findViewById(R.id.menu_login)).getText().toString());
		// With the menu open, the touch on the button's edge reaches whatever lies over it there,
		// and the menu must then be gone.
		touch(main, main.findViewById(R.id.btn_menu));
		assertEquals(View.GONE, main.findViewById(R.id.residemenu).getVisibility());
	}

	/** A finger's tap on the view's right edge, which reaches whatever lies on top there. */
	static void touch(MainActivity main, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// For a view at window x 10 that is 48 px wide, x is 57, the last pixel column inside it;
		// y is its vertical middle.
		float x = at[0] + view.getWidth() - 1, y = at[1] + view.getHeight() / 2f;
		View window = main.getWindow().getDecorView();
		// Both events use down time, event time and meta state 0.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String rowText(MainActivity main, int listId, int position, int textId) {
		ListView list = (ListView) main.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes the adapter build a new row, so any position can be read.
		return ((TextView) adapter.getView(position, null, list).findViewById(textId)).getText().toString();
	}
}
