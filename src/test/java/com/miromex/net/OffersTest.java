package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.store.pages.mppages.EarnFreeMPPage;
import com.miromex.tools.TapJoyPointManager;
import com.tapjoy.TapjoyConnect;
import com.w3i.offerwall.W3iPublisher;

/** Job 5: the "Earn free MP" buttons open the offer wall; a higher TapJoy total pays only what is new, and only once. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
	@Test
	public void offerWallsOpenAndNewPointsArePaidOnce() {
		// A returning player was already paid 120 TapJoy points; TapJoy now reports 150.
		RuntimeEnvironment.getApplication().getSharedPreferences("GSGPrefs", 0).edit().putInt("TapPoints", 120).commit();
		TapjoyConnect.awardTapPoints(150);
		GameDriver d = GameDriver.launch();
		d.waitFor(() -> MegaPointsManager.sharedManager().mp == 30);
		d.frames(1);
		assertEquals("You have been awarded 30 Mega Points!", Net.alert());
		assertEquals(150, SettingsManager.sharedSettingsManager().getInt("TapPoints"));

		// The main menu's button and the store's Earn Free MP page open the offer wall.
		d.tap("menuTapJoy");
		d.tap("menuMegaCode");
		d.tap("menuStoreLeft");
		assertTrue(Net.page(d) instanceof EarnFreeMPPage);
		d.tap("menuTapJoy");
		assertEquals(2, logs("TapjoyConnect", "showOffers"));

		// Back from the wall with W3i currency due and no new TapJoy points: only the W3i currency is paid.
		W3iPublisher.grantCurrency(40);
		long checks = logs("TapJoyPointManager", "pointTotal");
		d.controller.pause();
		d.controller.resume();
		d.frames(1);
		d.waitFor(() -> MegaPointsManager.sharedManager().mp == 70);
		assertEquals("You have been awarded 40 Mega Points!", Net.alert());
		d.waitFor(() -> logs("TapJoyPointManager", "pointTotal") > checks);
		synchronized (TapJoyPointManager.getInstance()) {
			// the answer's handling has finished
		}
		d.frames(1);
		assertEquals(70, MegaPointsManager.sharedManager().mp);
		assertEquals(150, SettingsManager.sharedSettingsManager().getInt("TapPoints"));
	}

	private static long logs(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
	}
}
