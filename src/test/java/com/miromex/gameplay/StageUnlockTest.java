package com.miromex.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class StageUnlockTest {
	@Test
	public void onlyLockedStagesAnnounceAnUnlockAndGameOverKeepsThem() {
		GameDriver d = GameDriver.launch();
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		String key = PlayerSettings.sharedInstance().getSelectedWorld().getStageUnlockKey();
		settings.setValue(key + "2_owned", true);
		// Stage select opens on the highest stage owned; one step left is stage 1.
		Game game = Play.run(d, "menuStageLeft");
		assertEquals(1, PlayerSettings.sharedInstance().selectedStage);

		// Stage 2 was owned already: stage clear without the unlocked banner.
		cross(d, game, 120000);
		assertTrue(game.stageClear.visible_);
		assertFalse(game.stageUnlocked.visible_ && game.stageUnlocked.scale() > 0);
		assertEquals(2, PlayerSettings.sharedInstance().selectedStage);
		d.waitFor(() -> !game.paused);

		// Stage 3 was locked: it is unlocked and announced.
		assertFalse(settings.getBoolean(key + "3_owned"));
		cross(d, game, 310000);
		assertTrue(game.stageUnlocked.visible_ && game.stageUnlocked.scale() > 0);
		assertTrue(settings.getBoolean(key + "3_owned"));
		assertEquals(3, PlayerSettings.sharedInstance().selectedStage);
		d.waitFor(() -> !game.paused);

		// A game over later keeps the stages reached unlocked and selected.
		Play.drop(d, game);
		d.waitFor(() -> game.isGameOver);
		assertTrue(settings.getBoolean(key + "3_owned"));
		assertEquals(3, PlayerSettings.sharedInstance().selectedStage);

		// Play again starts stage 3 afresh: the last run's height unlocks no stage above it.
		d.frames(1);
		d.tap("menuPlay");
		d.waitFor(() -> game.gameLayer.player.getPositionY() > 300);
		assertEquals(3, PlayerSettings.sharedInstance().selectedStage);
		assertFalse(settings.getBoolean(key + "4_owned") || settings.getBoolean(key + "5_owned"));

		// Stage 4 reached while stages may not load yet (as before the first jump), then a game
		// over: stage 4 stays unlocked and selected.
		game.allowLoadStages = false;
		game.gameLayer.player.setPosition(240, 120000);
		d.waitFor(() -> settings.getBoolean(key + "4_owned"));
		Play.drop(d, game);
		d.waitFor(() -> game.isGameOver);
		assertTrue(settings.getBoolean(key + "4_owned"));
		assertEquals(4, PlayerSettings.sharedInstance().selectedStage);
	}

	static void cross(GameDriver d, Game game, float y) {
		game.gameLayer.player.setPosition(240, y);
		d.waitFor(() -> game.paused);
		d.frames(0.5);
	}
}
