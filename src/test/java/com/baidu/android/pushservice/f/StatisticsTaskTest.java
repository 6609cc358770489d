/*
 * Robolectric tests that run q against a p sender and then check the sender's sent list, its c_3
 * flag and the log. With the default network, one run must record exactly one send carrying the
 * flag value and must clear c_3. With no active network, nothing may be sent, c_3 must stay set,
 * and the warning appears only once DEBUG logging is on for BDPushSDK.
 */
package com.baidu.android.pushservice.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTaskTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void reachableNetworkSendsOnceWithTheFlagAndClearsIt() {
		p sender = new p(context);
		sender.c_3 = true;
		new q(sender, true).run();
		assertEquals(Arrays.asList(true), sender.sent);
		assertFalse(sender.c_3);
	}

	@Test
	public void unreachableNetworkSendsNothingAndWarnsOnlyInDebug() {
		// A null active network makes the connectivity service report that no network is up.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		p sender = new p(context);
		sender.c_3 = true;
		new q(sender, false).run();
		assertEquals(Collections.emptyList(), sender.sent);
		assertTrue(sender.c_3);
		// At Robolectric's default log level, nothing may be logged under the sender's tag yet.
		assertEquals(0, ShadowLog.getLogsForTag("Statistics-BaseSender").size());

		// Enabling DEBUG for BDPushSDK lets the warning through, even though it is logged under
		// the Statistics-BaseSender tag.
		ShadowLog.setLoggable("BDPushSDK", Log.DEBUG);
		new q(sender, false).run();
		assertEquals("Network is not reachable!",
				ShadowLog.getLogsForTag("Statistics-BaseSender").get(0).msg);
		assertTrue(sender.c_3);
	}
}
