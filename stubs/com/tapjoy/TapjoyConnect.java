// Stand-in for the TapJoy SDK (com.tapjoy): there is no ad server, so no featured app is ever
// found and no points are ever credited: the point total stays 0. Only the members the game calls.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect
{
	private static final String TAG = "TapjoyConnect";
	private static final TapjoyConnect instance = new TapjoyConnect();

	private TapjoyConnect()
	{
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey)
	{
		Log.i(TAG, "requestTapjoyConnect: no ad server, nothing to connect to");
	}

	/** Never null, also before requestTapjoyConnect. */
	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	public void setUserID(String userID)
	{
	}

	/** Answers getUpdatePoints with the total, 0, on a background thread. */
	public void getTapPoints(final TapjoyNotifier notifier)
	{
		if (notifier == null)
			return;
		new Thread(new Runnable()
		{
			public void run()
			{
				notifier.getUpdatePoints("Tap Points", 0);
			}
		}, "TapjoyPoints").start();
	}

	/** With no ad server there is no featured app: answers getFeaturedAppResponseFailed on a background thread. */
	public void getFeaturedApp(final TapjoyFeaturedAppNotifier notifier)
	{
		if (notifier == null)
			return;
		new Thread(new Runnable()
		{
			public void run()
			{
				notifier.getFeaturedAppResponseFailed("No featured app available");
			}
		}, "TapjoyFeaturedApp").start();
	}

	/** There is no offer wall to open; nothing here can pay. */
	public void showOffers()
	{
		Log.i(TAG, "showOffers: no offer wall available");
	}

	public void showFeaturedAppFullScreenAd()
	{
		Log.i(TAG, "showFeaturedAppFullScreenAd: no featured app available");
	}
}
