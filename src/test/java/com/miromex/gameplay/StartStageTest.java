package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.GameStartLayer;

@RunWith(RobolectricTestRunner.class)
public class StartStageTest {
	@Test
	public void firstPlayShowsHowToThenCountdownThenJumps() {
		GameDriver d = GameDriver.launch();
		Game game = Play.openStage(d);
		d.frames(3);
		// The how-to screen holds the countdown until its Play is pressed.
		assertTrue(d.find(GameStartLayer.class).visible_);
		assertFalse(game.isGameStarted);
		d.tap("menuPlay");
		assertTrue(SettingsManager.sharedSettingsManager().getBoolean("howto"));
		d.frames(0.5);
		// Get set... go: the banner pops in while the player still stands.
		assertTrue(game.getSet.scale() > 0);
		assertFalse(game.isGameStarted);
		assertTrue(d.items("menuPause").isEmpty());
		d.waitFor(() -> game.isGameStarted);
		float floor = game.gameLayer.player.getPositionY();
		d.frames(0.5);
		assertEquals(1, d.items("menuPause").size());
		assertTrue(game.gameLayer.player.getPositionY() > floor + 300);
		// The HUD follows the score, which grows with the height, and the coins.
		assertEquals(String.valueOf(game.coins), Play.hud(game, "coinLabel"));
		assertEquals(String.valueOf(game.score), Play.hud(game, "scoreLabel"));
		assertTrue(game.score > 0);
	}
}
