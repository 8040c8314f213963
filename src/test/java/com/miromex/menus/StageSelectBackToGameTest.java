/*
 * Starts a game with three Play taps, forces its game over, and opens stage select from the game
 * over screen. It then checks that back returns to that same Game object and clears both stage
 * select flags.
 */
package com.miromex.menus;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.gameplay.Game;
import com.miromex.screens.MainMenuScreen;

/** Job 4: stage select opened from the game-over screen goes back to that game. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectBackToGameTest {
	@Test
	public void backReturnsToTheGame() {
		GameDriver d = GameDriver.launch();
		d.tap("menuPlay");
		d.tap("menuPlay");
		d.tap("menuPlay");
		d.waitFor(() -> MainMenuScreen.m_Game != null);
		Game game = MainMenuScreen.m_Game;
		game.startGameOver();
		d.waitFor(() -> !d.items("menuStages").isEmpty());
		d.tap("menuStages");
		assertTrue(d.scene() instanceof StageSelect);
		assertTrue(MainMenuScreen.stageSelectFromGame);

		d.back();
		assertSame(game, d.scene());
		assertFalse(StageSelect.bInStageSelect);
		assertFalse(MainMenuScreen.stageSelectFromGame);
		// Finding the Stages button again confirms that the game over menu is showing once more.
		d.item("menuStages");
	}
}
