/*
 * Starts with 5100 MP stored and buys one product in each store category in turn. After each buy
 * it checks the manager's balance, the stored values and the MP label. Each price comes out of the
 * running balance: 5100 − 1500 for Bluto = 3600, minus 500 for a save star = 3100, minus 500 for
 * the shield = 2600. The world and the wallpaper together then take the last 2600 down to 0. With
 * the balance at 0, the last tap takes the short-of-MP path instead of buying.
 */
package com.miromex.store;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.gameplay.layers.StoreLayer;
import com.miromex.store.pages.mppages.MegaPointsPage1;

@RunWith(RobolectricTestRunner.class)
public class StoreBuyTest {
	/**
	 * Ownership is the boolean setting named after the product id plus "_owned".
	 */
	static boolean owned(String id) {
		return SettingsManager.sharedSettingsManager().getBoolean(id + "_owned");
	}

	/** Taps the page's buy button and says yes in the confirm dialog. */
	static void buy(GameDriver d, String button) {
		d.tap(button);
		// Checking the answered dialog's text proves it was the confirm dialog, not the "more MP"
		// one, that got the yes.
		assertTrue(Store.message(Store.answer(d, Store.YES)).contains("Are you sure"));
	}

	@Test
	public void buysWithMegaPointsUntilTheyRunShort() {
		Store.stored("megapoints", 5100);
		GameDriver d = GameDriver.launch();
		d.tap("menuStore");
		assertEquals("MP: 5100", Store.mpShown(d));

		Store.pageTo(d, "com.sylerel.megajump.char.bluto");
		buy(d, "menuUnlock");
		assertTrue(owned("com.sylerel.megajump.char.bluto"));
		assertEquals(3600, MegaPointsManager.sharedManager().mp);
		assertEquals(3600, SettingsManager.sharedSettingsManager().getInt("megapoints"));
		assertEquals("MP: 3600", Store.mpShown(d));
		// Once the character is owned, its page shows a single Select button.
		assertEquals(1, d.items("menuSelect").size());

		d.tap("menuPowerups");
		buy(d, "menuBuyTier1");
		assertEquals(1, PlayerSettings.sharedInstance().saveStars);
		assertEquals(1, SettingsManager.sharedSettingsManager().getInt("savestars"));
		assertEquals("MP: 3100", Store.mpShown(d));
		Store.pageTo(d, "com.sylerel.megajump.powerup.shield");
		buy(d, "menuUnlock");
		assertTrue(owned("com.sylerel.megajump.powerup.shield"));
		// The next tier takes the page, ready to buy.
		assertEquals("com.sylerel.megajump.powerup.shield.turbo", Store.product(d));
		// The bought tier's page is taken by the next tier, so an Unlock button is shown again.
		assertEquals(1, d.items("menuUnlock").size());
		assertEquals("MP: 2600", Store.mpShown(d));

		d.tap("menuWorlds");
		buy(d, "menuUnlock");
		assertTrue(owned("com.sylerel.megajump.worlds.magica"));
		d.tap("menuVIP");
		buy(d, "menuUnlock");
		assertTrue(owned("com.sylerel.megajump.wp.wallpaper01"));
		assertEquals(1, d.items("menuSave").size());
		assertEquals("MP: 0", Store.mpShown(d));

		// Too little MP: no confirm dialog, nothing spent, the Mega Points pages are offered.
		d.tap("menuPowerups");
		Store.pageTo(d, "com.sylerel.megajump.powerup.shield.turbo");
		// Clears earlier dialogs so that answer reads only the one this tap raises.
		ShadowAlertDialog.reset();
		d.tap("menuUnlock");
		// Saying yes to the "need more Mega Points" dialog is what moves the store to the first
		// Mega Points page.
		assertTrue(Store.message(Store.answer(d, Store.YES)).contains("need more Mega Points"));
		assertFalse(owned("com.sylerel.megajump.powerup.shield.turbo"));
		assertEquals(0, MegaPointsManager.sharedManager().mp);
		assertTrue(Store.page(d) instanceof MegaPointsPage1);
		assertTrue(d.find(StoreLayer.class).visible_);
	}
}
