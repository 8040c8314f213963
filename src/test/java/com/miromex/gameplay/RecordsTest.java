/*
 * Seeds a high score, a coin record and a bank of 500 in settings, then ends a run with a single
 * fall. It checks that only the height record is replaced and marked new, that the seeded score
 * and coin records stay, and that the run's coins still go to the bank.
 */
package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CocosNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.GameOverLayer;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	@Test
	public void onlyBeatenRecordsAreKeptAndMarkedNew() {
		GameDriver d = GameDriver.launch();
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		settings.setValue("hiscore", 99999999);
		settings.setValue("hicoins", 99999);
		settings.setValue("bank", 500);
		Game game = Play.run(d);
		Play.drop(d, game);
		d.waitFor(() -> game.isGameOver);
		d.frames(1);

		GameOverLayer over = game.gameOverLayer;
		// Uses the same scaling as the game over height: 0.125 of highestY, truncated.
		int height = (int) (game.gameLayer.player.highestY * 0.125f);
		assertTrue(height > 0);
		// Score and coins fall short: the old records stay and show; height is a new record.
		assertEquals(99999999, settings.getInt("hiscore"));
		assertEquals("99999999", FallTest.label(over, "hiscoreLabel"));
		assertFalse(marker(over, "new1"));
		assertEquals(99999, settings.getInt("hicoins"));
		assertFalse(marker(over, "new3"));
		assertEquals(height, settings.getInt("hiheight"));
		assertTrue(marker(over, "new2"));
		// The coins go to the bank whether or not they are a record.
		assertEquals(500 + game.achievementCoinsCollected, settings.getInt("bank"));
	}

	/**
	 * Returns whether a marker node, looked up by field name, is visible; the asserts pair new1
	 * with score, new2 with height and new3 with coins.
	 */
	static boolean marker(GameOverLayer over, String name) {
		return ((CocosNode) GameDriver.field(over, GameOverLayer.class, name)).visible_;
	}
}
