/*
 * Forwards the market's three billing broadcasts (notify, response code and purchase state change)
 * to BillingService.handleMarketBroadcast, which creates an instance if none has a context yet.
 */
package com.miromex.store.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the market's billing broadcasts and passes them to BillingService.
 */
public class BillingReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (Consts.ACTION_NOTIFY.equals(action)
				|| Consts.ACTION_RESPONSE_CODE.equals(action)
				|| Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action))
		{
			BillingService.handleMarketBroadcast(context, intent);
		}
		else
		{
			// Any other action is only logged and then dropped.
			Log.w("BillingReceiver", "unexpected action: " + action);
		}
	}
}
