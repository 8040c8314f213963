// Stand-in for the SponsorPay SDK offer feed (com.sponsorpay.sdk.android.publisher.offerfeed.OfferFeedResponse)
// and its nested offer and listener types; with no offer server the feed is always empty.
package com.sponsorpay.sdk.android.publisher.offerfeed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;

import java.util.ArrayList;
import java.util.List;

public class OfferFeedResponse extends AbstractResponse
{
	private final List<SponsorPayOffer> offers = new ArrayList<SponsorPayOffer>();

	OfferFeedResponse()
	{
	}

	public List<SponsorPayOffer> getOffers()
	{
		return offers;
	}

	public static interface CommonOfferInterface
	{
		public String getTitle();

		public String getMessage();

		public Bitmap getImage();

		public String getPayout();

		public void accept(Activity activity);
	}

	/** An offer from the feed; the stand-in feed never holds one. */
	public static abstract class SponsorPayOffer implements CommonOfferInterface
	{
	}

	public static interface SponsorPayOfferFeedRequestListener
	{
		public void onSponsorPayOfferFeedFetched(OfferFeedResponse response);

		public void onSponsorPayOfferFeedFetchError(AbstractResponse response);
	}
}
