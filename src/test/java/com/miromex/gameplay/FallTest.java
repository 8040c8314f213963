/*
 * Plays one run to its end to check falling. A save star granted before the run is spent by Save
 * Me, which puts the player back in play; a second fall, with no star left, ends the run. The game
 * over layer's labels are read by field name and compared with the game's score, scaled height,
 * collected coins, and boost count times the conversion rate. The settings must then hold every
 * record and the banked coins. The second fall relies on the first having used up the only star,
 * so the order matters.
 */
package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.menus.MenuItem;
import org.cocos2d.nodes.Label;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.GameOverLayer;
import com.miromex.gameplay.layers.GameStates;
import com.miromex.gameplay.layers.UILayer;

@RunWith(RobolectricTestRunner.class)
public class FallTest {
	@Test
	public void saveStarLiftsThenTheNextFallEndsTheRunWithRecords() {
		GameDriver d = GameDriver.launch();
		PlayerSettings.sharedInstance().awardSaveStars(1);
		Game game = Play.run(d);
		assertEquals("1", Play.hud(game, "starLabel"));
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		// The bank is read before the run so the last check can add just this run's coins to it.
		int bank = settings.getInt("bank");

		// Falling: Save Me shows; a tap spends the star and lifts the player back into play.
		Play.drop(d, game);
		assertSame(GameStates.kGameStateFalling, game.gameState());
		MenuItem saveMe = (MenuItem) GameDriver.field(game.uiLayer, UILayer.class, "saveMeItem");
		assertTrue(saveMe.visible_);
		d.tap(saveMe);
		assertSame(GameStates.kGameStatePlaying, game.gameState());
		assertEquals(0, PlayerSettings.sharedInstance().saveStars);
		assertEquals(0, settings.getInt("savestars"));
		assertEquals("0", Play.hud(game, "starLabel"));
		assertTrue(game.gameLayer.player.velocity.y > 0);
		d.frames(3);
		assertFalse(game.isGameOver);

		// Without a star no Save Me: the run ends and the game over screen shows it.
		Play.drop(d, game);
		assertFalse(saveMe.visible_);
		d.tap("triggerStarBoost");
		assertSame(GameStates.kGameStateFalling, game.gameState());
		d.waitFor(() -> game.isGameOver);
		// Two more seconds of frames pass after the game over before the labels are compared.
		d.frames(2);
		GameOverLayer over = game.gameOverLayer;
		assertTrue(over.visible_);
		// Height is highestY times 0.125 truncated to an int, e.g. a peak of 4003 gives 500.
		int height = (int) (game.gameLayer.player.highestY * 0.125f);
		int coins = game.achievementCoinsCollected;
		assertEquals(String.valueOf(game.score), label(over, "scoreLabel"));
		assertEquals(String.valueOf(height), label(over, "heightLabel"));
		assertEquals(String.valueOf(coins), label(over, "coins2Label"));
		// The MP shown is the boost count times the conversion rate, e.g. two boosts at a rate of
		// 10 show 20.
		assertEquals(String.valueOf(game.coinBoostCount * MegaPointsManager.sharedManager().conversionRate), label(over, "mpLabel"));
		// The first run sets every record; its coins go to the bank.
		assertEquals(game.score, settings.getInt("hiscore"));
		assertEquals(height, settings.getInt("hiheight"));
		assertEquals(coins, settings.getInt("hicoins"));
		assertEquals(bank + coins, settings.getInt("bank"));
		assertEquals(String.valueOf(game.score), label(over, "hiscoreLabel"));
	}

	/**
	 * Looks up a GameOverLayer field by name, casts it to Label and returns its text; a wrong name
	 * or a field of another type fails here.
	 */
	static String label(GameOverLayer over, String name) {
		return ((Label) GameDriver.field(over, GameOverLayer.class, name)).getString();
	}
}
