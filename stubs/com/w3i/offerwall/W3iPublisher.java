// Stand-in for the W3i SDK publisher (com.w3i.offerwall.W3iPublisher): sessions are local (see
// manager.SessionManager), there is no offer wall, and no currency is due unless grantCurrency
// was called.
package com.w3i.offerwall;

import android.content.Context;
import android.util.Log;

import com.w3i.offerwall.manager.SessionManager;

public class W3iPublisher
{
	private static final String TAG = "W3iPublisher";
	// Currency the offer server would have credited and not yet redeemed.
	private static int pendingCurrency = 0;

	public W3iPublisher(Context context, ApplicationInputs inputs)
	{
	}

	/** Test seam: stands for currency the offer server would credit. */
	public static synchronized void grantCurrency(int amount)
	{
		pendingCurrency += amount;
	}

	public void createSession()
	{
		SessionManager.createSession();
	}

	public void endSession()
	{
		SessionManager.endSession();
	}

	public void showOfferWall()
	{
		Log.i(TAG, "showOfferWall: no offer wall available");
	}

	/** Calls listener.onCurrencyRedeemed on the calling thread when currency is due; otherwise nothing. */
	public void redeemCurrency(Context context, W3iCurrencyListener listener)
	{
		int amount;
		synchronized (W3iPublisher.class)
		{
			amount = pendingCurrency;
			pendingCurrency = 0;
		}
		if (amount > 0 && listener != null)
			listener.onCurrencyRedeemed(amount);
	}
}
