/*
 * Replaces MarketBillingService.sendBillingRequest with the PayingMarket shadow, whose static flag
 * decides whether a request reaches the real method or gets a paid answer. A paid REQUEST_PURCHASE
 * returns a purchase intent, records an order and broadcasts IN_APP_NOTIFY. A paid
 * GET_PURCHASE_INFORMATION broadcasts PURCHASE_STATE_CHANGED with that recorded order and the
 * request's own nonce. Either paid request ends with a RESPONSE_CODE broadcast of 0. Because the
 * order is kept between calls, an information request only carries an order after a purchase
 * request has run. The test buys tier 1 once unpaid and once paid, then sends the purchase
 * broadcast again.
 */
package com.miromex.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.MarketBillingService;
import com.miromex.ConfirmPayment;
import com.miromex.GameDriver;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreBuyMegaPointsTest.PayingMarket.class)
public class StoreBuyMegaPointsTest {
	/**
	 * The market when the buyer pays: the purchase request is answered OK and followed by a purchase
	 * notification, and the purchase information carries the paid order with the game's nonce.
	 * Until paying is set, every request goes to the market stand-in, which answers unpaid.
	 */
	@Implements(MarketBillingService.class)
	public static class PayingMarket {
		/**
		 * False by default, so the first buy in the test goes to the real method.
		 */
		static boolean paying;
		/**
		 * Grows by one for each paid answer; the first paid purchase gets id 1000, "notify.1000"
		 * and "order.1000".
		 */
		static long nextRequestId = 1000;
		/**
		 * The last purchase recorded, reused by the information request that follows it.
		 */
		static JSONObject order;
		@RealObject MarketBillingService market;

		@ForType(MarketBillingService.class)
		interface Unpaid {
			@Direct Bundle sendBillingRequest(Bundle request);
		}

		@Implementation
		protected Bundle sendBillingRequest(Bundle request) throws Exception {
			String method = request.getString("BILLING_REQUEST");
			// Any other billing method goes to the real method even while paying.
			if (!paying || !("REQUEST_PURCHASE".equals(method) || "GET_PURCHASE_INFORMATION".equals(method)))
				return reflector(Unpaid.class, market).sendBillingRequest(request);
			long requestId = nextRequestId++;
			Bundle response = new Bundle();
			response.putLong("REQUEST_ID", requestId);
			response.putInt("RESPONSE_CODE", 0);
			if ("REQUEST_PURCHASE".equals(method)) {
				// The request id doubles as the PendingIntent request code, so each purchase gets
				// its own intent.
				response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(app(), (int) requestId, new Intent("BUY_PAGE"), PendingIntent.FLAG_IMMUTABLE));
				// The product id is copied from the request's ITEM_ID, and purchaseState 0 marks
				// the order as paid in this answer.
				order = new JSONObject().put("notificationId", "notify." + requestId).put("orderId", "order." + requestId)
						.put("packageName", app().getPackageName()).put("productId", request.getString("ITEM_ID"))
						.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0);
				broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "notify." + requestId));
			} else {
				// The nonce is echoed from the request, so the purchase data matches the nonce the
				// game sent.
				JSONObject data = new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", new JSONArray().put(order));
				broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
						.putExtra("inapp_signed_data", data.toString()).putExtra("inapp_signature", ""));
			}
			broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", requestId).putExtra("response_code", 0));
			return response;
		}

		private static android.app.Application app() {
			return RuntimeEnvironment.getApplication();
		}

		private static void broadcast(Intent intent) {
			// Setting the package limits delivery to the app's own receivers.
			app().sendBroadcast(intent.setPackage(app().getPackageName()));
		}
	}

	/** Taps the first Mega Points tier and runs the payment screen it starts. */
	static void buyTier1(GameDriver d) {
		// The tap only records the ConfirmPayment start in the activity's shadow. The test checks
		// the intent's class and product extra, builds that activity itself, and then lets two
		// frames pass.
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
		// The unpaid answer leaves the balance, the IAP flag and the label unchanged.
		assertEquals(0, MegaPointsManager.sharedManager().mp);
		assertFalse(SettingsManager.sharedSettingsManager().getBoolean("hasMadeIAP"));
		assertEquals("MP: 0", Store.mpShown(d));

		PayingMarket.paying = true;
		buyTier1(d);
		d.frames(2);
		// Tier 1 is worth 1500 MP, shown in the manager, the stored setting and the label alike.
		assertEquals(1500, MegaPointsManager.sharedManager().mp);
		assertEquals(1500, SettingsManager.sharedSettingsManager().getInt("megapoints"));
		assertTrue(SettingsManager.sharedSettingsManager().getBoolean("hasMadeIAP"));
		assertEquals("MP: 1500", Store.mpShown(d));

		// The market's purchase data sent again (a replay) awards nothing more.
		Intent purchase = null;
		// Takes the last PURCHASE_STATE_CHANGED broadcast the application sent. Sending it again
		// repeats the same nonce and order, and the balance must stay at 1500.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(i.getAction()))
				purchase = i;
		RuntimeEnvironment.getApplication().sendBroadcast(purchase);
		d.frames(2);
		assertEquals(1500, MegaPointsManager.sharedManager().mp);
	}
}
