package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.kiip.MegaJumpKiip;

/** Job 6: an achievement earned in a run goes to Kiip, and the content Kiip hands back is paid as Mega Points. */
@RunWith(RobolectricTestRunner.class)
public class KiipRewardTest {
	@Test
	public void achievementGoesToKiipAndItsContentIsPaid() {
		GameDriver d = GameDriver.launch();
		assertEquals(0, Net.logs("Kiip", "unlockAchievement"));
		Net.runUntilGameOver(d);
		// Finishing a first run earns "Earned your wings".
		assertEquals(1, Net.logs("Kiip", "unlockAchievement: 323764"));

		// The reward server hands redeemed content to the game's content listener.
		int mp = MegaPointsManager.sharedManager().mp;
		MegaJumpKiip.getInstance().onReceiveContent("megapoints", 25, "tx1", "sig1");
		assertEquals(mp + 25, MegaPointsManager.sharedManager().mp);
	}
}
