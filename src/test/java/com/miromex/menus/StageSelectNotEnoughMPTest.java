/*
 * With only 1000 MP, stage 2 offers Buy MP instead of Unlock. Tapping Buy MP hides stage select
 * and shows the store on its Mega Points category, leaving MP and the stage's owned flag
 * unchanged. Exiting the store brings stage select back with MP still at 1000.
 */
package com.miromex.menus;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.StageSelectLayer;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.store.layers.MegaPointsLayer;

/** Job 2, too little MP: Buy MP opens the store's Mega Points pages, spends nothing, and the store comes back here. */
@RunWith(RobolectricTestRunner.class)
public class StageSelectNotEnoughMPTest {
	@Test
	public void buyMPOpensMegaPointsStoreAndReturns() {
		GameDriver d = GameDriver.launch();
		MegaPointsManager.sharedManager().awardMP(1000);
		d.tap("menuPlay");
		StageSelectLayer layer = d.find(StageSelectLayer.class);
		StoreLayer store = d.find(StoreLayer.class);

		d.tap("menuStageRight");
		assertTrue(d.items("menuUnlock").isEmpty());
		d.tap("menuBuyMP");
		assertTrue(store.isVisible());
		assertFalse(layer.isVisible());
		// curCategory, read by name, holds the page the store opened on.
		assertTrue(GameDriver.field(store, StoreLayer.class, "curCategory") instanceof MegaPointsLayer);
		assertEquals(1000, MegaPointsManager.sharedManager().mp);
		assertFalse(SettingsManager.sharedSettingsManager().getBoolean("com.sylerel.megajump.stage.2_owned"));

		d.tap("menuExit");
		assertTrue(d.scene() instanceof StageSelect);
		assertFalse(store.isVisible());
		assertTrue(layer.isVisible());
		// Buy MP and the right arrow are found again, showing that the layer came back still
		// offering Buy MP.
		d.item("menuBuyMP");
		d.item("menuStageRight");
		assertEquals(1000, MegaPointsManager.sharedManager().mp);
	}
}
