package com.example.supermap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.server.SuperMapServer;
import com.example.utils.QHApplication;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the stand-in server on 127.0.0.1:8090, launches MainActivity, waits
 * for its network threads, prints the texts on the screen and saves it to target/start.png.
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// native graphics look up the NIO buffer classes once; on an app worker thread that aborts the JVM
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		SuperMapServer server = new SuperMapServer(8090);
		// Set before setup(), which runs onCreate and so can start the first requests.
		QHApplication.SERVER = server.url();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.gridView1);
		final ViewPager banner = (ViewPager) main.findViewById(R.id.bainerviewpager);
		// Both the banner adapter and the Person_Server list are filled from server answers, so
		// both are awaited.
		AppHarness.waitFor(() -> banner.getAdapter() != null && !QHApplication.Person_Server.isEmpty());
		// Covers loading that has no flag to wait on before the screen is captured.
		Thread.sleep(2000);
		AppHarness.waitFor(() -> true);
		View screen = main.getWindow().getDecorView();
		printTexts(screen);
		// Uses the laid-out size of the decor view; a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/start.png (grid cells: " + grid.getChildCount() + ")");
		server.stop();
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with their children, so only visible texts are
		// printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
