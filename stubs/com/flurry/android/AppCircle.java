// Stand-in for the Flurry SDK offer catalogue (com.flurry.android.AppCircle): there is no offer
// server, so there are no offers.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppCircle
{
	AppCircle()
	{
	}

	public List<Offer> getAllOffers(String hookName)
	{
		return new ArrayList<Offer>();
	}

	public void clearUserCookies()
	{
	}

	public void addUserCookie(String key, String value)
	{
	}

	public void acceptOffer(Context context, long offerId)
	{
		Log.i("AppCircle", "acceptOffer: no such offer " + offerId);
	}
}
