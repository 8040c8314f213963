// Stand-in for the SponsorPay SDK offer feed fetcher
// (com.sponsorpay.sdk.android.publisher.offerfeed.SponsorPayOfferFeedFetcher): there is no offer
// server, so getOffers answers an empty feed on the main thread.
package com.sponsorpay.sdk.android.publisher.offerfeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.sdk.android.publisher.offerfeed.OfferFeedResponse.SponsorPayOfferFeedRequestListener;

public class SponsorPayOfferFeedFetcher
{
	// The listener waiting for an answer; unregisterListener drops it so it is not called.
	private static SponsorPayOfferFeedRequestListener pendingListener;

	public static void preloadOffers(Context context, String userId, String appId, String apiKey)
	{
	}

	/** Answers onSponsorPayOfferFeedFetched with an empty feed on the main thread, after this call has returned. */
	public static synchronized void getOffers(final SponsorPayOfferFeedRequestListener listener)
	{
		pendingListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				synchronized (SponsorPayOfferFeedFetcher.class)
				{
					if (pendingListener != listener)
						return;
					pendingListener = null;
				}
				listener.onSponsorPayOfferFeedFetched(new OfferFeedResponse());
			}
		});
	}

	public static synchronized void unregisterListener(SponsorPayOfferFeedRequestListener listener)
	{
		if (pendingListener == listener)
			pendingListener = null;
	}
}
