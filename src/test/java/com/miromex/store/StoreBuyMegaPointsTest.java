package com.miromex.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.android.vending.billing.MarketBillingService;
import com.miromex.ConfirmPayment;
import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class StoreBuyMegaPointsTest {
	/** Taps the first Mega Points tier and runs the payment screen it starts. */
	static void buyTier1(GameDriver d) {
		d.tap("menuBuyTier1");
		Intent intent = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(ConfirmPayment.class.getName(), intent.getComponent().getClassName());
		assertEquals("com.sylerel.megajump.mp.tier.1", intent.getStringExtra("com.miromex.screens.MainMenuScreen.sGoogleID"));
		Robolectric.buildActivity(ConfirmPayment.class, intent).setup();
		d.frames(2);
	}

	@Test
	public void megaPointsComeOnlyWhenTheMarketIsPaid() {
		GameDriver d = GameDriver.launch();
		d.tap("menuStore");
		d.tap("menuMegaPoints");

		// The stand-in market answers unpaid: nothing is added.
		buyTier1(d);
		assertEquals(0, MegaPointsManager.sharedManager().mp);
		assertFalse(SettingsManager.sharedSettingsManager().getBoolean("hasMadeIAP"));
		assertEquals("MP: 0", Store.mpShown(d));

		MarketBillingService.setAnswer(itemId -> true);
		try {
			buyTier1(d);
			d.frames(2);
		} finally {
			MarketBillingService.setAnswer(null);
		}
		assertEquals(1500, MegaPointsManager.sharedManager().mp);
		assertEquals(1500, SettingsManager.sharedSettingsManager().getInt("megapoints"));
		assertTrue(SettingsManager.sharedSettingsManager().getBoolean("hasMadeIAP"));
		assertEquals("MP: 1500", Store.mpShown(d));

		// The market's purchase data sent again (a replay) awards nothing more.
		Intent purchase = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(i.getAction()))
				purchase = i;
		RuntimeEnvironment.getApplication().sendBroadcast(purchase);
		d.frames(2);
		assertEquals(1500, MegaPointsManager.sharedManager().mp);
	}
}
