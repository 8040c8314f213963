/*
 * Checks that when the second world and its first two stages are marked owned in the settings,
 * stepping right once in world select and once in stage select and then pressing Play starts a
 * running Game on stage 2 of that world. It also checks that the stage select flag is cleared and
 * that the chosen world is written back to the settings.
 */
package com.miromex.menus;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.miromex.GameDriver;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.Game;

/** Job 3: Play on an owned stage enters the game on that stage of the shown world. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectPlayTest {
	@Test
	public void playStartsTheGameOnTheShownStage() {
		GameDriver d = GameDriver.launch();
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		// Ownership is written straight into the settings before the menus are opened, so reaching
		// stage 2 needs no unlock and no MP.
		settings.setValue("com.sylerel.megajump.worlds.magica_owned", true);
		settings.setValue("com.sylerel.megajump.magica.stage.1_owned", true);
		settings.setValue("com.sylerel.megajump.magica.stage.2_owned", true);
		d.tap("menuPlay");
		d.tap("menuWorldRight");
		d.tap("menuStageRight");
		d.tap("menuPlay");
		d.frames(1);

		assertTrue(d.scene() instanceof Game);
		assertTrue(d.scene().isRunning());
		assertFalse(StageSelect.bInStageSelect);
		assertEquals(2, PlayerSettings.sharedInstance().selectedStage);
		assertEquals("com.sylerel.megajump.worlds.magica", PlayerSettings.sharedInstance().getSelectedWorld().productID);
		assertEquals("com.sylerel.megajump.worlds.magica", settings.getString("selected_world"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
