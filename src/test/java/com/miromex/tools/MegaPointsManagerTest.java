/*
 * startApp acts as a fresh start: a new activity is built and set in GetActivity and
 * SettingsManager, and the MegaPointsManager singleton is cleared. start() then runs on a new
 * manager. The test awards 1500 and spends 400, giving 1100 stored at once. A second start reads
 * back 1100 and the same six-character code. Spending all 1100 and starting again reads 0.
 */
package com.miromex.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;

/** The Mega Points wallet: what is awarded and spent is stored at once and read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class MegaPointsManagerTest {
	private static MegaPointsManager startApp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GetActivity.activity = a;
		SettingsManager.sharedSettingsManager().SetActivity(a);
		// Without clearing it, sharedManager would return the old instance and nothing would be
		// read back from settings.
		MegaPointsManager._sharedMPManager = null;
		MegaPointsManager m = MegaPointsManager.sharedManager();
		m.start();
		return m;
	}

	@Test
	public void balanceAndCodeAreKeptAcrossStarts() {
		MegaPointsManager m = startApp();
		assertEquals(0, m.mp);
		m.awardMP(1500);
		m.spendMP(400);
		assertEquals(1100, SettingsManager.sharedSettingsManager().getInt("megapoints"));
		String code = m.megaCode;
		assertEquals(6, code.length());

		MegaPointsManager again = startApp();
		assertEquals(1100, again.mp);
		assertEquals(code, again.megaCode);
		again.spendMP(1100);
		assertEquals(0, startApp().mp);
	}
}
