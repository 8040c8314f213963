package com.miromex.store;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;

/** A powerup's tiers are offered in order: the page shows the first tier not owned. */
@RunWith(RobolectricTestRunner.class)
public class StoreTierOrderTest {
	@Test
	public void offersTheFirstTierNotOwned() {
		Store.stored("com.sylerel.megajump.powerup.shield_owned", true);
		Store.stored("com.sylerel.megajump.powerup.shield.turbo_owned", true);
		Store.stored("megapoints", 2000);
		GameDriver d = GameDriver.launch();
		d.tap("menuStore");
		d.tap("menuPowerups");
		d.tap("menuStoreRight");
		assertEquals("com.sylerel.megajump.powerup.shield.super", Store.product(d));

		d.tap("menuUnlock");
		Store.answer(d, Store.YES);
		assertEquals(0, MegaPointsManager.sharedManager().mp);
		assertEquals("com.sylerel.megajump.powerup.shield.mega", Store.product(d));
		// Mega costs more than is left: its upgrade leads to the Mega Points pages, not a purchase.
		assertEquals(1, d.items("menuUnlock").size());

		// Paging away and back lands on the same tier.
		d.tap("menuStoreRight");
		d.tap("menuStoreLeft");
		assertEquals("com.sylerel.megajump.powerup.shield.mega", Store.product(d));
	}
}
