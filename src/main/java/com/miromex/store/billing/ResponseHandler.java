package com.miromex.store.billing;

import android.app.PendingIntent;
import android.content.Intent;

import com.miromex.store.billing.BillingService.RequestPurchase;
import com.miromex.store.billing.BillingService.RestoreTransactions;
import com.miromex.store.billing.Consts.PurchaseState;
import com.miromex.store.billing.Consts.ResponseCode;

/**
 * Hands the answers of BillingService to the registered PurchaseObserver. Answers that arrive
 * while no observer is registered are dropped.
 */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported)
	{
		if (sPurchaseObserver != null)
			sPurchaseObserver.onBillingSupported(supported);
	}

	static synchronized void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent)
	{
		if (sPurchaseObserver != null)
			sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
	}

	/**
	 * Mega Points are consumed when bought, so no purchase database is kept: each order counts
	 * once, as quantity 1.
	 */
	static synchronized void purchaseResponse(PurchaseState purchaseState, String productId, long purchaseTime, String developerPayload)
	{
		if (sPurchaseObserver != null)
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
	}

	static synchronized void responseCodeReceived(RequestPurchase request, ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
	}

	static synchronized void responseCodeReceived(RestoreTransactions request, ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
	}
}
