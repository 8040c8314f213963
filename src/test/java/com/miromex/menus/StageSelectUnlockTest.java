/*
 * Drives stage select from a 6000 MP balance through two purchases and reads the results from the
 * MP manager, the settings and the layer's private fields. Unlocking stage 2 of the first world
 * takes the balance from 6000 to 3000. Stepping to the next world and unlocking it takes 3000 to
 * 500, and only that world and its first stage are marked owned. Leaving and reopening stage
 * select then checks which stage the layer starts on.
 */
package com.miromex.menus;

import static org.junit.Assert.*;

import org.cocos2d.nodes.LabelAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.StageSelectLayer;
import com.miromex.store.products.StageProduct;

/** Job 2: Unlock spends the price and keeps the stage, then the world, owned in the settings. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectUnlockTest {
	@Test
	public void unlockSpendsMPAndKeepsStageAndWorldOwned() {
		GameDriver d = GameDriver.launch();
		MegaPointsManager.sharedManager().awardMP(6000);
		SettingsManager settings = SettingsManager.sharedSettingsManager();
		d.tap("menuPlay");
		StageSelectLayer layer = d.find(StageSelectLayer.class);

		d.tap("menuStageRight");
		d.tap("menuUnlock");
		assertEquals(3000, MegaPointsManager.sharedManager().mp);
		assertEquals(3000, settings.getInt("megapoints"));
		assertTrue(settings.getBoolean("com.sylerel.megajump.stage.2_owned"));
		d.item("menuPlay");
		assertTrue(d.items("menuUnlock").isEmpty());
		d.frames(1);
		// One frame runs before the label is read, so the layer has a chance to show the new
		// balance.
		assertEquals("3000", ((LabelAtlas) GameDriver.field(layer, StageSelectLayer.class, "mpLabel")).getString());

		d.tap("menuWorldRight");
		d.tap("menuUnlock");
		assertEquals(500, MegaPointsManager.sharedManager().mp);
		assertTrue(settings.getBoolean("com.sylerel.megajump.worlds.magica_owned"));
		assertTrue(settings.getBoolean("com.sylerel.megajump.magica.stage.1_owned"));
		assertFalse(settings.getBoolean("com.sylerel.megajump.magica.stage.2_owned"));
		StageProduct cur = (StageProduct) GameDriver.field(layer, StageSelectLayer.class, "curStage");
		assertEquals("com.sylerel.megajump.magica.stage.1", cur.productID);
		d.item("menuPlay");
		d.item("menuStageRight");

		// Opened again, stage select shows the highest stage kept owned.
		d.back();
		// Back leaves stage select, and the wait holds until the main menu's Play button exists
		// again before it is tapped.
		d.waitFor(() -> !d.items("menuPlay").isEmpty());
		d.tap("menuPlay");
		layer = d.find(StageSelectLayer.class);
		cur = (StageProduct) GameDriver.field(layer, StageSelectLayer.class, "curStage");
		// The reopened layer starts on stage 2 of the first world, not on the world unlocked just
		// before.
		assertEquals("com.sylerel.megajump.stage.2", cur.productID);
		d.item("menuPlay");
	}
}
