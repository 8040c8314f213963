/*
 * Moves the player straight to a height past the end of stage 1 and checks the clear. The run
 * pauses, both banners grow in, and the next stage's owned key is set and selected. Then the same
 * Game scene resumes with stage 2 loaded and the player launched upward.
 */
package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.GameLayer;

@RunWith(RobolectricTestRunner.class)
public class StageClearTest {
	@Test
	public void crossingTheEndClearsUnlocksAndLoadsTheNextStage() {
		GameDriver d = GameDriver.launch();
		Game game = Play.run(d);
		// The owned key is the world's unlock key followed by the stage number and _owned, e.g.
		// key K gives K2_owned.
		String stage2 = PlayerSettings.sharedInstance().getSelectedWorld().getStageUnlockKey() + "2_owned";
		assertFalse(SettingsManager.sharedSettingsManager().getBoolean(stage2));

		game.gameLayer.player.setPosition(240, 120000);
		// The pause is the sign that the end was crossed, and the half second after it lets the
		// banners scale up before they are checked.
		d.waitFor(() -> game.paused);
		// Stage clear, with the unlocked banner, while the run holds.
		d.frames(0.5);
		assertTrue(game.stageClear.visible_ && game.stageClear.scale() > 0);
		assertTrue(game.stageUnlocked.visible_ && game.stageUnlocked.scale() > 0);
		assertTrue(SettingsManager.sharedSettingsManager().getBoolean(stage2));
		assertEquals(2, PlayerSettings.sharedInstance().selectedStage);

		// The next stage loads in the same game and the player is launched again.
		d.waitFor(() -> !game.paused);
		assertSame(game, d.scene());
		// stageLevel is read by name, and assertEquals compares it with the boxed value 2.
		assertEquals(2, GameDriver.field(game.gameLayer, GameLayer.class, "stageLevel"));
		assertFalse(game.stageClear.visible_);
		assertTrue(game.gameLayer.player.velocity.y > 0);
		float y = game.gameLayer.player.getPositionY();
		d.frames(0.3);
		assertTrue(game.gameLayer.player.getPositionY() > y);
		assertFalse(game.isGameOver);
	}
}
