// Stand-in for the W3i SDK publisher (com.w3i.offerwall.W3iPublisher): sessions are local (see
// manager.SessionManager), there is no offer wall, and no currency is ever due.
package com.w3i.offerwall;

import android.content.Context;
import android.util.Log;

import com.w3i.offerwall.manager.SessionManager;

public class W3iPublisher
{
	private static final String TAG = "W3iPublisher";

	public W3iPublisher(Context context, ApplicationInputs inputs)
	{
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

	/** No currency is due, so the listener is never called. */
	public void redeemCurrency(Context context, W3iCurrencyListener listener)
	{
	}
}
