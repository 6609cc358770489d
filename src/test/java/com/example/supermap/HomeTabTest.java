/*
 * Robolectric tests of the home tab. Each launches MainActivity against AppHarness's local server
 * and uses waitFor to idle the main looper until results from the network threads arrive. The
 * banner tests cover the dot row, auto-advance, tapping pages and dots, a missing image, a server
 * that does not answer, and the timer thread ending when the screen is destroyed. The module-grid
 * tests cover opening server modules, main-thread updates, adding modules through PersonActivity,
 * and delete mode with padded rows. The saved module list is checked in QHApplication.file, and
 * restartApp shows it survives the loss of static state.
 */
package com.example.supermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.HomePagerFragment;
import com.example.utils.FileData;
import com.example.utils.QHApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends AppHarness {

	@Test
	public void bannerShowsADotPerImageAdvancesAndOpensThatBannersPage() throws Exception {
		MainActivity main = launch();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.bainerviewpager);
		waitFor(() -> banner.getAdapter() != null);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.linearLayout1);
		// The test server gives three banners, so three dots; the disabled dot marks the page on
		// show.
		assertEquals(3, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		final int first = banner.getCurrentItem();
		// Waits until the timer has moved the pager on by exactly one page.
		waitFor(() -> banner.getCurrentItem() == first + 1);
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		shownImage(banner).performClick();
		BaierWebActivity page = follow(main, BaierWebActivity.class);
		// The page shown after one advance is the second banner, so its page opens.
		assertEquals(server.url() + "/SuperMapAPP/GetPage/banner2", loadedUrl(page));
		// Adding 2 modulo 3 always picks a dot other than the current one; for example, current
		// item 1 gives dot 0.
		int tapped = (banner.getCurrentItem() + 2) % 3;
		dots.getChildAt(tapped).performClick();
		// The pager's position can run past 3, so only its value modulo 3 is compared with the dot
		// index.
		assertEquals(tapped, banner.getCurrentItem() % 3);
		assertFalse(dots.getChildAt(tapped).isEnabled());

		// The third banner has no page link, so tapping it must start no activity.
		banner.setCurrentItem(first + 2);
		shownImage(banner).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aMissingBannerImageShowsTheConnectionToast() throws Exception {
		String files = server.url() + "/files/";
		// The first banner's image URL points at a file the server lacks; the "null" url strings
		// give both banners no link.
		QHApplication.SERVER = answering("/SuperMapAPP/GetBanner", "[{\"image\":\"" + files + "missing.png\",\"url\":\"null\"},"
				+ "{\"image\":\"" + files + "banner1.png\",\"url\":\"null\"}]", 0);
		final ViewPager banner = (ViewPager) launch().findViewById(R.id.bainerviewpager);
		waitFor(() -> banner.getAdapter() != null);
		assertEquals("连接失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerTimerEndsWithTheScreen() throws Exception {
		// Threads already running HomePagerFragment code before this launch, so a timer left by an
		// earlier test is not taken for this one.
		Set<Thread> before = threadsIn(HomePagerFragment.class.getName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Set<Thread> timer = new HashSet<>();
		waitFor(() -> {
			// The timer sleeps in SystemClock.sleep, which RealSleepClock makes a real sleep, so
			// the new thread shows up with SystemClock frames on its stack.
			timer.addAll(threadsIn(SystemClock.class.getName()));
			timer.removeAll(before);
			return !timer.isEmpty();
		});
		controller.pause().stop().destroy();
		// Once the screen is destroyed, every collected timer thread must end within waitFor's 10
		// s limit.
		waitFor(() -> timer.stream().noneMatch(Thread::isAlive));
	}

	/**
	 * Uses startsWith, so nested and anonymous classes such as HomePagerFragment$1 also count; a
	 * thread is added once even if many frames match.
	 */
	private static Set<Thread> threadsIn(String className) {
		Set<Thread> found = new HashSet<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(className)) {
					found.add(thread);
				}
			}
		});
		return found;
	}

	@Test
	public void bannerAreaWithTheServerDownShowsTheNetworkToast() throws Exception {
		// Nothing answers at this address, so every request from the app fails.
		QHApplication.SERVER = "http://127.0.0.1:1";
		MainActivity main = launch();
		final View area = main.findViewById(R.id.linlayout);
		// The click listener is attached only after the load attempt ends, so its presence shows
		// the failure has been handled.
		waitFor(() -> area.hasOnClickListeners());
		area.performClick();
		assertEquals("数据下载失败，请确保网络正常...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverModuleOpensItsPageWithTheUserInTheUrl() throws Exception {
		MainActivity main = launch();
		GridView grid = serverModulesShown(main);
		tapRow(grid, 0);
		NewsPushActivity page = follow(main, NewsPushActivity.class);
		assertEquals("新闻资讯", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// resetProcessState leaves both login names null, so the page URL carries the literal text
		// "null" for each.
		assertEquals(server.url() + "/SuperMapAPP/GetPage/news?username=null&name=null", loadedUrl(page));
	}

	@Test
	public void moduleListReachesTheGridOnTheMainThread() throws Exception {
		// The 1000 ms pause makes the module list arrive well after launch, on a network thread.
		QHApplication.SERVER = answering("/SuperMapAPP/GetTempMainButton", "[{\"name\":\"新闻资讯\",\"image\":\""
				+ server.url() + "/files/module_news.png\",\"url\":\"" + server.url() + "/SuperMapAPP/GetPage/news\"}]", 1000);
		final GridView grid = (GridView) launch().findViewById(R.id.gridView1);
		final List<Boolean> onMain = new ArrayList<>();
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				onMain.add(Looper.myLooper() == Looper.getMainLooper());
			}
		});
		waitFor(() -> "新闻资讯".equals(cellText(grid, 0)));
		// Every change notification the adapter sends must run on the main looper.
		assertFalse(onMain.contains(false));
	}

	@Test
	public void addedModulesShowOpenTheirScreenAndSurviveARestart() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		GridView grid = serverModulesShown(main);
		// Position 6, just after the six server modules, is the cell that adds modules and opens
		// PersonActivity.
		tapRow(grid, 6);
		PersonActivity person = follow(main, PersonActivity.class);
		controller.pause().stop();
		assertEquals("模块列表", ((TextView) person.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) person.findViewById(R.id.list);
		// Tapping rows 0 and 2 adds the modules with ids 1 and 3, in that order, as the saved file
		// shows.
		tapRow(list, 0);
		tapRow(list, 2);
		person.onBackPressed();
		// Coming back to MainActivity rebuilds the grid, so the added modules follow the server's
		// six.
		controller.restart().start().resume();
		assertEquals("拨打热线", cellText(grid, 6));
		assertEquals("视频技术支持", cellText(grid, 7));
		assertEquals("[{'id':'1'},{'id':'3'}]", FileData.readFileData(QHApplication.file));

		tapRow(grid, 6);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HotlineActivity.class.getName(),
				main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		// Static state is lost but files stay, so the added modules must come back from the saved
		// file alone.
		restartApp();
		GridView again = serverModulesShown(launch());
		assertEquals("拨打热线", cellText(again, 6));
		assertEquals("视频技术支持", cellText(again, 7));
	}

	@Test
	public void deleteMarksOnlyHandAddedModulesAndTheGridKeepsItsRowsFull() throws Exception {
		FileData.writeFileData(QHApplication.file,
				"[{'id':'1'},{'id':'2'},{'id':'3'},{'id':'4'},{'id':'5'},{'id':'6'},{'id':'7'}]");
		restartApp();
		GridView grid = serverModulesShown(launch());
		// 6 from the server, 7 added and "Add": padded to 15, a multiple of 3
		assertEquals(15, grid.getAdapter().getCount());
		// A long press on any cell turns on delete mode for the whole grid.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		for (int i = 0; i < 15; i++) {
			// Only positions 6 to 12, the seven added modules, show a delete mark; 0 to 5 are
			// server modules, 13 is Add and 14 is padding.
			assertEquals("mark " + i, i >= 6 && i < 13, deleteMark(grid, i).getVisibility() == View.VISIBLE);
		}
		// A hidden mark on a server module deletes nothing.
		deleteMark(grid, 0).performClick();
		assertEquals("新闻资讯", cellText(grid, 0));

		// Removing id 1 shifts the next module up; 6 + 6 + Add makes 13 cells, which pads to 15.
		deleteMark(grid, 6).performClick();
		assertEquals("预约电话支持", cellText(grid, 6));
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("[{'id':'2'},{'id':'3'},{'id':'4'},{'id':'5'},{'id':'6'},{'id':'7'}]",
				FileData.readFileData(QHApplication.file));
		deleteMark(grid, 6).performClick();
		// 6 + 5 + Add makes 12 cells, already a multiple of 3, so no padding is added.
		assertEquals(12, grid.getAdapter().getCount());
		deleteMark(grid, 6).performClick();
		// 6 + 4 + "Add" padded to 12
		assertEquals(12, grid.getAdapter().getCount());
		// The static kbNumble must end at 1 here, where 11 real cells pad to 12.
		assertEquals(1, QHApplication.kbNumble);
	}

	private static GridView serverModulesShown(MainActivity main) throws Exception {
		final GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// Cell 5 holds the last server module, so its name means all six have loaded.
		waitFor(() -> "联系我们".equals(cellText(grid, 5)));
		return grid;
	}

	/** The image of the banner's current page. */
	private static View shownImage(ViewPager banner) {
		// For this pager's adapter, instantiateItem returns the page's View, and the cast relies
		// on that.
		return (View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem());
	}

	private static View deleteMark(GridView grid, int position) {
		// The cell is built fresh with no view to reuse, so its mark shows the adapter's current
		// state.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageView1);
	}
}
