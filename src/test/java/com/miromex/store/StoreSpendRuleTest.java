package com.miromex.store;

import static org.junit.Assert.*;

import org.cocos2d.nodes.Label;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.store.pages.SaveStarPage;
import com.miromex.store.pages.mppages.MegaPointsPage1;
import com.miromex.store.pages.singleproduct.SingleProductPage;

/** MP are spent only when they cover the price, and only once the buyer says yes. */
@RunWith(RobolectricTestRunner.class)
public class StoreSpendRuleTest {
	@Test
	public void spendsOnlyWhatTheBalanceCoversAndOnlyOnYes() {
		Store.stored("megapoints", 1500);
		GameDriver d = GameDriver.launch();
		d.tap("menuStore");
		Store.pageTo(d, "com.sylerel.megajump.char.bluto");

		// "No Thanks" spends nothing; a price equal to the balance is enough.
		d.tap("menuUnlock");
		Store.answer(d, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(SettingsManager.sharedSettingsManager().getBoolean("com.sylerel.megajump.char.bluto_owned"));
		assertEquals(1500, MegaPointsManager.sharedManager().mp);
		d.tap("menuUnlock");
		Store.answer(d, Store.YES);
		assertTrue(SettingsManager.sharedSettingsManager().getBoolean("com.sylerel.megajump.char.bluto_owned"));
		assertEquals(0, MegaPointsManager.sharedManager().mp);

		// Short of the price: no buy button, the shortfall, and a way to the Mega Points pages.
		d.tap("menuStoreRight");
		assertEquals("com.sylerel.megajump.char.rosie", Store.product(d));
		assertTrue(d.items("menuUnlock").isEmpty());
		Label needed = (Label) GameDriver.field(Store.page(d), SingleProductPage.class, "mpNeeded");
		assertTrue(needed.visible_);
		assertEquals("NEED 1500 MP", needed.getString());
		ShadowAlertDialog.reset();
		d.tap("menuBuyMP");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(Store.page(d) instanceof MegaPointsPage1);

		// Save stars short of MP: no confirm dialog, the "more MP" one; declining keeps the page.
		d.tap("menuPowerups");
		d.tap("menuBuyTier1");
		assertTrue(Store.message(Store.answer(d, DialogInterface.BUTTON_NEGATIVE)).contains("need more Mega Points"));
		assertTrue(Store.page(d) instanceof SaveStarPage);
		assertEquals(0, PlayerSettings.sharedInstance().saveStars);
		assertEquals(0, MegaPointsManager.sharedManager().mp);
	}
}
