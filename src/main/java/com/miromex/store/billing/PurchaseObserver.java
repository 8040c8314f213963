/*
 * Base class for the Activity-side listener of billing answers: ResponseHandler calls the four
 * abstract callbacks directly on its own thread. Purchase state changes are different, because
 * postPurchaseStateChange queues them on the Handler. The buy page is also different, because
 * startBuyPageActivity launches it from the stored Activity. Both fields are set once in the
 * constructor and serve every later call.
 */
package com.miromex.store.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import com.miromex.store.billing.BillingService.RequestPurchase;
import com.miromex.store.billing.BillingService.RestoreTransactions;
import com.miromex.store.billing.Consts.PurchaseState;
import com.miromex.store.billing.Consts.ResponseCode;

/**
 * Receives the answers of the billing service for one Activity. Purchase state changes are passed
 * on through the Handler, so they run on that Handler's thread.
 */
public abstract class PurchaseObserver
{
	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	/**
	 * Shows the market's buy page on the Activity.
	 */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent)
	{
		try
		{
			// The billing service's sender is started through the Activity, so the buy page opens
			// over it; intent fills in the sent intent and all flags are zero.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e)
		{
			// A failed launch is only logged, and no callback is told.
			Log.e("PurchaseObserver", "error starting the buy page", e);
		}
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId, final int quantity, final long purchaseTime, final String developerPayload)
	{
		// The final arguments are captured so the Runnable can run later on the Handler's thread,
		// after this method returns.
		mHandler.post(new Runnable() {
			public void run()
			{
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
