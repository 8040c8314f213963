// Stand-in for the AppLovin SDK ad service (com.applovin.sdk.AppLovinAdService): there is no ad
// server, so every load fails.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService
{
	/** Error code for "no ad to serve". */
	public static final int NO_FILL = 204;

	AppLovinAdService()
	{
	}

	/** Answers failedToReceiveAd(NO_FILL) on the main thread, after this call has returned. */
	public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.failedToReceiveAd(NO_FILL);
			}
		});
	}
}
