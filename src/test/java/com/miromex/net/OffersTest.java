package com.miromex.net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.screens.MainMenuScreen;
import com.miromex.store.pages.mppages.EarnFreeMPPage;
import com.w3i.offerwall.W3iCurrencyListener;

/** Job 5: the "Earn free MP" buttons open the offer wall, and currency the W3i wall redeems is paid as Mega Points. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
	@Test
	public void offerWallsOpenAndRedeemedCurrencyIsPaid() {
		GameDriver d = GameDriver.launch();

		// The main menu's button and the store's Earn Free MP page open the offer wall.
		d.tap("menuTapJoy");
		d.tap("menuMegaCode");
		d.tap("menuStoreLeft");
		assertTrue(Net.page(d) instanceof EarnFreeMPPage);
		d.tap("menuTapJoy");
		assertEquals(2, Net.logs("TapjoyConnect", "showOffers"));
		assertEquals(0, MegaPointsManager.sharedManager().mp);

		// The W3i SDK hands redeemed currency to the listener the game gave it.
		W3iCurrencyListener listener = (W3iCurrencyListener) GameDriver.field(d.activity, MainMenuScreen.class, "w3iListener");
		listener.onCurrencyRedeemed(40);
		d.frames(1);
		assertEquals(40, MegaPointsManager.sharedManager().mp);
		assertEquals("You have been awarded 40 Mega Points!", Net.alert());
	}
}
