// Stand-in for the TapJoy SDK (com.tapjoy): there is no ad server, so no featured app is ever
// found and the point total only changes through awardTapPoints. Only the members the game calls.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect
{
	private static final String TAG = "TapjoyConnect";
	private static final TapjoyConnect instance = new TapjoyConnect();
	// Running total of tap points, as the server would report it; starts at 0.
	private static int tapPoints = 0;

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

	/** Test seam: stands for points the ad server would credit. */
	public static synchronized void awardTapPoints(int amount)
	{
		tapPoints += amount;
	}

	private static synchronized int currentTapPoints()
	{
		return tapPoints;
	}

	public void setUserID(String userID)
	{
	}

	/** Answers getUpdatePoints with the running total, on a background thread. */
	public void getTapPoints(final TapjoyNotifier notifier)
	{
		if (notifier == null)
			return;
		new Thread(new Runnable()
		{
			public void run()
			{
				notifier.getUpdatePoints("Tap Points", currentTapPoints());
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
