/*
 * Checks that PreUtils.bind and unbind set and clear the flag that isBind reads, starting from
 * false, and that bind stores it as bind_flag in the pre_tuisong shared preferences.
 */
package com.example.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreUtilsTest {

	@Test
	public void bindAndUnbindAreWhatIsBindReadsBack() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(PreUtils.isBind(context));
		PreUtils.bind(context);
		assertTrue(PreUtils.isBind(context));
		assertTrue(context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE)
				.getBoolean("bind_flag", false));
		PreUtils.unbind(context);
		assertFalse(PreUtils.isBind(context));
	}
}
