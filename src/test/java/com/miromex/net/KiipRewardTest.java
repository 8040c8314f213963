package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;

import me.kiip.api.Kiip;

/** Job 6: an achievement earned in a run goes to Kiip, and the content Kiip hands back is paid as Mega Points. */
@RunWith(RobolectricTestRunner.class)
public class KiipRewardTest {
	@Test
	public void achievementGoesToKiipAndItsContentIsPaid() {
		GameDriver d = GameDriver.launch();
		assertTrue(Kiip.getInstance().unlockedAchievements.isEmpty());
		Net.runUntilGameOver(d);
		// Finishing a first run earns "Earned your wings".
		assertTrue(Kiip.getInstance().unlockedAchievements.contains("323764"));

		int mp = MegaPointsManager.sharedManager().mp;
		Kiip.getInstance().deliverContent("megapoints", 25, "tx1", "sig1");
		assertEquals(mp + 25, MegaPointsManager.sharedManager().mp);
	}
}
