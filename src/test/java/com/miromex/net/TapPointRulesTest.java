package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.tools.TapJoyPointManager;

/** The TapJoy rule: a reported running total pays only what exceeds the total already paid; lower or equal totals pay nothing. */
@RunWith(RobolectricTestRunner.class)
public class TapPointRulesTest {
	@Test
	public void onlyTheExcessOverThePaidTotalIsPaid() {
		GameDriver d = GameDriver.launch();
		TapJoyPointManager tapjoy = TapJoyPointManager.getInstance();
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		int mp = MegaPointsManager.sharedManager().mp;

		tapjoy.getUpdatePoints("Tap Points", 150);
		assertEquals(mp + 150, MegaPointsManager.sharedManager().mp);
		assertEquals(150, settings.getInt("TapPoints"));

		// A lower total (points spent elsewhere, or an older answer) and the same total pay nothing and keep the paid total.
		tapjoy.getUpdatePoints("Tap Points", 100);
		tapjoy.getUpdatePoints("Tap Points", 150);
		assertEquals(mp + 150, MegaPointsManager.sharedManager().mp);
		assertEquals(150, settings.getInt("TapPoints"));

		// The next higher total pays from the paid total, not from the lower answer.
		tapjoy.getUpdatePoints("Tap Points", 160);
		assertEquals(mp + 160, MegaPointsManager.sharedManager().mp);
		assertEquals(160, settings.getInt("TapPoints"));
		d.frames(1);
		assertEquals("You have been awarded 10 Mega Points!", Net.alert());
	}
}
